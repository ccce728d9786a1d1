package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps a KeyListener. Delete and forward delete are first offered to EmojiCompat.handleOnKeyDown; every other key, and
 * every call but onKeyDown, goes straight to the delegate.
 */
public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;

    public EmojiKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // Only the delete and forward delete keys are offered to EmojiCompat
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent);
        } else {
            handled = false;
        }
        // Meta state is adjusted only when the key was consumed here, because the delegate then
        // never sees it.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return handled || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}

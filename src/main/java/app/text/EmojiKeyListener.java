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

    public EmojiKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        boolean handled;
        // 67 is the delete key, 112 the forward delete key
        if (i == 67) {
            handled = EmojiCompat.handleOnKeyDown(editable, i, keyEvent);
        } else if (i == 112) {
            handled = EmojiCompat.handleOnKeyDown(editable, i, keyEvent);
        } else {
            handled = false;
        }
        // Meta state is adjusted only when the key was consumed here, because the delegate then
        // never sees it.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return handled || this.delegate.onKeyDown(view, editable, i, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}

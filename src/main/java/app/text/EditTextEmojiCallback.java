package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Processes an EditText's text once EmojiCompat has loaded; holds the view weakly.
 */
public final class EditTextEmojiCallback extends EmojiCompat.InitCallback {
    public final WeakReference<EditText> viewRef;

    public EditTextEmojiCallback(EditText editText) {
        this.viewRef = new WeakReference<>(editText);
    }

    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public final void onInitialized() {
        EmojiTextWatcher.processEditText(this.viewRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
    }
}

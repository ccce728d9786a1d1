package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText and passes newly entered text on through EmojiCompat, depending on its load state.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public boolean enabled;
    public final EditText editText;
    public final boolean initialized;
    public EditTextEmojiCallback watcherHelper;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.initialized = false;
        this.enabled = true;
    }

    public static void processEditText(EditText editText, int loadState) {
        // Runs only for state 1 and an attached EditText. The selection is saved before process and
        // restored afterwards. A lone start or end becomes the caret.
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null && editText.isAttachedToWindow()) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            EmojiCompat instance = EmojiCompat.get();
            if (editableText != null) {
                instance.getClass();
            }
            instance.process(editableText, 0, editableText == null ? 0 : editableText.length());
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editableText, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionEnd);
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        EditText editText = this.editText;
        // Skipped in edit mode, when disabled, while initialized is false and EmojiCompat is not configured, when
        // more characters were removed than inserted, or on text that is not spannable.
        if (editText.isInEditMode() || !this.enabled || !(this.initialized || EmojiCompat.isConfigured()) || before > count || !(text instanceof Spannable)) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();
        // A load state of 1 processes only the changed range, from start to start plus count. 0 and 3
        // register watcherHelper as init callback. Any other value does nothing.
        if (loadState != EmojiCompat.LOAD_STATE_LOADING) {
            if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
                if (loadState != EmojiCompat.LOAD_STATE_DEFAULT) {
                    return;
                }
            } else {
                Spannable spannable = (Spannable) text;
                EmojiCompat.get().process(spannable, start, count + start);
                return;
            }
        }
        EmojiCompat instance = EmojiCompat.get();
        // watcherHelper is created once and reused for later registrations.
        if (this.watcherHelper == null) {
            this.watcherHelper = new EditTextEmojiCallback(editText);
        }
        instance.registerInitCallback(this.watcherHelper);
    }
}

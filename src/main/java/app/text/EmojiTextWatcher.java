package app.text;

import V.k;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText and passes newly entered text on through k, depending on what b() returns.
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

    public static void processEditText(EditText editText, int i) {
        // Runs only for state 1 and an attached EditText. The selection is saved before f and
        // restored afterwards. A lone start or end becomes the caret.
        if (i == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            k instance = k.a();
            if (editableText != null) {
                instance.getClass();
            }
            instance.f(editableText, 0, editableText == null ? 0 : editableText.length());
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
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        EditText editText = this.editText;
        // Skipped in edit mode, when disabled, while initialized is false and k.k is unset, when
        // more characters were removed than inserted, or on text that is not spannable.
        if (editText.isInEditMode() || !this.enabled || !(this.initialized || k.k != null) || i2 > i3 || !(charSequence instanceof Spannable)) {
            return;
        }
        int b = k.a().b();
        // b() of 1 processes only the changed range, from start to start plus count. 0 and 3
        // register watcherHelper through g. Any other value does nothing.
        if (b != 0) {
            if (b != 1) {
                if (b != 3) {
                    return;
                }
            } else {
                Spannable spannable = (Spannable) charSequence;
                k.a().f(spannable, i, i3 + i);
                return;
            }
        }
        k instance = k.a();
        // watcherHelper is created once and reused for later registrations.
        if (this.watcherHelper == null) {
            this.watcherHelper = new EditTextEmojiCallback(editText);
        }
        instance.g(this.watcherHelper);
    }
}

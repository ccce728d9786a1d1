/*
 * When EmojiCompat finishes initializing, reprocesses a TextView's current text. This happens only
 * if the view still has the given filter installed and is attached to a window. If processing
 * returns a different text, it is set back on the view, and the earlier selection is restored when
 * that text is spannable.
 */
package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Holds the view and filter weakly so this callback keeps neither alive; onInitialized() does nothing once
 * either has been collected.
 */
public final class TextViewEmojiUpdater extends EmojiCompat.InitCallback {
    public final WeakReference<EmojiFilter> filterRef;
    public final WeakReference<TextView> viewRef;

    public TextViewEmojiUpdater(TextView textView, EmojiFilter emojiFilter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(emojiFilter);
    }

    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public final void onInitialized() {
        TextView textView = this.viewRef.get();
        // Typed as InputFilter because the filter is only compared by identity against the view's
        // filters.
        InputFilter inputFilter = this.filterRef.get();
        if (inputFilter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        // A null filter array means nothing is done.
        if (filters != null) {
            for (int index = 0; index < filters.length; index++) {
                // Only an identity match counts. Every path inside this branch returns, so the
                // first matching slot decides and the remaining filters are not scanned.
                if (filters[index] == inputFilter) {
                    // A view that is not attached is left untouched.
                    if (textView.isAttachedToWindow()) {
                        CharSequence text = textView.getText();
                        EmojiCompat instance = EmojiCompat.get();
                        if (text != null) {
                            instance.getClass();
                        }
                        // The whole text is processed, from 0 to its length; a null text gives the
                        // range 0 to 0.
                        CharSequence processed = instance.process(text, 0, text == null ? 0 : text.length());
                        // The same object back from process means nothing changed, so setText is
                        // skipped.
                        if (text != processed) {
                            // Both positions are read from processed before setText, so they
                            // reflect the processed text itself.
                            int selectionStart = Selection.getSelectionStart(processed);
                            int selectionEnd = Selection.getSelectionEnd(processed);
                            textView.setText(processed);
                            if (processed instanceof Spannable) {
                                Spannable spannable = (Spannable) processed;
                                // If both positions are present, the range is restored. If only
                                // one is present, a caret is placed there; for example, start 3
                                // and end -1 put the caret at 3. If neither is present, the
                                // selection is left as setText set it.
                                if (selectionStart < 0 || selectionEnd < 0) {
                                    if (selectionStart >= 0) {
                                        Selection.setSelection(spannable, selectionStart);
                                        return;
                                    } else if (selectionEnd >= 0) {
                                        Selection.setSelection(spannable, selectionEnd);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                Selection.setSelection(spannable, selectionStart, selectionEnd);
                                return;
                            }
                            // Text that is not spannable gets no selection restored.
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }
}

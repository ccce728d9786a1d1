package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the helper only when EmojiCompat is configured; otherwise filters pass through unchanged.
 */
public final class EmojiTextViewHelper {
    public final EmojiTransformationHelper helper;

    public EmojiTextViewHelper(TextView textView) {
        this.helper = new EmojiTransformationHelper(textView);
    }

    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (EmojiCompat.isConfigured()) {
            return this.helper.getFilters(inputFilterArr);
        }
        return inputFilterArr;
    }

    public final void setAllCaps(boolean z) {
        if (EmojiCompat.isConfigured()) {
            this.helper.setAllCaps(z);
        }
    }

    public final void setEnabled(boolean z) {
        if (!EmojiCompat.isConfigured()) {
            // Without EmojiCompat the flag is still stored, so later helper calls see it.
            this.helper.enabled = z;
        } else {
            this.helper.setEnabled(z);
        }
    }
}

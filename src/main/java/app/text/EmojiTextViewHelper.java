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

    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (EmojiCompat.isConfigured()) {
            return this.helper.getFilters(filters);
        }
        return filters;
    }

    public final void setAllCaps(boolean allCaps) {
        if (EmojiCompat.isConfigured()) {
            this.helper.setAllCaps(allCaps);
        }
    }

    public final void setEnabled(boolean enabled) {
        if (!EmojiCompat.isConfigured()) {
            // Without EmojiCompat the flag is still stored, so later helper calls see it.
            this.helper.enabled = enabled;
        } else {
            this.helper.setEnabled(enabled);
        }
    }
}

package app.text;

import K1.l_2;

import V.k;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the helper only when k.k is set; otherwise filters pass through unchanged.
 */
public final class EmojiTextViewHelper extends l_2 {
    public final EmojiTransformationHelper helper;

    public EmojiTextViewHelper(TextView textView) {
        this.helper = new EmojiTransformationHelper(textView);
    }

    @Override // K1.l_2
    public final InputFilter[] D(InputFilter[] inputFilterArr) {
        if (k.k != null) {
            return this.helper.D(inputFilterArr);
        }
        return inputFilterArr;
    }

    @Override // K1.l_2
    public final void l0(boolean z) {
        if (k.k != null) {
            this.helper.l0(z);
        }
    }

    @Override // K1.l_2
    public final void n0(boolean z) {
        if (k.k == null) {
            // Without k.k the flag is still stored, so later helper calls see it.
            this.helper.enabled = z;
        } else {
            this.helper.n0(z);
        }
    }
}

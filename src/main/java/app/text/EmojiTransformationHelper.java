/*
 * Keeps a TextView's emoji handling in step with an enabled flag. When enabled, the view's
 * transformation method is wrapped in an EmojiTransformation, unless it is a password
 * transformation. The helper's own EmojiFilter is also appended to the input filters. When
 * disabled, the wrapper is unwrapped and every EmojiFilter is dropped from the filters. setEnabled
 * stores the flag and then applies both steps.
 */
package app.text;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTransformationHelper {
    public boolean enabled;
    public final EmojiFilter filterHelper;
    public final TextView textView;

    public EmojiTransformationHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.filterHelper = new EmojiFilter(textView);
    }

    public final void updateTransformationMethod() {
        TransformationMethod transformationMethod = this.textView.getTransformationMethod();
        if (this.enabled) {
            // Wrapping is skipped when the method is already wrapped, so repeated calls never nest
            // wrappers. It is also skipped for password transformations.
            if (!(transformationMethod instanceof EmojiTransformation) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformation(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformation) {
            // The wrapper is replaced by the method it holds. A method that is not wrapped is set
            // back unchanged.
            transformationMethod = ((EmojiTransformation) transformationMethod).original;
        }
        this.textView.setTransformationMethod(transformationMethod);
    }

    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (!this.enabled) {
            // Removes every EmojiFilter, not only this helper's instance. Their positions are
            // recorded first so that the second pass can skip them.
            SparseArray emojiFilterPositions = new SparseArray(1);
            for (int index = 0; index < filters.length; index++) {
                InputFilter filter = filters[index];
                if (filter instanceof EmojiFilter) {
                    emojiFilterPositions.put(index, filter);
                }
            }
            if (emojiFilterPositions.size() != 0) {
                int length = filters.length;
                // For example, four filters with EmojiFilters at positions 1 and 3 give a
                // two-element array holding the filters from positions 0 and 2, in their original
                // order.
                InputFilter[] remaining = new InputFilter[filters.length - emojiFilterPositions.size()];
                int nextIndex = 0;
                for (int index = 0; index < length; index++) {
                    if (emojiFilterPositions.indexOfKey(index) < 0) {
                        remaining[nextIndex] = filters[index];
                        nextIndex++;
                    }
                }
                return remaining;
            }
            // When nothing is removed, the same array comes back.
            return filters;
        }
        int length = filters.length;
        for (int index = 0; index < length; index++) {
            // This is an identity check, so only this helper's own filter counts. Another
            // EmojiFilter instance does not stop this one from being added.
            if (filters[index] == this.filterHelper) {
                return filters;
            }
        }
        // The filter is appended after all existing filters, which keep their order.
        InputFilter[] withEmojiFilter = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmojiFilter, 0, length);
        withEmojiFilter[length] = this.filterHelper;
        return withEmojiFilter;
    }

    public final void setAllCaps(boolean allCaps) {
        // Only true re-applies the transformation method; false changes nothing.
        if (allCaps) {
            updateTransformationMethod();
        }
    }

    public final void setEnabled(boolean enabled) {
        // The flag is stored first because updateTransformationMethod and getFilters both read it.
        this.enabled = enabled;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(getFilters(textView.getFilters()));
    }
}

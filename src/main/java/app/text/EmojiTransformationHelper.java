package app.text;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Keeps a TextView's transformation method and input filters in step with the enabled flag.
 */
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
            // Password transformations are never wrapped, and an existing EmojiTransformation is
            // not wrapped again.
            if (!(transformationMethod instanceof EmojiTransformation) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformation(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformation) {
            // Disabling unwraps back to the method the wrapper held.
            transformationMethod = ((EmojiTransformation) transformationMethod).original;
        }
        this.textView.setTransformationMethod(transformationMethod);
    }

    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (!this.enabled) {
            // Disabled: every EmojiFilter is removed and the rest keep their order. Example: [A,
            // E, B] with E an EmojiFilter gives [A, B].
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() != 0) {
                int length = inputFilterArr.length;
                InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - sparseArray.size()];
                int i2 = 0;
                for (int i3 = 0; i3 < length; i3++) {
                    if (sparseArray.indexOfKey(i3) < 0) {
                        inputFilterArr2[i2] = inputFilterArr[i3];
                        i2++;
                    }
                }
                return inputFilterArr2;
            }
            // No EmojiFilter present: the same array is returned.
            return inputFilterArr;
        }
        int length2 = inputFilterArr.length;
        // Enabled: filterHelper is appended once. If it is already present by identity, the array
        // comes back unchanged; otherwise [A] becomes [A, filterHelper].
        for (int i4 = 0; i4 < length2; i4++) {
            if (inputFilterArr[i4] == this.filterHelper) {
                return inputFilterArr;
            }
        }
        InputFilter[] inputFilterArr3 = new InputFilter[inputFilterArr.length + 1];
        System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length2);
        inputFilterArr3[length2] = this.filterHelper;
        return inputFilterArr3;
    }

    public final void setAllCaps(boolean z) {
        // Only a true argument refreshes the transformation method.
        if (z) {
            updateTransformationMethod();
        }
    }

    public final void setEnabled(boolean z) {
        // The flag is set first because both updates below read it.
        this.enabled = z;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(getFilters(textView.getFilters()));
    }
}

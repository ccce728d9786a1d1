/*
 * Decorates another TransformationMethod: getTransformation first lets the wrapped method, if
 * there is one, change the text, then replaces the result with EmojiCompat's processed copy, but
 * only when EmojiCompat is configured and has finished loading. Focus changes go to the wrapped
 * method unchanged.
 */
package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Wraps a view's transformation method and runs its result through EmojiCompat once loaded.
 */
public final class EmojiTransformation implements TransformationMethod {
    public final TransformationMethod original;

    public EmojiTransformation(TransformationMethod original) {
        this.original = original;
    }

    @Override // android.text.method.TransformationMethod
    public final CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor EmojiCompat is not touched and even the wrapped method is skipped,
        // so the raw source is shown.
        if (view.isInEditMode()) {
            return source;
        }
        CharSequence text = this.original == null ? source : this.original.getTransformation(source, view);
        if (text != null && EmojiCompat.isConfigured() && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(text);
        }
        return text;
    }

    @Override // android.text.method.TransformationMethod
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.original != null) {
            this.original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}

package app.text;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Input filter that runs entered text through EmojiCompat once it has loaded; while it is still
 * loading, a TextViewEmojiUpdater processes the view's text when loading ends.
 */
public final class EmojiFilter implements InputFilter {
    public final TextView textView;
    public TextViewEmojiUpdater updater;

    public EmojiFilter(TextView textView) {
        this.textView = textView;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.textView.isInEditMode() || !EmojiCompat.isConfigured()) {
            return source;
        }
        EmojiCompat instance = EmojiCompat.get();
        if (instance.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return source == null ? null : instance.process(source, start, end);
        }
        if (instance.getLoadState() == EmojiCompat.LOAD_STATE_LOADING || instance.getLoadState() == EmojiCompat.LOAD_STATE_DEFAULT) {
            if (this.updater == null) {
                this.updater = new TextViewEmojiUpdater(this.textView, this);
            }
            instance.registerInitCallback(this.updater);
        }
        return source;
    }
}

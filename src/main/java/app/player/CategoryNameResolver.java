package app.player;

import com.jallelia.player.ui.ChannelsActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Maps a category name to its display label. With the prefix option on, the LANGUAGE_PREFIX
 * match is removed and the rest trimmed. If that leaves a blank string, the original name is
 * returned unchanged.
 */
public final class CategoryNameResolver extends Lambda implements Function1 {
    public final boolean stripLanguagePrefix;
    public final ChannelsActivity activity;

    public CategoryNameResolver(boolean stripLanguagePrefix, ChannelsActivity activity) {
        super(1);
        this.stripLanguagePrefix = stripLanguagePrefix;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        String category = (String) arg;
        Intrinsics.checkNotNullParameter(category, "category");
        if (this.stripLanguagePrefix) {
            this.activity.getClass();
            String stripped = StringsKt.trim(ChannelsActivity.LANGUAGE_PREFIX.replace(category, "")).toString();
            if (!StringsKt.isBlank(stripped)) {
                return stripped;
            }
        }
        return category;
    }
}

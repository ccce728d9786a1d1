package app.player;

import com.jallelia.player.ui.ChannelsActivity;
import functions.Function1;
import internal.Companion;
import internal.Intrinsics;
import internal.Lambda;
import text.StringUtils;
import text.TextUtils2;

/**
 * Maps a category name to its display label. With the prefix option on, the LANG_PREFIX_PATTERN
 * match is removed and the rest trimmed. If that leaves a blank string, the original name is
 * returned unchanged.
 */
public final class CategoryNameResolver extends Lambda implements Function1 {
    public final boolean $includeLangPrefix;
    public final ChannelsActivity this$0;

    public CategoryNameResolver(boolean z, ChannelsActivity channelsActivity) {
        super(1);
        this.$includeLangPrefix = z;
        this.this$0 = channelsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter("category", str);
        if (this.$includeLangPrefix) {
            Companion companion = ChannelsActivity.Companion;
            this.this$0.getClass();
            String trim = TextUtils2.trim(ChannelsActivity.LANG_PREFIX_PATTERN.replace(str, "")).toString();
            if (!StringUtils.isBlank(trim)) {
                return trim;
            }
        }
        return str;
    }
}

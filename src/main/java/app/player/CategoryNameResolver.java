package app.player;

import com.jallelia.player.ui.ChannelsActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Maps a category name to its display label. With the prefix option on, the LANGUAGE_PREFIX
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
        Intrinsics.checkNotNullParameter(str, "category");
        if (this.$includeLangPrefix) {
            Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
            this.this$0.getClass();
            String trim = StringsKt.trim((CharSequence) ChannelsActivity.LANGUAGE_PREFIX.replace(str, "")).toString();
            if (!StringsKt.isBlank(trim)) {
                return trim;
            }
        }
        return str;
    }
}

package app.player;

import app.content.Channel;

import com.jallelia.player.ui.SectionsActivity;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Mode 0 maps a channel to a grouping key. Any other mode applies new remote settings to the
 * activity.
 */
public final class SectionsKeyOrSettingsLambda extends Lambda implements Function1 {
    public final int mode;
    public final SectionsActivity activity;

    public SectionsKeyOrSettingsLambda(SectionsActivity sectionsActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = sectionsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        SectionsActivity sectionsActivity = this.activity;
        switch (this.mode) {
            case 0:
                Channel channel = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel, "it");
                int i = SectionsActivity.initialIndex;
                sectionsActivity.getClass();
                String cleanCategoryName = SectionsActivity.cleanCategoryName(channel.name);
                // Locale.US keeps lowercasing the same on every device, for example on Turkish
                // locales, where "I" would otherwise not become "i".
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String lowerCase = channel.mediaType.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = cleanCategoryName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                Pattern compile = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                // Whitespace runs collapse to one space, so "Sports   HD" and "Sports HD" yield
                // the same key.
                String replaceAll = compile.matcher(lowerCase2).replaceAll(" ");
                Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                return lowerCase + "|" + StringsKt.trim((CharSequence) replaceAll).toString();
            default:
                RemoteSettings remoteSettings = (RemoteSettings) obj;
                Intrinsics.checkNotNullParameter(remoteSettings, "settings");
                // The state must be stored before updateHeader and refreshState, which run in that
                // order after it.
                sectionsActivity.state = remoteSettings;
                sectionsActivity.updateHeader();
                sectionsActivity.refreshState();
                return Unit.INSTANCE;
        }
    }
}

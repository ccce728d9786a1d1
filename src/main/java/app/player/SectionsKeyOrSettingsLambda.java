/*
 * One-argument lambda whose mode fixes its role. Mode 0 turns a Channel into a text key made of
 * its media type and its cleaned, lowercased, space-collapsed category name. Any other mode stores
 * a RemoteSettings object on the sections activity and then asks the activity to redraw its header
 * and refresh its state.
 */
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

public final class SectionsKeyOrSettingsLambda extends Lambda implements Function1 {
    /**
     * 0 selects the channel-key branch. Every other value reaches default and expects a
     * RemoteSettings argument.
     */
    public final int mode;
    public final SectionsActivity activity;

    public SectionsKeyOrSettingsLambda(SectionsActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        SectionsActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Channel channel = (Channel) arg;
                Intrinsics.checkNotNullParameter(channel, "it");
                activity.getClass();
                String cleanCategoryName = SectionsActivity.cleanCategoryName(channel.name);
                // Locale.US keeps lowercasing independent of the device locale, so for example "I"
                // does not turn into a dotless i under a Turkish locale.
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String mediaType = channel.mediaType.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(mediaType, "toLowerCase(...)");
                String lowerName = cleanCategoryName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                // Runs of any whitespace, tabs and newlines included, collapse to one space before
                // the ends are trimmed.
                Pattern whitespace = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
                String collapsed = whitespace.matcher(lowerName).replaceAll(" ");
                Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
                // With media type "Live" and a cleaned name of "  Sports   HD ", the key is
                // "live|sports hd".
                return mediaType + "|" + StringsKt.trim(collapsed).toString();
            default:
                RemoteSettings settings = (RemoteSettings) arg;
                Intrinsics.checkNotNullParameter(settings, "settings");
                // The settings are stored before the two refresh calls, so both run after the new
                // state is in place.
                activity.state = settings;
                activity.updateHeader();
                activity.refreshState();
                return Unit.INSTANCE;
        }
    }
}

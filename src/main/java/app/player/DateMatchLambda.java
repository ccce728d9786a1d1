/*
 * Replacement function for a regex match in a date template. Group 1 of the match is turned into a
 * Java date pattern, and the stored date is formatted with that pattern. Variant 0 formats in UTC
 * and any other variant in the device's default zone. The same date and pattern can therefore give
 * different text, for example 12:00 against 14:00 on a device two hours ahead of UTC.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DateMatchLambda extends Lambda implements Function1 {
    public final int variant;
    public final ChannelsActivity activity;
    public final Date date;

    public DateMatchLambda(ChannelsActivity activity, Date date, int variant) {
        super(1);
        this.variant = variant;
        this.activity = activity;
        this.date = date;
    }

    @Override
    public final Object invoke(Object arg) {
        int variant = this.variant;
        MatchResult match = (MatchResult) arg;
        switch (variant) {
            case 0: {
                Intrinsics.checkNotNullParameter(match, "match");
                // The regex must define at least one capturing group, or get(1) throws.
                String token = match.getGroupValues().get(1);
                String pattern = ChannelsActivity.toJavaDatePattern(activity, token);
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
                return ChannelsActivity.formatDate(date, pattern, timeZone);
            }
            default: {
                Intrinsics.checkNotNullParameter(match, "match");
                String token = match.getGroupValues().get(1);
                String pattern = ChannelsActivity.toJavaDatePattern(activity, token);
                TimeZone zone = TimeZone.getDefault();
                Intrinsics.checkNotNullExpressionValue(zone, "getDefault(...)");
                return ChannelsActivity.formatDate(date, pattern, zone);
            }
        }
    }
}

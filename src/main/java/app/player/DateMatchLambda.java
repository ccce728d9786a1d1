package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Formats `date` with a pattern resolved from the regex match's first group. Variant 0 formats in
 * UTC, and any other variant uses the device's default time zone.
 */
public final class DateMatchLambda extends Lambda implements Function1 {
    public final int variant;
    public final ChannelsActivity activity;
    public final Date date;

    public DateMatchLambda(ChannelsActivity channelsActivity, Date date, int variant) {
        super(1);
        this.variant = variant;
        this.activity = channelsActivity;
        this.date = date;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        u1.d_2 match = (u1.d_2) obj;
        switch (variant) {
            case 0: {
                n1.g_2.e("match", match);
                // The match must have a group 1. The pattern it names is resolved through the
                // activity.
                String token = (String) ((b1.w_2) match.a()).get(1);
                String pattern = ChannelsActivity.resolveDatePattern(activity, token);
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                n1.g_2.d("getTimeZone(...)", timeZone);
                return ChannelsActivity.formatDate(date, pattern, timeZone);
            }
            default: {
                n1.g_2.e("match", match);
                String token = (String) ((b1.w_2) match.a()).get(1);
                String pattern = ChannelsActivity.resolveDatePattern(activity, token);
                TimeZone zone = TimeZone.getDefault();
                n1.g_2.d("getDefault(...)", zone);
                return ChannelsActivity.formatDate(date, pattern, zone);
            }
        }
    }
}

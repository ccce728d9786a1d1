package app.player;

import app.content.Channel;

import com.jallelia.player.ui.SectionsActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Predicate that keeps a channel only if its added time, compared in seconds, is at or after
 * timeThreshold.
 */
public final class SectionsTimeFilter extends Lambda implements Function1 {
    public final SectionsActivity activity;
    public final long timeThreshold;

    public SectionsTimeFilter(SectionsActivity activity, long j) {
        super(1);
        this.activity = activity;
        this.timeThreshold = j;
    }

    @Override
    public final Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        Intrinsics.checkNotNullParameter(channel, "it");
        // Example: added 1,700,000,000,000 becomes 1,700,000,000 before the compare, while exactly
        // 2,000,000,000 stays as it is.
        int i = SectionsActivity.initialIndex;
        activity.getClass();
        long j = channel.added;
        // Values above 2e9 are taken as milliseconds and reduced to seconds
        return Boolean.valueOf((j > 2000000000L ? j / 1000 : j) >= timeThreshold);
    }
}

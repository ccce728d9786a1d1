/*
 * Predicate over channels that returns true when a channel's added time is at or after a threshold
 * in seconds. Added values large enough to be millisecond timestamps are turned into seconds
 * first.
 */
package app.player;

import app.content.Channel;

import com.jallelia.player.ui.SectionsActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SectionsTimeFilter extends Lambda implements Function1 {
    public final SectionsActivity activity;
    /**
     * Compared in seconds. For example, added 1700000000000 counts as milliseconds and becomes
     * 1700000000, while 1700000000 is used as it is.
     */
    public final long timeThreshold;

    public SectionsTimeFilter(SectionsActivity activity, long threshold) {
        super(1);
        this.activity = activity;
        this.timeThreshold = threshold;
    }

    @Override
    public final Object invoke(Object arg) {
        Channel channel = (Channel) arg;
        Intrinsics.checkNotNullParameter(channel, "it");
        activity.getClass();
        long added = channel.added;
        // Values above 2e9 are taken as milliseconds and reduced to seconds
        return Boolean.valueOf((added > 2000000000L ? added / 1000 : added) >= timeThreshold);
    }
}

package app.player;

import android.support.v4.media.session.ComparisonHelper;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Comparator;

import app.content.Channel;

/**
 * Orders channels by the episode number parsed from each channel.
 */
public final class ChannelComparator implements Comparator {
    public final int kind;
    public final ChannelsActivity activity;

    public ChannelComparator(ChannelsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b) {
        int kind = this.kind;
        Channel first = (Channel) a;
        // Both branches compare the same way, so kind does not change the order.
        switch (kind) {
            case 0:
                return ComparisonHelper.compareValues(ChannelsActivity.parseEpisodeNumber(first),
                        ChannelsActivity.parseEpisodeNumber((Channel) b));
            default:
                return ComparisonHelper.compareValues(ChannelsActivity.parseEpisodeNumber(first),
                        ChannelsActivity.parseEpisodeNumber((Channel) b));
        }
    }
}

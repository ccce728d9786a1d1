package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import app.content.Channel;

/**
 * Task that loads series episodes for channel through the activity's catchupFilter.
 */
public final class ChannelLoadTask extends g1.i_2 implements m1.p_2 {
    public final Channel channel;
    public final ChannelsActivity activity;

    public ChannelLoadTask(ChannelsActivity channelsActivity, Channel channel, e1.d_2 continuation) {
        super(continuation);
        this.activity = channelsActivity;
        this.channel = channel;
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new ChannelLoadTask(this.activity, this.channel, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((ChannelLoadTask) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final Object i(Object result) {
        K1.d_2.v0(result);
        n1.j_2 companion = ChannelsActivity.NON_ALPHANUMERIC;
        ChannelsActivity activity = this.activity;
        // Credentials are read when i runs, not when the task is built, so a copy made by f uses
        // whatever they are at that point.
        XtreamAccess credentials = ChannelsActivity.credentials();
        return activity.catchupFilter.fetchSeriesEpisodes(credentials.host, credentials.username, credentials.password, this.channel);
    }
}

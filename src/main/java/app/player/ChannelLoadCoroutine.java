package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import app.content.Channel;
import app.util.AppUtils;

/**
 * Resolves the stream for one channel, using the account's host and credentials as read when the
 * body runs.
 */
public final class ChannelLoadCoroutine extends g1.i_2 implements m1.p_2 {
    public final ChannelsActivity activity;
    public final Channel channel;

    public ChannelLoadCoroutine(ChannelsActivity channelsActivity, Channel channel, e1.d_2 continuation) {
        super(continuation);
        this.activity = channelsActivity;
        this.channel = channel;
    }

    @Override
    public final Object e(Object p0, Object p1) {
        return ((ChannelLoadCoroutine) f((v1.r_2) p0, (e1.d_2) p1)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        // Each start gets a new instance bound to the same activity and channel.
        return new ChannelLoadCoroutine(this.activity, this.channel, continuation);
    }

    @Override
    public final Object i(Object obj) {
        // A failed resume result is rethrown before any work.
        AppUtils.throwOnFailure(obj);
        n1.j_2 companion = ChannelsActivity.COMPANION;
        ChannelsActivity channelsActivity = this.activity;
        channelsActivity.getClass();
        ServerAccount account = ChannelsActivity.currentAccount();
        String username = account.username;
        String password = account.password;
        return channelsActivity.repository.resolveStream(account.host, username, password, this.channel);
    }
}

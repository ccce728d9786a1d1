package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;

import com.jallelia.player.ui.ChannelsActivity;

import app.content.Channel;
import app.util.AppUtils;

/**
 * Loads the series episodes for one channel, using the account's host and credentials as read when
 * the body runs.
 */
public final class ChannelLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelsActivity activity;
    public final Channel channel;

    public ChannelLoadCoroutine(ChannelsActivity channelsActivity, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = channelsActivity;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((ChannelLoadCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance bound to the same activity and channel.
        return new ChannelLoadCoroutine(this.activity, this.channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any work.
        AppUtils.throwIfFailure(obj);
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        ChannelsActivity channelsActivity = this.activity;
        channelsActivity.getClass();
        EpgAccess account = ChannelsActivity.loadCredentials();
        String username = account.username;
        String password = account.password;
        return channelsActivity.repository.fetchSeriesEpisodes(account.host, username, password, this.channel);
    }
}

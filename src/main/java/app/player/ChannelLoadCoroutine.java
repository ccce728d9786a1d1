/*
 * Coroutine body bound to one ChannelsActivity and one Channel; invoke builds a fresh copy through
 * create and runs it at once.
 */
package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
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

    public ChannelLoadCoroutine(ChannelsActivity activity, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call gets a new instance, which keeps each run's continuation separate. The body
        // starts with Unit as its resumed value.
        return ((ChannelLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelLoadCoroutine(this.activity, this.channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result is checked first, before any credentials are read.
        AppUtils.throwIfFailure(result);
        ChannelsActivity activity = this.activity;
        activity.getClass();
        EpgAccess account = ChannelsActivity.loadCredentials();
        String username = account.username;
        String password = account.password;
        // The body has no suspension point, so the fetched result is returned straight away as the
        // coroutine's value, and any exception from the fetch reaches the caller.
        return activity.repository.fetchSeriesEpisodes(account.host, username, password, this.channel);
    }
}

package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

import com.jallelia.player.ui.ChannelsActivity;

import app.content.Channel;

/**
 * Task that loads series episodes for channel through the activity's repository.
 */
public final class ChannelLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Channel channel;
    public final ChannelsActivity activity;

    public ChannelLoadTask(ChannelsActivity activity, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelLoadTask(this.activity, this.channel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChannelLoadTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        ChannelsActivity activity = this.activity;
        // Credentials are read when invokeSuspend runs, not when the task is built, so a copy made
        // by create uses whatever they are at that point.
        EpgAccess credentials = ChannelsActivity.loadCredentials();
        return activity.repository.fetchSeriesEpisodes(credentials.host, credentials.username, credentials.password, this.channel);
    }
}

package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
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

    public ChannelLoadTask(ChannelsActivity channelsActivity, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = channelsActivity;
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelLoadTask(this.activity, this.channel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelLoadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        ChannelsActivity activity = this.activity;
        // Credentials are read when invokeSuspend runs, not when the task is built, so a copy made
        // by create uses whatever they are at that point.
        EpgAccess credentials = ChannelsActivity.loadCredentials();
        return activity.repository.fetchSeriesEpisodes(credentials.host, credentials.username, credentials.password, this.channel);
    }
}

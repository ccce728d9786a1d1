package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

import app.content.Channel;
import app.util.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * A series episode opened from Continue Watching: fetches the series' episodes off the main thread
 * and plays them as the queue from that episode on; the episode alone when it is not among them.
 */
public final class ScrollToChannel extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final ChannelsActivity activity;
    public final Channel episode;
    public final Channel series;

    public ScrollToChannel(ChannelsActivity activity, Channel episode, Channel series, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.episode = episode;
        this.series = series;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScrollToChannel(this.activity, this.episode, this.series, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ScrollToChannel) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new ChannelLoadTask(this.activity, this.series, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        List episodes = (List) result;
        int index = 0;
        while (index < episodes.size() && !((Channel) episodes.get(index)).id.equals(this.episode.id)) {
            index++;
        }
        if (index < episodes.size()) {
            this.activity.playChannel(episodes, index);
        } else {
            this.activity.playChannel(AppUtils.singletonListOf(this.episode), 0);
        }
        return Unit.INSTANCE;
    }
}

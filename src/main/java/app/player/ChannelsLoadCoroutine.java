package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

import com.jallelia.player.ui.ChannelsActivity;

/**
 * Coroutine body that indexes the activity's channels. f builds a fresh instance for each start,
 * so no state carries over between runs.
 */
public final class ChannelsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelsActivity activity;

    public ChannelsLoadCoroutine(ChannelsActivity channelsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = channelsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelsLoadCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        ChannelsActivity channelsActivity = this.activity;
        // allItems is read when the body runs, not when the coroutine is created.
        return ChannelsActivity.indexByCategory(channelsActivity, channelsActivity.allItems);
    }
}

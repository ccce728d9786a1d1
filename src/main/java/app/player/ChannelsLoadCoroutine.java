/*
 * Runs ChannelsActivity.indexByCategory over the activity's allItems inside a coroutine and
 * returns the index as the coroutine's result.
 */
package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

import com.jallelia.player.ui.ChannelsActivity;

/**
 * Coroutine body that indexes the activity's channels. create builds a fresh instance for each start,
 * so no state carries over between runs.
 */
public final class ChannelsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelsActivity activity;

    public ChannelsLoadCoroutine(ChannelsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a new instance bound to the given completion and runs its body right away. The
        // body has no suspension points, so it finishes within this call.
        return ((ChannelsLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelsLoadCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        ChannelsActivity activity = this.activity;
        // allItems is read when the body runs, not at launch, so changes made between launch and
        // run are included.
        return ChannelsActivity.indexByCategory(activity, activity.allItems);
    }
}

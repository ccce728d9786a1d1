package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Outer coroutine of ChannelsLoadCoroutine: builds the category index off the main thread, keeps it
 * in ChannelsActivity.logos and refreshes the list with it.
 */
public final class CategoriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final ChannelsActivity activity;

    public CategoriesLoader(ChannelsActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CategoriesLoader(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CategoriesLoader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getDefault(), new ChannelsLoadCoroutine(this.activity, null), this);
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
        this.activity.logos = (Map) result;
        this.activity.applyFilters();
        return Unit.INSTANCE;
    }
}

package app.player;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * A coroutine of the catalogue screen that runs one body on a background dispatcher
 * (withContext), then hands its result to onResult on the launching (main) thread.
 */
public abstract class BackgroundResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;

    public BackgroundResultCoroutine(Continuation completion) {
        super(2, completion);
    }

    /** The dispatcher the body runs on. */
    public abstract CoroutineContext context();

    /** The body, a coroutine block whose result goes to onResult. */
    public abstract Function2 body();

    public abstract void onResult(Object result);

    /** A fresh copy of this coroutine for completion. */
    @Override
    public abstract Continuation create(Object value, Continuation completion);

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BackgroundResultCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(context(), body(), this);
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
        onResult(result);
        return Unit.INSTANCE;
    }
}

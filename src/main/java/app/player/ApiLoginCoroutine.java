package app.player;

import com.jallelia.player.ui.LoginActivity;

import java.util.List;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The login screen's notification fetch, launched by LoginActivity.loadActiveCode: runs
 * SubmitLoginCoroutine (device key and active code) on the IO dispatcher, queues the notifications
 * on the banner and clears activeCodeLoading, also when the fetch fails, so the next refresh can
 * start another one.
 */
public final class ApiLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String activeCode;
    public int label;

    public ApiLoginCoroutine(LoginActivity activity, String activeCode, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.activeCode = activeCode;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ApiLoginCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApiLoginCoroutine(this.activity, this.activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (this.label == 0) {
                AppUtils.throwIfFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new SubmitLoginCoroutine(this.activity, this.activeCode, null), this);
                if (result == suspended) {
                    return suspended;
                }
            } else {
                AppUtils.throwIfFailure(result);
            }
            NotificationBanner banner = this.activity.notificationController;
            if (banner != null) {
                banner.enqueue((List) result);
            }
        } catch (Exception exception) {
            // A failed fetch shows nothing; the next refresh asks again.
        }
        this.activity.activeCodeLoading = false;
        return Unit.INSTANCE;
    }
}

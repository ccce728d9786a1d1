/*
 * Fetches notifications for a given active code as a suspend lambda: invoke builds a new instance
 * through create and runs invokeSuspend at once. The device key, app version and device info are
 * read from the activity when invokeSuspend runs, not when the coroutine is built. The result of
 * fetchNotifications comes back unchanged, and any exception it throws reaches the caller.
 */
package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.iptv.IptvClient;
import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fetches notifications using the activity's device key and the given
 * active code.
 */
public final class SubmitLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String activeCode;

    public SubmitLoginCoroutine(LoginActivity activity, String activeCode, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.activeCode = activeCode;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SubmitLoginCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept; only the activity and active code carry over to the new
        // instance.
        return new SubmitLoginCoroutine(this.activity, this.activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        IptvClient client = this.activity.apiClient;
        String deviceKey = this.activity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(this.activity);
        String deviceInfo = LoginActivity.getDeviceInfo(this.activity);
        return client.fetchNotifications(deviceKey, this.activeCode, appVersion, deviceInfo);
    }
}

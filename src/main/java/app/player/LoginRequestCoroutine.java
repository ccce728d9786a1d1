/*
 * Coroutine body that registers this device with the API, using the activity's device key, app
 * version and device info, and returns the ApiPlaylistResult or null. invoke creates a fresh
 * instance through create, which also stores the coroutine scope in the scope field, and starts it
 * with Unit.
 */
package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.util.AppUtils;

import app.content.ApiPlaylistResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoginRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public Object scope;

    public LoginRequestCoroutine(LoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoginRequestCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        LoginRequestCoroutine coroutine = new LoginRequestCoroutine(this.activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        LoginActivity owner = this.activity;
        // Catching Throwable means any failure in registerDevice, errors included, is turned into
        // a value by wrapError instead of escaping the coroutine.
        try {
            result = owner.apiClient.registerDevice(owner.getDeviceKey(), LoginActivity.getAppVersion(owner), LoginActivity.getDeviceInfo(owner));
        } catch (Throwable error) {
            result = AppUtils.wrapError(error);
        }
        // A failed result yields null.
        if (!(result instanceof ApiPlaylistResult)) {
            return null;
        }
        return result;
    }
}

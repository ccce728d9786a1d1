package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.util.AppUtils;

import app.content.ApiPlaylistResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Registers this device from the login screen inside a coroutine.
 */
public final class LoginRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public Object scope;

    public LoginRequestCoroutine(LoginActivity loginActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance holding the scope it was started with.
        LoginRequestCoroutine loginRequestCoroutine = new LoginRequestCoroutine(this.activity, continuation);
        loginRequestCoroutine.scope = obj;
        return loginRequestCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        LoginActivity loginActivity = this.activity;
        // Any Throwable from registration is caught here, so the call does not throw for a failed
        // registration.
        try {
            obj = loginActivity.sessionTracker.registerDevice(loginActivity.getDeviceKey(), LoginActivity.getAppVersion(loginActivity), LoginActivity.getDeviceInfo(loginActivity));
        } catch (Throwable th) {
            obj = AppUtils.wrapError(th);
        }
        // A failed result yields null.
        if (!(obj instanceof ApiPlaylistResult)) {
            return null;
        }
        return obj;
    }
}

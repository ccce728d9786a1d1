package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.util.AppUtils;

/**
 * Registers this device from the login screen inside a coroutine.
 */
public final class LoginRequestCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public Object scope;

    public LoginRequestCoroutine(LoginActivity loginActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((LoginRequestCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        // Each run gets a fresh instance holding the scope it was started with.
        LoginRequestCoroutine loginRequestCoroutine = new LoginRequestCoroutine(this.activity, continuation);
        loginRequestCoroutine.scope = obj;
        return loginRequestCoroutine;
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        v1.r_2 coroutineScope = (v1.r_2) this.scope;
        LoginActivity loginActivity = this.activity;
        // Any Throwable from registration is caught here, so the call does not throw for a failed
        // registration.
        try {
            obj = loginActivity.sessionTracker.registerDevice(loginActivity.getDeviceKey(), LoginActivity.getAppVersion(loginActivity), LoginActivity.getDeviceInfo(loginActivity));
        } catch (Throwable th) {
            obj = AppUtils.wrapError(th);
        }
        // A failed result yields null.
        if (obj instanceof a1.c_2) {
            return null;
        }
        return obj;
    }
}

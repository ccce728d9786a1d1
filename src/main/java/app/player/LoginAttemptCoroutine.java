package app.player;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Result.Failure;
import kotlin.Unit;

/**
 * Coroutine body that runs sessionTracker.checkLogin for one host, username and password.
 */
public final class LoginAttemptCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public Object scope;
    public final String username;
    public final String password;
    public final String host;

    /**
     * Takes host, username, password in that order, which differs from the field order.
     */
    public LoginAttemptCoroutine(LoginActivity loginActivity, String str, String str2, String str3, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.host = str;
        this.username = str2;
        this.password = str3;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((LoginAttemptCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(Unit.INSTANCE);
    }

    /**
     * Each start builds a fresh instance and keeps the passed scope object.
     */
    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        LoginAttemptCoroutine coroutine = new LoginAttemptCoroutine(this.activity, this.host, this.username, this.password, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object i(Object obj) {
        K1.d_2.v0(obj);
        v1.r_2 coroutineScope = (v1.r_2) this.scope;
        Object createFailure;
        // Any Throwable from checkLogin becomes a Failure value, so i returns true only when
        // checkLogin returns normally.
        try {
            this.activity.sessionTracker.checkLogin(this.host, this.username, this.password);
            createFailure = Unit.INSTANCE;
        } catch (Throwable th) {
            createFailure = K1.d_2.u(th);
        }
        boolean equals = createFailure instanceof Failure;
        return true ^ equals;
    }
}

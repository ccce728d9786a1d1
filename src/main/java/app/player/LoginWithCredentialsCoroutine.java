package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.content.ApiPlaylistResult;
import kotlin.Result.Failure;
import kotlin.Unit;

/**
 * Like LoginAttemptCoroutine, but host, username and password come from an ApiPlaylistResult.
 */
public final class LoginWithCredentialsCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public Object scope;
    public final ApiPlaylistResult credentials;

    public LoginWithCredentialsCoroutine(LoginActivity loginActivity, ApiPlaylistResult profile, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.credentials = profile;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((LoginWithCredentialsCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(Unit.INSTANCE);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        LoginWithCredentialsCoroutine result = new LoginWithCredentialsCoroutine(this.activity, this.credentials, continuation);
        result.scope = obj;
        return result;
    }

    @Override
    public final Object i(Object obj) {
        // credentials must be non-null. Its fields are read when i runs, not when the coroutine is
        // built.
        K1.d_2.v0(obj);
        v1.r_2 coroutineScope = (v1.r_2) this.scope;
        Object createFailure;
        // Any Throwable from checkLogin is turned into a Failure value, so the result is true only
        // when no exception was thrown.
        try {
            this.activity.sessionTracker.checkLogin(this.credentials.host, this.credentials.username, this.credentials.password);
            createFailure = Unit.INSTANCE;
        } catch (Throwable th) {
            createFailure = K1.d_2.u(th);
        }
        boolean equals = createFailure instanceof Failure;
        return true ^ equals;
    }
}

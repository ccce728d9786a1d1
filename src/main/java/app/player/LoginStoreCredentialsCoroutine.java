package app.player;

import app.content.ApiPlaylistResult;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

/**
 * Coroutine body that passes the account host, username and password to checkLogin on the session
 * tracker.
 */
public final class LoginStoreCredentialsCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public final n1.j_2 account;
    public final n1.j_2 username;
    public final n1.j_2 password;

    public LoginStoreCredentialsCoroutine(LoginActivity loginActivity, n1.j_2 companion, n1.j_2 companion2, n1.j_2 companion3, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.account = companion;
        this.username = companion2;
        this.password = companion3;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // The result of i is thrown away and unit is returned.
        LoginStoreCredentialsCoroutine coroutine = (LoginStoreCredentialsCoroutine) f((v1.r_2) obj, (e1.d_2) obj2);
        a1.g_2 unit = a1.g_2.c;
        coroutine.i(unit);
        return unit;
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        n1.j_2 companion = username;
        n1.j_2 companion2 = password;
        return new LoginStoreCredentialsCoroutine(activity, account, companion, companion2, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The holders are read through .g only when this runs, so the latest values are used.
        activity.sessionTracker.checkLogin(((ApiPlaylistResult) account.g).host, (String) username.g, (String) password.g);
        return a1.g_2.c;
    }
}

package app.player;

import app.content.ApiPlaylistResult;
import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

/**
 * Sends a failed-host report that includes the host of the account held in the holder. It differs
 * from LoginWithoutEpgCoroutine only in that last argument.
 */
public final class LoginRequestCoroutine2 extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String server;
    public final n1.j_2 account;

    public LoginRequestCoroutine2(LoginActivity loginActivity, String str, String str2, String str3, n1.j_2 companion, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.username = str;
        this.password = str2;
        this.server = str3;
        this.account = companion;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // Unlike the credential-saving coroutines, this returns the result of i, so the caller
        // gets what reportFailedHost returns.
        return ((LoginRequestCoroutine2) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        String str = server;
        n1.j_2 companion = account;
        return new LoginRequestCoroutine2(activity, username, password, str, companion, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        LoginActivity loginActivity = activity;
        IptvClient iptvClient = loginActivity.sessionTracker;
        String deviceKey = loginActivity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(loginActivity);
        String deviceInfo = LoginActivity.getDeviceInfo(loginActivity);
        // The account holder is read here, when the body runs, not when the coroutine is created.
        String str = ((ApiPlaylistResult) account.g).host;
        return iptvClient.reportFailedHost(deviceKey, username, password, server, appVersion, deviceInfo, str);
    }
}

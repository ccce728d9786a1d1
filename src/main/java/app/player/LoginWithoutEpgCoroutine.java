package app.player;

import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

/**
 * Sends a failed-host report with an empty final host argument. It is otherwise the same call as
 * LoginRequestCoroutine2.
 */
public final class LoginWithoutEpgCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String server;

    public LoginWithoutEpgCoroutine(LoginActivity loginActivity, String str, String str2, String str3, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.username = str;
        this.password = str2;
        this.server = str3;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // The result of i is returned to the caller.
        return ((LoginWithoutEpgCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        String str = password;
        String str2 = server;
        return new LoginWithoutEpgCoroutine(activity, username, str, str2, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        LoginActivity loginActivity = activity;
        IptvClient iptvClient = loginActivity.sessionTracker;
        String deviceKey = loginActivity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(loginActivity);
        String deviceInfo = LoginActivity.getDeviceInfo(loginActivity);
        // The empty string stands in for the account host that LoginRequestCoroutine2 passes.
        return iptvClient.reportFailedHost(deviceKey, username, password, server, appVersion, deviceInfo, "");
    }
}

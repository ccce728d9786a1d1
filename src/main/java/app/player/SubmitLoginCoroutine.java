package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.iptv.IptvClient;
import kotlin.Unit;

/**
 * Coroutine body that fetches notifications using the activity's device key and the given
 * username.
 */
public final class SubmitLoginCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;
    public final String username;

    public SubmitLoginCoroutine(LoginActivity loginActivity, String str, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
        this.username = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((SubmitLoginCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(Unit.INSTANCE);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new SubmitLoginCoroutine(this.activity, this.username, continuation);
    }

    @Override
    public final Object i(Object obj) {
        K1.d_2.v0(obj);
        IptvClient iptvClient = this.activity.sessionTracker;
        String deviceKey = this.activity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(this.activity);
        String deviceInfo = LoginActivity.getDeviceInfo(this.activity);
        // Argument order differs from FetchDataCoroutine: the device key comes first and the
        // username second, where that class passes username and password.
        return iptvClient.fetchNotifications(deviceKey, this.username, appVersion, deviceInfo);
    }
}

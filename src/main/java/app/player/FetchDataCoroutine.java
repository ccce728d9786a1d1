package app.player;

import com.jallelia.player.ui.SectionsActivity;

import app.iptv.IptvClient;
import kotlin.Unit;

/**
 * Coroutine body that fetches notifications for a username and password, with the activity's app
 * version and device label.
 */
public final class FetchDataCoroutine extends g1.i_2 implements m1.p_2 {
    public final SectionsActivity activity;
    public final String username;
    public final String password;

    public FetchDataCoroutine(SectionsActivity sectionsActivity, String str, String str2, e1.d_2 continuation) {
        super(continuation);
        this.activity = sectionsActivity;
        this.username = str;
        this.password = str2;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((FetchDataCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(Unit.INSTANCE);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        // Unlike the login coroutines, this keeps no scope object, and i never reads one.
        return new FetchDataCoroutine(this.activity, this.username, this.password, continuation);
    }

    @Override
    public final Object i(Object obj) {
        K1.d_2.v0(obj);
        SectionsActivity sectionsActivity = this.activity;
        IptvClient iptvClient = sectionsActivity.stateLock;
        String appVersion = SectionsActivity.getAppVersion(sectionsActivity);
        String deviceLabel = SectionsActivity.getDeviceLabel(sectionsActivity);
        // The result is returned unchanged. Exceptions are not caught here and reach the caller of
        // i.
        return iptvClient.fetchNotifications(this.username, this.password, appVersion, deviceLabel);
    }
}

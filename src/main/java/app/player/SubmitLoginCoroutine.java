package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.iptv.IptvClient;
import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fetches notifications using the activity's device key and the given
 * username.
 */
public final class SubmitLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String username;

    public SubmitLoginCoroutine(LoginActivity loginActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.username = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SubmitLoginCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubmitLoginCoroutine(this.activity, this.username, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        IptvClient iptvClient = this.activity.sessionTracker;
        String deviceKey = this.activity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(this.activity);
        String deviceInfo = LoginActivity.getDeviceInfo(this.activity);
        // Argument order differs from FetchDataCoroutine: the device key comes first and the
        // username second, where that class passes username and password.
        return iptvClient.fetchNotifications(deviceKey, this.username, appVersion, deviceInfo);
    }
}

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
 * active code.
 */
public final class SubmitLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String activeCode;

    public SubmitLoginCoroutine(LoginActivity loginActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.activeCode = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SubmitLoginCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubmitLoginCoroutine(this.activity, this.activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        IptvClient iptvClient = this.activity.sessionTracker;
        String deviceKey = this.activity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(this.activity);
        String deviceInfo = LoginActivity.getDeviceInfo(this.activity);
        return iptvClient.fetchNotifications(deviceKey, this.activeCode, appVersion, deviceInfo);
    }
}

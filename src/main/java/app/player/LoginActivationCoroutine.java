package app.player;

import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Activates the login screen's account with no failed host. It is otherwise the same call as
 * LoginRetryActivationCoroutine.
 */
public final class LoginActivationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String activeCode;

    public LoginActivationCoroutine(LoginActivity loginActivity, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.username = str;
        this.password = str2;
        this.activeCode = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is returned to the caller.
        return ((LoginActivationCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = password;
        String str2 = activeCode;
        return new LoginActivationCoroutine(activity, username, str, str2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        LoginActivity loginActivity = activity;
        IptvClient iptvClient = loginActivity.sessionTracker;
        String deviceKey = loginActivity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(loginActivity);
        String deviceInfo = LoginActivity.getDeviceInfo(loginActivity);
        // The empty string stands in for the account host that LoginRetryActivationCoroutine passes.
        return iptvClient.activate(deviceKey, username, password, activeCode, appVersion, deviceInfo, "");
    }
}

/*
 * Coroutine body that activates the account entered on the login screen through the activity's
 * IptvClient, and returns whatever activate returns. The username, password and activation code
 * are fixed when the coroutine is built. The device key, app version and device info are read from
 * the activity only when the body runs. invoke builds a fresh copy with create and runs that
 * copy's body directly with Unit.
 */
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

    public LoginActivationCoroutine(LoginActivity loginActivity, String username, String password, String activeCode, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.username = username;
        this.password = password;
        this.activeCode = activeCode;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The result of invokeSuspend is returned to the caller.
        return ((LoginActivationCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create copies every captured value, so each copy sends the same credentials and code.
        String password = this.password;
        String activeCode = this.activeCode;
        return new LoginActivationCoroutine(activity, username, password, activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed in as the resumed value goes to AppUtils.throwIfFailure before the
        // network call.
        AppUtils.throwIfFailure(result);
        LoginActivity loginActivity = activity;
        IptvClient iptvClient = loginActivity.apiClient;
        String deviceKey = loginActivity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(loginActivity);
        String deviceInfo = LoginActivity.getDeviceInfo(loginActivity);
        // The empty string stands in for the account host that LoginRetryActivationCoroutine passes.
        return iptvClient.activate(deviceKey, username, password, activeCode, appVersion, deviceInfo, "");
    }
}

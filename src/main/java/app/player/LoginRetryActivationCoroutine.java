/*
 * Coroutine body that sends an activation request through the login activity's IptvClient. It
 * reads the device key, app version and device info from LoginActivity, and the host from the
 * account in a shared holder. These go to activate together with the captured username, password
 * and active code.
 */
package app.player;

import app.content.ApiPlaylistResult;
import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/**
 * Activates the login screen's account again, reporting the host of the account held in the holder
 * as failed. It differs from LoginActivationCoroutine only in that last argument.
 */
public final class LoginRetryActivationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String activeCode;
    /**
     * The element must be an ApiPlaylistResult when invokeSuspend runs. Any other type throws
     * ClassCastException, and a null element throws NullPointerException when host is read.
     */
    public final Ref.ObjectRef account;

    public LoginRetryActivationCoroutine(LoginActivity loginActivity, String username, String password, String activeCode, Ref.ObjectRef account, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.username = username;
        this.password = password;
        this.activeCode = activeCode;
        this.account = account;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Unlike the credential-saving coroutines, this returns the result of invokeSuspend, so the caller
        // gets what activate returns.
        return ((LoginRetryActivationCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The new instance gets the same holder object, not a copy, so both see whatever element
        // it holds.
        String activeCode = this.activeCode;
        Ref.ObjectRef account = this.account;
        return new LoginRetryActivationCoroutine(activity, username, password, activeCode, account, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        LoginActivity loginActivity = activity;
        IptvClient iptvClient = loginActivity.apiClient;
        String deviceKey = loginActivity.getDeviceKey();
        String appVersion = LoginActivity.getAppVersion(loginActivity);
        String deviceInfo = LoginActivity.getDeviceInfo(loginActivity);
        String accountHost = ((ApiPlaylistResult) account.element).host;
        // Arguments go in this order: device key, username, password, active code, app version,
        // device info, host. A change to activate's signature must keep that order.
        return iptvClient.activate(deviceKey, username, password, activeCode, appVersion, deviceInfo, accountHost);
    }
}

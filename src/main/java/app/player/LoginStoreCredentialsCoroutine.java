/*
 * Coroutine body that passes the account host and the current username and password, each held in
 * a shared Ref holder, to checkLogin on the login activity's IptvClient. invoke creates a fresh
 * instance bound to the given continuation and runs it with Unit.
 */
package app.player;

import app.content.ApiPlaylistResult;
import app.util.AppUtils;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class LoginStoreCredentialsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    /**
     * The element must be an ApiPlaylistResult at run time, and only its host field is used.
     */
    public final Ref.ObjectRef account;
    public final Ref.ObjectRef username;
    public final Ref.ObjectRef password;

    public LoginStoreCredentialsCoroutine(LoginActivity activity, Ref.ObjectRef account, Ref.ObjectRef username, Ref.ObjectRef password, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.account = account;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The result of invokeSuspend is thrown away and unit is returned.
        LoginStoreCredentialsCoroutine coroutine = (LoginStoreCredentialsCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The holders are handed on as they are, so the new instance sees any value later put into
        // them.
        Ref.ObjectRef usernameRef = username;
        Ref.ObjectRef passwordRef = password;
        return new LoginStoreCredentialsCoroutine(activity, account, usernameRef, passwordRef, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        // The holders are read through .element only when this runs, so the latest values are used.
        activity.apiClient.checkLogin(((ApiPlaylistResult) account.element).host, (String) username.element, (String) password.element);
        // The body always ends with Unit, so nothing from checkLogin gets past this point.
        return Unit.INSTANCE;
    }
}

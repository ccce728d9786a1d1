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

/**
 * Coroutine body that passes the account host, username and password to checkLogin on the session
 * tracker.
 */
public final class LoginStoreCredentialsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public final Ref.ObjectRef account;
    public final Ref.ObjectRef username;
    public final Ref.ObjectRef password;

    public LoginStoreCredentialsCoroutine(LoginActivity loginActivity, Ref.ObjectRef companion, Ref.ObjectRef companion2, Ref.ObjectRef companion3, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.account = companion;
        this.username = companion2;
        this.password = companion3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is thrown away and unit is returned.
        LoginStoreCredentialsCoroutine coroutine = (LoginStoreCredentialsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Ref.ObjectRef companion = username;
        Ref.ObjectRef companion2 = password;
        return new LoginStoreCredentialsCoroutine(activity, account, companion, companion2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The holders are read through .element only when this runs, so the latest values are used.
        activity.sessionTracker.checkLogin(((ApiPlaylistResult) account.element).host, (String) username.element, (String) password.element);
        return Unit.INSTANCE;
    }
}

package app.player;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs sessionTracker.checkLogin for one host, username and password.
 */
public final class LoginAttemptCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public Object scope;
    public final String username;
    public final String password;
    public final String host;

    /**
     * Takes host, username, password in that order, which differs from the field order.
     */
    public LoginAttemptCoroutine(LoginActivity loginActivity, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
        this.host = str;
        this.username = str2;
        this.password = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginAttemptCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Each start builds a fresh instance and keeps the passed scope object.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoginAttemptCoroutine coroutine = new LoginAttemptCoroutine(this.activity, this.host, this.username, this.password, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object createFailure;
        // Any Throwable from checkLogin becomes a failure value, so invokeSuspend returns true only when
        // checkLogin returns normally.
        try {
            this.activity.sessionTracker.checkLogin(this.host, this.username, this.password);
            createFailure = Unit.INSTANCE;
        } catch (Throwable th) {
            createFailure = AppUtils.wrapError(th);
        }
        boolean equals = !(createFailure instanceof Unit);
        return true ^ equals;
    }
}

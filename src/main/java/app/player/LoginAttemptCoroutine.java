/*
 * Checks one host, username and password against apiClient as a suspend lambda: invoke builds a
 * fresh instance through create and runs invokeSuspend at once. invokeSuspend turns a normal
 * return from checkLogin into Boolean true and any thrown error into false, so the exception never
 * reaches the caller.
 */
package app.player;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs apiClient.checkLogin for one host, username and password.
 */
public final class LoginAttemptCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public Object scope;
    public final String username;
    public final String password;
    public final String host;

    /**
     * The parameter order is host, username, password, which differs from the field order.
     */
    public LoginAttemptCoroutine(LoginActivity activity, String host, String username, String password, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.host = host;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoginAttemptCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each launch gets its own instance carrying the same activity and login details, bound to
        // the new continuation.
        LoginAttemptCoroutine coroutine = new LoginAttemptCoroutine(this.activity, this.host, this.username, this.password, continuation);
        // The scope is stored but only cast, never used, in invokeSuspend.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object outcome;
        // Any Throwable from checkLogin becomes a failure value, so invokeSuspend returns true only when
        // checkLogin returns normally.
        try {
            this.activity.apiClient.checkLogin(this.host, this.username, this.password);
            outcome = Unit.INSTANCE;
        } catch (Throwable error) {
            outcome = AppUtils.wrapError(error);
        }
        // wrapError's value is not Unit, so it counts as a failure. Example: any exception from
        // checkLogin leads to failed being true and false being returned.
        boolean failed = !(outcome instanceof Unit);
        return true ^ failed;
    }
}

/*
 * Checks the host, username and password held in an ApiPlaylistResult through
 * apiClient.checkLogin. It is a suspend lambda whose invoke creates a fresh instance and runs
 * invokeSuspend straight away. The outcome comes back as a Boolean, true on a normal return and
 * false on any throwable, so failures do not reach the caller.
 */
package app.player;

import com.jallelia.player.ui.LoginActivity;

import app.content.ApiPlaylistResult;
import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoginWithCredentialsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;
    public Object scope;
    public final ApiPlaylistResult credentials;

    public LoginWithCredentialsCoroutine(LoginActivity activity, ApiPlaylistResult profile, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.credentials = profile;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoginWithCredentialsCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call yields a new instance that shares the same activity and profile, with the
        // scope recorded for invokeSuspend.
        LoginWithCredentialsCoroutine result = new LoginWithCredentialsCoroutine(this.activity, this.credentials, continuation);
        result.scope = scope;
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // credentials must be non-null. Its fields are read when invokeSuspend runs, not when the coroutine is
        // built.
        AppUtils.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object outcome;
        // Any Throwable from checkLogin is turned into a failure value, so the result is true only
        // when no exception was thrown.
        try {
            this.activity.apiClient.checkLogin(this.credentials.host, this.credentials.username, this.credentials.password);
            outcome = Unit.INSTANCE;
        } catch (Throwable error) {
            outcome = AppUtils.wrapError(error);
        }
        boolean failed = !(outcome instanceof Unit);
        // Returns a boxed Boolean, which is the coroutine's result for the caller.
        return true ^ failed;
    }
}

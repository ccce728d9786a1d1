/*
 * Coroutine body that fetches account information for one server, username and password through
 * the PreloadService's IptvClient. It follows the SuspendLambda pattern. invoke calls create to
 * build a new instance bound to the given continuation, then runs invokeSuspend on it.
 * invokeSuspend returns fetchAccountInfo's result as the coroutine's value.
 */
package app.player;

import com.jallelia.player.ui.PreloadService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.iptv.IptvClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

public final class PreloadRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreloadService service;
    public final String server;
    public final String username;
    public final String password;

    public PreloadRequest(PreloadService service, String server, String username, String password, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets its own instance; the service and the credentials are shared between
        // copies, but the continuation is not.
        return new PreloadRequest(this.service, this.server, this.username, this.password, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PreloadRequest) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        IptvClient repository = this.service.repository;
        // There is no suspension point here: fetchAccountInfo is called directly, and its return
        // value completes the coroutine.
        return repository.fetchAccountInfo(this.server, this.username, this.password);
    }
}

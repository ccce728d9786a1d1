package app.player;

import com.jallelia.player.ui.PreloadService;

import app.iptv.IptvClient;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Task that fetches account info for server, username and password from the service's repository.
 * create builds a copy with the same values bound to a new continuation.
 */
public final class PlaylistLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String username;
    public final String password;
    public final String server;
    public final PreloadService service;

    public PlaylistLoadTask(PreloadService service, String server, String username, String password, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlaylistLoadTask(this.service, this.server, this.username, this.password, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PlaylistLoadTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        IptvClient repository = this.service.repository;
        String server = this.server;
        String username = this.username;
        String password = this.password;
        // The fetch result is returned as the task result. PreloadCacheTask, by contrast, returns
        // Unit.
        return repository.fetchAccountInfo(server, username, password);
    }
}

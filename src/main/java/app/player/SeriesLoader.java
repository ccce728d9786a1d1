/*
 * Coroutine body returning the SERIES category list that the PreloadService repository fetches for
 * one server and login. invoke goes through create to get an instance tied to the continuation,
 * then calls invokeSuspend directly. That method never suspends, so the repository call runs
 * synchronously and its result is the coroutine's value.
 */
package app.player;

import app.content.ContentType;
import app.iptv.IptvClient;
import app.util.AppUtils;
import com.jallelia.player.ui.PreloadService;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SeriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String password;
    public final String server;
    public final String username;
    public final PreloadService service;

    public SeriesLoader(PreloadService service, String server, String username, String password, Continuation continuation) {
        // Arity 2: the scope and the continuation.
        super(2, continuation);
        this.service = service;
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SeriesLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String username = this.username;
        String password = this.password;
        // The scope argument is ignored. The new instance copies the service, server and
        // credentials.
        return new SeriesLoader(this.service, this.server, username, password, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown first, before the repository is touched.
        AppUtils.throwIfFailure(result);
        IptvClient repository = this.service.repository;
        return repository.fetchCategories(this.server, this.username, this.password, ContentType.SERIES);
    }
}

/*
 * Coroutine task that resolves a device key from the stored key through the service, then loads
 * EPG data for it with PreloadService.loadEpg. create copies the service and key onto a new
 * continuation, and invoke runs that copy at once.
 */
package app.player;

import app.util.AppUtils;

import com.jallelia.player.ui.PreloadService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PreloadCacheTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final PreloadService service;

    public PreloadCacheTask(PreloadService service, String key, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PreloadCacheTask(this.service, this.key, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invokeSuspend's return value is ignored and Unit is always returned.
        PreloadCacheTask task = (PreloadCacheTask) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        PreloadService service = this.service;
        // resolveDeviceKey runs first and its result is the argument to loadEpg, so the load
        // receives the resolved value, not this.key directly.
        PreloadService.loadEpg(service, PreloadService.resolveDeviceKey(service, this.key));
        return Unit.INSTANCE;
    }
}

package app.player;

import app.util.AppUtils;

import com.jallelia.player.ui.PreloadService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Task that runs loadEpg for the device key resolved from key.
 */
public final class PreloadCacheTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final PreloadService service;

    public PreloadCacheTask(PreloadService preloadService, String str, Continuation continuation) {
        super(2, continuation);
        this.service = preloadService;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PreloadCacheTask(this.service, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend's return value is ignored and Unit is always returned.
        PreloadCacheTask task = (PreloadCacheTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        PreloadService preloadService = this.service;
        // key passes through resolveDeviceKey before it reaches loadEpg.
        PreloadService.loadEpg(preloadService, PreloadService.resolveDeviceKey(preloadService, this.key));
        return Unit.INSTANCE;
    }
}

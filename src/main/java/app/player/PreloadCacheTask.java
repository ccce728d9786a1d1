package app.player;

import com.jallelia.player.ui.PreloadService;

/**
 * Task that runs loadEpg for the device key resolved from key.
 */
public final class PreloadCacheTask extends g1.i_2 implements m1.p_2 {
    public final String key;
    public final PreloadService service;

    public PreloadCacheTask(PreloadService preloadService, String str, e1.d_2 continuation) {
        super(continuation);
        this.service = preloadService;
        this.key = str;
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new PreloadCacheTask(this.service, this.key, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // i's return value is ignored and a1.g_2.c is always returned.
        PreloadCacheTask task = (PreloadCacheTask) f((v1.r_2) obj, (e1.d_2) obj2);
        a1.g_2 unit = a1.g_2.c;
        task.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        K1.d_2.v0(result);
        PreloadService preloadService = this.service;
        // key passes through resolveDeviceKey before it reaches loadEpg.
        PreloadService.loadEpg(preloadService, PreloadService.resolveDeviceKey(preloadService, this.key));
        return a1.g_2.c;
    }
}

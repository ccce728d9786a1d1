package app.player;

import com.jallelia.player.ui.PreloadService;

import app.iptv.IptvClient;

/**
 * Task that fetches account info for playlist, group and identity from the service's repository. f
 * builds a copy with the same values bound to a new continuation.
 */
public final class PlaylistLoadTask extends g1.i_2 implements m1.p_2 {
    public final String group;
    public final String identity;
    public final String playlist;
    public final PreloadService service;

    public PlaylistLoadTask(PreloadService preloadService, String str, String str2, String str3, e1.d_2 continuation) {
        super(continuation);
        this.service = preloadService;
        this.playlist = str;
        this.group = str2;
        this.identity = str3;
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new PlaylistLoadTask(this.service, this.playlist, this.group, this.identity, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((PlaylistLoadTask) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final Object i(Object result) {
        K1.d_2.v0(result);
        IptvClient repository = this.service.repository;
        String str = this.playlist;
        String str2 = this.group;
        String str3 = this.identity;
        // The fetch result is returned as the task result. PreloadCacheTask, by contrast, returns
        // a1.g_2.c.
        return repository.fetchAccountInfo(str, str2, str3);
    }
}

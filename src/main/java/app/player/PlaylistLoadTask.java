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
 * Task that fetches account info for playlist, group and identity from the service's repository. f
 * builds a copy with the same values bound to a new continuation.
 */
public final class PlaylistLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String group;
    public final String identity;
    public final String playlist;
    public final PreloadService service;

    public PlaylistLoadTask(PreloadService preloadService, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.service = preloadService;
        this.playlist = str;
        this.group = str2;
        this.identity = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaylistLoadTask(this.service, this.playlist, this.group, this.identity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaylistLoadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        IptvClient repository = this.service.repository;
        String str = this.playlist;
        String str2 = this.group;
        String str3 = this.identity;
        // The fetch result is returned as the task result. PreloadCacheTask, by contrast, returns
        // Unit.
        return repository.fetchAccountInfo(str, str2, str3);
    }
}

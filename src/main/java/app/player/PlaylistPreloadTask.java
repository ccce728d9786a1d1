package app.player;

import androidx.core.app.ServiceCompat;

import app.content.Channel;
import app.content.PlaylistCache;
import app.content.SubscriptionInfo;
import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.PreloadService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * The preload service's worker, launched by PreloadService.onStartCommand on the service scope
 * (Dispatchers.IO). It fills PlaylistCache from the Xtream API (xtream mode) or from the M3U playlist
 * (m3u mode, and the stream URL of an api session), saves the playlist cache,
 * posts the ready or failed notification, loads the EPG, then stops the service. The IO blocks it
 * runs (PreloadRequest, the loaders, PreloadCacheTask) do not suspend, so they are invoked in place
 * on this coroutine's thread.
 */
public final class PlaylistPreloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String mode;
    public final PreloadService service;
    public final String host;
    public final String username;
    public final String password;
    public final String m3uUrl;
    public final List liveChannels;
    public final boolean liveOnly;
    public final String apiStatus;
    public final String apiExpireAt;

    public PlaylistPreloadTask(String mode, PreloadService service, String host, String username, String password, String m3uUrl, List liveChannels, boolean liveOnly, String apiStatus, String apiExpireAt, Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.service = service;
        this.host = host;
        this.username = username;
        this.password = password;
        this.m3uUrl = m3uUrl;
        this.liveChannels = liveChannels;
        this.liveOnly = liveOnly;
        this.apiStatus = apiStatus;
        this.apiExpireAt = apiExpireAt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlaylistPreloadTask(this.mode, this.service, this.host, this.username, this.password, this.m3uUrl, this.liveChannels, this.liveOnly, this.apiStatus, this.apiExpireAt, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PlaylistPreloadTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        PreloadService service = this.service;
        CoroutineScope scope = service.scope;
        // fetchOrEmpty keeps only the first error of this sync.
        PlaylistCache.lastError = "";
        try {
            Credentials credentials = this.mode.equals("xtream") ? new Credentials(this.username, this.password)
                    : this.mode.equals("api") ? PreloadService.parseCredentials(this.m3uUrl) : null;
            String server = StringsKt.trimEnd(this.host, '/');
            if (StringsKt.isBlank(server)) {
                server = PreloadService.extractBaseUrl(this.m3uUrl);
            }
            if (this.mode.equals("xtream") && !StringsKt.isBlank(server)) {
                loadXtream(scope, server, credentials.username, credentials.password);
            } else {
                // An api session plays the stream URL the backend sent as its playlist; the panel
                // that URL names gives the account details.
                if (credentials != null && !StringsKt.isBlank(server)) {
                    PlaylistCache.subscription = (SubscriptionInfo) new PlaylistLoadTask(service, server, credentials.username, credentials.password, this).invoke(scope, this);
                }
                // A live list handed over in the live_channels extra stands in for the download.
                if (this.liveChannels.isEmpty()) {
                    PreloadService.applyPlaylist(service, this.m3uUrl);
                } else {
                    PlaylistCache.live = this.liveChannels;
                    PlaylistCache.liveCategories = IptvClient.transformChannels(this.liveChannels);
                }
                if (this.liveOnly) {
                    PlaylistCache.movies = CollectionsKt.emptyList();
                    PlaylistCache.series = CollectionsKt.emptyList();
                    PlaylistCache.movieCategories = CollectionsKt.emptyList();
                    PlaylistCache.seriesCategories = CollectionsKt.emptyList();
                }
            }
            // An api session takes the account status and expiry the activation backend sent.
            if (this.mode.equals("api")) {
                SubscriptionInfo info = PlaylistCache.subscription;
                PlaylistCache.subscription = new SubscriptionInfo(info.username, StringsKt.isBlank(this.apiStatus) ? info.status : this.apiStatus, StringsKt.isBlank(this.apiExpireAt) ? info.expiresAt : this.apiExpireAt, info.activeConnections, info.maxConnections, info.message);
            }
            if (PreloadService.isCacheEmpty(service)) {
                throw new IllegalStateException(StringsKt.isBlank(PlaylistCache.lastError) ? "No channels found in this playlist." : PlaylistCache.lastError);
            }
            PlaylistCache.isLoaded = true;
            PlaylistCache.isLoading = false;
            AppUtils.savePlaylistCache(service, PreloadService.resolveDeviceKey(service, this.username));
            PreloadService.showSyncReady(service);
        } catch (Throwable error) {
            String message = PreloadService.errorMessage(error);
            PlaylistCache.lastError = message;
            PlaylistCache.isLoading = false;
            PreloadService.showSyncFailed(service, message);
        }
        new PreloadCacheTask(service, this.username, this).invoke(scope, this);
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        service.stopSelf();
        return Unit.INSTANCE;
    }

    /**
     * Account, categories, then live (with the get.php fallback inside fetchStreams), VOD and
     * series (both skipped for live_only); category names are applied, radio is split off the live
     * list, and each category list keeps the categories its channels use.
     */
    public final void loadXtream(CoroutineScope scope, String server, String user, String pass) {
        PreloadService service = this.service;
        PlaylistCache.subscription = (SubscriptionInfo) new PreloadRequest(service, server, user, pass, this).invoke(scope, this);
        List liveCategories = (List) new LiveStreamLoader(service, server, user, pass, this).invoke(scope, this);
        List movieCategories = this.liveOnly ? CollectionsKt.emptyList() : (List) new MoviesLoader(service, server, user, pass, this).invoke(scope, this);
        List seriesCategories = this.liveOnly ? CollectionsKt.emptyList() : (List) new SeriesLoader(service, server, user, pass, this).invoke(scope, this);
        List live = PreloadService.fetchOrEmpty(service, "Live", new StreamCategoryLoader(service, server, user, pass, 0));
        List movies = this.liveOnly ? CollectionsKt.emptyList() : PreloadService.fetchOrEmpty(service, "Movies", new StreamCategoryLoader(service, server, user, pass, 1));
        List series = this.liveOnly ? CollectionsKt.emptyList() : PreloadService.fetchOrEmpty(service, "Series", new StreamCategoryLoader(service, server, user, pass, 2));
        live = IptvClient.applyCategoryNames(live, liveCategories);
        movies = IptvClient.applyCategoryNames(movies, movieCategories);
        series = IptvClient.applyCategoryNames(series, seriesCategories);
        ArrayList radio = new ArrayList();
        ArrayList tv = new ArrayList();
        for (Object channel : live) {
            if (PreloadService.isRadio((Channel) channel)) {
                radio.add(Channel.copy((Channel) channel, null, null, null, null, "radio", 8175));
            } else {
                tv.add(channel);
            }
        }
        PlaylistCache.live = tv;
        PlaylistCache.movies = movies;
        PlaylistCache.series = series;
        PlaylistCache.radio = radio;
        PlaylistCache.liveCategories = PreloadService.filterByNames(service, liveCategories, tv);
        PlaylistCache.radioCategories = PreloadService.filterByNames(service, liveCategories, radio);
        PlaylistCache.movieCategories = PreloadService.filterByNames(service, movieCategories, movies);
        PlaylistCache.seriesCategories = PreloadService.filterByNames(service, seriesCategories, series);
    }
}

/*
 * Syncs an IPTV playlist and its EPG into PlaylistCache's static fields while running as a
 * foreground service. onStartCommand posts the ongoing sync notification and uses the static
 * syncRunning flag to refuse a second concurrent sync. It then resets the cache session, stores
 * mode, login and URLs, and launches a PlaylistPreloadTask on a SupervisorJob-backed IO scope. The
 * static helpers take the service as their first argument and work on the same cache: filling
 * lists from an M3U URL, loading the guide, turning failed fetches into empty lists, and reporting
 * success or failure. onDestroy clears syncRunning and cancels the scope.
 */
package com.jallelia.player.ui;

import app.content.CategoryInfo;
import app.content.Channel;
import app.content.PlaylistCache;
import app.content.ResponseParser;
import app.iptv.IptvClient;
import app.player.BrandingManager;
import app.player.Credentials;
import app.player.DispatchLambda;
import app.player.NotificationApi26;
import app.player.PlaylistPreloadTask;
import app.util.AppUtils;
import app.util.BrandingEndpoints;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import com.jallelia.player.R;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public final class PreloadService extends Service {
    public Job syncJob;
    /**
     * This scope lives as long as the service. onDestroy cancels its job, which cancels every
     * coroutine launched on it.
     */
    public final CoroutineScope scope;
    /**
     * Matches each run of characters that are neither letters nor digits in any script;
     * normalizeName turns each run into one space.
     */
    public static final Regex nonAlnumPattern = new Regex("[^\\p{L}\\p{N}]+");
    public final IptvClient repository;
    /**
     * Static and volatile, so every instance shares the flag and all threads see its latest value.
     * In this class it is set in onStartCommand and cleared only in onDestroy.
     */
    public static volatile boolean syncRunning;

    public PreloadService() {
        // With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
        // children. Because that job is already in the context, the Job check below finds it and
        // adds nothing.
        CoroutineContext ctx = (CoroutineContext) SupervisorKt.SupervisorJob((Job) null);
        CoroutineContext element = Dispatchers.getIO();
        Intrinsics.checkNotNullParameter(element, "context");
        if (element != EmptyCoroutineContext.INSTANCE) {
            ctx = ctx.plus(element);
        }
        if (ctx.get(Job.Key) == null) {
            ctx = ctx.plus(JobKt.Job((Job) null));
        }
        this.scope = CoroutineScopeKt.CoroutineScope(ctx);
        this.repository = new IptvClient();
    }

    /**
     * True only when all four content lists are empty; the category lists and the EPG map are not
     * checked.
     */
    public static final boolean isCacheEmpty(PreloadService service) {
        service.getClass();
        return PlaylistCache.live.isEmpty() && PlaylistCache.movies.isEmpty() && PlaylistCache.series.isEmpty() && PlaylistCache.radio.isEmpty();
    }

    /**
     * The first list from categorizeChannels is split by isRadio: radio entries go to
     * radio and the rest to live. Each of the four lists then gets its category list
     * in its own field.
     */
    public static final void applyPlaylist(PreloadService service, String m3uUrl) {
        // An exception from fetching or categorizing propagates to the caller before any cache
        // field has been changed.
        List entries = service.repository.fetchM3uPlaylist(m3uUrl);
        Triple grouped = service.repository.categorizeChannels(entries);
        Iterable channels = (Iterable) grouped.getFirst();
        ArrayList radioChannels = new ArrayList();
        ArrayList liveChannels = new ArrayList();
        for (Object channel : channels) {
            if (isRadio((Channel) channel)) {
                radioChannels.add(channel);
            } else {
                liveChannels.add(channel);
            }
        }
        // Radio entries are stored as copies tagged with the "radio" media type
        ArrayList taggedRadio = new ArrayList(radioChannels.size());
        Iterator radioIterator = radioChannels.iterator();
        while (radioIterator.hasNext()) {
            taggedRadio.add(Channel.copy((Channel) radioIterator.next(), null, null, null, null, "radio", 8175));
        }
        PlaylistCache.radio = taggedRadio;
        PlaylistCache.live = liveChannels;
        // Movies and series are taken unchanged from the second and third items of the Triple.
        List movies = (List) grouped.getSecond();
        Intrinsics.checkNotNullParameter(movies, "<set-?>");
        PlaylistCache.movies = movies;
        List series = (List) grouped.getThird();
        Intrinsics.checkNotNullParameter(series, "<set-?>");
        PlaylistCache.series = series;
        // Categories are built from the cache fields assigned just above, so these calls must stay
        // after those assignments. At this point the live list holds only non-radio channels.
        IptvClient liveClient = service.repository;
        List liveList = PlaylistCache.live;
        liveClient.getClass();
        PlaylistCache.liveCategories = IptvClient.transformChannels(liveList);
        IptvClient radioClient = service.repository;
        List radioList = PlaylistCache.radio;
        radioClient.getClass();
        PlaylistCache.radioCategories = IptvClient.transformChannels(radioList);
        IptvClient movieClient = service.repository;
        List movieList = PlaylistCache.movies;
        movieClient.getClass();
        PlaylistCache.movieCategories = IptvClient.transformChannels(movieList);
        IptvClient seriesClient = service.repository;
        List seriesList = PlaylistCache.series;
        seriesClient.getClass();
        PlaylistCache.seriesCategories = IptvClient.transformChannels(seriesList);
        // The guide is reset to an empty map so no EPG from a previous playlist stays attached;
        // loadEpg can fill it again.
        PlaylistCache.epgByChannel = MapsKt.emptyMap();
    }

    /**
     * A stored non-blank device_key wins over fallbackKey; if both are blank, the result is "guest".
     */
    public static final String resolveDeviceKey(PreloadService service, String fallbackKey) {
        String storedKey = service.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).getString("device_key", "");
        if (storedKey == null) {
            storedKey = "";
        }
        if (!StringsKt.isBlank(storedKey)) {
            fallbackKey = storedKey;
        }
        // Example: a stored "" with fallbackKey "abc" gives "abc"; a stored "k1" gives "k1"
        // whatever fallbackKey is.
        return StringsKt.isBlank(fallbackKey) ? "guest" : fallbackKey;
    }

    public static final void showSyncFailed(PreloadService service, String message) {
        // Id 1004 differs from the ready notice's 1003 and the foreground notice's 1001, so a new
        // failure replaces only the previous failure notice.
        String sourceName = service.getSourceName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.setContentTitle(sourceName + " sync failed");
        builder.setContentText(message);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        service.getSystemService(NotificationManager.class).notify(1004, notification);
    }

    public static final void showSyncReady(PreloadService service) {
        service.getClass();
        StringBuilder sb = new StringBuilder("Ready: Live ");
        sb.append(PlaylistCache.live.size());
        sb.append(", Movies ");
        sb.append(PlaylistCache.movies.size());
        sb.append(", Series ");
        sb.append(PlaylistCache.series.size());
        sb.append(", Radio ");
        sb.append(PlaylistCache.radio.size());
        // Example: "Ready: Live 120, Movies 0, Series 35, Radio 8", built from the list sizes at
        // the moment of the call.
        String summary = sb.toString();
        String sourceName = service.getSourceName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentTitle(sourceName + " is ready");
        builder.setContentText(summary);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(summary);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // Id 1003 replaces an earlier ready notice and leaves the ongoing sync notification with
        // id 1001 untouched.
        service.getSystemService(NotificationManager.class).notify(1003, notification);
    }

    /**
     * Runs fetch and returns its list. Any Throwable, Errors included, becomes an empty list
     * instead of reaching the caller.
     */
    public static final List fetchOrEmpty(PreloadService service, String label, Function0 fetch) {
        service.getClass();
        try {
            return (List) fetch.invoke();
        } catch (Throwable error) {
            // Only the first failure is recorded; once lastError is non-blank, later errors are
            // dropped. Example: label "Movies" and an exception without a message give "Movies:
            // Sync failed".
            if (StringsKt.isBlank(PlaylistCache.lastError)) {
                String message = label + ": " + errorMessage(error);
                Intrinsics.checkNotNullParameter(message, "<set-?>");
                PlaylistCache.lastError = message;
            }
            // After running out of memory, a garbage collection is requested before the empty list
            // is returned.
            if (error instanceof OutOfMemoryError) {
                System.gc();
            }
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Fetches XMLTV data into epgByChannel. It only runs when live has entries and no EPG cache
     * for deviceKey could be restored, and without usable credentials it does nothing.
     */
    public static final void loadEpg(PreloadService service, String deviceKey) {
        Triple account;
        service.getClass();
        // Both conditions gate the whole body. A true result from loadEpgCache means no download
        // is attempted.
        if (!PlaylistCache.live.isEmpty() && !BrandingEndpoints.loadEpgCache(service, deviceKey)) {
            resolve: {
                // In API mode, credentials come from the playlist URL; otherwise the stored host and login are used
                if (PlaylistCache.mode.equals("api")) {
                    Credentials credentials = parseCredentials(PlaylistCache.m3uUrl);
                    // A blank host falls back to the scheme and authority of the stored
                    // playlist URL.
                    String baseUrl = StringsKt.trimEnd(PlaylistCache.host, '/');
                    if (StringsKt.isBlank(baseUrl)) {
                        baseUrl = extractBaseUrl(PlaylistCache.m3uUrl);
                    }
                    // If the URL lacks a username or password, or no base URL can be found, API
                    // mode falls through to the stored host and login below.
                    if (credentials != null && !StringsKt.isBlank(baseUrl)) {
                        account = new Triple(baseUrl, credentials.username, credentials.password);
                        break resolve;
                    }
                }
                String storedHost = StringsKt.trimEnd(PlaylistCache.host, '/');
                // Host, username and password must all be non-blank. Otherwise account stays null
                // and nothing is fetched.
                if (!StringsKt.isBlank(storedHost) && !StringsKt.isBlank(PlaylistCache.username) && !StringsKt.isBlank(PlaylistCache.password)) {
                    account = new Triple(storedHost, PlaylistCache.username, PlaylistCache.password);
                } else {
                    account = null;
                }
            }
            if (account != null) {
                // epgRequested is cleared on every exit: after success, after a swallowed Exception,
                // and before an Error is rethrown.
                PlaylistCache.epgRequested = true;
                try {
                    // Keys come from flat-mapping every live channel through DispatchLambda and
                    // are de-duplicated into a set, which the parser receives along with the
                    // client.
                    Set channelKeys = SequencesKt.toSet(SequencesKt.flatMap(CollectionsKt.asSequence(PlaylistCache.live), new DispatchLambda(3, service)));
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringsKt.trimEnd((String) account.getFirst(), '/'));
                    sb.append("/xmltv.php?username=");
                    sb.append(URLEncoder.encode((String) account.getSecond(), "UTF-8"));
                    sb.append("&password=");
                    sb.append(URLEncoder.encode((String) account.getThird(), "UTF-8"));
                    String epgUrl = sb.toString();
                    IptvClient client = service.repository;
                    client.getClass();
                    Intrinsics.checkNotNullParameter(epgUrl, "epgUrl");
                    // The request is sent with an empty header map, and ResponseParser turns the
                    // response into the guide map.
                    Map guide = (Map) client.executeRequest(epgUrl, MapsKt.emptyMap(), new ResponseParser(client, channelKeys));
                    // An empty result keeps the previous epgByChannel.
                    if (!guide.isEmpty()) {
                        PlaylistCache.epgByChannel = guide;
                        // The guide is saved under deviceKey only when it has entries, so the
                        // cache check at the top can restore it for that key.
                        BrandingEndpoints.saveEpgCache(service, deviceKey);
                    }
                } catch (Exception ignored) {
                } catch (Throwable error) {
                    PlaylistCache.epgRequested = false;
                    throw error;
                }
                PlaylistCache.epgRequested = false;
            }
        }
    }

    public static Credentials parseCredentials(String url) {
        try {
            Uri uri = Uri.parse(StringsKt.substringBefore(url, '|', url));
            String username = uri.getQueryParameter("username");
            if (username == null) {
                username = "";
            }
            String rawPassword = uri.getQueryParameter("password");
            String password = rawPassword != null ? rawPassword : "";
            if (StringsKt.isBlank(username) || StringsKt.isBlank(password)) {
                return null;
            }
            return new Credentials(username, password);
        } catch (Exception unused) {
            return null;
        }
    }

    public static String extractBaseUrl(String url) {
        try {
            Uri uri = Uri.parse(StringsKt.substringBefore(url, '|', url));
            String scheme = uri.getScheme();
            if (scheme == null) {
                scheme = "";
            }
            if (StringsKt.isBlank(scheme)) {
                scheme = "http";
            }
            String encodedAuthority = uri.getEncodedAuthority();
            if (encodedAuthority == null) {
                encodedAuthority = "";
            }
            if (StringsKt.isBlank(encodedAuthority)) {
                return "";
            }
            return scheme + "://" + encodedAuthority;
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Collects keys from every channel: its raw categoryId and groupTitle plus their normalized
     * forms, with blanks skipped and duplicates merged by the set. A category is kept when its raw
     * or normalized id or name is among them. With no categories, or none matching, categories are
     * derived from the channels instead.
     */
    public static List filterByNames(PreloadService service, List categories, List channels) {
        service.getClass();
        LinkedHashSet keys = new LinkedHashSet();
        Iterator channelIterator = channels.iterator();
        while (channelIterator.hasNext()) {
            Channel channel = (Channel) channelIterator.next();
            if (!StringsKt.isBlank(channel.categoryId)) {
                keys.add(channel.categoryId);
            }
            if (!StringsKt.isBlank(channel.groupTitle)) {
                keys.add(channel.groupTitle);
            }
            String normalizedId = normalizeName(channel.categoryId);
            // The normalized id is kept only when non-blank; for example, an id of "---"
            // normalizes to "" and is skipped.
            if (!(!StringsKt.isBlank(normalizedId))) {
                normalizedId = null;
            }
            if (normalizedId != null) {
                keys.add(normalizedId);
            }
            String normalizedTitle = normalizeName(channel.groupTitle);
            String titleKey = StringsKt.isBlank(normalizedTitle) ^ true ? normalizedTitle : null;
            if (titleKey != null) {
                keys.add(titleKey);
            }
        }
        service.getClass();
        if (categories.isEmpty()) {
            return IptvClient.transformChannels(channels);
        }
        ArrayList matched = new ArrayList();
        Iterator categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            Object item = categoryIterator.next();
            CategoryInfo category = (CategoryInfo) item;
            if (keys.contains(category.id) || keys.contains(category.name) || keys.contains(normalizeName(category.id)) || keys.contains(normalizeName(category.name))) {
                matched.add(item);
            }
        }
        return matched.isEmpty() ? IptvClient.transformChannels(channels) : matched;
    }

    /**
     * An out-of-memory error gets a fixed user message; any other error without a message becomes
     * "Sync failed".
     */
    public static String errorMessage(Throwable error) {
        if (error instanceof OutOfMemoryError) {
            return "Playlist is too large for this device memory. Try again; heavy responses are now streamed safely.";
        }
        String message = error.getMessage();
        return message == null ? "Sync failed" : message;
    }

    /**
     * Searches the name, group title and media type joined by spaces. Example: name "Capital FM",
     * group "UK" and type "live" give "capital fm uk live", where "fm " matches, so the channel
     * counts as radio. " audio" needs a preceding space, so a name starting with "audio" does not
     * match that test.
     */
    public static boolean isRadio(Channel channel) {
        String text = channel.name + " " + channel.groupTitle + " " + channel.mediaType;
        Locale locale = Locale.US;
        // Locale.US keeps lowercasing independent of the device language.
        String lower = text.toLowerCase(locale);
        return StringsKt.contains(lower, "radio", false) || StringsKt.contains(lower, "fm ", false) || lower.endsWith(" fm") || StringsKt.contains(lower, " audio", false) || StringsKt.contains(lower, "music radio", false);
    }

    /**
     * Example: "Sports | HD" lowercases to "sports | hd", the " | " run becomes one space, and the
     * result is "sports hd".
     */
    public static String normalizeName(String name) {
        Locale locale = Locale.US;
        return StringsKt.trim(PreloadService.nonAlnumPattern.replace(name.toLowerCase(locale), " ")).toString();
    }

    /**
     * Falls back from the branding appName to the default_app_name string resource, then to "IPTV
     * Player" if that is blank too.
     */
    public final String getSourceName() {
        String name = BrandingManager.getSettings(this).appName;
        if (StringsKt.isBlank(name)) {
            name = getString(R.string.default_app_name);
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        }
        return StringsKt.isBlank(name) ? "IPTV Player" : name;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        AppUtils.initAppBranding(this);
        BrandingManager.getSettings(this);
        // On API 26 and later a notification channel must exist before notifications on it are
        // shown, so it is created here, before any start command posts.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            NotificationApi26.prepareChannels();
            NotificationChannel channel = NotificationApi26.createSyncChannel();
            NotificationApi26.applySettings(channel);
            NotificationApi26.applyChannelOptions(channel);
            manager.createNotificationChannel(channel);
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // Clearing the flag lets the next start command begin a new sync.
        syncRunning = false;
        CoroutineScope serviceScope = this.scope;
        Job job = serviceScope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + serviceScope).toString());
        }
        // Cancelling the scope's job cancels the preload coroutine if it is still running. The
        // scope was built with a job, so the exception above is not reached.
        job.cancel(null);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String syncMessage = BrandingManager.getSettings(this).syncMessage;
        if (StringsKt.isBlank(syncMessage)) {
            syncMessage = "Loading playlist and EPG...";
        }
        Intent openIntent = new Intent(this, SectionsActivity.class);
        String empty = "";
        // Request code 1002 is fixed, so every start updates the same PendingIntent that opens
        // SectionsActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1002, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_notify_sync);
        builder.setContentTitle("Sync in progress");
        builder.setContentText(syncMessage);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("progress");
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // startForeground runs on every start, including one rejected just below as a duplicate,
        // so the notification with id 1001 is shown either way.
        startForeground(1001, notification);
        if (syncRunning) {
            return START_NOT_STICKY;
        }
        syncRunning = true;
        // A null intent or a missing extra leaves each string empty and live_only false.
        String mode = intent != null ? intent.getStringExtra("mode") : null;
        if (mode == null) {
            mode = empty;
        }
        String username = intent != null ? intent.getStringExtra("username") : null;
        if (username == null) {
            username = empty;
        }
        String password = intent != null ? intent.getStringExtra("password") : null;
        if (password == null) {
            password = empty;
        }
        String m3uUrl = intent != null ? intent.getStringExtra("m3u_url") : null;
        if (m3uUrl == null) {
            m3uUrl = empty;
        }
        String host = intent != null ? intent.getStringExtra("host") : null;
        if (host == null) {
            host = empty;
        }
        String apiStatus = intent != null ? intent.getStringExtra("api_status") : null;
        if (apiStatus == null) {
            apiStatus = empty;
        }
        String apiExpireAt = intent != null ? intent.getStringExtra("api_expire_at") : null;
        if (apiExpireAt == null) {
            apiExpireAt = empty;
        }
        boolean liveOnly = intent != null ? intent.getBooleanExtra("live_only", false) : false;
        Serializable liveExtra = intent != null ? intent.getSerializableExtra("live_channels") : null;
        // live_channels is used only when it arrives as an ArrayList; any other value, or none,
        // gives an empty list.
        List liveChannels = liveExtra instanceof ArrayList ? (ArrayList) liveExtra : null;
        if (liveChannels == null) {
            liveChannels = CollectionsKt.emptyList();
        }
        // This runs before the assignments below, so the new mode, login and URLs are written
        // after the session reset.
        PlaylistCache.resetSession();
        PlaylistCache.mode = mode;
        PlaylistCache.username = username;
        PlaylistCache.password = password;
        // The m3u_url extra is stored in m3uUrl, and in API mode loadEpg later reads the
        // credentials and a base URL from it.
        PlaylistCache.m3uUrl = m3uUrl;
        // host keeps the host only for "xtream" and "api"; every other mode stores an empty
        // string.
        PlaylistCache.host = mode.equals("xtream") || mode.equals("api") ? host : empty;
        PlaylistCache.isLoading = true;
        this.syncJob = null;
        // The task receives the raw host extra, even in modes where the cache stored an empty
        // host.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistPreloadTask(mode, this, host, username, password, m3uUrl, liveChannels, liveOnly, apiStatus, apiExpireAt, null));
        // With START_NOT_STICKY, the system does not restart the service on its own if the process
        // is killed.
        return START_NOT_STICKY;
    }
}

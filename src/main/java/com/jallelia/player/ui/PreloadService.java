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

/**
 * Foreground service that records the source in PlaylistCache and launches a PlaylistPreloadTask;
 * the helpers here parse, split and store the playlist.
 */
public final class PreloadService extends Service {
    public Job syncJob;
    public final CoroutineScope scope;
    /**
     * Matches runs of characters that are neither letters nor digits, in any script.
     */
    public static final Regex nonAlnumPattern = new Regex("[^\\p{L}\\p{N}]+");
    public final IptvClient repository;
    /**
     * Static and volatile so that all instances in the process see one flag. onStartCommand sets
     * it and onDestroy clears it.
     */
    public static volatile boolean syncRunning;

    /**
     * A job is added when the context has none, because onDestroy cancels through it and throws
     * without one.
     */
    public PreloadService() {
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
     * True only when all four main lists are empty.
     */
    public static final boolean isCacheEmpty(PreloadService preloadService) {
        preloadService.getClass();
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        return PlaylistCache.live.isEmpty() && PlaylistCache.movies.isEmpty() && PlaylistCache.series.isEmpty() && PlaylistCache.radio.isEmpty();
    }

    /**
     * The first list from categorizeChannels is split by isRadio: radio entries go to
     * radio and the rest to live. Each of the four lists then gets its category list
     * in its own field.
     */
    public static final void applyPlaylist(PreloadService preloadService, String str) {
        List fetchM3uPlaylist = preloadService.repository.fetchM3uPlaylist(str);
        Triple categorizeChannels = preloadService.repository.categorizeChannels(fetchM3uPlaylist);
        Iterable iterable = (Iterable) categorizeChannels.getFirst();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : iterable) {
            // Classification runs on the original entry, before the copy tags it as radio.
            if (isRadio((Channel) obj)) {
                arrayList.add(obj);
            } else {
                arrayList2.add(obj);
            }
        }
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        // Radio entries are stored as copies tagged with the "radio" media type
        ArrayList mutableList = new ArrayList(arrayList.size());
        Iterator it = ((ArrayList) arrayList).iterator();
        while (it.hasNext()) {
            mutableList.add(Channel.copy((Channel) it.next(), null, null, null, null, "radio", 8175));
        }
        PlaylistCache.radio = mutableList;
        PlaylistCache playlistCache2 = PlaylistCache.INSTANCE;
        PlaylistCache.live = arrayList2;
        List list = (List) categorizeChannels.getSecond();
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        PlaylistCache.movies = list;
        List list2 = (List) categorizeChannels.getThird();
        Intrinsics.checkNotNullParameter(list2, "<set-?>");
        PlaylistCache.series = list2;
        IptvClient iptvClient = preloadService.repository;
        List list3 = PlaylistCache.live;
        iptvClient.getClass();
        PlaylistCache.liveCategories = IptvClient.transformChannels(list3);
        IptvClient iptvClient2 = preloadService.repository;
        List list4 = PlaylistCache.radio;
        iptvClient2.getClass();
        PlaylistCache.radioCategories = IptvClient.transformChannels(list4);
        IptvClient iptvClient3 = preloadService.repository;
        List list5 = PlaylistCache.movies;
        iptvClient3.getClass();
        PlaylistCache.movieCategories = IptvClient.transformChannels(list5);
        IptvClient iptvClient4 = preloadService.repository;
        List list6 = PlaylistCache.series;
        iptvClient4.getClass();
        PlaylistCache.seriesCategories = IptvClient.transformChannels(list6);
        // Cleared so that EPG names from a previous playlist do not linger; loadEpg refills it.
        PlaylistCache.epgByChannel = MapsKt.emptyMap();
    }

    /**
     * A stored non-blank device_key wins over str; if both are blank, the result is "guest".
     */
    public static final String resolveDeviceKey(PreloadService preloadService, String str) {
        String string = preloadService.getSharedPreferences("jallelia_prefs", 0).getString("device_key", "");
        if (string == null) {
            string = "";
        }
        if (!StringsKt.isBlank(string)) {
            str = string;
        }
        return StringsKt.isBlank(str) ? "guest" : str;
    }

    /**
     * Uses its own notification ID, so a new failure replaces the previous failure notice but not
     * the progress or ready one.
     */
    public static final void showSyncFailed(PreloadService preloadService, String str) {
        String sourceName = preloadService.getSourceName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(preloadService, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.setContentTitle(sourceName + " sync failed");
        builder.setContentText(str);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(str);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        ((NotificationManager) preloadService.getSystemService(NotificationManager.class)).notify(1004, notification);
    }

    /**
     * Counts are read from PlaylistCache at call time, so they reflect whatever the cache holds
     * then.
     */
    public static final void showSyncReady(PreloadService preloadService) {
        preloadService.getClass();
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        StringBuilder sb = new StringBuilder("Ready: Live ");
        sb.append(PlaylistCache.live.size());
        sb.append(", Movies ");
        sb.append(PlaylistCache.movies.size());
        sb.append(", Series ");
        sb.append(PlaylistCache.series.size());
        sb.append(", Radio ");
        sb.append(PlaylistCache.radio.size());
        String sb2 = sb.toString();
        String sourceName = preloadService.getSourceName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(preloadService, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentTitle(sourceName + " is ready");
        builder.setContentText(sb2);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(sb2);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        ((NotificationManager) preloadService.getSystemService(NotificationManager.class)).notify(1003, notification);
    }

    /**
     * Any Throwable, including OutOfMemoryError, becomes an empty list instead of propagating.
     * Only the first failure message is kept in lastError.
     */
    public static final List fetchOrEmpty(PreloadService preloadService, String str, Function0 function0) {
        preloadService.getClass();
        try {
            return (List) function0.invoke();
        } catch (Throwable th) {
            PlaylistCache playlistCache = PlaylistCache.INSTANCE;
            if (StringsKt.isBlank(PlaylistCache.lastError)) {
                String str2 = str + ": " + errorMessage(th);
                Intrinsics.checkNotNullParameter(str2, "<set-?>");
                PlaylistCache.lastError = str2;
            }
            // System.gc is only a request to the runtime to collect.
            if (th instanceof OutOfMemoryError) {
                System.gc();
            }
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Fetches XMLTV data into epgByChannel. It only runs when live has entries and no EPG cache
     * for str could be restored, and without usable credentials it does nothing.
     */
    public static final void loadEpg(PreloadService preloadService, String str) {
        Triple triple;
        preloadService.getClass();
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        if (!PlaylistCache.live.isEmpty() && !BrandingEndpoints.loadEpgCache(preloadService, str)) {
            resolve: {
                // In API mode, credentials come from the playlist URL; otherwise the stored host and login are used
                if (PlaylistCache.mode.equals("api")) {
                    Credentials parseCredentials = parseCredentials(PlaylistCache.m3uUrl);
                    // A blank host falls back to the scheme and authority of the stored
                    // playlist URL.
                    String trimTrailing = StringsKt.trimEnd(PlaylistCache.host, '/');
                    if (StringsKt.isBlank(trimTrailing)) {
                        trimTrailing = extractBaseUrl(PlaylistCache.m3uUrl);
                    }
                    if (parseCredentials != null && !StringsKt.isBlank(trimTrailing)) {
                        triple = new Triple(trimTrailing, parseCredentials.username, parseCredentials.password);
                        break resolve;
                    }
                }
                // Reached when API mode lacks credentials or a base URL, and in every other mode.
                String trimTrailing2 = StringsKt.trimEnd(PlaylistCache.host, '/');
                if (!StringsKt.isBlank(trimTrailing2) && !StringsKt.isBlank(PlaylistCache.username) && !StringsKt.isBlank(PlaylistCache.password)) {
                    triple = new Triple(trimTrailing2, PlaylistCache.username, PlaylistCache.password);
                } else {
                    triple = null;
                }
            }
            if (triple != null) {
                // epgRequested is cleared on every exit: after success, after a swallowed Exception,
                // and before an Error is rethrown.
                PlaylistCache.epgRequested = true;
                try {
                    Set collectToSet = SequencesKt.toSet(SequencesKt.flatMap(CollectionsKt.asSequence(PlaylistCache.live), new DispatchLambda(3, preloadService)));
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringsKt.trimEnd((String) triple.getFirst(), '/'));
                    sb.append("/xmltv.php?username=");
                    // Both values are URL-encoded so that characters such as & or = cannot split
                    // the query string.
                    sb.append(URLEncoder.encode((String) triple.getSecond(), "UTF-8"));
                    sb.append("&password=");
                    sb.append(URLEncoder.encode((String) triple.getThird(), "UTF-8"));
                    String sb2 = sb.toString();
                    IptvClient iptvClient = preloadService.repository;
                    iptvClient.getClass();
                    Intrinsics.checkNotNullParameter(sb2, "epgUrl");
                    Map map = (Map) iptvClient.executeRequest(sb2, MapsKt.emptyMap(), new ResponseParser(iptvClient, collectToSet));
                    // An empty result keeps the previous epgByChannel.
                    if (!map.isEmpty()) {
                        PlaylistCache.epgByChannel = map;
                        BrandingEndpoints.saveEpgCache(preloadService, str);
                    }
                } catch (Exception e) {
                    PlaylistCache playlistCache4 = PlaylistCache.INSTANCE;
                } catch (Throwable th) {
                    PlaylistCache playlistCache5 = PlaylistCache.INSTANCE;
                    PlaylistCache.epgRequested = false;
                    throw th;
                }
                PlaylistCache.epgRequested = false;
            }
        }
    }

    /**
     * Text from the first '|' onward is ignored. Returns null when the username or password is
     * missing or blank, or when parsing throws. Example: "…/get.php?username=a&password=b|x" gives
     * a and b.
     */
    public static Credentials parseCredentials(String str) {
        try {
            Uri parse = Uri.parse(StringsKt.substringBefore(str, '|', str));
            String queryParameter = parse.getQueryParameter("username");
            if (queryParameter == null) {
                queryParameter = "";
            }
            String queryParameter2 = parse.getQueryParameter("password");
            String str2 = queryParameter2 != null ? queryParameter2 : "";
            if (StringsKt.isBlank(queryParameter) || StringsKt.isBlank(str2)) {
                return null;
            }
            return new Credentials(queryParameter, str2);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns the scheme plus the authority, dropping path and query. A missing scheme becomes
     * "http"; a missing authority gives "".
     */
    public static String extractBaseUrl(String str) {
        try {
            Uri parse = Uri.parse(StringsKt.substringBefore(str, '|', str));
            String scheme = parse.getScheme();
            if (scheme == null) {
                scheme = "";
            }
            if (StringsKt.isBlank(scheme)) {
                scheme = "http";
            }
            String encodedAuthority = parse.getEncodedAuthority();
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
     * Keeps the categories whose id or name, raw or normalized, equals a category id or group
     * title of any channel. With no categories, or no match, it returns the channels sorted by
     * name instead.
     */
    public static List filterByNames(PreloadService preloadService, List list, List list2) {
        preloadService.getClass();
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            Channel channel = (Channel) it.next();
            if (!StringsKt.isBlank(channel.categoryId)) {
                linkedHashSet.add(channel.categoryId);
            }
            if (!StringsKt.isBlank(channel.groupTitle)) {
                linkedHashSet.add(channel.groupTitle);
            }
            String normalizeName = normalizeName(channel.categoryId);
            // Blank keys never enter the set, so a category that normalizes to "" cannot match
            // through that key.
            if (!(!StringsKt.isBlank(normalizeName))) {
                normalizeName = null;
            }
            if (normalizeName != null) {
                linkedHashSet.add(normalizeName);
            }
            String normalizeName2 = normalizeName(channel.groupTitle);
            String str = StringsKt.isBlank(normalizeName2) ^ true ? normalizeName2 : null;
            if (str != null) {
                linkedHashSet.add(str);
            }
        }
        preloadService.getClass();
        if (list.isEmpty()) {
            return IptvClient.transformChannels(list2);
        }
        ArrayList arrayList = new ArrayList();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            CategoryInfo categoryInfo = (CategoryInfo) next;
            if (linkedHashSet.contains(categoryInfo.id) || linkedHashSet.contains(categoryInfo.name) || linkedHashSet.contains(normalizeName(categoryInfo.id)) || linkedHashSet.contains(normalizeName(categoryInfo.name))) {
                arrayList.add(next);
            }
        }
        return arrayList.isEmpty() ? IptvClient.transformChannels(list2) : arrayList;
    }

    /**
     * OutOfMemoryError gets a fixed user-facing text; a throwable without a message gives "Sync
     * failed".
     */
    public static String errorMessage(Throwable th) {
        if (th instanceof OutOfMemoryError) {
            return "Playlist is too large for this device memory. Try again; heavy responses are now streamed safely.";
        }
        String message = th.getMessage();
        return message == null ? "Sync failed" : message;
    }

    /**
     * Keyword test on the lowercased name, group title and media type joined by spaces. Example:
     * name "Jazz FM" with group "Music" gives "jazz fm music …", which contains "fm ".
     */
    public static boolean isRadio(Channel channel) {
        String str = channel.name + " " + channel.groupTitle + " " + channel.mediaType;
        Locale locale = Locale.US;
        // Locale.US keeps lowercasing independent of the device locale, for example the Turkish
        // dotless i.
        String lowerCase = str.toLowerCase(locale);
        return StringsKt.contains(lowerCase, "radio", false) || StringsKt.contains(lowerCase, "fm ", false) || lowerCase.endsWith(" fm") || StringsKt.contains(lowerCase, " audio", false) || StringsKt.contains(lowerCase, "music radio", false);
    }

    /**
     * Lowercases, turns each run of characters that are neither letters nor digits into one space,
     * and trims. Example: " Sports | HD+ " gives "sports hd".
     */
    public static String normalizeName(String str) {
        Locale locale = Locale.US;
        return StringsKt.trim(PreloadService.nonAlnumPattern.replace(str.toLowerCase(locale), " ")).toString();
    }

    /**
     * Falls back from the branding app name to a string resource, then to "IPTV Player".
     */
    public final String getSourceName() {
        String str = BrandingManager.getSettings(this).appName;
        if (StringsKt.isBlank(str)) {
            str = getString(R.string.default_app_name);
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        return StringsKt.isBlank(str) ? "IPTV Player" : str;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The sync channel is created here, before onStartCommand posts its first notification.
     */
    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        AppUtils.initAppBranding(this);
        BrandingManager.getSettings(this);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager createNotificationChannel = (NotificationManager) getSystemService(NotificationManager.class);
            NotificationApi26.prepareChannels();
            NotificationChannel createChannel = NotificationApi26.createSyncChannel();
            NotificationApi26.applySettings(createChannel);
            NotificationApi26.applyChannelOptions(createChannel);
            createNotificationChannel.createNotificationChannel(createChannel);
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // Cleared before cancelling, so a later start can begin a new sync even if cancelling
        // throws.
        syncRunning = false;
        CoroutineScope coroutineScopeHolder = this.scope;
        Job job = (Job) coroutineScopeHolder.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScopeHolder).toString());
        }
        job.cancel(null);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        String settings = BrandingManager.getSettings(this).syncMessage;
        if (StringsKt.isBlank(settings)) {
            settings = "Loading playlist and EPG...";
        }
        Intent intent2 = new Intent(this, (Class<?>) SectionsActivity.class);
        String str = "";
        PendingIntent activity = PendingIntent.getActivity(this, 1002, intent2, 201326592);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "iptv_sync");
        builder.setSmallIcon(android.R.drawable.stat_notify_sync);
        builder.setContentTitle("Sync in progress");
        builder.setContentText(settings);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(activity);
        builder.setPriority(1);
        builder.setCategory("progress");
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        startForeground(1001, notification);
        // A start that arrives while a sync is running is ignored, along with its extras.
        if (syncRunning) {
            return 2;
        }
        syncRunning = true;
        // Every extra defaults to an empty string, including when the intent is null.
        String stringExtra = intent != null ? intent.getStringExtra("mode") : null;
        if (stringExtra == null) {
            stringExtra = str;
        }
        String stringExtra2 = intent != null ? intent.getStringExtra("username") : null;
        if (stringExtra2 == null) {
            stringExtra2 = str;
        }
        String stringExtra3 = intent != null ? intent.getStringExtra("password") : null;
        if (stringExtra3 == null) {
            stringExtra3 = str;
        }
        String stringExtra4 = intent != null ? intent.getStringExtra("m3u_url") : null;
        if (stringExtra4 == null) {
            stringExtra4 = str;
        }
        String stringExtra5 = intent != null ? intent.getStringExtra("host") : null;
        if (stringExtra5 == null) {
            stringExtra5 = str;
        }
        String stringExtra6 = intent != null ? intent.getStringExtra("api_status") : null;
        if (stringExtra6 == null) {
            stringExtra6 = str;
        }
        String stringExtra7 = intent != null ? intent.getStringExtra("api_expire_at") : null;
        if (stringExtra7 == null) {
            stringExtra7 = str;
        }
        boolean booleanExtra = intent != null ? intent.getBooleanExtra("live_only", false) : false;
        Serializable serializableExtra = intent != null ? intent.getSerializableExtra("live_channels") : null;
        // live_channels is used only when it arrives as an ArrayList; anything else gives an empty
        // list.
        List list = serializableExtra instanceof ArrayList ? (ArrayList) serializableExtra : null;
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        PlaylistCache.resetSession();
        PlaylistCache.mode = stringExtra;
        PlaylistCache.username = stringExtra2;
        PlaylistCache.password = stringExtra3;
        // The m3u_url extra is stored in m3uUrl, and in API mode loadEpg later reads the
        // credentials and a base URL from it.
        PlaylistCache.m3uUrl = stringExtra4;
        // host keeps the host only for "xtream" and "api"; every other mode stores an empty
        // string.
        PlaylistCache.host = stringExtra.equals("xtream") || stringExtra.equals("api") ? stringExtra5 : str;
        PlaylistCache.isLoading = true;
        this.syncJob = null;
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistPreloadTask(stringExtra, this, stringExtra5, stringExtra2, stringExtra3, stringExtra4, list, booleanExtra, stringExtra6, stringExtra7, null));
        return 2;
    }
}

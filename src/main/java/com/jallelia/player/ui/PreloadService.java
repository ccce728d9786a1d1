package com.jallelia.player.ui;

import G1.IptvClient;

import J.NotificationApi26;

import K1.AppUtils;

import X0.CategoryInfo;
import X0.Channel;
import X0.PlaylistCache;
import X0.ResponseParser;

import Z0.BrandingManager;
import Z0.DispatchLambda;
import Z0.PlaylistPreloadTask;

import a1.Credentials;
import a1.Triple;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.n_2;
import androidx.core.app.o_2;

import b1.CollectionUtils;
import b1.CollectionUtils2;
import b1.EmptyLists;
import b1.MapDefaults;

import e1.ContextElement;
import e1.ContextKeys;
import e1.CoroutineContext;
import e1.EmptyContext;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import m1.Function0;

import n1.Intrinsics;
import n1.Regex;

import t1.FlatMappedSequence;
import t1.FlowUtils;
import t1.SequenceIterators;

import u1.StringUtils;
import u1.TextUtils2;

import v1.CancelChildren;
import v1.ContextInit;
import v1.CoroutineHolder;
import v1.CoroutineLauncher;
import v1.DefaultJob;
import v1.Job;
import v1.JobBase;
import v1.JobKey;

import z1.CoroutineScopeHolder;

/**
 * Foreground service that records the source in PlaylistCache and launches a PlaylistPreloadTask;
 * the helpers here parse, split and store the playlist.
 */
public final class PreloadService extends Service {
    public Job syncJob;
    public final CoroutineScopeHolder scope;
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
        CoroutineContext ctx = (CoroutineContext) new ContextInit(null);
        ContextElement element = CoroutineHolder.context;
        Intrinsics.checkNotNullParameter("context", element);
        if (element != EmptyContext.INSTANCE) {
            ctx = (CoroutineContext) element.fold(ctx, ContextKeys.INTERCEPTOR);
        }
        if (ctx.get(JobKey.KEY) == null) {
            ctx = ctx.plus(new DefaultJob(null));
        }
        this.scope = new CoroutineScopeHolder(ctx);
        this.repository = new IptvClient();
    }

    /**
     * True only when all four main lists are empty.
     */
    public static final boolean isCacheEmpty(PreloadService preloadService) {
        preloadService.getClass();
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        return PlaylistCache.liveCategories.isEmpty() && PlaylistCache.liveChannels.isEmpty() && PlaylistCache.movieCategories.isEmpty() && PlaylistCache.radioChannels.isEmpty();
    }

    /**
     * The first list from categorizeChannels is split by isRadio: radio entries go to
     * radioChannels and the rest to liveCategories. Each of the four lists then gets a sorted copy
     * in its own field.
     */
    public static final void applyPlaylist(PreloadService preloadService, String str) {
        List fetchM3uPlaylist = preloadService.repository.fetchM3uPlaylist(str);
        Triple categorizeChannels = preloadService.repository.categorizeChannels(fetchM3uPlaylist);
        Iterable iterable = (Iterable) categorizeChannels.first;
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
        ArrayList mutableList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList));
        Iterator it = ((ArrayList) arrayList).iterator();
        while (it.hasNext()) {
            mutableList.add(Channel.copy$default((Channel) it.next(), null, null, null, null, "radio", 8175));
        }
        PlaylistCache.radioChannels = mutableList;
        PlaylistCache playlistCache2 = PlaylistCache.INSTANCE;
        PlaylistCache.liveCategories = arrayList2;
        List list = (List) categorizeChannels.second;
        Intrinsics.checkNotNullParameter("<set-?>", list);
        PlaylistCache.liveChannels = list;
        List list2 = (List) categorizeChannels.third;
        Intrinsics.checkNotNullParameter("<set-?>", list2);
        PlaylistCache.movieCategories = list2;
        IptvClient iptvClient = preloadService.repository;
        List list3 = PlaylistCache.liveCategories;
        iptvClient.getClass();
        PlaylistCache.seriesCategories = IptvClient.sortByName(list3);
        IptvClient iptvClient2 = preloadService.repository;
        List list4 = PlaylistCache.radioChannels;
        iptvClient2.getClass();
        PlaylistCache.epgEntries = IptvClient.sortByName(list4);
        IptvClient iptvClient3 = preloadService.repository;
        List list5 = PlaylistCache.liveChannels;
        iptvClient3.getClass();
        PlaylistCache.seriesList = IptvClient.sortByName(list5);
        IptvClient iptvClient4 = preloadService.repository;
        List list6 = PlaylistCache.movieCategories;
        iptvClient4.getClass();
        PlaylistCache.episodes = IptvClient.sortByName(list6);
        // Cleared so that EPG names from a previous playlist do not linger; loadEpg refills it.
        PlaylistCache.categoryNames = MapDefaults.EMPTY_MAP;
    }

    /**
     * A stored non-blank device_key wins over str; if both are blank, the result is "guest".
     */
    public static final String resolveDeviceKey(PreloadService preloadService, String str) {
        String string = preloadService.getSharedPreferences("jallelia_prefs", 0).getString("device_key", "");
        if (string == null) {
            string = "";
        }
        if (!StringUtils.isBlank(string)) {
            str = string;
        }
        return StringUtils.isBlank(str) ? "guest" : str;
    }

    /**
     * Uses its own notification ID, so a new failure replaces the previous failure notice but not
     * the progress or ready one.
     */
    public static final void showSyncFailed(PreloadService preloadService, String str) {
        String sourceName = preloadService.getSourceName();
        o_2 builder = new o_2(preloadService, "iptv_sync");
        builder.B.icon = android.R.drawable.stat_notify_error;
        builder.e = o_2.b(sourceName + " sync failed");
        builder.f = o_2.b(str);
        n_2 style = new n_2(0);
        style.b = o_2.b(str);
        builder.d(style);
        builder.c(16, true);
        builder.i = 1;
        Notification notification = builder.a();
        Intrinsics.checkNotNullExpressionValue("build(...)", notification);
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
        sb.append(PlaylistCache.liveCategories.size());
        sb.append(", Movies ");
        sb.append(PlaylistCache.liveChannels.size());
        sb.append(", Series ");
        sb.append(PlaylistCache.movieCategories.size());
        sb.append(", Radio ");
        sb.append(PlaylistCache.radioChannels.size());
        String sb2 = sb.toString();
        String sourceName = preloadService.getSourceName();
        o_2 builder = new o_2(preloadService, "iptv_sync");
        builder.B.icon = android.R.drawable.stat_sys_download_done;
        builder.e = o_2.b(sourceName + " is ready");
        builder.f = o_2.b(sb2);
        n_2 style = new n_2(0);
        style.b = o_2.b(sb2);
        builder.d(style);
        builder.c(16, true);
        builder.i = 1;
        Notification notification = builder.a();
        Intrinsics.checkNotNullExpressionValue("build(...)", notification);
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
            if (StringUtils.isBlank(PlaylistCache.lastError)) {
                String str2 = str + ": " + errorMessage(th);
                Intrinsics.checkNotNullParameter("<set-?>", str2);
                PlaylistCache.lastError = str2;
            }
            // System.gc is only a request to the runtime to collect.
            if (th instanceof OutOfMemoryError) {
                System.gc();
            }
            return EmptyLists.EMPTY_LIST;
        }
    }

    /**
     * Fetches XMLTV data into categoryNames. It only runs when liveCategories has entries, and
     * without usable credentials it does nothing.
     */
    public static final void loadEpg(PreloadService preloadService, String str) {
        Triple triple;
        preloadService.getClass();
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        if (!PlaylistCache.liveCategories.isEmpty() && !android.support.v4.media.session.a_2.U(preloadService, str)) {
            resolve: {
                // In API mode, credentials come from the playlist URL; otherwise the stored host and login are used
                if (PlaylistCache.portalName.equals("api")) {
                    Credentials parseCredentials = parseCredentials(PlaylistCache.password);
                    // A blank serverUrl falls back to the scheme and authority of the stored
                    // playlist URL.
                    String trimTrailing = TextUtils2.trimTrailing(PlaylistCache.serverUrl, '/');
                    if (StringUtils.isBlank(trimTrailing)) {
                        trimTrailing = extractBaseUrl(PlaylistCache.password);
                    }
                    if (parseCredentials != null && !StringUtils.isBlank(trimTrailing)) {
                        triple = new Triple(trimTrailing, parseCredentials.username, parseCredentials.password);
                        break resolve;
                    }
                }
                // Reached when API mode lacks credentials or a base URL, and in every other mode.
                String trimTrailing2 = TextUtils2.trimTrailing(PlaylistCache.serverUrl, '/');
                if (!StringUtils.isBlank(trimTrailing2) && !StringUtils.isBlank(PlaylistCache.portalUrl) && !StringUtils.isBlank(PlaylistCache.username)) {
                    triple = new Triple(trimTrailing2, PlaylistCache.portalUrl, PlaylistCache.username);
                } else {
                    triple = null;
                }
            }
            if (triple != null) {
                // isLoading is cleared on every exit: after success, after a swallowed Exception,
                // and before an Error is rethrown.
                PlaylistCache.isLoading = true;
                try {
                    Set collectToSet = FlowUtils.collectToSet(new FlatMappedSequence(CollectionUtils.asFlow(PlaylistCache.liveCategories), new DispatchLambda(3, preloadService), SequenceIterators.ITERATOR));
                    StringBuilder sb = new StringBuilder();
                    sb.append(TextUtils2.trimTrailing((String) triple.first, '/'));
                    sb.append("/xmltv.php?username=");
                    // Both values are URL-encoded so that characters such as & or = cannot split
                    // the query string.
                    sb.append(URLEncoder.encode((String) triple.second, "UTF-8"));
                    sb.append("&password=");
                    sb.append(URLEncoder.encode((String) triple.third, "UTF-8"));
                    String sb2 = sb.toString();
                    IptvClient iptvClient = preloadService.repository;
                    iptvClient.getClass();
                    Intrinsics.checkNotNullParameter("epgUrl", sb2);
                    Map map = (Map) iptvClient.executeRequest(sb2, MapDefaults.EMPTY_MAP, new ResponseParser(iptvClient, collectToSet));
                    // An empty result keeps the previous categoryNames.
                    if (!map.isEmpty()) {
                        PlaylistCache.categoryNames = map;
                        android.support.v4.media.session.a_2.V(preloadService, str);
                    }
                } catch (Exception e) {
                    PlaylistCache playlistCache4 = PlaylistCache.INSTANCE;
                } catch (Throwable th) {
                    PlaylistCache playlistCache5 = PlaylistCache.INSTANCE;
                    PlaylistCache.isLoading = false;
                    throw th;
                }
                PlaylistCache.isLoading = false;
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
            Uri parse = Uri.parse(TextUtils2.substringBefore(str, '|'));
            String queryParameter = parse.getQueryParameter("username");
            if (queryParameter == null) {
                queryParameter = "";
            }
            String queryParameter2 = parse.getQueryParameter("password");
            String str2 = queryParameter2 != null ? queryParameter2 : "";
            if (StringUtils.isBlank(queryParameter) || StringUtils.isBlank(str2)) {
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
            Uri parse = Uri.parse(TextUtils2.substringBefore(str, '|'));
            String scheme = parse.getScheme();
            if (scheme == null) {
                scheme = "";
            }
            if (StringUtils.isBlank(scheme)) {
                scheme = "http";
            }
            String encodedAuthority = parse.getEncodedAuthority();
            if (encodedAuthority == null) {
                encodedAuthority = "";
            }
            if (StringUtils.isBlank(encodedAuthority)) {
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
            if (!StringUtils.isBlank(channel.categoryId)) {
                linkedHashSet.add(channel.categoryId);
            }
            if (!StringUtils.isBlank(channel.groupTitle)) {
                linkedHashSet.add(channel.groupTitle);
            }
            String normalizeName = normalizeName(channel.categoryId);
            // Blank keys never enter the set, so a category that normalizes to "" cannot match
            // through that key.
            if (!(!StringUtils.isBlank(normalizeName))) {
                normalizeName = null;
            }
            if (normalizeName != null) {
                linkedHashSet.add(normalizeName);
            }
            String normalizeName2 = normalizeName(channel.groupTitle);
            String str = StringUtils.isBlank(normalizeName2) ^ true ? normalizeName2 : null;
            if (str != null) {
                linkedHashSet.add(str);
            }
        }
        preloadService.getClass();
        if (list.isEmpty()) {
            return IptvClient.sortByName(list2);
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
        return arrayList.isEmpty() ? IptvClient.sortByName(list2) : arrayList;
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
        String lowerCase = D.CaseUtils.lowercase(locale, "US", str, locale, "toLowerCase(...)");
        return TextUtils2.contains(lowerCase, "radio") || TextUtils2.contains(lowerCase, "fm ") || lowerCase.endsWith(" fm") || TextUtils2.contains(lowerCase, " audio") || TextUtils2.contains(lowerCase, "music radio");
    }

    /**
     * Lowercases, turns each run of characters that are neither letters nor digits into one space,
     * and trims. Example: " Sports | HD+ " gives "sports hd".
     */
    public static String normalizeName(String str) {
        Locale locale = Locale.US;
        return TextUtils2.trim(PreloadService.nonAlnumPattern.replace(D.CaseUtils.lowercase(locale, "US", str, locale, "toLowerCase(...)"), " ")).toString();
    }

    /**
     * Falls back from the branding app name to a string resource, then to "IPTV Player".
     */
    public final String getSourceName() {
        String str = BrandingManager.getSettings(this).appName;
        if (StringUtils.isBlank(str)) {
            str = getString(2131886265);
            Intrinsics.checkNotNullExpressionValue("getString(...)", str);
        }
        return StringUtils.isBlank(str) ? "IPTV Player" : str;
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
        CoroutineScopeHolder coroutineScopeHolder = this.scope;
        JobBase job = (JobBase) coroutineScopeHolder.context.get(JobKey.KEY);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScopeHolder).toString());
        }
        job.cancelInternal(new CancelChildren(job.cancellationMessage(), null, job));
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        String settings = BrandingManager.getSettings(this).statusMessage;
        if (StringUtils.isBlank(settings)) {
            settings = "Loading playlist and EPG...";
        }
        Intent intent2 = new Intent(this, (Class<?>) SectionsActivity.class);
        String str = "";
        PendingIntent activity = PendingIntent.getActivity(this, 1002, intent2, 201326592);
        o_2 builder = new o_2(this, "iptv_sync");
        builder.B.icon = android.R.drawable.stat_notify_sync;
        builder.e = o_2.b("Sync in progress");
        builder.f = o_2.b(settings);
        builder.c(2, true);
        builder.c(8, true);
        builder.g = activity;
        builder.i = 1;
        builder.t = "progress";
        Notification notification = builder.a();
        Intrinsics.checkNotNullExpressionValue("build(...)", notification);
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
            list = EmptyLists.EMPTY_LIST;
        }
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        PlaylistCache.resetSession();
        PlaylistCache.portalName = stringExtra;
        PlaylistCache.portalUrl = stringExtra2;
        PlaylistCache.username = stringExtra3;
        // The m3u_url extra is stored in password, and in API mode loadEpg later reads the
        // credentials and a base URL from it.
        PlaylistCache.password = stringExtra4;
        // serverUrl keeps the host only for "xtream" and "api"; every other mode stores an empty
        // string.
        PlaylistCache.serverUrl = stringExtra.equals("xtream") || stringExtra.equals("api") ? stringExtra5 : str;
        PlaylistCache.isRefreshing = true;
        this.syncJob = null;
        CoroutineLauncher.launch$default(this.scope, null, new PlaylistPreloadTask(stringExtra, this, stringExtra5, stringExtra2, stringExtra3, stringExtra4, list, booleanExtra, stringExtra6, stringExtra7, null), 3);
        return 2;
    }
}

/*
 * Keeps app-wide playlist state in static volatile fields: host and credentials, mode, the live,
 * movie, series and radio lists with their category lists, the subscription, the EPG map, the play
 * queue with its position, and load flags. Volatile makes each single write visible to other
 * threads but does not group writes, so a reader can see a list updated before its category list.
 * resetCache clears the content, and resetSession clears login state too before calling
 * resetCache.
 */
package app.content;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class PlaylistCache {
    public static volatile List playQueue = CollectionsKt.emptyList();

    public static volatile boolean isLoading;

    public static volatile boolean epgRequested;

    public static volatile boolean isLoaded;

    public static volatile int queueIndex;

    public static volatile String host = "";

    public static volatile String password = "";

    public static volatile String m3uUrl = "";
    public static final PlaylistCache INSTANCE = new PlaylistCache();
    public static volatile String mode = "";
    public static volatile String username = "";
    public static volatile List live = CollectionsKt.emptyList();
    public static volatile List movies = CollectionsKt.emptyList();
    public static volatile List series = CollectionsKt.emptyList();
    public static volatile List radio = CollectionsKt.emptyList();
    public static volatile List liveCategories = CollectionsKt.emptyList();
    public static volatile List movieCategories = CollectionsKt.emptyList();
    public static volatile List radioCategories = CollectionsKt.emptyList();
    public static volatile List seriesCategories = CollectionsKt.emptyList();
    /**
     * Mask 63 sets bits 1, 2, 4 and 32, so every field of the starting subscription is an empty
     * string.
     */
    public static volatile SubscriptionInfo subscription = new SubscriptionInfo(null, null, null,
            null, 63);
    public static volatile Map epgByChannel = MapsKt.emptyMap();

    public static volatile String lastError = "";
    public static volatile String queueSection = "";

    /**
     * Rejects null, so password stays non-null after this call; setM3uUrl and setHost below apply
     * the same check.
     */
    public static void setPassword(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        password = value;
    }

    public static void setM3uUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        m3uUrl = value;
    }

    public static void setHost(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        host = value;
    }

    /**
     * Clears catalogue content, the EPG map and the play queue. Host and credentials keep their
     * values.
     */
    public static void resetCache() {
        live = CollectionsKt.emptyList();
        movies = CollectionsKt.emptyList();
        series = CollectionsKt.emptyList();
        radio = CollectionsKt.emptyList();
        liveCategories = CollectionsKt.emptyList();
        movieCategories = CollectionsKt.emptyList();
        radioCategories = CollectionsKt.emptyList();
        seriesCategories = CollectionsKt.emptyList();
        epgByChannel = MapsKt.emptyMap();
        playQueue = CollectionsKt.emptyList();
        // The index goes back to 0 together with the emptied queue, so it no longer refers to a
        // position in the old queue.
        queueIndex = 0;
        queueSection = "";
    }

    /**
     * Clears the load flags, host, password and subscription, then the cache. mode, username,
     * m3uUrl and lastError keep their values.
     */
    public static void resetSession() {
        isLoading = false;
        epgRequested = false;
        isLoaded = false;
        host = "";
        password = "";
        // Same all-empty subscription as the field's initial value.
        subscription = new SubscriptionInfo(null, null, null, null, 63);
        // Runs after the session fields are cleared, so a single call leaves both session and
        // content empty.
        resetCache();
    }
}

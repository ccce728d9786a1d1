package app.content;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptyMap;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Process-wide login and catalogue state. Each field is volatile, so a single write is visible
 * across threads. A reset, however, updates fields one by one, and a concurrent reader may see a
 * mix of old and new values.
 */
public final class PlaylistCache {
    public static volatile List favs = EmptyList.INSTANCE;

    public static volatile boolean isLoading;

    public static volatile boolean isLoggedIn;

    public static volatile boolean isRefreshing;

    public static volatile int version;

    public static volatile String serverUrl = "";

    public static volatile String username = "";

    public static volatile String password = "";
    public static final PlaylistCache INSTANCE = new PlaylistCache();
    public static volatile String portalName = "";
    public static volatile String portalUrl = "";
    public static volatile List liveCategories = EmptyList.INSTANCE;
    public static volatile List liveChannels = EmptyList.INSTANCE;
    public static volatile List movieCategories = EmptyList.INSTANCE;
    public static volatile List movies = EmptyList.INSTANCE;
    public static volatile List seriesCategories = EmptyList.INSTANCE;
    public static volatile List tvShows = EmptyList.INSTANCE;
    public static volatile List epgEntries = EmptyList.INSTANCE;
    public static volatile List cachedItems = EmptyList.INSTANCE;
    /**
     * Mask 63 replaces every argument with "", so the nulls never reach the null checks.
     */
    public static volatile SubscriptionInfo subscriptionInfo = new SubscriptionInfo(null, null, null,
            null, 63);
    public static volatile Map categoryNames = EmptyMap.INSTANCE;

    public static volatile String lastError = "";
    public static volatile String currentPlaylist = "";

    /**
     * Rejects null; an empty string is accepted.
     */
    public static void setUsername(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        username = value;
    }

    public static void setPassword(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        password = value;
    }

    /**
     * Clears catalogue content, favourites, version and currentPlaylist. Server URL and
     * credentials keep their values.
     */
    public static void resetCache() {
        liveCategories = EmptyList.INSTANCE;
        liveChannels = EmptyList.INSTANCE;
        movieCategories = EmptyList.INSTANCE;
        movies = EmptyList.INSTANCE;
        seriesCategories = EmptyList.INSTANCE;
        tvShows = EmptyList.INSTANCE;
        epgEntries = EmptyList.INSTANCE;
        cachedItems = EmptyList.INSTANCE;
        categoryNames = EmptyMap.INSTANCE;
        favs = EmptyList.INSTANCE;
        version = 0;
        currentPlaylist = "";
    }

    /**
     * Clears the login flags, serverUrl, username and subscription, then the cache. portalName,
     * portalUrl and lastError keep their values.
     */
    public static void resetSession() {
        isLoading = false;
        isLoggedIn = false;
        isRefreshing = false;
        serverUrl = "";
        username = "";
        subscriptionInfo = new SubscriptionInfo(null, null, null, null, 63);
        resetCache();
    }
}

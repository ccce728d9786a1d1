/*
 * Robolectric tests for two stores kept in app storage: the playlist cache and CookieStore. The
 * cache test saves the static PlaylistCache for profile "demo", clears it, restores it, then
 * backdates the file's cached_at to check that a stale cache is refused. The CookieStore test
 * checks that a stored favourite is visible to another instance.
 */
package com.jallelia.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.content.Channel;
import app.content.CookieStore;
import app.content.PlaylistCache;
import app.util.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playlist disk cache (24 h) and the per-profile CookieStore, on the app's files dir. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playlistCacheIsSavedRestoredAndRefusedWhenOlderThanADay() throws Exception {
        // A live channel whose restored copy must equal it field by field.
        Channel channel = new Channel("7", "Stub News", "http://127.0.0.1:8080/live/demo/demo123/7.ts", "News", "live", "1",
                0L, "", "stubnews.uk", true, 3, "", 0f);
        PlaylistCache.mode = "xtream";
        PlaylistCache.live = Collections.singletonList(channel);
        PlaylistCache.isLoaded = true;
        // Writes the static cache fields for profile "demo"; resetCache then empties them, so the
        // restore below is what fills live again.
        AppUtils.savePlaylistCache(context, "demo");
        PlaylistCache.resetCache();
        assertTrue(PlaylistCache.live.isEmpty());

        assertTrue(AppUtils.loadPlaylistCache(context, "demo"));
        assertEquals(Collections.singletonList(channel), PlaylistCache.live);

        File file = AppUtils.getProfileCacheFile(context, "demo");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
        // The regex accepts cached_at as a number with or without quotes, after optional spaces.
        // Two days is 172_800_000 ms, twice the limit under test.
        Files.write(file.toPath(), json.replaceFirst("\"cached_at\":\\s*\"?\\d+\"?", "\"cached_at\":" + twoDaysAgo).getBytes(StandardCharsets.UTF_8));
        PlaylistCache.resetCache();
        // A cache older than a day makes loadPlaylistCache return false.
        assertFalse(AppUtils.loadPlaylistCache(context, "demo"));
    }

    @Test
    public void favouriteIsKeptAcrossInstances() throws Exception {
        CookieStore.INSTANCE.addValue(context, "favorites", "live", "101");
        // A new instance reads the same value, so storage goes through the context and not the
        // instance.
        assertTrue(new CookieStore().getValues(context, "favorites", "live").contains("101"));
        // Toggling a value already present removes it and returns false.
        assertFalse(CookieStore.INSTANCE.toggleValue(context, "favorites", "live", "101"));
        assertFalse(new CookieStore().getValues(context, "favorites", "live").contains("101"));
    }
}

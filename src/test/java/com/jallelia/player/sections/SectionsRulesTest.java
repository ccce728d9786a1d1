/*
 * Drives the home screen under Robolectric against the stub server at BASE and checks the rules
 * its jobs keep: restoring from the disk cache, the status line, the empty-section toasts, the
 * reload intent, the DNS refresh, the featured row and notification polling. Each test starts from
 * Home.reset's fresh process. It then sets the session either straight on PlaylistCache's fields
 * before the screen opens or through Home's login, sync and restart helpers. Since frames are
 * paused, time moves only through Home.later, and the checks read the status line, the latest
 * toast, started intents and the stub server's request log.
 */
package com.jallelia.player.sections;

import static com.jallelia.player.sections.Home.BASE;
import static com.jallelia.player.sections.Home.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.content.CategoryInfo;
import app.content.Channel;
import app.content.PlaylistCache;
import app.content.SubscriptionInfo;
import app.player.BrandingManager;
import app.player.SectionsKeyOrSettingsLambda;
import app.util.AppUtils;

import com.jallelia.player.Stub;
import com.jallelia.player.Wait;
import com.jallelia.player.ui.PreloadService;
import com.jallelia.player.ui.SectionsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The rules and error paths the home screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SectionsRulesTest {
    /**
     * Matched with endsWith, so any text ahead of it on the status line does not matter.
     */
    private static final String TAP_RELOAD = "Playlist not loaded yet. Tap Reload.";

    @Before
    public void freshProcess() {
        Home.reset();
    }

    private static String toast() {
        // Returns the latest toast of the test, so a check after a click that shows no toast would
        // see an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String info(SectionsActivity home) {
        return home.binding.tvInfo.getText().toString();
    }

    private static Channel movie(String id, String name, String category, int daysAgo) {
        // The added time is in Unix seconds: for example, daysAgo 2 gives now minus 172,800. The
        // long literal keeps the product from overflowing int.
        long added = System.currentTimeMillis() / 1000 - daysAgo * 86_400L;
        return new Channel(id, name, BASE + "/movie/demo/demo123/" + id + ".mp4", "", "movie", category, added, "", "", false, 0, "", 0f);
    }

    @Test
    public void withoutOrWithAStaleDiskCacheTheScreenAsksForReload() throws Exception {
        // A saved login with no disk cache yet: the restore finds nothing, so Live stays disabled
        // while local files, which need no playlist, stay open.
        Home.saveLogin("demo", "demo123", BASE);
        SectionsActivity home = Home.open();
        Wait.until("the restore", () -> info(home).endsWith(TAP_RELOAD));
        assertFalse(home.binding.btnLive.isEnabled());
        assertTrue(home.binding.btnLocalFiles.isEnabled());

        Home.syncXtream("demo", "demo123");
        File cache = AppUtils.getProfileCacheFile(app(), "demo");
        String json = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        // Two days back in milliseconds (2 × 86,400,000). Written into the first cached_at of the
        // cache JSON, it makes the cache read as stale.
        long twoDaysAgo = System.currentTimeMillis() - 2L * 86_400_000L;
        Files.write(cache.toPath(), json.replaceFirst("\"cached_at\":\\d+", "\"cached_at\":" + twoDaysAgo).getBytes(StandardCharsets.UTF_8));
        // Drops the in-memory session as a restart would; Home.restart is not used because its
        // wait expects a successful load.
        PlaylistCache.resetSession();
        PlaylistCache.mode = "";
        SectionsActivity later = Home.open();
        Wait.until("the stale restore", () -> info(later).endsWith(TAP_RELOAD));
        assertFalse(PlaylistCache.isLoaded);
    }

    @Test
    public void statusLineFollowsThePreloadService() {
        // As LoginActivity.startXtreamSession leaves it: session in memory, sync started, screen opened.
        Home.saveLogin("demo", "demo123", BASE);
        // As if login had just started the sync: isLoading makes the status line show the loading
        // text and keeps Reload disabled.
        PlaylistCache.mode = "xtream";
        PlaylistCache.username = "demo";
        PlaylistCache.password = "demo123";
        PlaylistCache.host = BASE;
        PlaylistCache.isLoading = true;
        SectionsActivity home = Home.open();
        Wait.until("the remote branding", () -> "Loading playlist...".equals(info(home)));
        assertFalse(home.binding.btnReload.isEnabled());
        // A real sync then finishes, and a second of frames lets the screen pick up its result
        // from the stub panel.
        Home.syncXtream("demo", "demo123");
        Home.later(1_000);
        assertTrue(info(home), info(home).startsWith("Server: Stub Panel | Status: Active"));
        assertTrue(home.binding.btnReload.isEnabled());

        // A sync with a wrong password fails; after 5 s of frames the status line shows the same
        // lastError the failed sync left in PlaylistCache.
        Intent wrong = new Intent(app(), PreloadService.class).putExtra("mode", "xtream").putExtra("username", "demo")
                .putExtra("password", "wrong").putExtra("host", BASE);
        ServiceController<PreloadService> service = Robolectric.buildService(PreloadService.class, wrong).create().startCommand(0, 1);
        Wait.until("the failed sync", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Home.later(5_000);
        assertEquals("Sync failed: " + PlaylistCache.lastError, info(home));
    }

    @Test
    public void emptySectionsSayNothingIsThere() {
        // An m3u session that is loaded with a single live channel and nothing else, so every
        // other section is empty.
        PlaylistCache.mode = "m3u";
        PlaylistCache.isLoaded = true;
        PlaylistCache.live = Collections.singletonList(new Channel("1", "News", BASE + "/live/1.ts", "News", "live", "1",
                0L, "", "", false, 0, "", 0f));
        SectionsActivity home = Home.open();
        home.binding.btnMovies.performClick();
        assertEquals("No items found in movies.", toast());
        home.binding.btnRadio.performClick();
        assertEquals("No radio channels found in this playlist.", toast());
        // Radio opens on its own list, with the movies still empty.
        PlaylistCache.radio = PlaylistCache.live;
        home.binding.btnRadio.performClick();
        // getNextStartedActivity removes the intent it returns, so the final assertNull sees only
        // what the Live tap would start.
        assertEquals("RADIO", shadowOf(app()).getNextStartedActivity().getStringExtra("section"));
        PlaylistCache.radio = Collections.emptyList();
        home.binding.btnCatchup.performClick();
        assertEquals("No Catch Up channels found in this playlist.", toast());
        home.binding.btnLocalFiles.performClick();
        assertEquals("No downloaded files found yet.", toast());
        // No guide for a list without a panel login: the load comes back empty and the next tap tries again.
        home.binding.btnEpg.performClick();
        // The first tap starts a guide load; both flags clearing shows it ended empty, so the
        // second tap loads again and shows its toast.
        Wait.until("the empty guide", () -> !PlaylistCache.epgRequested && !home.refreshPending);
        home.binding.btnEpg.performClick();
        assertEquals("Loading EPG...", toast());
        // With lastError set, the empty series section shows the error instead of its empty
        // message.
        PlaylistCache.lastError = "Movies: HTTP 500";
        home.binding.btnSeries.performClick();
        assertEquals("Movies: HTTP 500", toast());
        // A running sync takes precedence: Live opens nothing even though it has a channel.
        PlaylistCache.isLoading = true;
        home.binding.btnLive.performClick();
        assertEquals("Sync in progress. Please wait a moment...", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void reloadSendsTheApiStatusAndNeedsASession() {
        // No mode is set, so Reload refuses and starts no service.
        SectionsActivity home = Home.open();
        home.binding.btnReload.performClick();
        assertEquals("No active session to reload.", toast());
        assertNull(shadowOf(app()).getNextStartedService());

        PlaylistCache.mode = "api";
        PlaylistCache.username = "AA:BB:CC";
        PlaylistCache.m3uUrl = BASE + "/get.php?username=demo&password=demo123";
        PlaylistCache.host = BASE;
        // The sync intent carries this subscription's expire-at value along with the api_status
        // value active.
        PlaylistCache.subscription = new SubscriptionInfo("demo", "", "2030-01-01 00:00:00", "", "", "");
        home.binding.btnReload.performClick();
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals("api", sync.getStringExtra("mode"));
        assertEquals("AA:BB:CC", sync.getStringExtra("username"));
        assertEquals("active", sync.getStringExtra("api_status"));
        assertEquals("2030-01-01 00:00:00", sync.getStringExtra("api_expire_at"));
    }

    @Test
    public void refreshDnsNeedsTheLoginAndShowsARefusal() {
        Home.saveLogin("demo", "demo123", BASE);
        SectionsActivity home = Home.open();
        home.binding.btnSettings.performClick();
        // A login without a device key or activation code: the refresh stops before any request.
        Home.click(Home.dialog(), "Refresh DNS");
        assertEquals("Login details missing. Sign in again.", toast());

        // With a key and an expired code the stub refuses, and the saved host stays as it was.
        Home.prefs().edit().putString("device_key", "AA:BB:CC:00:11:22").putString("active_code", "EXP-4444").commit();
        home.binding.btnSettings.performClick();
        Home.click(Home.dialog(), "Refresh DNS");
        Wait.until("the refusal", () -> "This activation code has expired.".equals(toast()));
        assertEquals(BASE, Home.prefs().getString("host", ""));
    }

    @Test
    public void featuredRowLeavesOutAdultAndOldItemsAndKeepsToItsSettings() throws Exception {
        PlaylistCache.mode = "xtream";
        PlaylistCache.isLoaded = true;
        // Category 66 is the adult one; the days-ago values put Old One (20) and Third (5) outside
        // a 3-day window, while First (1) and Second (2) are inside it.
        PlaylistCache.movieCategories = Arrays.asList(new CategoryInfo("10", "Action"), new CategoryInfo("66", "For Adults"));
        PlaylistCache.movies = Arrays.asList(movie("1", "Old One", "10", 20), movie("2", "Night Club", "66", 0),
                movie("3", "Second", "10", 2), movie("4", "First", "10", 1), movie("5", "Third", "10", 5));
        SectionsActivity home = Home.open();
        // The remote branding the screen fetched at its start is applied first; these settings come after it.
        BrandingManager.imageExecutor.submit(() -> { }).get();
        Home.later(16);
        // featured_days 3 sets the 3-day window, and featured_limit 50 is above the number of
        // movies.
        JSONObject settings = new JSONObject().put("app_name", "Stub Player").put("featured_days", 3).put("featured_limit", 50);
        new SectionsKeyOrSettingsLambda(home, 1).invoke(BrandingManager.parseSettings(settings));
        ViewGroup row = home.binding.featuredRow;
        // A load still running for the old settings is followed by one for the new at the next 5 s check.
        Home.later(5_500);
        Wait.until("the featured row", () -> row.getChildCount() == 4);
        // Newest first: First, added 1 day ago, comes before Second, added 2 days ago.
        assertEquals("First", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Second", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText().toString());

        // With a limit of 1, the next 5 s check reloads the row down to a single card.
        new SectionsKeyOrSettingsLambda(home, 1).invoke(BrandingManager.parseSettings(settings.put("featured_limit", 1)));
        Home.later(5_500);
        Wait.until("one card", () -> row.getChildCount() == 1);
        // Turning the row off empties and hides it at once, without waiting for a check.
        new SectionsKeyOrSettingsLambda(home, 1).invoke(BrandingManager.parseSettings(settings.put("show_featured", false)));
        assertEquals(0, row.getChildCount());
        assertEquals(View.GONE, home.binding.featuredScroll.getVisibility());
    }

    @Test
    public void featuredRowDoesNotAutoScrollOnTv() {
        // TV mode is set before the screen opens, so the screen sees it from its start.
        shadowOf((UiModeManager) app().getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // More than one card gives the row something to scroll; after 5.5 s of frames it has
        // neither started auto-scrolling nor moved.
        Wait.until("the featured row", () -> home.binding.featuredRow.getChildCount() > 1);
        Home.later(5_500);
        assertFalse(home.autoScrolling);
        assertEquals(0, home.binding.featuredScroll.getScrollX());
    }

    @Test
    public void notificationsArePolledAgainEvery30Seconds() {
        // A device key with an empty activation code is enough for the screen to poll
        // notifications from the stub.
        Home.prefs().edit().putString("device_key", "AA:BB:CC").putString("active_code", "").commit();
        SectionsActivity home = Home.open();
        Wait.until("a banner", () -> home.binding.notificationBanner.getVisibility() == View.VISIBLE);
        assertEquals("Maintenance", home.binding.tvNotificationTitle.getText().toString());
        Wait.until("the first poll's end", () -> !home.getPollRunning());
        StubServer server = Stub.server();
        // Counts the stub's activate requests after the first poll, so that 30 s later exactly one
        // more request must arrive.
        int polls = server.requests("/api/activate.php").size();
        Home.later(30_000);
        Wait.until("the second poll", () -> !home.getPollRunning());
        assertEquals(polls + 1, server.requests("/api/activate.php").size());
    }
}

/*
 * Runs PreloadService under Robolectric with start intents built by the helpers here, and checks
 * what a sync leaves in the static PlaylistCache, the notifications it posts and the profile files
 * it writes. sync() builds the service, delivers one start command and polls until the service
 * stops itself, so every check sees a finished sync. clearState runs before and after each test;
 * it destroys any service still held and resets the session, mode, username, m3u URL and last
 * error, because PlaylistCache is shared by the whole process. Notification 1003 carries the ready
 * text and 1004 the failure text.
 */
package com.jallelia.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.content.Channel;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.util.AppUtils;
import app.util.BrandingEndpoints;

import com.jallelia.player.Stub;
import com.jallelia.player.Wait;
import com.jallelia.player.ui.PreloadService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The preload service started with the intents the login screen sends, against the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class PreloadServiceTest {
    /**
     * Base URL of the panel the intents point at, read once per test instance.
     */
    private final String base = Stub.base();
    /**
     * Held so clearState can destroy the last started service; null when none was started or it
     * was already destroyed.
     */
    private ServiceController<PreloadService> controller;

    /**
     * Running after each test as well means a service left running by a failed test is destroyed
     * before the next one starts.
     */
    @Before
    @After
    public void clearState() {
        if (controller != null) {
            controller.destroy();
        }
        PlaylistCache.resetSession();
        PlaylistCache.mode = "";
        PlaylistCache.username = "";
        PlaylistCache.m3uUrl = "";
        PlaylistCache.lastError = "";
    }

    /** LoginActivity.startXtreamSession's intent. */
    private Intent xtream(String host, String user, String pass) {
        // The m3u_url is get.php on the same host with the same credentials, for example
        // host/get.php?username=demo&password=demo123&type=m3u_plus&output=ts.
        return intent("xtream", user, pass, host + "/get.php?username=" + user + "&password=" + pass + "&type=m3u_plus&output=ts", host);
    }

    /** LoginActivity.startApiSession's intent (no password extra) for code M3U-1111's reply. */
    private Intent api(String host) {
        // The username extra is a device id; the panel credentials appear only inside the m3u URL,
        // which always points at base whatever host is given.
        Intent api = intent("api", "device-1", null, base + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", host);
        api.putExtra("api_status", "active");
        api.putExtra("api_expire_at", "2031-01-02 03:04:05");
        return api;
    }

    /**
     * Null password or host is left out, so the service finds no such extra at all.
     */
    private Intent intent(String mode, String user, String pass, String m3u, String host) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreloadService.class);
        intent.putExtra("mode", mode);
        intent.putExtra("username", user);
        if (pass != null) {
            intent.putExtra("password", pass);
        }
        intent.putExtra("m3u_url", m3u);
        if (host != null) {
            intent.putExtra("host", host);
        }
        return intent;
    }

    /** Starts the service as the system does and waits until the worker has stopped it. */
    private PreloadService sync(Intent intent) {
        // Kept in controller so clearState destroys this service after the test.
        controller = Robolectric.buildService(PreloadService.class, intent).create().startCommand(0, 1);
        PreloadService service = controller.get();
        Wait.until("the sync to stop the service", () -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static String text(int id) {
        // Null when nothing was posted under this id; otherwise the notification's EXTRA_TEXT as a
        // String.
        Notification notification = shadowOf(manager()).getNotification(id);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void xtreamSessionFillsTheCatalogueNotifiesSavesAndLoadsTheEpg() {
        PreloadService service = sync(xtream(base, "demo", "demo123"));
        assertEquals("demo", PlaylistCache.subscription.username);
        assertEquals("Active", PlaylistCache.subscription.status);
        assertEquals("101", ((Channel) PlaylistCache.live.get(0)).id);
        assertEquals("News", ((Channel) PlaylistCache.live.get(0)).groupTitle);
        assertEquals("radio", ((Channel) PlaylistCache.radio.get(0)).mediaType);
        // Live keeps News, Sports and Adult XXX; the Radio category goes with the radio channels.
        assertEquals(3, PlaylistCache.liveCategories.size());
        assertEquals(1, PlaylistCache.radioCategories.size());
        assertEquals(2, PlaylistCache.movieCategories.size());
        assertTrue(PlaylistCache.isLoaded);
        assertFalse(PlaylistCache.isLoading);
        assertEquals("Ready: Live 6, Movies 5, Series 2, Radio 2", text(1003));
        assertNotNull(manager().getNotificationChannel("iptv_sync"));
        assertTrue(AppUtils.getProfileCacheFile(service, "demo").exists());
        assertFalse(PlaylistCache.epgByChannel.isEmpty());
        assertFalse(PlaylistCache.epgRequested);
        // The service must also have left the foreground, not only stopped itself.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void xtreamSessionWithAnEmptyApiLiveListTakesLiveChannelsFromGetPhp() {
        // For this account the player API lists no live streams, so the live list is built from
        // the get.php playlist.
        sync(xtream(base, "nolive", "nolive123"));
        // get.php entries are keyed by their tvg-id, the player API's by stream id.
        assertEquals("stubnews.uk", ((Channel) PlaylistCache.live.get(0)).id);
        List<String> live = new ArrayList<>();
        for (Object channel : PlaylistCache.live) live.add(((Channel) channel).name);
        // Names keep the playlist's order.
        assertEquals(List.of("Stub News HD", "World Report", "Sport One", "Sport Two", "Match Replay", "Late Night Lounge"), live);
        assertEquals(2, PlaylistCache.radio.size());
        assertEquals(5, PlaylistCache.movies.size());
        assertEquals(2, PlaylistCache.series.size());
        assertTrue(PlaylistCache.isLoaded);
    }

    @Test
    public void xtreamSessionKeepsApiLiveChannelsWhosePasswordLooksLikeAnEpisode() {
        // Even with this password the six API live channels are kept, and the first still has id
        // 101.
        sync(xtream(base, "panel7", "Ks9E4tv"));
        assertEquals(6, PlaylistCache.live.size());
        assertEquals("101", ((Channel) PlaylistCache.live.get(0)).id);
        assertEquals(2, PlaylistCache.radio.size());
    }

    @Test
    public void m3uSessionSendsTheHeadersAfterThePipeAndHasNoEpgHost() {
        // Text after the pipe is request headers joined with '&'; without them the same vip.m3u is
        // refused with 403 in the failure test.
        sync(intent("m3u", "m3u", null, base + "/playlist/vip.m3u|User-Agent=StubTV/2.0&Referer=" + base + "/portal", null));
        assertEquals(6, PlaylistCache.live.size());
        assertEquals(2, PlaylistCache.radio.size());
        assertEquals(1, PlaylistCache.movies.size());
        assertEquals(4, PlaylistCache.series.size());
        assertEquals("Ready: Live 6, Movies 1, Series 4, Radio 2", text(1003));
        // An m3u session has no panel host, so no guide is loaded.
        assertTrue(PlaylistCache.epgByChannel.isEmpty());
    }

    @Test
    public void demoPlaylistWithLiveOnlyFillsOnlyLive() {
        Intent demo = intent("m3u", "demo", null, base + "/playlist/free-tv.m3u", null);
        // live_only leaves movies, series and radio empty, so the ready text shows zero for them.
        demo.putExtra("live_only", true);
        sync(demo);
        assertEquals(3, PlaylistCache.live.size());
        assertEquals("Ready: Live 3, Movies 0, Series 0, Radio 0", text(1003));
    }

    @Test
    public void apiSessionPlaysTheStreamUrlWithTheBackendsStatusAndItsCredentialsForTheEpg() {
        sync(api(base));
        // The stream URL is a get.php list: its movies and series episodes are in it too.
        assertEquals(6, PlaylistCache.live.size());
        assertEquals(7, PlaylistCache.series.size());
        assertEquals("stubnews.uk", ((Channel) PlaylistCache.live.get(0)).id);
        // Status and expiry are the api_ extras exactly as sent, including lower-case "active";
        // the user name comes from the stream URL's credentials.
        assertEquals("active", PlaylistCache.subscription.status);
        assertEquals("2031-01-02 03:04:05", PlaylistCache.subscription.expiresAt);
        assertEquals("demo", PlaylistCache.subscription.username);
        assertFalse(PlaylistCache.epgByChannel.isEmpty());
    }

    @Test
    public void apiSessionWithoutAHostTakesThePanelFromTheStreamUrl() {
        // With no host extra the panel is found from the stream URL, so account details such as a
        // maximum of 2 connections still load.
        sync(api(null));
        assertEquals("2", PlaylistCache.subscription.maxConnections);
        assertFalse(PlaylistCache.epgByChannel.isEmpty());
    }

    /** Syncs a failing source and returns the text of the "sync failed" notification. */
    private String failure(Intent intent) {
        // Cleared again because one test calls this several times in a row; the previous service
        // is destroyed first.
        clearState();
        PreloadService service = sync(intent);
        assertFalse(PlaylistCache.isLoaded);
        assertFalse(PlaylistCache.isLoading);
        assertNull(text(1003));
        assertTrue(shadowOf(service).isForegroundStopped());
        // The failure notification's text must equal lastError, and no ready notification may
        // exist.
        assertEquals(PlaylistCache.lastError, text(1004));
        return text(1004);
    }

    @Test
    public void failingSourcesPostSyncFailedWithTheCodesMessage() {
        // A wrong password makes the panel answer 401 and the player API return no channels, and
        // both are named in the message.
        assertEquals("Live: Xtream channels load failed (last code: 401) and API returned no channels.",
                failure(xtream(base, "demo", "wrong")));
        // Nothing is expected to listen on loopback port 1, so the error begins with the connect
        // failure.
        assertTrue(failure(xtream("http://127.0.0.1:1", "demo", "demo123")).startsWith("Live: Failed to connect"));
        // /subscribe answers, but with no channel entries.
        assertEquals("No channels found in this playlist.", failure(intent("m3u", "m3u", null, base + "/subscribe", null)));
        assertEquals("Playlist server blocked access: 403 Forbidden", failure(intent("m3u", "m3u", null, base + "/playlist/vip.m3u", null)));
    }

    @Test
    public void aSecondStartWhileASyncRunsIsIgnored() {
        // The second start command arrives while the first sync runs; it is ignored, so mode stays
        // xtream and the 5 movies come from the xtream catalogue.
        controller = Robolectric.buildService(PreloadService.class, xtream(base, "demo", "demo123")).create().startCommand(0, 1);
        controller.withIntent(intent("m3u", "m3u", null, base + "/playlist/free-tv.m3u", null)).startCommand(0, 2);
        Wait.until("the sync to stop the service", () -> shadowOf(controller.get()).isStoppedBySelf());
        assertEquals("xtream", PlaylistCache.mode);
        assertEquals(5, PlaylistCache.movies.size());
        // Destroyed and nulled here so clearState does not destroy it again; syncRunning must be
        // false once the service is gone.
        controller.destroy();
        controller = null;
        assertFalse(PreloadService.syncRunning);
    }

    @Test
    public void theEpgIsNotFetchedWhenTheDeviceKeysEpgCacheIsFresh() {
        // With device key dev-9 saved, a guide cached under that key just before the sync counts
        // as fresh, so the sync keeps it.
        RuntimeEnvironment.getApplication().getSharedPreferences("jallelia_prefs", 0).edit().putString("device_key", "dev-9").commit();
        Map<String, List<EpgProgram>> cached = Collections.singletonMap("cached", Collections.singletonList(new EpgProgram("Kept", 1L, 2L)));
        PlaylistCache.epgByChannel = cached;
        BrandingEndpoints.saveEpgCache(RuntimeEnvironment.getApplication(), "dev-9");
        PreloadService service = sync(xtream(base, "demo", "demo123"));
        // Only the "cached" key remains, so no fetched guide replaced it.
        assertEquals(cached.keySet(), PlaylistCache.epgByChannel.keySet());
        // The profile cache is written under the device key, not under the user name demo.
        assertTrue(AppUtils.getProfileCacheFile(service, "dev-9").exists());
    }
}

/*
 * Drives the home screen (SectionsActivity) under Robolectric through Home's helpers: each test
 * opens it with a login, taps buttons or dialog entries, and checks the intents, services, toasts,
 * preferences and PlaylistCache fields that follow. Started activities and services are taken from
 * the application's shadow queue, so each check consumes the intent made by the tap just before
 * it. Background work such as branding, the guide load and banners is awaited with Wait.until, and
 * timed UI work is advanced with Home.later. Tests that change process-wide state, such as
 * PlaylistCache.host or the application locales, restore it before they end.
 */
package com.jallelia.player.sections;

import static com.jallelia.player.sections.Home.BASE;
import static com.jallelia.player.sections.Home.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.content.CookieStore;
import app.content.PlaylistCache;
import app.util.BrandingEndpoints;

import com.jallelia.player.Wait;
import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.LoginActivity;
import com.jallelia.player.ui.PreloadService;
import com.jallelia.player.ui.SectionsActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, one test each, run as a user would after login. */
@RunWith(RobolectricTestRunner.class)
public class SectionsScreenTest {
    /**
     * JUnit runs this before every test. The PlaylistCache fields the tests read are static, so
     * one test's catalogue would otherwise be visible to the next.
     */
    @Before
    public void freshProcess() {
        Home.reset();
    }

    /**
     * Each call removes one recorded activity intent and returns null when none is queued, so
     * calls must follow their taps in order.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Only the latest toast is returned, so each check must come right after the action that shows
     * it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensAfterLoginWithTheSessionRestoredFromTheDiskCache() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // The title changes after the screen opens, so it is polled rather than checked at once.
        Wait.until("the remote branding", () -> "Stub Player".contentEquals(home.getTitle()));
        // The expiry date varies, so only its yyyy-MM-dd shape is matched; the pipes are escaped
        // because in a regex they mean alternation.
        assertTrue(home.binding.tvInfo.getText().toString().matches("Server: Stub Panel \\| Status: Active \\| Exp: \\d{4}-\\d\\d-\\d\\d"));
        assertTrue(home.binding.btnLive.isEnabled());
        assertTrue(home.binding.btnReload.isEnabled());
        // These counts match the ready notification PreloadServiceTest expects for the same demo
        // login: Live 6, Movies 5.
        assertEquals(6, PlaylistCache.live.size());
        assertEquals(5, PlaylistCache.movies.size());
    }

    @Test
    public void sectionButtonsOpenTheCatalogueWithTheirSection() throws Exception {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // Only this first intent's component is checked; for the other sections only the "section"
        // extra is.
        home.binding.btnLive.performClick();
        Intent live = next();
        assertEquals(ChannelsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("LIVE", live.getStringExtra("section"));
        home.binding.btnMovies.performClick();
        assertEquals("MOVIES", next().getStringExtra("section"));
        home.binding.btnSeries.performClick();
        assertEquals("SERIES", next().getStringExtra("section"));
        home.binding.btnRadio.performClick();
        assertEquals("RADIO", next().getStringExtra("section"));
        home.binding.btnCatchup.performClick();
        Intent catchup = next();
        assertEquals("CATCHUP", catchup.getStringExtra("section"));
        // Catch-up also carries the login's credentials as extras.
        assertEquals("demo", catchup.getStringExtra("username"));
        assertEquals("demo123", catchup.getStringExtra("password"));
        // The special-category button becomes visible some time after the screen opens, so its
        // visibility is polled before the tap.
        Wait.until("the special button", () -> home.binding.btnSpecialCategory.getVisibility() == View.VISIBLE);
        home.binding.btnSpecialCategory.performClick();
        Intent special = next();
        assertEquals("LIVE", special.getStringExtra("section"));
        assertEquals("2", special.getStringExtra("initial_category"));
        assertEquals("Sports Zone", special.getStringExtra("custom_title"));
        assertTrue(special.getBooleanExtra("lock_category", false));
        // A one-byte clip.mp4 is written to the downloads directory before the local-files button
        // is tapped.
        Files.write(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "clip.mp4").toPath(), new byte[] {1});
        home.binding.btnLocalFiles.performClick();
        assertEquals("LOCAL", next().getStringExtra("section"));

        // Emptying the in-memory guide and deleting its cache file makes the EPG button start a
        // load instead of opening the EPG section; delete() must return true, so the file existed
        // after opening.
        PlaylistCache.epgByChannel = Collections.emptyMap();
        File guide = BrandingEndpoints.getEpgCacheFile(home, "demo");
        assertTrue(guide.delete());
        // A panel that has taken the guide's request and not answered it yet: the load still runs at the second tap,
        // however fast the real panel would answer. Closed, the load fails empty and the next tap starts a new one.
        String panel = PlaylistCache.host;
        // Backlog 1 on loopback: the connection is accepted but never answered, so the guide
        // request blocks and epgRequested stays set at the second tap.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            PlaylistCache.host = "http://127.0.0.1:" + silent.getLocalPort();
            // accept waits at most 60 s, so a request that never arrives fails the test with a
            // timeout instead of hanging it.
            silent.setSoTimeout(60_000);
            home.binding.btnEpg.performClick();
            assertEquals("Loading EPG...", toast());
            // Accepting proves the request reached this socket before the second tap; leaving both
            // try blocks closes the sockets, so the pending load fails.
            try (Socket request = silent.accept()) {
                home.binding.btnEpg.performClick();
                assertEquals("EPG is loading in the background...", toast());
            }
        }
        // Restored after the sockets close, so the next load goes to the real panel.
        PlaylistCache.host = panel;
        // epgRequested falling back to false marks the end of the failed load; a tap before that
        // would still get the background message.
        Wait.until("the failed load", () -> !PlaylistCache.epgRequested);
        home.binding.btnEpg.performClick();
        assertEquals("Loading EPG...", toast());
        Wait.until("the guide", () -> !PlaylistCache.epgRequested);
        // After a successful load the same button opens the EPG section instead of loading again.
        home.binding.btnEpg.performClick();
        assertEquals("EPG", next().getStringExtra("section"));
        // Saved for the profile: a restarted home screen restores it.
        assertTrue(guide.exists());
        // Memory is emptied first, so a non-empty guide after the restart can only come from the
        // saved file.
        PlaylistCache.epgByChannel = Collections.emptyMap();
        Home.restart();
        assertFalse(PlaylistCache.epgByChannel.isEmpty());
    }

    @Test
    public void reloadStartsThePreloadServiceWithTheSessionsExtras() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // For xtream mode the m3u_url extra is get.php on BASE with the session's credentials,
        // type m3u_plus and output ts.
        home.binding.btnReload.performClick();
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(PreloadService.class.getName(), sync.getComponent().getClassName());
        assertEquals("xtream", sync.getStringExtra("mode"));
        assertEquals("demo", sync.getStringExtra("username"));
        assertEquals("demo123", sync.getStringExtra("password"));
        assertEquals(BASE, sync.getStringExtra("host"));
        assertEquals(BASE + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", sync.getStringExtra("m3u_url"));
        assertEquals("Reload started...", toast());
        // Right after the tap both the reload and the section buttons are disabled.
        assertFalse(home.binding.btnReload.isEnabled());
        assertFalse(home.binding.btnLive.isEnabled());
    }

    @Test
    public void optionsShowTheAccountWithItsCountsAndStatus() throws Exception {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // One movie favourite and one downloaded file make the dialog show Favorites: 1 and Local
        // 1.
        CookieStore.INSTANCE.addValue(home, "favorites", "MOVIES", "201");
        Files.write(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "clip.mp4").toPath(), new byte[] {1});
        home.binding.btnOptions.performClick();
        String shown = Home.texts(Home.dialog());
        // The dialog's texts are joined in order and matched as one string; the expiry is read
        // from PlaylistCache so the date needs no fixed value, and the whole text is the failure
        // message.
        assertTrue(shown, shown.contains("Account info\ndemo\nStatus\nActive\nExpires\n" + PlaylistCache.subscription.expiresAt + "\nConn\n0/2\n"
                + "Live 6 | Movies 5 | Series 2 | Radio 2 | Local 1\nRecent: 0   Favorites: 1\nClose"));
    }

    @Test
    public void settingsSetALockCodeOnlyOfFourDigitsOrMore() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        home.binding.btnSettings.performClick();
        Home.click(Home.dialog(), "Parental lock");
        Dialog lock = Home.dialog();
        EditText code = Home.find(lock, EditText.class);
        // Two digits are refused with a toast and the dialog stays open; four digits are accepted,
        // close it and are saved as the profile's lockCode.
        code.setText("12");
        Home.click(lock, "Save");
        assertEquals("Use at least 4 digits", toast());
        assertTrue(lock.isShowing());
        code.setText("2580");
        Home.click(lock, "Save");
        assertEquals("Lock code saved", toast());
        assertFalse(lock.isShowing());
        assertEquals("2580", CookieStore.getProfile(home, CookieStore.INSTANCE.readStore(home)).optString("lockCode"));
    }

    @Test
    public void settingsChangeTheLanguage() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        home.binding.btnSettings.performClick();
        Home.click(Home.dialog(), "App language");
        Home.click(Home.dialog(), "French");
        // The choice is stored both in the app's preferences and as the AppCompat application
        // locales.
        assertEquals("fr", Home.prefs().getString("app_language_tag", ""));
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals("Language changed to French", toast());
        // Application locales are process-wide, so they are cleared to keep later tests in the
        // default language.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void settingsRefreshDnsActivatesAgainAndSavesTheNewHost() {
        // A device key and an active code are saved before opening, and the saved host ends in
        // /down; the refresh must replace it with BASE.
        Home.prefs().edit().putString("device_key", "AA:BB:CC:00:11:22").putString("active_code", "XT-3333").commit();
        Home.saveLogin("demo", "demo123", BASE + "/down");
        SectionsActivity home = Home.open();
        home.binding.btnSettings.performClick();
        Home.click(Home.dialog(), "Refresh DNS");
        // The refresh finishes off the UI thread; its success toast is the signal to check the
        // saved values.
        Wait.until("the refresh", () -> "DNS refreshed".equals(toast()));
        assertEquals(BASE, Home.prefs().getString("host", ""));
        assertEquals(BASE + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", Home.prefs().getString("m3u_url", ""));
        // The refresh also starts a sync that already uses the new host.
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(BASE, sync.getStringExtra("host"));
        assertEquals("demo", sync.getStringExtra("username"));
    }

    @Test
    public void settingsDeleteTheLocalFiles() throws Exception {
        // The file exists before the screen opens, so the confirmation counts it: "all 1 saved
        // files".
        File clip = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "clip.mkv");
        Files.write(clip.toPath(), new byte[] {1});
        SectionsActivity home = Home.openSynced("demo", "demo123");
        home.binding.btnSettings.performClick();
        Home.click(Home.dialog(), "Local files");
        Dialog confirm = Home.dialog();
        assertTrue(Home.texts(confirm).contains("Delete all 1 saved files from this device?"));
        Home.click(confirm, "Delete all");
        assertFalse(clip.exists());
        assertEquals("Deleted 1 local files.", toast());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        // A device key saved after login must survive logout, while mode and password are removed.
        Home.prefs().edit().putString("device_key", "AA:BB").commit();
        home.binding.btnLogout.performClick();
        Home.click(Home.dialog(), "Log out");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // These flags start login in a new task and clear the old one, so Back cannot return to
        // the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(home.isFinishing());
        assertFalse(Home.prefs().contains("mode"));
        assertFalse(Home.prefs().contains("password"));
        assertEquals("AA:BB", Home.prefs().getString("device_key", ""));
        assertFalse(PlaylistCache.isLoaded);
        assertTrue(PlaylistCache.live.isEmpty());
    }

    @Test
    public void featuredRowShowsTheNewestMoviesAndSeriesAndScrolls() {
        SectionsActivity home = Home.openSynced("demo", "demo123");
        ViewGroup row = home.binding.featuredRow;
        // The row is filled after the screen opens, so its first child is awaited.
        Wait.until("the featured row", () -> row.getChildCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // The second child of each item is its title TextView; names are joined with ';' for
            // one comparison.
            names.append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText()).append(';');
        }
        // Within the stub's featured_days (7): added 1, 2 (series) and 3 days ago; the list twice, for the loop.
        assertEquals("Harbour Lights;Dock Street;The Long Road;Harbour Lights;Dock Street;The Long Road;", names.toString());
        assertEquals("Just added", home.binding.tvFeaturedTitle.getText().toString());
        // The next 5 s state check finds the laid-out row wider than its viewport.
        Home.later(5_500);
        assertTrue(home.autoScrolling);
        assertTrue(home.binding.featuredScroll.getScrollX() > 0);
        // D-pad right on the row pages it by 420dp, wrapping at the loop's width; left pages back.
        assertTrue(row.getChildAt(0).requestFocus());
        int x = home.binding.featuredScroll.getScrollX();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Example: x 300, 420 dp as 840 px and a loop width of 1000 give (300 + 840) % 1000 = 140.
        assertEquals((x + home.dpToPx(420)) % home.columnWidth, home.binding.featuredScroll.getScrollX());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(x, home.binding.featuredScroll.getScrollX());
        // The first item, Harbour Lights, opens MOVIES with open_id 201.
        row.getChildAt(0).performClick();
        Intent open = next();
        assertEquals("MOVIES", open.getStringExtra("section"));
        assertEquals("201", open.getStringExtra("open_id"));
    }

    @Test
    public void bannersFromTheBackendAndTheExpiryNotice() {
        Home.prefs().edit().putString("device_key", "AA:BB:CC").putString("active_code", "XT-2222").commit();
        // This trial account expires in five days, so opening shows the renewal dialog with its
        // code.
        SectionsActivity home = Home.openSynced("trial", "trial123");
        assertTrue(Home.texts(Home.dialog()).contains("Your subscription expires in 5 day(s). Scan the code to renew."));
        Wait.until("a banner", () -> home.binding.notificationBanner.getVisibility() == View.VISIBLE);
        assertEquals("Trial", home.binding.tvNotificationTitle.getText().toString());
        assertEquals("Your trial ends soon. Renew to keep watching.", home.binding.tvNotificationMessage.getText().toString());
        // Tapping the banner's action and letting 1 s pass shows the next banner, Maintenance.
        home.binding.btnNotificationAction.performClick();
        Home.later(1_000);
        assertEquals("Maintenance", home.binding.tvNotificationTitle.getText().toString());
    }
}

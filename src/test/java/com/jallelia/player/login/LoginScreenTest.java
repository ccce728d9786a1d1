/*
 * Robolectric tests for the login screen and start-up, run against the servers named by
 * Stub.base() and StubServer. launch() waits for branding and the first notification fetch.
 * login() chooses a tab, fills the fields and presses the button. awaitSession() confirms that
 * PreloadService and SectionsActivity were started and returns the service intent. Most tests seed
 * or read SharedPreferences "jallelia_prefs" and check the extras handed to the service, the saved
 * prefs and the static PlaylistCache fields. The Looper and Wait.until calls let background
 * replies and delayed main-thread work land before assertions.
 */
package com.jallelia.player.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;

import app.content.PlaylistCache;
import app.player.BrandingManager;
import app.player.DispatchLambda;
import app.player.LoginMethod;

import com.jallelia.player.R;
import com.jallelia.player.Stub;
import com.jallelia.player.Wait;
import com.jallelia.player.ui.LoginActivity;
import com.jallelia.player.ui.PreloadService;
import com.jallelia.player.ui.SectionsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The login screen and start-up, run against the stub servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * The server's base URL. Expected hosts and playlist URLs are built from it.
     */
    private static final String BASE = Stub.base();

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the login screen reads and writes this same file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jallelia_prefs", 0);
    }

    private static ShadowApplication app() {
        // The shadow holds the queues of started services and activities that the tests drain.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Launches the screen and waits for the stub's branding (fetched on imageExecutor) and the first notification fetch. */
    private static LoginActivity launch() {
        // setup() runs the activity through create, start, resume and visible before the polls
        // below.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.until("the login screen", () -> activity.binding != null);
        // An empty task submitted to imageExecutor serves as a marker. The wait also needs
        // activeCodeLoading to be false.
        Future<?> branding = BrandingManager.imageExecutor.submit(() -> { });
        Wait.until("the branded login screen", () -> branding.isDone() && !activity.activeCodeLoading);
        // Runs the UI updates posted by those background tasks before appName is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stub Player", activity.loginState.appName);
        return activity;
    }

    private static void login(LoginActivity activity, View tab, String... fields) {
        tab.performClick();
        // Fields in the order the varargs fill them: username, password, code, Xtream host, M3U
        // URL. login(a, tab, null, null, "m3u-1111") sets only the code field.
        View[] inputs = {activity.binding.etUsername, activity.binding.etPassword, activity.binding.etM3u, activity.binding.etXtreamHost, activity.binding.etM3uUrl};
        for (int i = 0; i < fields.length; i++) {
            // A null leaves that field's current text as it is.
            if (fields[i] != null) ((android.widget.EditText) inputs[i]).setText(fields[i]);
        }
        activity.binding.btnLogin.performClick();
    }

    private static Intent awaitSession() {
        // The login reply arrives in the background, so the test polls until a service start is
        // queued.
        Wait.until("the preload service", () -> app().peekNextStartedService() != null);
        Intent service = app().getNextStartedService();
        assertEquals(PreloadService.class.getName(), service.getComponent().getClassName());
        // The service is taken first, then the activity, each from its own queue.
        assertEquals(SectionsActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        return service;
    }

    private static int color(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel and masks off alpha, so only RGB is compared with
        // StubServer.colorOf.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    // ---- start-up ----

    @Test
    public void startUpShowsSplashThenBrandedLoginWithDeviceKeyAndBanner() {
        // Only create() runs here, so the splash is still in place: its first child's first child
        // is a ProgressBar.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        ViewGroup splash = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ViewGroup) splash.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        // The remaining lifecycle steps let branding, images and banner load.
        LoginActivity activity = controller.start().resume().visible().get();
        Wait.until("branding, images and banner", () -> activity.binding != null && "Stub Player".equals(activity.getTitle().toString())
                && activity.binding.notificationBanner.getVisibility() == View.VISIBLE && activity.binding.ivSubscribeQr.getDrawable() instanceof BitmapDrawable
                && activity.binding.ivBrandLogo.getDrawable() instanceof BitmapDrawable && activity.binding.ivBackground.getDrawable() instanceof BitmapDrawable);
        assertEquals(StubServer.colorOf("logo"), color(activity.binding.ivBrandLogo));
        assertEquals(StubServer.colorOf("login_background"), color(activity.binding.ivBackground));
        assertEquals(StubServer.colorOf("subscribe_qr"), color(activity.binding.ivSubscribeQr));
        assertEquals("Waiting for activation", activity.binding.sloganText.getText().toString());
        String key = activity.binding.tvDeviceKey.getText().toString();
        // Six upper-case hex pairs joined by colons, like "0A:1B:2C:3D:4E:5F".
        assertTrue(key, key.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertEquals(key, prefs().getString("device_key", ""));
        // The key is saved in prefs and registered on the server as "pending".
        assertEquals("pending", Stub.server().devices().get(key));
        // The backend answers notifications only for a device key: the banner shows the one for everyone.
        assertEquals("Maintenance", activity.binding.tvNotificationTitle.getText().toString());
    }

    @Test
    public void fieldsAndModeAreRestoredFromPrefs() {
        // commit() writes synchronously, so the activity launched next reads these values.
        prefs().edit().putString("mode", "xtream").putBoolean("xtream_direct", true).putString("host", BASE)
                .putString("username", "demo").putString("password", "demo123").putString("active_code", "XT-2222").commit();
        LoginActivity xtream = launch();
        assertEquals(LoginMethod.XTREAM, xtream.loginMode);
        assertEquals(BASE, xtream.binding.etXtreamHost.getText().toString());
        assertEquals("demo", xtream.binding.etUsername.getText().toString());
        // Xtream mode with xtream_direct true shows the host field filled from prefs.
        assertEquals(View.VISIBLE, xtream.binding.layoutXtreamHost.getVisibility());

        prefs().edit().putBoolean("xtream_direct", false).putString("mode", "api").commit();
        LoginActivity code = launch();
        // Mode "api" with xtream_direct false restores as ACTIVE_CODE. The code field is refilled,
        // and the host field stays empty although the host pref is still set.
        assertEquals(LoginMethod.ACTIVE_CODE, code.loginMode);
        assertEquals("XT-2222", code.binding.etM3u.getText().toString());
        assertEquals("", code.binding.etXtreamHost.getText().toString());

        // Only mode and m3u_url change; the M3U tab and its URL come back.
        prefs().edit().putString("mode", "m3u").putString("m3u_url", BASE + "/playlist/free-tv.m3u").commit();
        LoginActivity m3u = launch();
        assertEquals(LoginMethod.M3U, m3u.loginMode);
        assertEquals(BASE + "/playlist/free-tv.m3u", m3u.binding.etM3uUrl.getText().toString());
    }

    @Test
    public void bannersShowOnceEachAreDismissedAndRefreshedPeriodically() {
        // With a saved code, the code's own notification fetch runs too.
        prefs().edit().putString("active_code", "XT-2222").commit();
        LoginActivity activity = launch();
        Wait.until("first banner", () -> activity.binding.notificationBanner.getVisibility() == View.VISIBLE);
        // The registration reply's notice first, then the one the code's fetch adds.
        assertEquals("Maintenance", activity.binding.tvNotificationTitle.getText().toString());
        activity.binding.btnNotificationDismiss.performClick();
        // After a dismissal the next notice is shown once the main looper has advanced a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Trial", activity.binding.tvNotificationTitle.getText().toString());
        activity.binding.btnNotificationDismiss.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With both dismissed, the banner is gone.
        assertEquals(View.GONE, activity.binding.notificationBanner.getVisibility());

        // The next refresh (30 s on) brings the same two: seen, so not shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Wait.until("the periodic fetch", () -> !activity.activeCodeLoading);
        assertEquals(View.GONE, activity.binding.notificationBanner.getVisibility());
        // Forgotten as seen, the one after shows them again.
        RuntimeEnvironment.getApplication().getSharedPreferences("notification_seen", 0).edit().clear().commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Wait.until("the banner again", () -> activity.binding.notificationBanner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginTabsFollowTheSettings() throws Exception {
        LoginActivity activity = launch();
        activity.binding.tvModeM3u.performClick();
        // DispatchLambda(1, activity) is handed parsed settings that leave only code login enabled
        // and show_free_tv false.
        new DispatchLambda(1, activity).invoke(BrandingManager.parseSettings(new JSONObject(
                "{\"login_credentials_enabled\":false,\"login_code_enabled\":true,\"login_xtream_enabled\":false,\"login_m3u_enabled\":false,\"show_free_tv\":false}")));
        assertEquals(View.GONE, activity.binding.loginMethodTabs.getVisibility());
        // The tabs are hidden and the mode becomes ACTIVE_CODE, although the M3U tab was selected
        // just before.
        assertEquals(LoginMethod.ACTIVE_CODE, activity.loginMode);
        assertEquals(View.GONE, activity.binding.btnDemo.getVisibility());
    }

    // ---- credentials and active code through the activation backend ----

    @Test
    public void activeCodeInApiModeStartsTheStreamSession() {
        // Set to true first, so that the code login can be seen turning it back to false.
        prefs().edit().putBoolean("xtream_direct", true).commit();
        LoginActivity activity = launch();
        // The code is typed in lower case; it is saved upper-cased as "M3U-1111".
        login(activity, activity.binding.tvModeCode, null, null, "m3u-1111");
        Intent service = awaitSession();
        String key = activity.getDeviceKey();
        String stream = BASE + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts";
        assertEquals("api", service.getStringExtra("mode"));
        // In api mode the device key goes as the username. The playlist URL and host come from the
        // backend's reply.
        assertEquals(key, service.getStringExtra("username"));
        assertEquals(stream, service.getStringExtra("m3u_url"));
        assertEquals(BASE, service.getStringExtra("host"));
        assertEquals("active", service.getStringExtra("api_status"));
        assertFalse(service.getStringExtra("api_expire_at").isEmpty());
        assertEquals("api", prefs().getString("mode", ""));
        assertEquals("M3U-1111", prefs().getString("active_code", ""));
        assertEquals(stream, prefs().getString("m3u_url", ""));
        assertFalse(prefs().getBoolean("xtream_direct", true));
        assertEquals("api", PlaylistCache.mode);
        assertEquals(stream, PlaylistCache.m3uUrl);
    }

    @Test
    public void accountLoginGoesThroughTheBackendAsAnXtreamLine() {
        LoginActivity activity = launch();
        // Credentials tab with an empty code field.
        login(activity, activity.binding.tvModeCredentials, "demo", "demo123", "");
        // The backend activates an unknown code only for a known username and password.
        Intent service = awaitSession();
        assertEquals("xtream", service.getStringExtra("mode"));
        assertEquals("demo", service.getStringExtra("username"));
        assertEquals("demo123", service.getStringExtra("password"));
        assertEquals(BASE, prefs().getString("host", ""));
        assertEquals("demo", prefs().getString("username", ""));
    }

    @Test
    public void codeWhoseHostIsDownIsRetriedWithFailedHost() {
        LoginActivity activity = launch();
        login(activity, activity.binding.tvModeCode, null, null, "XT-3333");
        Intent service = awaitSession();
        // The backend names {base}/down first (503) and {base} only when that host comes back as failed_host.
        assertEquals(BASE, service.getStringExtra("host"));
        assertEquals(BASE, prefs().getString("host", ""));
        assertEquals("XT-3333", prefs().getString("active_code", ""));
        assertFalse(prefs().getBoolean("xtream_direct", true));
    }

    @Test
    public void refusedCodeShowsTheBackendMessageAndEnablesTheButton() {
        LoginActivity activity = launch();
        // The refusal can land before the click returns, so the button's state is kept at each label change.
        List<String> states = new ArrayList<>();
        // A listener records the button's label and enabled state at each text change.
        activity.binding.btnLogin.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) { }
            public void afterTextChanged(Editable text) {
                states.add(text + (activity.binding.btnLogin.isEnabled() ? " (enabled)" : " (disabled)"));
            }
        });
        login(activity, activity.binding.tvModeCode, null, null, "EXP-4444");
        // The refusal re-enables the button, and the poll waits for that.
        Wait.until("the refusal", () -> activity.binding.btnLogin.isEnabled());
        // The tab's label, the login running, then the refusal.
        assertEquals(List.of("Sign in (enabled)", activity.getString(R.string.login_button_loading) + " (disabled)", "Sign in (enabled)"), states);
        assertEquals("This activation code has expired.", ShadowToast.getTextOfLatestToast());
        assertEquals("Sign in", activity.binding.btnLogin.getText().toString());
        // A refused code starts no service and saves no mode.
        assertNull(app().getNextStartedService());
        assertEquals("", prefs().getString("mode", ""));
    }

    // ---- Xtream host ----

    @Test
    public void xtreamHostLoginSavesTheDirectSession() {
        LoginActivity activity = launch();
        // The host is typed without a scheme and with a trailing slash, yet the service extra must
        // equal BASE.
        login(activity, activity.binding.tvModeXtream, "demo", "demo123", null, "127.0.0.1:8080/");
        Intent service = awaitSession();
        assertEquals("xtream", service.getStringExtra("mode"));
        assertEquals(BASE, service.getStringExtra("host"));
        assertEquals(BASE + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", service.getStringExtra("m3u_url"));
        // A direct Xtream login saves xtream_direct as true, and PlaylistCache gets the user and
        // host.
        assertTrue(prefs().getBoolean("xtream_direct", false));
        assertEquals("xtream", prefs().getString("mode", ""));
        assertEquals("demo", PlaylistCache.username);
        assertEquals(BASE, PlaylistCache.host);
    }

    @Test
    public void wrongXtreamPasswordSavesNothing() {
        LoginActivity activity = launch();
        login(activity, activity.binding.tvModeXtream, "demo", "wrong", null, BASE);
        Wait.until("the refusal", () -> activity.binding.btnLogin.isEnabled());
        // The short invalid-credentials text is shown; nothing is saved or started.
        assertEquals(activity.getString(R.string.xtream_invalid_short), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("mode", ""));
        assertNull(app().getNextStartedService());
    }

    @Test
    public void blankOrBadFieldsGiveEachModesMessage() {
        LoginActivity activity = launch();
        // Each case: the tab, the expected message id, and the field values in login()'s order. A
        // blank " " counts as missing, and an ftp URL is refused as invalid.
        Object[][] cases = {
            {activity.binding.tvModeCredentials, R.string.login_credentials_required, new String[]{"demo", ""}},
            {activity.binding.tvModeCode, R.string.login_code_required, new String[]{"demo", "x", " "}},
            {activity.binding.tvModeXtream, R.string.login_xtream_required, new String[]{"demo", "demo123", "", " "}},
            {activity.binding.tvModeM3u, R.string.login_m3u_url_required, new String[]{null, null, null, null, ""}},
            {activity.binding.tvModeM3u, R.string.login_m3u_url_invalid, new String[]{null, null, null, null, "ftp://127.0.0.1/x.m3u"}},
        };
        for (Object[] c : cases) {
            login(activity, (View) c[0], (String[]) c[2]);
            assertEquals(activity.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
            // After each refusal the button is enabled again, so the next case can press it.
            assertTrue(activity.binding.btnLogin.isEnabled());
        }
        assertNull(app().getNextStartedService());
    }

    // ---- M3U URL ----

    @Test
    public void m3uUrlLoginStartsAnM3uSession() {
        LoginActivity activity = launch();
        String url = BASE + "/playlist/free-tv.m3u";
        // Spaces around the URL are trimmed before it is used and saved.
        login(activity, activity.binding.tvModeM3u, null, null, null, null, " " + url + " ");
        Intent service = awaitSession();
        assertEquals("m3u", service.getStringExtra("mode"));
        assertEquals(url, service.getStringExtra("m3u_url"));
        assertEquals("m3u", prefs().getString("mode", ""));
        assertEquals(url, prefs().getString("m3u_url", ""));
        assertEquals(url, PlaylistCache.m3uUrl);
    }

    // ---- demo and subscribe ----

    @Test
    public void demoLoadsTheFreeListLiveOnlyAndSubscribeOpensTheUrl() {
        LoginActivity activity = launch();
        activity.binding.btnSubscribe.performClick();
        // Subscribe opens an ACTION_VIEW for BASE + "/subscribe".
        Intent view = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BASE + "/subscribe", view.getDataString());
        activity.binding.btnDemo.performClick();
        Intent service = awaitSession();
        assertEquals(BASE + "/playlist/free-tv.m3u", service.getStringExtra("m3u_url"));
        // The demo loads the free list live-only as user "demo" and leaves the saved mode empty.
        assertTrue(service.getBooleanExtra("live_only", false));
        assertEquals("demo", service.getStringExtra("username"));
        assertEquals("", prefs().getString("mode", ""));
    }

    // ---- tabs and device key ----

    @Test
    public void tabsSwitchTheFieldsAndTheDeviceKeyIsCopied() {
        LoginActivity activity = launch();
        View[] fields = {activity.binding.credentialsRow, activity.binding.layoutXtreamHost, activity.binding.layoutM3u, activity.binding.layoutM3uUrl};
        View[] tabs = {activity.binding.tvModeCredentials, activity.binding.tvModeXtream, activity.binding.tvModeCode, activity.binding.tvModeM3u};
        // One digit per field in the order of fields (1 = visible). The Xtream tab's "1100" shows
        // the credentials row and the host field.
        String[] shown = {"1000", "1100", "0010", "0001"};
        for (int t = 0; t < tabs.length; t++) {
            tabs[t].performClick();
            StringBuilder visible = new StringBuilder();
            for (View field : fields) visible.append(field.getVisibility() == View.VISIBLE ? '1' : '0');
            assertEquals(shown[t], visible.toString());
        }
        activity.binding.btnCopyDeviceKey.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied clip holds the device key, and a toast confirms the copy.
        assertEquals(activity.getDeviceKey(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.device_key_copied), ShadowToast.getTextOfLatestToast());
    }

    // ---- saved language ----

    @Test
    public void savedLanguageIsAppliedAtStart() {
        prefs().edit().putString("app_language_tag", "fr").commit();
        launch();
        // The saved tag "fr" becomes the application locale at launch.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }
}

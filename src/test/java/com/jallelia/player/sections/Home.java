package com.jallelia.player.sections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.content.PlaylistCache;
import app.util.AppUtils;

import com.jallelia.player.Stub;
import com.jallelia.player.Wait;
import com.jallelia.player.ui.PreloadService;
import com.jallelia.player.ui.SectionsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as login leaves it: saved login, synced catalogue, the screen opened by login's intent. */
final class Home {
    static final String BASE = Stub.base();

    private Home() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: nothing in memory, no saved login. */
    static void reset() {
        // The login screen, the app's launcher, reads the backend and branding addresses at its start.
        AppUtils.initAppBranding(app());
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        // Robolectric answers a vsync at once; the featured row's per-frame auto-scroll would never let the
        // looper idle. Paused, frames come only as the test moves the clock on (later()).
        ShadowChoreographer.setPaused(true);
        PlaylistCache.resetSession();
        PlaylistCache.mode = "";
        PlaylistCache.username = "";
        PlaylistCache.m3uUrl = "";
        PlaylistCache.lastError = "";
        prefs().edit().clear().commit();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("jallelia_prefs", 0);
    }

    /** The prefs an Xtream login saves (LoginActivity.saveXtreamPrefs). */
    static void saveLogin(String user, String pass, String host) {
        prefs().edit().putString("mode", "xtream").putString("username", user).putString("password", pass)
                .putString("m3u_url", host + "/get.php?username=" + user + "&password=" + pass + "&type=m3u_plus&output=ts")
                .putString("host", host).commit();
    }

    /** Logs in and lets the preload service sync the catalogue (and save its disk cache) to the end. */
    static void syncXtream(String user, String pass) {
        saveLogin(user, pass, BASE);
        Intent intent = new Intent(app(), PreloadService.class).putExtra("mode", "xtream").putExtra("username", user)
                .putExtra("password", pass).putExtra("host", BASE).putExtra("m3u_url", prefs().getString("m3u_url", ""));
        ServiceController<PreloadService> service = Robolectric.buildService(PreloadService.class, intent).create().startCommand(0, 1);
        Wait.until("the sync", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** The intent LoginActivity.openSections sends. */
    static SectionsActivity open() {
        Intent intent = new Intent(app(), SectionsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(SectionsActivity.class, intent).setup().get();
    }

    /** Synced, then the app restarted: the screen restores the session from the disk cache. */
    static SectionsActivity openSynced(String user, String pass) {
        syncXtream(user, pass);
        return restart();
    }

    /** The app restarted: nothing in memory, the screen restores the session from the disk cache. */
    static SectionsActivity restart() {
        PlaylistCache.resetSession();
        PlaylistCache.mode = "";
        SectionsActivity activity = open();
        // The restore job clears guestLoginStarted once the disk cache (and its EPG file) is read.
        Wait.until("the restore", () -> PlaylistCache.isLoaded && !activity.getGuestLoginStarted());
        return activity;
    }

    /** Moves the clock on frame by frame, so animations and the auto-scroll get their frames. */
    static void later(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out, null);
        return String.join("\n", out);
    }

    /** Clicks the dialog's view whose text, or its first line, is label. */
    static void click(Dialog dialog, String label) {
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), v -> {
            if (v instanceof TextView && ((TextView) v).getText().toString().split("\n")[0].equals(label)) found.add(v);
        });
        if (found.isEmpty()) throw new AssertionError("no '" + label + "' in " + texts(dialog));
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(Dialog dialog, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), v -> {
            if (type.isInstance(v)) found.add(v);
        });
        return type.cast(found.get(0));
    }

    private static void collect(View view, List<String> out, java.util.function.Consumer<View> visit) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (visit != null) visit.accept(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out, visit);
        }
    }
}

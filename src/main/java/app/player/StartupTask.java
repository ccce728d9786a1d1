package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import http.HttpClient;
import internal.Intrinsics;
import localization.AppLocaleList;
import localization.PlatformLocaleList;
import locales.LocaleDelegate;
import locales.LocaleListCalls;
import locales.LocaleManagerCalls;
import profiles.ProfileWriter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Startup jobs picked by $r8$classId: 0 trims the artwork cache, 1 queues job 2 on a new executor,
 * 2 writes the profile, 3 syncs app locales with the framework, and any other value calls
 * syncLocales.
 */
public final class StartupTask implements Runnable {
    public final Context $context;
    public final int $r8$classId;

    public StartupTask(Context context, int i) {
        this.$r8$classId = i;
        this.$context = context;
    }

    @Override
    public final void run() {
        Context context = this.$context;
        switch (this.$r8$classId) {
            case 0:
                Intrinsics.checkNotNullParameter("$context", context);
                HttpClient httpClient = ArtworkCacheKt.httpClient;
                ArtworkCacheKt.trimCache(context);
                return;
            case 1:
                // Core size 0, max 1 and an unbounded queue give one worker that runs tasks in
                // order. With a zero keep-alive, that thread ends as soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context, 2));
                return;
            case 2:
                ProfileWriter.writeProfile(context, new androidx.media3.exoplayer.dash.offline.a_2(), ProfileWriter.NO_DIAGNOSTICS, false);
                return;
            case 3:
                // SDK 33 is Android 13, the first level where the platform keeps per-app locales.
                int i = Build.VERSION.SDK_INT;
                if (i >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Hands the stored app locales to the framework once, then marks the holder service enabled
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        AppLocaleList appLocaleList;
                        if (i >= 33) {
                            Object localeManager = LocaleDelegate.localeManager();
                            if (localeManager != null) {
                                LocaleList localeList = LocaleManagerCalls.getApplicationLocales(localeManager);
                                appLocaleList = new AppLocaleList(new PlatformLocaleList(localeList));
                            } else {
                                appLocaleList = AppLocaleList.EMPTY;
                            }
                        } else {
                            appLocaleList = LocaleDelegate.requestedLocales;
                            if (appLocaleList == null) {
                                appLocaleList = AppLocaleList.EMPTY;
                            }
                        }
                        // Stored tags are pushed only when the framework holds no app locales, so
                        // a choice already made there is never overwritten.
                        if (appLocaleList.impl.localeList.isEmpty()) {
                            String storedTags = androidx.core.app.d_2.e(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleManagerCalls.setApplicationLocales(systemService, LocaleListCalls.forLanguageTags(storedTags));
                            }
                        }
                        // The flag 1 used for both arguments means ENABLED together with
                        // DONT_KILL_APP, so the running app is not stopped by this change.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path, including below SDK 33, so the check counts as done either
                // way.
                LocaleDelegate.frameworkSyncChecked = true;
                return;
            default:
                LocaleDelegate.syncLocales(context);
                return;
        }
    }
}

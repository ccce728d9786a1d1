package app.player;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Startup jobs picked by jobId: 0 trims the artwork cache, 1 queues job 2 on a new executor,
 * 2 writes the profile, 3 marks the AppCompat locales holder service enabled. Jobs 1 to 4 are
 * AppCompat and ProfileInstaller code that no caller starts; the parts of 3 and 4 that handed the
 * stored app locales to the framework used AppCompat's package-private state and are gone.
 */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int jobId;

    public StartupTask(Context context, int jobId) {
        this.jobId = jobId;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.jobId) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "$context");
                ArtworkCache.trimCache(context);
                return;
            case 1:
                // Core size 0, max 1 and an unbounded queue give one worker that runs tasks in
                // order. With a zero keep-alive, that thread ends as soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context, 2));
                return;
            case 2:
                ProfileInstaller.writeProfile(context);
                return;
            case 3:
                // SDK 33 is Android 13, the first level where the platform keeps per-app locales.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Marks the holder service enabled once
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat appLocaleList;
                        if (sdkInt >= 33) {
                            Object localeManager = context.getSystemService("locale");
                            if (localeManager != null) {
                                LocaleList localeList = ((LocaleManager) localeManager).getApplicationLocales();
                                appLocaleList = LocaleListCompat.wrap(localeList);
                            } else {
                                appLocaleList = LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            appLocaleList = AppCompatDelegate.getApplicationLocales();
                            if (appLocaleList == null) {
                                appLocaleList = LocaleListCompat.getEmptyLocaleList();
                            }
                        }
                        // The flag 1 used for both arguments means ENABLED together with
                        // DONT_KILL_APP, so the running app is not stopped by this change.
                        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                return;
            default:
                return;
        }
    }
}

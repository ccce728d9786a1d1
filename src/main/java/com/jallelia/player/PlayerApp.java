/*
 * Hooks crash reporting into app startup: onCreate installs a CrashReportingHandler as the default
 * uncaught exception handler, handing it whatever handler was installed before.
 */
package com.jallelia.player;

import app.crash.CrashReportingHandler;

import android.app.Application;

public final class PlayerApp extends Application {
    public static final int ZERO = 0;

    public static final String TAG = "PlayerApp";

    @Override
    public final void onCreate() {
        super.onCreate();
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportingHandler(this, previousHandler));
    }
}

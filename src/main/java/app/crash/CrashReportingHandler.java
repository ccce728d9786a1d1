package app.crash;

import android.util.Log;

import com.jallelia.player.PlayerApp;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports an uncaught throwable, then passes it on to the handler it wraps, so the wrapped crash
 * behavior still runs after reporting.
 */
public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final PlayerApp app;

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportingHandler(PlayerApp app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    /** Writes the throwable with its stack trace to Android's log under the app's tag. */
    static void report(PlayerApp app, Throwable throwable) {
        Log.e(PlayerApp.TAG, "Uncaught exception in " + app.getPackageName(), throwable);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        PlayerApp playerApp = this.app;
        Intrinsics.checkNotNullParameter(playerApp, "this$0");
        // A failure while reporting goes to createFailure and must not stop the call to the wrapped
        // handler below.
        try {
            Intrinsics.checkNotNull(throwable);
            report(playerApp, throwable);
        } catch (Throwable reportError) {
            ResultKt.createFailure(reportError);
        }
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        // defaultHandler may be null; then the throwable ends here after reporting.
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }
}

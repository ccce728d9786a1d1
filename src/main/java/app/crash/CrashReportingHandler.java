package app.crash;

import K1.d_2;
import K1.l_2;

import com.jallelia.player.PlayerApp;

import n1.g_2;

/**
 * Reports an uncaught throwable, then passes it on to the handler it wraps, so the wrapped crash
 * behavior still runs after reporting.
 */
public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final PlayerApp app;

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportingHandler(PlayerApp playerApp, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.app = playerApp;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        int i = PlayerApp.ZERO;
        PlayerApp playerApp = this.app;
        g_2.e("this$0", playerApp);
        // A failure while reporting goes to d_2.u and must not stop the call to the wrapped
        // handler below.
        try {
            g_2.b(throwable);
            l_2.d0(playerApp, throwable);
        } catch (Throwable reportError) {
            d_2.u(reportError);
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // defaultHandler may be null; then the throwable ends here after reporting.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}

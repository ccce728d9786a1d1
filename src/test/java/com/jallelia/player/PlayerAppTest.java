/*
 * Checks the crash handler that PlayerApp.onCreate installs: an uncaught throwable must be logged
 * under PlayerApp.TAG and then passed on to whatever default handler was in place when onCreate
 * ran.
 */
package com.jallelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayerAppTest {
    @Test
    public void crashIsReportedThenHandedToThePreviousHandler() {
        // Robolectric created PlayerApp from the manifest and ran onCreate, which installed the handler
        // around the one that was in place before.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlayerApp);
        // Kept so the finally block can restore it, and later tests never inherit the recording
        // handler set below.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // Installed before onCreate runs again, so this recorder becomes the previous handler that
        // PlayerApp chains to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            ((PlayerApp) RuntimeEnvironment.getApplication()).onCreate();
            RuntimeException crash = new IllegalStateException("boom");
            // The handler is called directly rather than by throwing, so the test thread keeps
            // running to the assertions.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, handed.size());
            assertSame(crash, handed.get(0));
            ShadowLog.LogItem logged = ShadowLog.getLogsForTag(PlayerApp.TAG).get(0);
            assertSame(crash, logged.throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}

package app.player;

import android.app.Activity;

/**
 * Window helper that PlayerActivity.onCreate calls before it inflates its layout. Nothing else
 * in the app tells what it set up; the window itself is prepared by AppUtils (keepScreenOn,
 * makeEdgeToEdge), so attach does nothing.
 */
public final class UiHelper {
    private UiHelper() {
    }

    public static void attach(Activity activity) {
    }
}

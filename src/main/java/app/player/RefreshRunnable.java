package app.player;

import com.jallelia.player.ui.LoginActivity;

/**
 * The login screen's periodic notification refresh (kind 4): LoginActivity.onResume posts it on
 * uiHandler, it fetches the notifications for the saved active code (loadActiveCode) and posts
 * itself again 30 s later, the same period as the sections screen's device check. onStop removes
 * it.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final LoginActivity activity;

    public RefreshRunnable(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadActiveCode();
        this.activity.uiHandler.postDelayed(this, 30000L);
    }
}

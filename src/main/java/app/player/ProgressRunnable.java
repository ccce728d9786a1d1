package app.player;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Refreshes the player's position, duration and info line every 500 ms while the screen is
 * started. onStart posts it; onStop removes it.
 */
public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public ProgressRunnable(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        if (!playerActivity.started) {
            return;
        }
        playerActivity.updateProgress();
        playerActivity.handler.postDelayed(this, 500L);
    }
}

package app.player;

import android.view.View;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Timed tasks of the player's controls overlay: kind 5 starts hiding it (the hide timer of
 * showOverlay), kind 4 ends the fade-out by taking it off the screen.
 */
public final class PlayerTaskRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerTaskRunnable(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        if (this.kind == 4) {
            // 8 is GONE: the keys and touches then treat the overlay as hidden.
            playerActivity.binding.controlsOverlay.setVisibility(View.GONE);
            return;
        }
        playerActivity.hideOverlay();
    }
}

package app.player;

import android.view.View;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Click handler of the player's control buttons, one kind per button: 0 audio, 1 back, 2
 * subtitles, 3 resize, 4 next episode, 5 previous, 6 settings, 7 play/pause.
 */
public final class PlayerClickHandler implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerClickHandler(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The same audio track dialog as settings entry 0.
                new PlayerMenuCommand(playerActivity, 0).invoke();
                return;
            case 1:
                playerActivity.finish();
                return;
            case 2:
                // The same subtitle dialog as settings entry 1.
                new PlayerMenuCommand(playerActivity, 1).invoke();
                return;
            case 3:
                // Steps to the next resize mode, wrapping after the last; a long press opens the
                // list instead.
                playerActivity.resizeIndex = (playerActivity.resizeIndex + 1) % playerActivity.resizeModes.size();
                playerActivity.applyResize(true);
                return;
            case 4:
                playerActivity.playNext(false);
                return;
            case 5:
                playerActivity.playPrevious();
                return;
            case 6:
                playerActivity.showSettingsDialog();
                return;
            default:
                // Toggles like the play/pause media key.
                if (playerActivity.isPlaying()) {
                    playerActivity.pauseAny();
                } else {
                    playerActivity.resumePlayback();
                }
                return;
        }
    }
}

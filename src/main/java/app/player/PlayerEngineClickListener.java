/*
 * Handles a tap on one dialog choice for PlayerActivity. Each instance is bound to one dialog, one
 * choice index and one mode, and a tap closes the dialog before it acts on the choice.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.jallelia.player.R;

import kotlin.jvm.internal.Intrinsics;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Click handler for one choice in a dialog. Mode 0 picks the playback engine; any other mode
 * makes the choice the resize mode (resizeIndex) and applies it.
 */
public final class PlayerEngineClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final int choice;
    public final PlayerActivity activity;

    public PlayerEngineClickListener(AlertDialog dialog, int choice, PlayerActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String engineMode;
        PlayerType playbackEngine = PlayerType.EXO;
        int choice = this.choice;
        PlayerActivity playerActivity = this.activity;
        AlertDialog dialog = this.dialog;
        int mode = this.mode;
        // The dialog is dismissed first in both modes, so it closes even if the work below throws.
        dialog.dismiss();
        switch (mode) {
            default:
                playerActivity.resizeIndex = choice;
                playerActivity.applyResize(true);
                return;
            case 0:
                // Choice 1 maps to exo, choice 2 to vlc, and any other index, including 0, to
                // auto.
                if (choice == 1) {
                    engineMode = "exo";
                } else if (choice != 2) {
                    engineMode = "auto";
                } else {
                    engineMode = "vlc";
                }
                // apply writes the preference in the background, so the toast and the replay below
                // do not wait for the disk.
                playerActivity.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).edit().putString("player_engine_mode", engineMode).apply();
                String message = playerActivity.getString(R.string.player_engine_saved);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                playerActivity.showToast(Toast.LENGTH_SHORT, message);
                // Only vlc switches the engine. Both exo and auto keep EXO for this replay.
                if (engineMode.equals("vlc")) {
                    playbackEngine = PlayerType.VLC;
                } else {
                    engineMode.equals("exo");
                }
                playerActivity.engine = playbackEngine;
                // Restarts playback of the channel at currentIndex after the engine field has been
                // updated.
                playerActivity.playChannel(playerActivity.currentIndex, false);
                return;
        }
    }
}

package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.jallelia.player.R;

import kotlin.jvm.internal.Intrinsics;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Click handler for one choice in a dialog. Mode 0 picks the playback engine; any other mode
 * stores the choice as selectedOption.
 */
public final class PlayerEngineClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final int choice;
    public final PlayerActivity activity;

    public PlayerEngineClickListener(AlertDialog alertDialog, int i, PlayerActivity playerActivity, int i2) {
        this.mode = i2;
        this.dialog = alertDialog;
        this.choice = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        PlayerType playbackEngine = PlayerType.EXO;
        int i = this.choice;
        PlayerActivity playerActivity = this.activity;
        AlertDialog alertDialog = this.dialog;
        int i2 = this.mode;
        // The dialog is dismissed first, for every mode.
        alertDialog.dismiss();
        switch (i2) {
            default:
                playerActivity.resizeIndex = i;
                playerActivity.applyResize(true);
                return;
            case 0:
                // Choice 1 saves "exo", 2 saves "vlc", and any other value saves "auto".
                if (i == 1) {
                    str = "exo";
                } else if (i != 2) {
                    str = "auto";
                } else {
                    str = "vlc";
                }
                int i3 = PlayerActivity.stability;
                playerActivity.getSharedPreferences("jallelia_prefs", 0).edit().putString("player_engine_mode", str).apply();
                String string = playerActivity.getString(R.string.player_engine_saved);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                playerActivity.showToast(0, string);
                // Only "vlc" switches to VLC; "exo" and "auto" both play with EXO. Playback then
                // restarts on the current item.
                if (str.equals("vlc")) {
                    playbackEngine = PlayerType.VLC;
                } else {
                    str.equals("exo");
                }
                playerActivity.engine = playbackEngine;
                playerActivity.playChannel(playerActivity.currentIndex, false);
                return;
        }
    }
}

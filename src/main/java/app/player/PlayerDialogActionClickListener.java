package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jallelia.player.ui.PlayerActivity;

/**
 * The retry button of the player's playback error dialog (kind 1): the dialog is dismissed, then
 * the server host is refreshed and playback retried, as settings entry 4 ("Refresh DNS") does.
 */
public final class PlayerDialogActionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;
    public final PlayerActivity activity;

    public PlayerDialogActionClickListener(AlertDialog dialog, int kind, PlayerActivity activity) {
        this.dialog = dialog;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.refreshDns();
    }
}

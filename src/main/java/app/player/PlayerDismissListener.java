package app.player;

import android.content.DialogInterface;

import com.jallelia.player.ui.PlayerActivity;

/**
 * On-dismiss listener of the player's error dialogs (kind 0: the 4K dialog, kind 1: the playback
 * error dialog). The dismissed dialog is let go of, so a later error can show a new one.
 */
public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerDismissListener(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.currentDialog = null;
    }
}

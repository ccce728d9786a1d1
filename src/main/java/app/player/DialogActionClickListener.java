/*
 * Click handler for one options-dialog entry. It dismisses the dialog, then invokes the action
 * held by the entry's PlayerMenuAction.
 */
package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * An options-dialog entry: closes the dialog, then runs the entry's action.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;
    public final PlayerMenuAction menuAction;

    public DialogActionClickListener(AlertDialog dialog, int kind, PlayerMenuAction menuAction) {
        this.dialog = dialog;
        this.kind = kind;
        this.menuAction = menuAction;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss comes first, so the dialog is already closed even if the action throws.
        this.dialog.dismiss();
        this.menuAction.action.invoke();
    }
}

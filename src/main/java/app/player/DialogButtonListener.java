package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;

/**
 * Closes its dialog and then runs the given action.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int actionId;
    public final Function0 action;
    public final AlertDialog dialog;

    public DialogButtonListener(AlertDialog alertDialog, Function0 function0, int i) {
        this.actionId = i;
        this.dialog = alertDialog;
        this.action = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.actionId;
        Function0 function0 = this.action;
        AlertDialog alertDialog = this.dialog;
        switch (id) {
            // Both ids behave the same. The dialog is dismissed first, so it is already closed
            // even if the action throws.
            case 0:
                alertDialog.dismiss();
                function0.invoke();
                return;
            default:
                alertDialog.dismiss();
                function0.invoke();
                return;
        }
    }
}

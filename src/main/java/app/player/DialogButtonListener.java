package app.player;

import android.view.View;

/**
 * Closes its dialog and then runs the given action.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int actionId;
    public final m1.a_2 action;
    public final i.g_2 dialog;

    public DialogButtonListener(i.g_2 alertDialog, m1.a_2 function0, int i) {
        this.actionId = i;
        this.dialog = alertDialog;
        this.action = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.actionId;
        m1.a_2 function0 = this.action;
        i.g_2 alertDialog = this.dialog;
        switch (id) {
            // Both ids behave the same. The dialog is dismissed first, so it is already closed
            // even if the action throws.
            case 0:
                alertDialog.dismiss();
                function0.a();
                return;
            default:
                alertDialog.dismiss();
                function0.a();
                return;
        }
    }
}

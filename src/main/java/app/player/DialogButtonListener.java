/*
 * Click handler that dismisses the given dialog and then runs the given action. Both actionId
 * branches do exactly the same thing, so any id gives this behaviour.
 */
package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;

public final class DialogButtonListener implements View.OnClickListener {
    public final int actionId;
    public final Function0 action;
    public final AlertDialog dialog;

    public DialogButtonListener(AlertDialog dialog, Function0 action, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.actionId;
        Function0 action = this.action;
        AlertDialog dialog = this.dialog;
        switch (id) {
            case 0:
                // Dismiss comes first, so the action always runs after this dialog has been asked
                // to close.
                dialog.dismiss();
                action.invoke();
                return;
            default:
                dialog.dismiss();
                action.invoke();
                return;
        }
    }
}

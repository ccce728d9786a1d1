/*
 * Click handler that closes one AlertDialog when the view it is attached to is clicked. The dialog
 * and an integer action code are fixed when the listener is built and never change afterwards.
 */
package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Only picks the switch branch in onClick. Negative or large values are accepted as they are
     * and land in default.
     */
    public final int action;
    /**
     * If this is null, the null check in onClick throws before dismiss is reached.
     */
    public final AlertDialog dialog;

    /**
     * Stores both arguments with no check, so a null dialog only shows up when a click arrives.
     */
    public DialogDismissClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * The clicked view is never read, so the result does not depend on which view the listener is
     * attached to.
     */
    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        // Codes 0 to 11 and any other value behave the same: the dialog is dismissed. A new code
        // that needs real work must get its own branch here, because falling into default only
        // dismisses.
        switch (this.action) {
            case 0:
                // Throws a Kotlin null-parameter exception if the captured dialog is null, so
                // dismiss is never called on null.
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                // Returning right after dismiss keeps the branch from falling through into the
                // next case.
                return;
            case 1:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 7:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 8:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 9:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 10:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 11:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
        }
    }
}

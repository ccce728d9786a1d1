package app.player;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.PlayerActivity;
import com.jallelia.player.ui.SectionsActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Click handler for a dialog button whose only effect, for every action code, is to dismiss the
 * dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        // Codes 0 to 11 and any other value behave the same. Cases differ only in which activity's
        // static field they read into an unused local: ChannelsActivity for 0 to 4, PlayerActivity
        // for 5 to 7, SectionsActivity for 8 to 11. A new code that needs real work must get its
        // own branch here, because falling into default only dismisses.
        switch (this.action) {
            case 0:
                Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 1:
                Regex companion2 = ChannelsActivity.NON_ALPHANUMERIC;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 2:
                Regex companion3 = ChannelsActivity.NON_ALPHANUMERIC;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 3:
                Regex companion4 = ChannelsActivity.NON_ALPHANUMERIC;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 4:
                Regex companion5 = ChannelsActivity.NON_ALPHANUMERIC;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 5:
                int i = PlayerActivity.stability;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 6:
                int i2 = PlayerActivity.stability;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 7:
                int i3 = PlayerActivity.stability;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 8:
                int i4 = SectionsActivity.initialIndex;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 9:
                int i5 = SectionsActivity.initialIndex;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 10:
                int i6 = SectionsActivity.initialIndex;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 11:
                int i7 = SectionsActivity.initialIndex;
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

/*
 * Click handler that closes a dialog and then plays a queue starting at an index through
 * ChannelsActivity.playChannel. All four values are fixed when the listener is built.
 */
package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.ArrayList;
import java.util.List;

public final class QueuePlayClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ChannelsActivity activity;
    public final List queue;
    /**
     * Index into queue fixed at construction. It is not checked against the queue's size here.
     */
    public final int index;

    public QueuePlayClickListener(AlertDialog dialog, ChannelsActivity activity, ArrayList queue, int index) {
        this.dialog = dialog;
        this.activity = activity;
        this.queue = queue;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        ChannelsActivity channelsActivity = activity;
        Intrinsics.checkNotNullParameter(channelsActivity, "this$0");
        List list = queue;
        Intrinsics.checkNotNullParameter(list, "$queue");
        // The dialog is dismissed before playChannel runs, so it is already closing when playback
        // starts.
        alertDialog.dismiss();
        channelsActivity.playChannel(list, index);
    }
}

package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import android.view.View;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Dismisses the dialog, then plays the given queue starting at index.
 */
public final class QueuePlayClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ChannelsActivity activity;
    public final List queue;
    public final int index;

    public QueuePlayClickListener(AlertDialog alertDialog, ChannelsActivity channelsActivity, ArrayList arrayList, int i) {
        this.dialog = alertDialog;
        this.activity = channelsActivity;
        // The list passed in is kept by reference, so changes made to it before the click are what
        // gets played.
        this.queue = arrayList;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        ChannelsActivity channelsActivity = activity;
        Intrinsics.checkNotNullParameter(channelsActivity, "this$0");
        List list = queue;
        Intrinsics.checkNotNullParameter(list, "$queue");
        alertDialog.dismiss();
        channelsActivity.playChannel(list, index);
    }
}

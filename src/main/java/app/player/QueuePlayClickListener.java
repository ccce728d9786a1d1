package app.player;

import android.view.View;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Dismisses the dialog, then plays the given queue starting at index.
 */
public final class QueuePlayClickListener implements View.OnClickListener {
    public final i.g_2 dialog;
    public final ChannelsActivity activity;
    public final List queue;
    public final int index;

    public QueuePlayClickListener(i.g_2 alertDialog, ChannelsActivity channelsActivity, ArrayList arrayList, int i) {
        this.dialog = alertDialog;
        this.activity = channelsActivity;
        // The list passed in is kept by reference, so changes made to it before the click are what
        // gets played.
        this.queue = arrayList;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        n1.j_2 companion = ChannelsActivity.NON_ALPHANUMERIC;
        i.g_2 alertDialog = dialog;
        n1.g_2.e("$dialog", alertDialog);
        ChannelsActivity channelsActivity = activity;
        n1.g_2.e("this$0", channelsActivity);
        List list = queue;
        n1.g_2.e("$queue", list);
        alertDialog.dismiss();
        channelsActivity.playChannel(list, index);
    }
}

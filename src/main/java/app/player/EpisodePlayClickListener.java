package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.content.Channel;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

/**
 * Plays the tapped episode and queues the rest of the selected list after it.
 */
public final class EpisodePlayClickListener implements AdapterView.OnItemClickListener {
    public final Ref.ObjectRef episodes;
    public final AlertDialog dialog;
    public final ChannelsActivity activity;

    public EpisodePlayClickListener(Ref.ObjectRef companion, AlertDialog alertDialog, ChannelsActivity channelsActivity) {
        this.episodes = companion;
        this.dialog = alertDialog;
        this.activity = channelsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        Ref.ObjectRef companion2 = episodes;
        Intrinsics.checkNotNullParameter(companion2, "$selectedEpisodes");
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        ChannelsActivity channelsActivity = activity;
        Intrinsics.checkNotNullParameter(channelsActivity, "this$0");
        // If this gives null, nothing happens and the dialog stays open.
        Channel episode = (Channel) CollectionsKt.getOrNull((List) companion2.element, position);
        if (episode != null) {
            alertDialog.dismiss();
            // The whole list is passed with the position, not just the one episode, so playback
            // can move on through the list.
            channelsActivity.playChannel((List) companion2.element, position);
            Toast.makeText(channelsActivity, "Playing " + ChannelsActivity.episodeTitle(episode), 0).show();
        }
    }
}

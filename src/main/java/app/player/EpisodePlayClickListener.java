package app.player;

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
    public final n1.j_2 episodes;
    public final i.g_2 dialog;
    public final ChannelsActivity activity;

    public EpisodePlayClickListener(n1.j_2 companion, i.g_2 alertDialog, ChannelsActivity channelsActivity) {
        this.episodes = companion;
        this.dialog = alertDialog;
        this.activity = channelsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        n1.j_2 companion = ChannelsActivity.NON_ALPHANUMERIC;
        n1.j_2 companion2 = episodes;
        n1.g_2.e("$selectedEpisodes", companion2);
        i.g_2 alertDialog = dialog;
        n1.g_2.e("$dialog", alertDialog);
        ChannelsActivity channelsActivity = activity;
        n1.g_2.e("this$0", channelsActivity);
        // If this gives null, nothing happens and the dialog stays open.
        Channel episode = (Channel) b1.j_2.M0((List) companion2.g, position);
        if (episode != null) {
            alertDialog.dismiss();
            // The whole list is passed with the position, not just the one episode, so playback
            // can move on through the list.
            channelsActivity.playChannel((List) companion2.g, position);
            Toast.makeText(channelsActivity, "Playing " + ChannelsActivity.episodeTitle(episode), 0).show();
        }
    }
}

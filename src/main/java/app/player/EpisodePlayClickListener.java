/*
 * Item click handler for an episode list shown in a dialog. A click on a valid position closes the
 * dialog, starts playback of the whole episode list at that position, and shows a short toast with
 * the episode's title.
 */
package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.content.Channel;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

public final class EpisodePlayClickListener implements AdapterView.OnItemClickListener {
    public final Ref.ObjectRef episodes;
    public final AlertDialog dialog;
    public final ChannelsActivity activity;

    public EpisodePlayClickListener(Ref.ObjectRef episodes, AlertDialog dialog, ChannelsActivity activity) {
        this.episodes = episodes;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Ref.ObjectRef episodes = this.episodes;
        Intrinsics.checkNotNullParameter(episodes, "$selectedEpisodes");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        ChannelsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A position outside the list gives null, and the click then does nothing.
        Channel episode = (Channel) CollectionsKt.getOrNull((List) episodes.element, position);
        if (episode != null) {
            dialog.dismiss();
            // The whole list goes in with the index, not just one episode, so playChannel gets the
            // other episodes as well.
            activity.playChannel((List) episodes.element, position);
            Toast.makeText(activity, "Playing " + ChannelsActivity.episodeTitle(episode), Toast.LENGTH_SHORT).show();
        }
    }
}

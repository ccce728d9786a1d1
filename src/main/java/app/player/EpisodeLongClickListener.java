/*
 * Long-press handler for an episode list that opens an options dialog for the pressed episode. It
 * finds the episode by position in a shared holder of the current list and checks whether the
 * episode's id is among the favorites stored for the activity's section. It then builds two menu
 * entries: a download entry, and a favorite entry whose label reads add or remove. Each entry
 * wraps a ChannelActionAction with its own code, and showOptionsDialog shows them under the
 * episode title and series name.
 */
package app.player;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.content.Channel;
import app.content.CookieStore;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

public final class EpisodeLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * The element is the episode list and is read at press time, so a list put into the holder
     * after construction is the one positions index into.
     */
    public final Ref.ObjectRef episodes;
    public final ListView episodeList;
    public final ChannelsActivity activity;
    public final Channel series;

    public EpisodeLongClickListener(Ref.ObjectRef episodes, ListView episodeList, ChannelsActivity activity, Channel series) {
        this.episodes = episodes;
        this.episodeList = episodeList;
        this.activity = activity;
        this.series = series;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Ref.ObjectRef episodes = this.episodes;
        Intrinsics.checkNotNullParameter(episodes, "$selectedEpisodes");
        ListView episodeList = this.episodeList;
        Intrinsics.checkNotNullParameter(episodeList, "$episodeList");
        ChannelsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Channel series = this.series;
        Intrinsics.checkNotNullParameter(series, "$series");
        // getOrNull returns null for any position outside the list, negative ones included,
        // instead of throwing.
        Channel episode = (Channel) CollectionsKt.getOrNull((List) episodes.element, position);
        if (episode == null) {
            // Returning false leaves the long press unconsumed, and no haptic feedback or dialog
            // follows.
            return false;
        }
        episodeList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        String section = activity.section;
        Intrinsics.checkNotNullParameter(section, "section");
        // Favorites are matched by episode id among the values stored under "favorites" for this
        // section.
        boolean isFavorite = CookieStore.INSTANCE.getValues(activity, "favorites", section).contains(episode.id);
        String episodeTitle = ChannelsActivity.episodeTitle(episode);
        String downloadLabel = activity.getString(R.string.menu_download);
        Intrinsics.checkNotNullExpressionValue(downloadLabel, "getString(...)");
        String downloadDesc = activity.getString(R.string.menu_download_desc);
        Intrinsics.checkNotNullExpressionValue(downloadDesc, "getString(...)");
        PlayerMenuAction[] menuActions = new PlayerMenuAction[2];
        PlayerMenuAction downloadAction = new PlayerMenuAction(downloadLabel, downloadDesc, R.drawable.ic_download, new ChannelActionAction(activity, episode, 8));
        // Favorite state only chooses this label. The action built below gets code 9 in both
        // cases.
        int favoriteLabelRes = isFavorite
            ? R.string.menu_remove_favorite
            : R.string.menu_add_favorite;
        menuActions[0] = downloadAction;
        String favoriteLabel = activity.getString(favoriteLabelRes);
        Intrinsics.checkNotNullExpressionValue(favoriteLabel, "getString(...)");
        String favoriteDesc = activity.getString(R.string.menu_favorite_desc);
        Intrinsics.checkNotNullExpressionValue(favoriteDesc, "getString(...)");
        menuActions[1] = new PlayerMenuAction(favoriteLabel, favoriteDesc, R.drawable.ic_favorite, new ChannelActionAction(activity, episode, 9));
        List actions = CollectionsKt.listOf(menuActions);
        activity.showOptionsDialog(episodeTitle, series.name, actions);
        // Returning true marks the long press as consumed.
        return true;
    }
}

package app.player;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.content.Channel;
import app.content.CookieStore;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

/**
 * Long press on an episode opens a two-entry options menu. The second entry's label depends on
 * whether the episode is already a favorite in the current section.
 */
public final class EpisodeLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Ref.ObjectRef episodes;
    public final ListView episodeList;
    public final ChannelsActivity activity;
    public final Channel series;

    public EpisodeLongClickListener(Ref.ObjectRef companion, ListView listView, ChannelsActivity channelsActivity, Channel channel) {
        this.episodes = companion;
        this.episodeList = listView;
        this.activity = channelsActivity;
        this.series = channel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long j) {
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        Ref.ObjectRef companion2 = episodes;
        Intrinsics.checkNotNullParameter(companion2, "$selectedEpisodes");
        ListView listView = episodeList;
        Intrinsics.checkNotNullParameter(listView, "$episodeList");
        ChannelsActivity channelsActivity = activity;
        Intrinsics.checkNotNullParameter(channelsActivity, "this$0");
        Channel channel = series;
        Intrinsics.checkNotNullParameter(channel, "$series");
        Channel episode = (Channel) CollectionsKt.getOrNull((List) companion2.element, position);
        // Returning false leaves the long press unconsumed, so Android may still handle it as a
        // normal click.
        if (episode == null) {
            return false;
        }
        listView.performHapticFeedback(0);
        String str = channelsActivity.section;
        Intrinsics.checkNotNullParameter(str, "section");
        // The favorite state is looked up per section, so the same episode can be a favorite in
        // one section and not in another.
        boolean contains = CookieStore.INSTANCE.getValues(channelsActivity, "favorites", str).contains(episode.id);
        String episodeTitle = ChannelsActivity.episodeTitle(episode);
        String string = channelsActivity.getString(R.string.menu_download);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = channelsActivity.getString(R.string.menu_download_desc);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // The order is fixed: entry 0 uses action code 8, entry 1 is the favorite entry with
        // action code 9.
        PlayerMenuAction[] menuActionArr = new PlayerMenuAction[2];
        PlayerMenuAction menuAction = new PlayerMenuAction(string, string2, R.drawable.ic_download, new ChannelActionAction(channelsActivity, episode, 8));
        int favoriteLabelRes = contains
            ? R.string.menu_remove_favorite
            : R.string.menu_add_favorite;
        menuActionArr[0] = menuAction;
        String string3 = channelsActivity.getString(favoriteLabelRes);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        String string4 = channelsActivity.getString(R.string.menu_favorite_desc);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        menuActionArr[1] = new PlayerMenuAction(string3, string4, R.drawable.ic_favorite, new ChannelActionAction(channelsActivity, episode, 9));
        List actions = CollectionsKt.listOf(menuActionArr);
        channelsActivity.showOptionsDialog(episodeTitle, channel.name, actions);
        return true;
    }
}

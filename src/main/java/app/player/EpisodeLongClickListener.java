package app.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.content.Channel;
import app.content.CookieStore;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

/**
 * Long press on an episode opens a two-entry options menu. The second entry's label depends on
 * whether the episode is already a favorite in the current section.
 */
public final class EpisodeLongClickListener implements AdapterView.OnItemLongClickListener {
    public final n1.j_2 episodes;
    public final ListView episodeList;
    public final ChannelsActivity activity;
    public final Channel series;

    public EpisodeLongClickListener(n1.j_2 companion, ListView listView, ChannelsActivity channelsActivity, Channel channel) {
        this.episodes = companion;
        this.episodeList = listView;
        this.activity = channelsActivity;
        this.series = channel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long j) {
        n1.j_2 companion = ChannelsActivity.NON_ALPHANUMERIC;
        n1.j_2 companion2 = episodes;
        n1.g_2.e("$selectedEpisodes", companion2);
        ListView listView = episodeList;
        n1.g_2.e("$episodeList", listView);
        ChannelsActivity channelsActivity = activity;
        n1.g_2.e("this$0", channelsActivity);
        Channel channel = series;
        n1.g_2.e("$series", channel);
        Channel episode = (Channel) b1.j_2.M0((List) companion2.g, position);
        // Returning false leaves the long press unconsumed, so Android may still handle it as a
        // normal click.
        if (episode == null) {
            return false;
        }
        listView.performHapticFeedback(0);
        String str = channelsActivity.section;
        n1.g_2.e("section", str);
        // The favorite state is looked up per section, so the same episode can be a favorite in
        // one section and not in another.
        boolean contains = CookieStore.instance.getValues(channelsActivity, "favorites", str).contains(episode.id);
        String episodeTitle = ChannelsActivity.episodeTitle(episode);
        String string = channelsActivity.getString(2131886175);
        n1.g_2.d("getString(...)", string);
        String string2 = channelsActivity.getString(2131886176);
        n1.g_2.d("getString(...)", string2);
        // The order is fixed: entry 0 uses action code 8, entry 1 is the favorite entry with
        // action code 9.
        MenuAction[] menuActionArr = new MenuAction[2];
        MenuAction menuAction = new MenuAction(string, string2, 2131230991, new ChannelActionAction(channelsActivity, episode, 8));
        int favoriteLabelRes = contains
            ? 2131886427
            : 2131886115;
        menuActionArr[0] = menuAction;
        String string3 = channelsActivity.getString(favoriteLabelRes);
        n1.g_2.d("getString(...)", string3);
        String string4 = channelsActivity.getString(2131886243);
        n1.g_2.d("getString(...)", string4);
        menuActionArr[1] = new MenuAction(string3, string4, 2131231017, new ChannelActionAction(channelsActivity, episode, 9));
        List actions = b1.k.F0(menuActionArr);
        channelsActivity.showOptionsDialog(episodeTitle, channel.name, actions);
        return true;
    }
}

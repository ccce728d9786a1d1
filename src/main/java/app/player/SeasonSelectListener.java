package app.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.content.Channel;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Shows the episodes of the season picked in the season list.
 */
public final class SeasonSelectListener implements AdapterView.OnItemClickListener {
    /**
     * seasons holds keys of grouped in list order, so a clicked position indexes seasons directly.
     */
    public final SortedMap grouped;
    public final ListView episodeList;
    public final ArrayAdapter episodeAdapter;
    public final List seasons;
    public final n1.j_2 selectedSeason;
    public final n1.j_2 selectedEpisodes;
    public final ChannelsActivity activity;

    public SeasonSelectListener(n1.j_2 objectRef, List list, n1.j_2 objectRef2, TreeMap treeMap, ArrayAdapter arrayAdapter, ListView listView, ChannelsActivity channelsActivity) {
        this.selectedSeason = objectRef;
        this.seasons = list;
        this.selectedEpisodes = objectRef2;
        this.grouped = treeMap;
        this.episodeAdapter = arrayAdapter;
        this.episodeList = listView;
        this.activity = channelsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        n1.j_2 nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
        n1.j_2 objectRef = this.selectedSeason;
        List<String> list = this.seasons;
        n1.j_2 objectRef2 = this.selectedEpisodes;
        SortedMap map = this.grouped;
        ArrayAdapter<String> arrayAdapter = this.episodeAdapter;
        ListView listView = this.episodeList;
        ChannelsActivity channelsActivity = this.activity;
        Object obj = list.get(i);
        // The chosen season and its sorted episodes are written to holders the caller passed in,
        // not kept inside this listener.
        objectRef.g = obj;
        List episodes = (List) map.get(obj);
        // A season missing from grouped yields an empty list rather than null. Episodes are sorted
        // with ChannelComparator kind 1.
        objectRef2.g = CollectionsKt.sortedWith(episodes == null ? EmptyList.INSTANCE : episodes, new ChannelComparator(channelsActivity, 1));
        arrayAdapter.clear();
        Iterable iterable = (Iterable) objectRef2.g;
        Iterator iterator = iterable.iterator();
        ArrayList titles = new ArrayList(b1.l_2.G0(iterable));
        List mutableList = titles;
        while (true) {
            if (!iterator.hasNext()) {
                // With no episodes, K1.d_2.P("No episodes") is added in place of titles, so the
                // adapter never ends up empty.
                if (titles.isEmpty()) {
                    mutableList = K1.d_2.P("No episodes");
                }
                arrayAdapter.addAll(mutableList);
                arrayAdapter.notifyDataSetChanged();
                // Row 0, the first episode or the placeholder, is checked after every season
                // change.
                listView.setItemChecked(0, true);
                return;
            }
            titles.add(ChannelsActivity.episodeTitle((Channel) iterator.next()));
        }
    }
}

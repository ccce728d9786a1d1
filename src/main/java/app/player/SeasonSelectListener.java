package app.player;

import app.util.AppUtils;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.content.Channel;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.collections.CollectionsKt;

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
    public final Ref.ObjectRef selectedSeason;
    public final Ref.ObjectRef selectedEpisodes;
    public final ChannelsActivity activity;

    public SeasonSelectListener(Ref.ObjectRef objectRef, List list, Ref.ObjectRef objectRef2, TreeMap treeMap, ArrayAdapter arrayAdapter, ListView listView, ChannelsActivity channelsActivity) {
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
        Regex nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
        Ref.ObjectRef objectRef = this.selectedSeason;
        List<String> list = this.seasons;
        Ref.ObjectRef objectRef2 = this.selectedEpisodes;
        SortedMap map = this.grouped;
        ArrayAdapter<String> arrayAdapter = this.episodeAdapter;
        ListView listView = this.episodeList;
        ChannelsActivity channelsActivity = this.activity;
        Object obj = list.get(i);
        // The chosen season and its sorted episodes are written to holders the caller passed in,
        // not kept inside this listener.
        objectRef.element = obj;
        List episodes = (List) map.get(obj);
        // A season missing from grouped yields an empty list rather than null. Episodes are sorted
        // with ChannelComparator kind 1.
        objectRef2.element = CollectionsKt.sortedWith(episodes == null ? CollectionsKt.emptyList() : episodes, new ChannelComparator(channelsActivity, 1));
        arrayAdapter.clear();
        Iterable iterable = (Iterable) objectRef2.element;
        Iterator iterator = iterable.iterator();
        ArrayList titles = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        List mutableList = titles;
        while (true) {
            if (!iterator.hasNext()) {
                // With no episodes, a single "No episodes" row is added in place of titles, so the
                // adapter never ends up empty.
                if (titles.isEmpty()) {
                    mutableList = AppUtils.singletonListOf("No episodes");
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

/*
 * Reacts to a tap in a season list by filling an episode list for that season. The tapped position
 * indexes seasons, and the season keys grouped to find its episodes. The sorted episodes and the
 * chosen season go into shared Ref holders, so other code holding the same holders sees the
 * selection. The episode adapter is then refilled with episode titles and its first row checked.
 */
package app.player;

import app.util.AppUtils;
import kotlin.jvm.internal.Ref;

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
    public final SortedMap grouped;
    public final ListView episodeList;
    public final ArrayAdapter episodeAdapter;
    public final List seasons;
    /**
     * Shared with the creating code; writing element here is how the selection is handed back.
     */
    public final Ref.ObjectRef selectedSeason;
    public final Ref.ObjectRef selectedEpisodes;
    public final ChannelsActivity activity;

    public SeasonSelectListener(Ref.ObjectRef selectedSeason, List seasons, Ref.ObjectRef selectedEpisodes, TreeMap grouped, ArrayAdapter episodeAdapter, ListView episodeList, ChannelsActivity activity) {
        this.selectedSeason = selectedSeason;
        this.seasons = seasons;
        this.selectedEpisodes = selectedEpisodes;
        this.grouped = grouped;
        this.episodeAdapter = episodeAdapter;
        this.episodeList = episodeList;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Ref.ObjectRef selectedSeason = this.selectedSeason;
        List<String> seasons = this.seasons;
        Ref.ObjectRef selectedEpisodes = this.selectedEpisodes;
        SortedMap grouped = this.grouped;
        ArrayAdapter<String> episodeAdapter = this.episodeAdapter;
        ListView episodeList = this.episodeList;
        ChannelsActivity activity = this.activity;
        // position must be a valid index into seasons, so the season rows on screen must be in the
        // same order as this list.
        Object season = seasons.get(position);
        selectedSeason.element = season;
        // A season missing from grouped gives an empty episode list instead of a null.
        List episodes = (List) grouped.get(season);
        selectedEpisodes.element = CollectionsKt.sortedWith(episodes == null ? CollectionsKt.emptyList() : episodes, new ChannelComparator(activity, 1));
        // Clearing first keeps titles from the previous season out of the list.
        episodeAdapter.clear();
        Iterable sortedEpisodes = (Iterable) selectedEpisodes.element;
        Iterator iterator = sortedEpisodes.iterator();
        // The capacity is the episode count, or 10 when the iterable's size is not known.
        ArrayList titles = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedEpisodes, 10));
        List rows = titles;
        while (true) {
            if (!iterator.hasNext()) {
                // With no episodes, a single "No episodes" row is added in place of titles, so the
                // adapter never ends up empty.
                if (titles.isEmpty()) {
                    rows = AppUtils.singletonListOf("No episodes");
                }
                episodeAdapter.addAll(rows);
                episodeAdapter.notifyDataSetChanged();
                // Row 0 is checked even when it is the placeholder row.
                episodeList.setItemChecked(0, true);
                return;
            }
            titles.add(ChannelsActivity.episodeTitle((Channel) iterator.next()));
        }
    }
}

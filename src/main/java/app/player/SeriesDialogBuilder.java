/*
 * Fetches a series' episodes through ChannelLoadTask, the body run in the Dispatchers.IO context
 * that context() supplies, and turns the resulting list into a two-column seasons and episodes
 * dialog in onResult. Episodes are grouped into a TreeMap keyed by season number, and the seasons
 * list indexes into it by position. SeasonSelectListener fills the episode adapter and the shared
 * selectedEpisodes holder, which the click and long-click listeners then read. The first season is
 * selected only after every listener is attached.
 */
package app.player;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.jallelia.player.ui.ChannelsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.content.Channel;
import app.content.SortComparator;
import app.util.AppUtils;
import com.jallelia.player.R;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;

/**
 * A series without a stream: fetches its episodes off the main thread (ChannelLoadTask), groups
 * them by season (numeric order) and shows the seasons and episodes dialog.
 */
public final class SeriesDialogBuilder extends BackgroundResultCoroutine {
    public final ChannelsActivity activity;
    /**
     * Supplies the dialog heading and is handed to both ChannelLoadTask and the long-click
     * listener.
     */
    public final Channel series;

    public SeriesDialogBuilder(ChannelsActivity activity, Channel series, Continuation completion) {
        super(completion);
        this.activity = activity;
        this.series = series;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SeriesDialogBuilder(this.activity, this.series, completion);
    }

    @Override
    public final CoroutineContext context() {
        return Dispatchers.getIO();
    }

    @Override
    public final Function2 body() {
        return new ChannelLoadTask(this.activity, this.series, null);
    }

    @Override
    public final void onResult(Object result) {
        List episodes = (List) result;
        ChannelsActivity activity = this.activity;
        // An empty result shows a toast and builds no dialog, so the code below can assume at
        // least one season exists.
        if (episodes.isEmpty()) {
            AppUtils.showToast(activity, "No episodes found.", Toast.LENGTH_LONG);
            return;
        }
        // Season key: the number after "S" in "<series> SxxEyy - <title>", numerically ordered.
        TreeMap grouped = new TreeMap(new SortComparator(1));
        // The first match anywhere in the name wins, and the match is case-sensitive. "Show S02E05
        // - Pilot" yields group "02", which becomes 2 and then the key "2". A lowercase "s02e05"
        // or a name with no match falls into season "1". Leading zeros are dropped, so S01 and S1
        // share the key "1".
        Regex seasonPattern = new Regex("S(\\d{1,3})E\\d{1,3}");
        for (Object item : episodes) {
            Channel episode = (Channel) item;
            MatchResult match = seasonPattern.find(episode.name, 0);
            Integer number = match != null ? StringsKt.toIntOrNull(match.getGroupValues().get(1)) : null;
            String season = String.valueOf(number != null ? number.intValue() : 1);
            // Episodes keep their fetched order within each season, because they are appended as
            // they are met.
            List list = (List) grouped.get(season);
            if (list == null) {
                list = new ArrayList();
                grouped.put(season, list);
            }
            list.add(episode);
        }
        // seasons and seasonLabels share indices, so a click at position i in the seasons list
        // means seasons.get(i).
        List seasons = CollectionsKt.toList(grouped.keySet());
        ArrayList seasonLabels = new ArrayList();
        for (Object season : seasons) {
            seasonLabels.add("Season " + season);
        }

        // The dialog is created before its content so the episode and close listeners can hold it.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(activity.dp(520));
        root.setPadding(activity.dp(18), activity.dp(16), activity.dp(18), activity.dp(18));
        root.setBackgroundResource(R.drawable.dialog_panel_background);

        TextView heading = new TextView(activity);
        heading.setText(this.series.name);
        heading.setTextColor(activity.getColor(R.color.primary_text));
        heading.setTextSize(19.0f);
        heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
        heading.setMaxLines(1);
        heading.setPadding(0, 0, 0, activity.dp(10));
        root.addView(heading);

        // Single choice with the activated row layout keeps the chosen season or episode
        // highlighted.
        ListView seasonList = new ListView(activity);
        seasonList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        seasonList.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_activated_1, seasonLabels));
        ListView episodeList = new ListView(activity);
        episodeList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        ArrayAdapter episodeAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_activated_1, new ArrayList());
        episodeList.setAdapter(episodeAdapter);

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 1 and 2 give the episodes column twice the width of the seasons column.
        LinearLayout.LayoutParams seasonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        seasonParams.setMarginEnd(activity.dp(12));
        columns.addView(activity.createSectionRow("Seasons", seasonList), seasonParams);
        columns.addView(activity.createSectionRow("Episodes", episodeList), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(320)));

        // These holders are mutable cells shared by the listeners. SeasonSelectListener writes the
        // current season and its episodes, and the episode listeners read selectedEpisodes on each
        // click. The empty start means a click before any season is chosen finds nothing.
        Ref.ObjectRef selectedSeason = new Ref.ObjectRef();
        Ref.ObjectRef selectedEpisodes = new Ref.ObjectRef();
        selectedEpisodes.element = CollectionsKt.emptyList();
        SeasonSelectListener seasonListener = new SeasonSelectListener(selectedSeason, seasons, selectedEpisodes, grouped, episodeAdapter, episodeList, activity);
        seasonList.setOnItemClickListener(seasonListener);
        episodeList.setOnItemClickListener(new EpisodePlayClickListener(selectedEpisodes, dialog, activity));
        episodeList.setOnItemLongClickListener(new EpisodeLongClickListener(selectedEpisodes, episodeList, activity, this.series));

        MaterialButton closeButton = new MaterialButton(activity, null);
        closeButton.setText(activity.getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setTextColor(activity.getColor(R.color.text_on_accent));
        closeButton.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.accent)));
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(activity.dp(118), activity.dp(38));
        closeParams.gravity = Gravity.END;
        closeParams.topMargin = activity.dp(12);
        root.addView(closeButton, closeParams);

        dialog.setView(root);
        AppUtils.setDialogWidth(activity, dialog);
        // Fills the episode column with the first season before the user touches anything.
        // Position 0 always exists because episodes was non-empty.
        seasonListener.onItemClick(seasonList, null, 0, 0L);
        // Marks that first row checked so the highlight matches the episodes shown.
        seasonList.setItemChecked(0, true);
    }
}

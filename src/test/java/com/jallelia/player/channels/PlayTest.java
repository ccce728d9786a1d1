package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.content.Channel;
import app.content.PlaylistCache;
import app.iptv.IptvClient;
import app.player.Navigator;

import com.jallelia.player.Wait;
import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 8: tapping an item plays it (or shows its details first) and records it in Continue Watching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class PlayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        Catalogue.load();
    }

    private Intent player() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void liveAndRadioPlayWithTheVisibleListAsTheQueue() {
        ChannelsActivity live = Catalogue.open("LIVE");
        Catalogue.pickCategory(live, "Sports");
        Catalogue.row(live, "Sport Two").performClick();
        Intent started = player();
        assertEquals(Catalogue.BASE + "/live/demo/demo123/104.ts", started.getStringExtra("stream"));
        assertEquals("Sport Two", started.getStringExtra("name"));
        assertEquals("live", started.getStringExtra("media_type"));
        assertEquals(Arrays.asList("Sport One", "Sport Two", "Match Replay"), names(PlaylistCache.playQueue));
        assertEquals(1, PlaylistCache.queueIndex);
        assertEquals("LIVE", PlaylistCache.queueSection);
        // The player takes the queue and starts at the tapped item.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        assertEquals("Sport Two", player.getTitle().toString());
        assertEquals(Arrays.asList("Sport One", "Sport Two", "Match Replay"), names(player.channels));
        player.finish();

        ChannelsActivity radio = Catalogue.open("RADIO");
        Catalogue.row(radio, "Classic FM").performClick();
        assertEquals("radio", player().getStringExtra("media_type"));
        assertEquals(Arrays.asList("Jazz Radio", "Classic FM"), names(PlaylistCache.playQueue));
        assertEquals(1, PlaylistCache.queueIndex);
    }

    @Test
    public void movieShowsItsDetailsThenPlays() {
        ChannelsActivity activity = Catalogue.open("MOVIES");
        Catalogue.row(activity, "Harbour Lights").performClick();
        Wait.until("the details", () -> !Catalogue.texts(TextView.class).contains("Loading details..."));
        List<String> texts = Catalogue.texts(TextView.class);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Harbour Lights", "Action / Thriller",
            "A night watchman at a quiet harbour finds a ship that is not on any list.", "Cast", "Rui Campos", "Mara Lind",
            "Director: Ana Duarte", "Rating: 7.4", "Released: 2023-04-14", "Country: Portugal")));
        Catalogue.click("Play");
        assertEquals(Catalogue.BASE + "/movie/demo/demo123/201.mp4", player().getStringExtra("stream"));
        assertEquals(5, PlaylistCache.playQueue.size());
        assertEquals(0, PlaylistCache.queueIndex);
    }

    @Test
    public void aFeaturedCardOpensItsItem() {
        // As a featured card of the home screen sends it (FeaturedLoadJob.card).
        Catalogue.open(new Intent(app, ChannelsActivity.class).putExtra("section", "MOVIES").putExtra("open_id", "202"));
        Wait.until("the details", () -> Catalogue.texts(TextView.class).contains("Director: Tom Ekwall"));
        assertTrue(Catalogue.texts(TextView.class).contains("The Long Road"));
    }

    @Test
    public void detailsAndEpisodesFallBackOnAnErrorReply() {
        List<Channel> movies = new ArrayList<>(PlaylistCache.movies);
        Channel known = movies.get(0);
        movies.add(Channel.copy(known, "999", "Lost Reel", known.streamUrl.replace("201", "999"), null, null, 8184));
        PlaylistCache.movies = movies;
        ChannelsActivity activity = Catalogue.open("MOVIES");
        Catalogue.row(activity, "Lost Reel").performClick();
        Wait.until("the details", () -> !Catalogue.texts(TextView.class).contains("Loading details..."));
        assertTrue(Catalogue.SERVER.lastRequest("/player_api.php").query().contains("vod_id=999"));
        List<String> texts = Catalogue.texts(TextView.class);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lost Reel", "Action Movies", "Rating: " + known.rating)));
        assertFalse(texts.toString(), texts.contains("Cast"));
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Director")));

        List<Channel> series = new ArrayList<>(PlaylistCache.series);
        series.add(Channel.copy(series.get(0), "399", "Lost Show", null, null, null, 8188));
        PlaylistCache.series = series;
        Catalogue.row(Catalogue.open("SERIES"), "Lost Show").performClick();
        Wait.until("the answer", () -> "No episodes found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Catalogue.SERVER.lastRequest("/player_api.php").query().contains("series_id=399"));
    }

    @Test
    public void seriesShowsSeasonsAndEpisodesThatPlayOrOfferOptions() {
        ChannelsActivity activity = Catalogue.open("SERIES");
        Catalogue.row(activity, "Dock Street").performClick();
        assertEquals("Loading episodes...", ShadowToast.getTextOfLatestToast());
        Wait.until("the episodes", () -> ShadowDialog.getLatestDialog() != null);
        List<ListView> lists = lists();
        assertEquals(Arrays.asList("Season 1", "Season 2"), items(lists.get(0)));
        assertEquals(Arrays.asList("E01  The Night Shift", "E02  Low Tide"), items(lists.get(1)));
        lists.get(0).performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("E01  Back on the Dock", "E02  Fog Warning"), items(lists.get(1)));

        lists.get(1).getOnItemLongClickListener().onItemLongClick(lists.get(1), null, 1, 1);
        Catalogue.click("Add to Favorites");
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());

        lists.get(1).performItemClick(null, 0, 0);
        assertEquals("Playing E01  Back on the Dock", ShadowToast.getTextOfLatestToast());
        assertEquals(Catalogue.BASE + "/series/demo/demo123/30201.mkv", player().getStringExtra("stream"));
        assertEquals(Arrays.asList("Dock Street S02E01 - Back on the Dock", "Dock Street S02E02 - Fog Warning"), names(PlaylistCache.playQueue));
    }

    @Test
    public void episodeFromContinueWatchingQueuesTheNextEpisodes() {
        Channel series = (Channel) PlaylistCache.series.get(0);
        Channel episode = (Channel) new IptvClient().fetchSeriesEpisodes(Catalogue.BASE, "demo", "demo123", series).get(1);
        Navigator.record(app, "SERIES", episode);
        ChannelsActivity activity = Catalogue.open("SERIES");
        Catalogue.pickCategory(activity, "Continue Watching");
        assertEquals(Arrays.asList("Dock Street S01E02 - Low Tide"), names(activity.visibleItems));
        Catalogue.row(activity, "Dock Street S01E02 - Low Tide").performClick();
        assertEquals("Preparing next episodes...", ShadowToast.getTextOfLatestToast());
        Wait.until("the player", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Catalogue.BASE + "/series/demo/demo123/30102.mp4", player().getStringExtra("stream"));
        assertEquals(4, PlaylistCache.playQueue.size());
        assertEquals(episode.id, ((Channel) PlaylistCache.playQueue.get(PlaylistCache.queueIndex)).id);
        assertEquals("Dock Street S02E01 - Back on the Dock", ((Channel) PlaylistCache.playQueue.get(PlaylistCache.queueIndex + 1)).name);
    }

    @Test
    public void everyPlayIsRecordedInContinueWatching() {
        ChannelsActivity live = Catalogue.open("LIVE");
        Catalogue.row(live, "World Report").performClick();
        Catalogue.row(live, "Match Replay").performClick();
        ChannelsActivity again = Catalogue.open("LIVE");
        Catalogue.pickCategory(again, "Continue Watching");
        assertEquals(Arrays.asList("Match Replay", "World Report"), names(again.visibleItems));
        assertTrue(names(Catalogue.open("MOVIES").visibleItems).size() == 5);
    }

    private static List<ListView> lists() {
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists);
        return lists;
    }

    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }
}

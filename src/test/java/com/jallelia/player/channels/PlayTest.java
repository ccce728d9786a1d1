/*
 * Robolectric tests for what a tap on a row does in each section. Live and radio rows start the
 * player at once, with the visible list as the play queue. Movies and series first show details or
 * an episode dialog that are fetched in the background, so the tests poll with Wait.until. Every
 * play is checked through the started player intent and the static queue fields
 * PlaylistCache.playQueue, queueIndex and queueSection. Navigator.record and the Continue Watching
 * category are checked on their own.
 */
package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

/** Tapping an item plays it (or shows its details first) and records it in Continue Watching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class PlayTest {
    /**
     * Used to read started activities from the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        load();
    }

    private static void waitForDetails() {
        // Details load in the background; the placeholder text disappears once they have arrived
        // or the fallback is shown.
        Wait.until("the details", () -> !texts(TextView.class).contains("Loading details..."));
    }

    /**
     * The adapter's entries as strings through String.valueOf, in adapter order, so season and
     * episode lists can be compared as text.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    @Test
    public void liveAndRadioPlayWithTheVisibleListAsTheQueue() {
        ChannelsActivity live = open("LIVE");
        // With the Sports filter the visible list is Sport One, Sport Two, Match Replay, and that
        // list becomes the queue.
        pickCategory(live, "Sports");
        row(live, "Sport Two").performClick();
        Intent started = player();
        assertEquals(BASE + "/live/demo/demo123/104.ts", started.getStringExtra("stream"));
        assertEquals("Sport Two", started.getStringExtra("name"));
        assertEquals("live", started.getStringExtra("media_type"));
        assertEquals("[Sport One, Sport Two, Match Replay]", names(PlaylistCache.playQueue).toString());
        // Sport Two is the second visible item, so the queue index is 1.
        assertEquals(1, PlaylistCache.queueIndex);
        assertEquals("LIVE", PlaylistCache.queueSection);
        // The player takes the queue and starts at the tapped item.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        assertEquals("Sport Two", player.getTitle().toString());
        assertEquals("[Sport One, Sport Two, Match Replay]", names(player.channels).toString());
        // Finished so this player does not stay alive while the radio part runs.
        player.finish();

        row(open("RADIO"), "Classic FM").performClick();
        assertEquals("radio", player().getStringExtra("media_type"));
        // Radio follows the same rule: the tapped Classic FM is second in a queue of two.
        assertEquals("[Jazz Radio, Classic FM]", names(PlaylistCache.playQueue).toString());
        assertEquals(1, PlaylistCache.queueIndex);
    }

    @Test
    public void movieShowsItsDetailsThenPlays() {
        row(open("MOVIES"), "Harbour Lights").performClick();
        // The movie's details must arrive before their texts can be checked.
        waitForDetails();
        List<String> texts = texts(TextView.class);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Harbour Lights", "Action / Thriller",
            "A night watchman at a quiet harbour finds a ship that is not on any list.", "Cast", "Rui Campos", "Mara Lind",
            "Director: Ana Duarte", "Rating: 7.4", "Released: 2023-04-14", "Country: Portugal")));
        click("Play");
        assertEquals(BASE + "/movie/demo/demo123/201.mp4", player().getStringExtra("stream"));
        // The whole movie list becomes the queue, with Harbour Lights at index 0.
        assertEquals(5, PlaylistCache.playQueue.size());
        assertEquals(0, PlaylistCache.queueIndex);
    }

    @Test
    public void aFeaturedCardOpensItsItem() {
        // As a featured card of the home screen sends it (FeaturedLoadJob.card).
        open(new Intent(app, ChannelsActivity.class).putExtra("section", "MOVIES").putExtra("open_id", "202"));
        waitForDetails();
        assertTrue(texts(TextView.class).containsAll(Arrays.asList("The Long Road", "Director: Tom Ekwall")));
    }

    @Test
    public void detailsAndEpisodesFallBackOnAnErrorReply() {
        List<Channel> movies = new ArrayList<>(PlaylistCache.movies);
        Channel known = movies.get(0);
        // A copy of the first movie with id "999", named "Lost Reel", whose stream URL has "201"
        // replaced by "999".
        movies.add(Channel.copy(known, "999", "Lost Reel", known.streamUrl.replace("201", "999"), null, null, 8184));
        PlaylistCache.movies = movies;
        row(open("MOVIES"), "Lost Reel").performClick();
        waitForDetails();
        // The details request went out for vod_id=999.
        assertTrue(SERVER.lastRequest("/player_api.php").query().contains("vod_id=999"));
        List<String> texts = texts(TextView.class);
        // The screen falls back to what the list entry holds: the name, the group "Action Movies"
        // and the rating copied from the first movie.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lost Reel", "Action Movies", "Rating: " + known.rating)));
        // Fields that come only from a details reply (cast, director) are absent.
        assertFalse(texts.toString(), texts.contains("Cast") || texts.stream().anyMatch(t -> t.startsWith("Director")));

        List<Channel> series = new ArrayList<>(PlaylistCache.series);
        // A copy of the first series with id "399"; its episode request is checked further on.
        series.add(Channel.copy(series.get(0), "399", "Lost Show", null, null, null, 8188));
        PlaylistCache.series = series;
        row(open("SERIES"), "Lost Show").performClick();
        // Episodes are fetched in the background, so the test polls until the refusal toast
        // appears.
        Wait.until("the answer", () -> "No episodes found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.lastRequest("/player_api.php").query().contains("series_id=399"));
    }

    @Test
    public void seriesShowsSeasonsAndEpisodesThatPlayOrOfferOptions() {
        row(open("SERIES"), "Dock Street").performClick();
        assertEquals("Loading episodes...", ShadowToast.getTextOfLatestToast());
        // The episode dialog appears only after the background fetch.
        Wait.until("the episodes", () -> ShadowDialog.getLatestDialog() != null);
        // The first ListView shows the seasons and the second the episodes of the chosen season.
        List<ListView> lists = views(ListView.class);
        assertEquals("[Season 1, Season 2]", items(lists.get(0)).toString());
        assertEquals("[E01  The Night Shift, E02  Low Tide]", items(lists.get(1)).toString());
        // Picking position 1 (Season 2) swaps the episode list for that season's episodes.
        lists.get(0).performItemClick(null, 1, 1);
        assertEquals("[E01  Back on the Dock, E02  Fog Warning]", items(lists.get(1)).toString());

        // The long-click listener is called directly on position 1, which opens the options for
        // "Fog Warning".
        lists.get(1).getOnItemLongClickListener().onItemLongClick(lists.get(1), null, 1, 1);
        click("Add to Favorites");
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());

        lists.get(1).performItemClick(null, 0, 0);
        assertEquals("Playing E01  Back on the Dock", ShadowToast.getTextOfLatestToast());
        // Episode 0 of Season 2 plays. The queue holds that season's episodes, named "<series>
        // SxxEyy - <title>".
        assertEquals(BASE + "/series/demo/demo123/30201.mkv", player().getStringExtra("stream"));
        assertEquals("[Dock Street S02E01 - Back on the Dock, Dock Street S02E02 - Fog Warning]", names(PlaylistCache.playQueue).toString());
    }

    @Test
    public void episodeFromContinueWatchingQueuesTheNextEpisodes() {
        Channel series = (Channel) PlaylistCache.series.get(0);
        // The episodes of the first series are fetched directly; index 1 is S01E02, "Low Tide".
        Channel episode = (Channel) new IptvClient().fetchSeriesEpisodes(BASE, "demo", "demo123", series).get(1);
        // Recorded as watched in SERIES, so it appears in Continue Watching.
        Navigator.record(app, "SERIES", episode);
        ChannelsActivity activity = open("SERIES");
        pickCategory(activity, "Continue Watching");
        assertEquals("[Dock Street S01E02 - Low Tide]", names(activity.visibleItems).toString());
        row(activity, "Dock Street S01E02 - Low Tide").performClick();
        // A tap here fetches the series' episodes first, so the player is awaited.
        assertEquals("Preparing next episodes...", ShadowToast.getTextOfLatestToast());
        Wait.until("the player", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BASE + "/series/demo/demo123/30102.mp4", player().getStringExtra("stream"));
        // The queue spans both seasons (four episodes). The recorded episode sits at queueIndex
        // and S02E01 follows it, so the queue runs across the season boundary.
        assertEquals(4, PlaylistCache.playQueue.size());
        assertEquals(episode.id, ((Channel) PlaylistCache.playQueue.get(PlaylistCache.queueIndex)).id);
        assertEquals("Dock Street S02E01 - Back on the Dock", ((Channel) PlaylistCache.playQueue.get(PlaylistCache.queueIndex + 1)).name);
    }

    @Test
    public void everyPlayIsRecordedInContinueWatching() {
        ChannelsActivity live = open("LIVE");
        row(live, "World Report").performClick();
        row(live, "Match Replay").performClick();
        ChannelsActivity again = open("LIVE");
        pickCategory(again, "Continue Watching");
        // Continue Watching lists the most recent play first: Match Replay was played last.
        assertEquals("[Match Replay, World Report]", names(again.visibleItems).toString());
    }
}

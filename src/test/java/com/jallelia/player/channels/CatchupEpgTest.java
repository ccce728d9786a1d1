/*
 * Robolectric tests that drive the channels screen through the catch-up windows and the programme
 * guide. They check the timeshift URL the player is started with, the catch-up entry put in
 * PlaylistCache.playQueue, the toasts shown when nothing can be replayed, and the alarm and
 * notification a guide reminder produces. Every test starts from the catalogue filled by load(),
 * opens a section with open(...), then taps rows and buttons found by their text. The player
 * intent's "stream" extra is read back through played(), which also requests that URL from the
 * server. One test overwrites PlaylistCache.host, a static field shared by the screens it opens
 * afterwards.
 */
package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import app.content.Channel;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.iptv.IptvClient;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.SectionsActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Catch-up windows, the programme guide, and the reminder it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class CatchupEpgTest {
    /**
     * Prefix of every expected catch-up URL: the duration in minutes, the UTC start minute and the
     * stream id follow it, as in TIMESHIFT + "60/" + utcMinute(start) + "/101.ts".
     */
    private static final String TIMESHIFT = BASE + "/timeshift/demo/demo123/";
    /**
     * Used to reach shadowed system services (alarms, notifications) and the queue of started
     * activities.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        // Runs before every test, so each test begins from the catalogue that load() builds.
        load();
    }

    /** The stream the player was started with; the stand-in panel serves it. */
    private static String played() throws Exception {
        // The extra may carry request headers after a '|', so only the part before the first '|'
        // is opened as a URL.
        String stream = player().getStringExtra("stream");
        HttpURLConnection connection = (HttpURLConnection) new URL(stream.split("\\|")[0]).openConnection();
        // A 200 reply shows that the built URL names a stream the server actually serves. The
        // whole extra is returned, headers included.
        assertEquals(stream, 200, connection.getResponseCode());
        connection.disconnect();
        return stream;
    }

    /**
     * Renders millis as the "yyyy-MM-dd:HH-mm" minute stamp used in the timeshift path. The zone
     * is fixed to UTC and the locale to US, so the result does not depend on the device's default
     * zone or digits.
     */
    private static String utcMinute(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void theFourWindowsBuildTheTimeshiftUrlFromTheClockAndPlayIt() throws Exception {
        ChannelsActivity activity = open("CATCHUP");
        // Each row holds the button label, how many minutes back the window starts, and the
        // duration written into the URL. For "4 hours ago" the start is 240 minutes back but the
        // URL asks for 120 minutes, so the path segment comes from window[2] while the id uses
        // window[1].
        String[][] windows = {{"1 hour ago", "60", "60"}, {"2 hours ago", "120", "120"}, {"4 hours ago", "240", "120"}, {"Yesterday", "1440", "120"}};
        for (String[] window : windows) {
            row(activity, "Stub News HD").performClick();
            assertTrue(texts(TextView.class).contains("Stub News HD"));
            // The clock is read before and after the tap. If the tap crosses a minute boundary,
            // the app's stamp can match either reading, and both stamps are accepted.
            long before = System.currentTimeMillis() - Long.parseLong(window[1]) * 60_000L;
            click(window[0]);
            long after = System.currentTimeMillis() - Long.parseLong(window[1]) * 60_000L;
            String stream = played();
            String prefix = TIMESHIFT + "" + window[2] + "/";
            assertTrue(stream, stream.equals(prefix + utcMinute(before) + "/101.ts") || stream.equals(prefix + utcMinute(after) + "/101.ts"));
            // The catch-up entry sits first in the queue. Its id joins "catchup", the stream id
            // and the offset in minutes, e.g. "catchup:101:60".
            Channel playing = (Channel) PlaylistCache.playQueue.get(0);
            assertEquals("catchup:101:" + window[1], playing.id);
            assertEquals("Stub News HD - " + window[0], playing.name);
            assertEquals("catchup", playing.mediaType);
        }
        // A live item with an archive offers the same windows among its options.
        ChannelsActivity live = open("LIVE");
        // A long press opens the row's options, where "Catch Up" leads to the same window labels.
        // Only the 60-minute duration prefix of the URL is checked here.
        row(live, "Match Replay").performLongClick();
        click("Catch Up");
        click("1 hour ago");
        assertTrue(played().startsWith(TIMESHIFT + "60/"));
    }

    @Test
    public void nothingToReplayIsSaid() {
        ChannelsActivity guide = open("EPG");
        // Picking World Report's programme that is on air gives only a toast; the player is not
        // started.
        row(guide, "World Report").performClick();
        click("NOW  ");
        assertEquals("This program already started.", ShadowToast.getTextOfLatestToast());
        // Without the account's address and no catch-up template there is no archive URL.
        PlaylistCache.host = "";
        row(open("CATCHUP"), "Sport One").performClick();
        click("1 hour ago");
        assertEquals("Catch Up is not available for this channel", ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity, so no player intent is queued.
        assertEquals(null, shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void aCatchupSourceTemplateIsFilledAndKeepsTheStreamHeaders() throws Exception {
        // The M3U is fetched with headers after the '|'. Its live list then replaces
        // PlaylistCache.live, so the CATCHUP rows come from the playlist entries rather than from
        // load().
        IptvClient client = new IptvClient();
        List<Channel> all = client.fetchM3uPlaylist(BASE + "/playlist/vip.m3u|User-Agent=StubTV/2.0&Referer=" + BASE + "/portal");
        PlaylistCache.live = (List) client.categorizeChannels(all).getFirst();
        ChannelsActivity activity = open("CATCHUP");
        row(activity, "Stub News HD").performClick();
        // Same before/after clock bracket as in the four-window test, here for the 120-minute
        // window.
        long before = System.currentTimeMillis() - 120 * 60_000L;
        click("2 hours ago");
        long after = System.currentTimeMillis() - 120 * 60_000L;
        String stream = played();
        String prefix = TIMESHIFT + "120/";
        // Only the User-Agent header follows the '|' in the expected stream. The Referer given for
        // the playlist fetch is not part of it.
        assertTrue(stream, stream.equals(prefix + utcMinute(before) + "/101.ts|User-Agent=StubTV/2.0")
            || stream.equals(prefix + utcMinute(after) + "/101.ts|User-Agent=StubTV/2.0"));
    }

    @Test
    public void guideReplaysAStartedProgrammeAndRemindsOfAFutureOne() throws Exception {
        // Programmes that stay on air, or in the future, for at least half an hour after the load.
        ChannelsActivity activity = open("EPG");
        row(activity, "Match Replay").performClick();
        click("NOW  ");
        String stream = played();
        // Match Replay's current programme is replayed through the timeshift path with a
        // 120-minute duration and stream 105.
        assertTrue(stream, stream.startsWith(TIMESHIFT + "120/") && stream.endsWith("/105.ts"));
        // The queue entry's name joins the channel name and the programme title with " - ".
        assertEquals("Match Replay - Tennis Final", ((Channel) PlaylistCache.playQueue.get(0)).name);

        row(activity, "World Report").performClick();
        // The guide's programme buttons in screen order. The one on air comes first, labelled "NOW
        // " followed by its times and then "  " and the title.
        List<String> programmes = texts(Button.class);
        assertTrue(programmes.toString(), programmes.get(0).startsWith("NOW  ") && programmes.get(0).endsWith("  Global Desk"));
        // Tapping the second, future programme sets a reminder instead of playing.
        click(programmes.get(1));
        // World Report is taken as the second visible item; index 1 of its guide list is the
        // programme just tapped.
        EpgProgram planetWatch = (EpgProgram) activity.epgForChannel((Channel) activity.visibleItems.get(1)).get(1);
        assertEquals("Planet Watch", planetWatch.title);
        String time = ChannelsActivity.formatTime(planetWatch.startEpochMillis);
        assertEquals("Notification set for " + time, ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires five minutes before the start. A start at 3_600_000 ms gives a trigger
        // at 3_300_000 ms.
        assertEquals(planetWatch.startEpochMillis - 5 * 60_000L, alarm.triggerAtTime);

        alarms.fireAlarm(alarm);
        // Firing only hands the alarm over; idling the main looper lets the posting finish before
        // NotificationManager is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("epg_reminders", reminder.getChannelId());
        assertEquals("Planet Watch", reminder.extras.getString(Notification.EXTRA_TITLE));
        // The text is the formatted start time, two spaces and the channel name. The content
        // intent opens SectionsActivity.
        assertEquals(time + "  World Report", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SectionsActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

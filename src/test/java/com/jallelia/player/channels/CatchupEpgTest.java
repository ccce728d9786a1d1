package com.jallelia.player.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Button;

import app.content.Channel;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.iptv.IptvClient;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.PlayerActivity;
import com.jallelia.player.ui.SectionsActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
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

/** Jobs 6 and 7: catch-up windows, the programme guide, and the reminder it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class CatchupEpgTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        Catalogue.load();
    }

    private String played() throws Exception {
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        String stream = started.getStringExtra("stream");
        HttpURLConnection connection = (HttpURLConnection) new URL(stream.split("\\|")[0]).openConnection();
        assertEquals(stream, 200, connection.getResponseCode());
        connection.disconnect();
        return stream;
    }

    private static String utcMinute(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void theFourWindowsBuildTheTimeshiftUrlFromTheClockAndPlayIt() throws Exception {
        ChannelsActivity activity = Catalogue.open("CATCHUP");
        String[][] windows = {{"1 hour ago", "60", "60"}, {"2 hours ago", "120", "120"}, {"4 hours ago", "240", "120"}, {"Yesterday", "1440", "120"}};
        for (String[] window : windows) {
            Catalogue.row(activity, "Stub News HD").performClick();
            assertEquals("Stub News HD", Catalogue.texts(android.widget.TextView.class).get(2));
            long before = System.currentTimeMillis() - Long.parseLong(window[1]) * 60_000L;
            Catalogue.click(window[0]);
            long after = System.currentTimeMillis() - Long.parseLong(window[1]) * 60_000L;
            String stream = played();
            String prefix = Catalogue.BASE + "/timeshift/demo/demo123/" + window[2] + "/";
            assertTrue(stream, stream.equals(prefix + utcMinute(before) + "/101.ts") || stream.equals(prefix + utcMinute(after) + "/101.ts"));
            Channel playing = (Channel) PlaylistCache.playQueue.get(0);
            assertEquals("catchup:101:" + window[1], playing.id);
            assertEquals("Stub News HD - " + window[0], playing.name);
            assertEquals("catchup", playing.mediaType);
        }
        // A live item with an archive offers the same windows among its options.
        ChannelsActivity live = Catalogue.open("LIVE");
        Catalogue.row(live, "Match Replay").performLongClick();
        Catalogue.click("Catch Up");
        Catalogue.click("1 hour ago");
        assertTrue(played().startsWith(Catalogue.BASE + "/timeshift/demo/demo123/60/"));
    }

    @Test
    public void nothingToReplayIsSaid() {
        ChannelsActivity guide = Catalogue.open("EPG");
        Catalogue.row(guide, "World Report").performClick();
        Catalogue.click("NOW  ");
        assertEquals("This program already started.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Without the account's address and no catch-up template there is no archive URL.
        PlaylistCache.host = "";
        Catalogue.row(Catalogue.open("CATCHUP"), "Sport One").performClick();
        Catalogue.click("1 hour ago");
        assertEquals("Catch Up is not available for this channel", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void aCatchupSourceTemplateIsFilledAndKeepsTheStreamHeaders() throws Exception {
        IptvClient client = new IptvClient();
        List<Channel> all = client.fetchM3uPlaylist(Catalogue.BASE + "/playlist/vip.m3u|User-Agent=StubTV/2.0&Referer=" + Catalogue.BASE + "/portal");
        PlaylistCache.live = (List) client.categorizeChannels(all).getFirst();
        ChannelsActivity activity = Catalogue.open("CATCHUP");
        Catalogue.row(activity, "Stub News HD").performClick();
        long before = System.currentTimeMillis() - 120 * 60_000L;
        Catalogue.click("2 hours ago");
        long after = System.currentTimeMillis() - 120 * 60_000L;
        String stream = played();
        String prefix = Catalogue.BASE + "/timeshift/demo/demo123/120/";
        assertTrue(stream, stream.equals(prefix + utcMinute(before) + "/101.ts|User-Agent=StubTV/2.0")
            || stream.equals(prefix + utcMinute(after) + "/101.ts|User-Agent=StubTV/2.0"));
    }

    @Test
    public void guideReplaysAStartedProgrammeAndRemindsOfAFutureOne() throws Exception {
        ChannelsActivity activity = Catalogue.open("EPG");
        Catalogue.row(activity, "Stub News HD").performClick();
        List<String> programmes = Catalogue.texts(Button.class);
        assertTrue(programmes.toString(), programmes.stream().anyMatch(t -> t.startsWith("NOW  ") && t.endsWith("  News Now")));
        assertTrue(programmes.toString(), programmes.stream().anyMatch(t -> t.endsWith("  World Tonight")));
        Catalogue.click("NOW  ");
        String stream = played();
        assertTrue(stream, stream.startsWith(Catalogue.BASE + "/timeshift/demo/demo123/30/") && stream.endsWith("/101.ts"));
        assertEquals("Stub News HD - News Now", ((Channel) PlaylistCache.playQueue.get(0)).name);

        Catalogue.row(activity, "Stub News HD").performClick();
        EpgProgram tonight = null;
        for (EpgProgram programme : (List<EpgProgram>) activity.epgForChannel((Channel) activity.visibleItems.get(0))) {
            if (programme.title.equals("World Tonight")) {
                tonight = programme;
            }
        }
        Catalogue.click(Catalogue.texts(Button.class).stream().filter(t -> t.endsWith("  World Tonight")).findFirst().get());
        String time = ChannelsActivity.formatTime(tonight.startEpochMillis);
        assertEquals("Notification set for " + time, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(Math.max(tonight.startEpochMillis - 5 * 60_000L, alarm.triggerAtTime), alarm.triggerAtTime);

        alarms.fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("epg_reminders", reminder.getChannelId());
        assertEquals("World Tonight", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(time + "  Stub News HD", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SectionsActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

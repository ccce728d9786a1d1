/*
 * Robolectric tests that call IptvClient directly against the server at Stub.base(), with no
 * screens involved. They cover the Xtream login and account info, category and stream lists,
 * series episodes, XMLTV parsing through ResponseParser, and fetching an M3U list with headers.
 * One test checks that AppNotification values with null target and time are equal, so they can be
 * kept in a set. Failures from the client come back as IllegalStateException with a readable
 * message.
 */
package com.jallelia.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.content.AppNotification;
import app.content.CategoryInfo;
import app.content.Channel;
import app.content.ContentType;
import app.content.EpgProgram;
import app.content.ResponseParser;
import app.content.SubscriptionInfo;
import app.iptv.IptvClient;

import com.jallelia.player.Stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer's calls against the stand-in panel and backend of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class IptvClientTest {
    /**
     * One client serves every test; the tests share no other state.
     */
    private final IptvClient client = new IptvClient();
    private final String base = Stub.base();

    @Test
    public void xtreamLoginAcceptsAKnownAccountAndRefusesAWrongPassword() {
        // A correct account passes without an exception. A wrong password throws, and the server's
        // refusal shows in the message.
        client.checkLogin(base, "demo", "demo123");
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> client.checkLogin(base, "demo", "wrong"));
        assertTrue(refused.getMessage().contains("invalid username/password"));
        SubscriptionInfo info = client.fetchAccountInfo(base, "demo", "demo123");
        assertEquals("demo", info.username);
        assertEquals("Active", info.status);
        assertEquals("2", info.maxConnections);
    }

    @Test
    public void xtreamCatalogueListsCarryTheirCategories() {
        List<CategoryInfo> live = client.fetchCategories(base, "demo", "demo123", ContentType.LIVE);
        // The server lists four live categories.
        assertEquals(4, live.size());
        List<Channel> channels = client.fetchStreams(base, "demo", "demo123", ContentType.LIVE);
        // groupTitle is filled from the category list, so the first channel's group reads "News".
        List<Channel> named = IptvClient.applyCategoryNames(channels, live);
        Channel news = named.get(0);
        assertEquals("News", news.groupTitle);
        assertTrue(news.streamUrl.startsWith(base + "/live/demo/demo123/"));
        // The same call serves movies (five) and series (two), chosen by ContentType.
        assertEquals(5, client.fetchStreams(base, "demo", "demo123", ContentType.MOVIES).size());
        List<Channel> series = client.fetchStreams(base, "demo", "demo123", ContentType.SERIES);
        assertEquals(2, series.size());
        List<Channel> episodes = client.fetchSeriesEpisodes(base, "demo", "demo123", series.get(0));
        assertFalse(episodes.isEmpty());
        assertTrue(episodes.get(0).streamUrl.contains("/series/demo/demo123/"));
    }

    @Test
    public void aNotificationWithoutTargetOrTimeCanBeKeptInASet() {
        Set<AppNotification> seen = new HashSet<>();
        // Two instances with the same fields and nulls must be equal and hash alike; otherwise
        // contains would miss the second one.
        seen.add(new AppNotification(7, "Title", "Message", null, null));
        assertTrue(seen.contains(new AppNotification(7, "Title", "Message", null, null)));
    }

    @Test
    public void xmltvProgrammesAreKeptForTheChannelsKeysWithinTheWindow() {
        // The keys of every live channel. The parser keeps programmes only for channels that match
        // one of them.
        Set<String> keys = new HashSet<>();
        for (Channel channel : (List<Channel>) client.fetchStreams(base, "demo", "demo123", ContentType.LIVE)) {
            keys.addAll(client.channelKeys(channel));
        }
        // No extra headers are sent. ResponseParser turns the XMLTV reply into lists of programmes
        // by channel key.
        Map<String, List<EpgProgram>> epg = (Map<String, List<EpgProgram>>) client.executeRequest(
                base + "/xmltv.php?username=demo&password=demo123", MapsKt.emptyMap(), new ResponseParser(client, keys));
        assertFalse(epg.isEmpty());
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<EpgProgram>> entry : epg.entrySet()) {
            assertTrue(keys.contains(entry.getKey()));
            for (EpgProgram programme : entry.getValue()) {
                // The stub also lists programmes a day and two back; the parser's window drops them.
                assertTrue(programme.endEpochMillis > now - 13L * 60 * 60 * 1000);
            }
        }
    }

    @Test
    public void aChannelWhoseDisplayNameIsItsIdListsEachProgrammeOnce() {
        // An XMLTV stamp with a zone offset, taken from now, so the one-programme guide below
        // falls inside the window.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss Z").format(new Date());
        String xml = "<tv><channel id=\"CNN\"><display-name>CNN</display-name></channel><programme channel=\"CNN\" start=\""
                + stamp + "\" stop=\"" + stamp + "\"><title>News</title></programme></tv>";
        Map<String, List<EpgProgram>> epg = (Map<String, List<EpgProgram>>) new ResponseParser(client, Set.of("CNN"))
                .invoke(200, ResponseBody.create(null, xml));
        // The key is lower-cased to "cnn". The channel id and display name are the same, yet the
        // programme is listed once.
        assertEquals(1, epg.get("cnn").size());
    }

    @Test
    public void m3uListIsFetchedWithItsHeadersAndA403GetsItsMessage() {
        String url = base + "/playlist/vip.m3u";
        // The headers after '|' go with the request; with them the list loads.
        List<Channel> all = client.fetchM3uPlaylist(url + "|User-Agent=StubTV/2.0&Referer=" + base + "/portal");
        assertFalse(all.isEmpty());
        // The first element of the Triple is a non-empty list of channels.
        kotlin.Triple split = client.categorizeChannels(all);
        assertFalse(((List<?>) split.getFirst()).isEmpty());
        // Without the headers the server answers 403, and the client reports it in this exact
        // message.
        IllegalStateException blocked = assertThrows(IllegalStateException.class, () -> client.fetchM3uPlaylist(url));
        assertEquals("Playlist server blocked access: 403 Forbidden", blocked.getMessage());
        // A URL with the ftp scheme is refused with the same exception type.
        assertThrows(IllegalStateException.class, () -> client.fetchM3uPlaylist("ftp://example/list.m3u"));
    }
}

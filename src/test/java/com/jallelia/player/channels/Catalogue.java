/*
 * Fills PlaylistCache from a stub panel using the same client calls the preload does, then offers
 * helpers that open ChannelsActivity, wait for its list to settle, find grid and category rows,
 * and drive the newest dialog. The server starts when the class is first used and then serves
 * every test. The helpers are meant to run in order: open or pickCategory first, then the find and
 * dialog helpers.
 */
package com.jallelia.player.channels;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.content.CategoryInfo;
import app.content.Channel;
import app.content.ContentType;
import app.content.PlaylistCache;
import app.content.ResponseParser;
import app.iptv.IptvClient;
import app.player.ItemPickerAdapter;

import com.jallelia.player.Wait;
import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.PlayerActivity;
import com.jallelia.player.ui.PreloadService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** Fills PlaylistCache from the stub panel as the preload service does, opens the catalogue screen and works it. */
final class Catalogue {
    /**
     * The stand-in panel on a port of its own: nothing on this screen reads the settings' 8080 (the
     * account's host comes from PlaylistCache), and other test runs on this machine may hold 8080.
     */
    static final StubServer SERVER = start();
    static final String BASE = SERVER.baseUrl();

    private Catalogue() {
    }

    private static StubServer start() {
        try {
            // Port 0 lets the system choose a free port; baseUrl then reports the one actually
            // bound.
            return StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The demo account's catalogue, split and named as PlaylistPreloadTask.loadXtream does, and its XMLTV guide. */
    static void load() {
        IptvClient client = new IptvClient();
        // Xtream mode plus these credentials and host are what the screen reads to build its later
        // requests.
        PlaylistCache.mode = "xtream";
        PlaylistCache.host = BASE;
        PlaylistCache.username = "demo";
        PlaylistCache.password = "demo123";
        List<CategoryInfo> liveCats = client.fetchCategories(BASE, "demo", "demo123", ContentType.LIVE);
        List<CategoryInfo> vodCats = client.fetchCategories(BASE, "demo", "demo123", ContentType.MOVIES);
        List<CategoryInfo> seriesCats = client.fetchCategories(BASE, "demo", "demo123", ContentType.SERIES);
        List<Channel> tv = new ArrayList<>();
        List<Channel> radio = new ArrayList<>();
        for (Channel channel : streams(client, ContentType.LIVE, liveCats)) {
            // Radio streams arrive among the live streams; each one PreloadService.isRadio accepts
            // is moved to the radio list as a copy marked "radio".
            if (PreloadService.isRadio(channel)) {
                radio.add(Channel.copy(channel, null, null, null, null, "radio", 8175));
            } else {
                tv.add(channel);
            }
        }
        PlaylistCache.live = tv;
        PlaylistCache.radio = radio;
        PlaylistCache.movies = streams(client, ContentType.MOVIES, vodCats);
        PlaylistCache.series = streams(client, ContentType.SERIES, seriesCats);
        // The service is only built, not created, because filterByNames needs an instance and
        // nothing more.
        PreloadService service = Robolectric.buildService(PreloadService.class).get();
        // Each category list is filtered against its own items. Both TV and radio categories come
        // from liveCats, yet Live TV shows no Radio category and Radio shows only Radio.
        PlaylistCache.liveCategories = PreloadService.filterByNames(service, liveCats, tv);
        PlaylistCache.radioCategories = PreloadService.filterByNames(service, liveCats, radio);
        PlaylistCache.movieCategories = PreloadService.filterByNames(service, vodCats, PlaylistCache.movies);
        PlaylistCache.seriesCategories = PreloadService.filterByNames(service, seriesCats, PlaylistCache.series);
        Set<String> keys = new HashSet<>();
        // Only TV channels contribute keys, so the parser collects guide entries just for them.
        for (Channel channel : tv) {
            keys.addAll(client.channelKeys(channel));
        }
        // The XMLTV response is parsed into the EPG map, channel key to programmes.
        PlaylistCache.epgByChannel = (Map) client.executeRequest(BASE + "/xmltv.php?username=demo&password=demo123",
                MapsKt.emptyMap(), new ResponseParser(client, keys));
        // Set last, once every list and map is in place.
        PlaylistCache.isLoaded = true;
    }

    private static List<Channel> streams(IptvClient client, ContentType type, List<CategoryInfo> categories) {
        // Gives each stream its category name from the fetched category list.
        return IptvClient.applyCategoryNames(client.fetchStreams(BASE, "demo", "demo123", type), categories);
    }

    static ChannelsActivity open(String section) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class).putExtra("section", section));
    }

    static ChannelsActivity open(Intent intent) {
        // setup runs the activity through create, start, resume and making it visible.
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        // The category index is ready once it is a HashMap.
        Wait.until("the category index", () -> activity.categoryIndex instanceof HashMap);
        settle(activity);
        return activity;
    }

    /** Waits for the list refresh in flight and for the grid to show its result. */
    static void settle(ChannelsActivity activity) {
        // Both conditions are needed: the refresh job can be done while the adapter's differ is
        // still applying the new list to the grid.
        Wait.until("the list", () -> activity.loadJob.isCompleted()
                && activity.adapter.differ.getCurrentList().equals(activity.visibleItems));
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Every visible item is taken to be a Channel; any other type throws
            // ClassCastException.
            names.add(((Channel) item).name);
        }
        return names;
    }

    /** The grid row that shows this item. */
    static View row(ChannelsActivity activity, String name) {
        // A name not in the list gives -1, and no view holder exists for that position.
        return activity.binding.itemGrid.findViewHolderForAdapterPosition(names(activity.visibleItems).indexOf(name)).itemView;
    }

    static View categoryRow(ChannelsActivity activity, String label) {
        // Labels are located by their position in the picker adapter's items, the same list
        // categories returns.
        int position = ((ItemPickerAdapter) activity.binding.categoryList.getAdapter()).items.indexOf(label);
        return activity.binding.categoryList.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> categories(ChannelsActivity activity) {
        return ((ItemPickerAdapter) activity.binding.categoryList.getAdapter()).items;
    }

    static void pickCategory(ChannelsActivity activity, String label) {
        categoryRow(activity, label).performClick();
        settle(activity);
    }

    /** Clicks the button of the latest dialog whose text starts with prefix. */
    static void click(String prefix) {
        // The first match in depth-first order wins; because the match is on a prefix, "Lock" does
        // not match an "Unlock" button.
        for (Button button : views(Button.class)) {
            if (button.getText().toString().startsWith(prefix)) {
                button.performClick();
                return;
            }
        }
        // The failure lists the visible button texts, so a wrong prefix is easy to spot.
        throw new AssertionError("no button " + prefix + " in " + texts(Button.class));
    }

    /** Types a code into the latest lock-code dialog and presses OK. */
    static void enterCode(String code) {
        // The first EditText in the dialog is the code field.
        views(EditText.class).get(0).setText(code);
        click("OK");
    }

    /** The texts of the latest dialog's visible views of this type. */
    static List<String> texts(Class<? extends TextView> type) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(type)) {
            // Only visible views are listed, which matches what the failure message should show.
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    static <T extends View> List<T> views(Class<T> type) {
        List<T> views = new ArrayList<>();
        // Searches from the decor view of the newest dialog Robolectric has recorded, so an older
        // dialog left open is never matched.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, views);
        return views;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> views) {
        // Parents are added before their children, so results follow on-screen tree order.
        if (type.isInstance(view)) {
            views.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
    }

    /** The player intent the screen started last. */
    static Intent player() {
        // Takes the next started activity off Robolectric's queue, so each call checks a different
        // start.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}

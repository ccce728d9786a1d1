package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.content.CookieStore;
import app.player.ItemPickerAdapter;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: sections, categories, search and sort. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class BrowseTest {
    @Before
    public void fill() {
        Catalogue.load();
    }

    @Test
    public void eachSectionShowsItsItemsAndCategories() throws Exception {
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "Home Video.mp4").createNewFile());
        assertTrue(new File(downloads, "notes.txt").createNewFile());
        String[][] expected = {
            {"LIVE", "Live TV", "Stub News HD, World Report, Sport One, Sport Two, Match Replay, Late Night Lounge",
                "All Categories, Continue Watching, Favorites, News, Sports, Adult XXX"},
            {"MOVIES", "Movies", "Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost",
                "Just Added, All Categories, Continue Watching, Favorites, Action Movies, Drama Movies"},
            {"SERIES", "Series", "Dock Street, Flat Share",
                "Just Added, All Categories, Continue Watching, Favorites, Crime Series, Comedy Series"},
            {"RADIO", "Radio", "Jazz Radio, Classic FM", "All Categories, Continue Watching, Favorites, Radio"},
            {"CATCHUP", "Catch Up", "Stub News HD, Sport One, Match Replay", "All Categories, Continue Watching, Favorites, News, Sports"},
            {"EPG", "TV Guide", "Stub News HD, World Report, Sport One, Match Replay", "All Categories, Continue Watching, Favorites, News, Sports"},
            {"LOCAL", "Downloads", "Home Video", "Just Added, All Categories, Continue Watching, Favorites, Downloaded"},
        };
        for (String[] section : expected) {
            ChannelsActivity activity = Catalogue.open(section[0]);
            assertEquals(section[1], activity.binding.title.getText().toString());
            assertEquals(section[2], String.join(", ", names(activity.visibleItems)));
            assertEquals(section[3], String.join(", ", ((ItemPickerAdapter) activity.binding.categoryList.getAdapter()).items));
            int count = activity.visibleItems.size();
            assertEquals(count + " items", activity.binding.countLabel.getText().toString());
            assertEquals(count, activity.binding.itemGrid.getChildCount());
        }
        // The EPG rows show the programme on air now.
        ChannelsActivity guide = Catalogue.open("EPG");
        assertTrue(((android.widget.TextView) Catalogue.row(guide, "Stub News HD").findViewById(com.jallelia.player.R.id.tv_programme))
            .getText().toString().contains("News Now"));
    }

    @Test
    public void specialCategoryOpensLockedToItWithItsTitle() {
        // As the home screen's special-category card sends it (SectionsClickListener kind 5, branding settings).
        ChannelsActivity activity = Catalogue.open(new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
            .putExtra("section", "LIVE").putExtra("initial_category", "2").putExtra("lock_category", true)
            .putExtra("custom_title", "Sports Zone"));
        assertEquals("Sports Zone", activity.binding.title.getText().toString());
        assertEquals("Sports Zone", activity.getTitle().toString());
        assertEquals(View.GONE, activity.binding.header.getVisibility());
        assertEquals(Arrays.asList("Sport One", "Sport Two", "Match Replay"), names(activity.visibleItems));
    }

    @Test
    public void categoryPickJustAddedContinueWatchingAndFavorites() throws Exception {
        CookieStore store = CookieStore.INSTANCE;
        android.content.Context context = RuntimeEnvironment.getApplication();
        store.addValue(context, "favorites", "MOVIES", "205");
        store.addValue(context, "recent", "MOVIES", "204");
        ChannelsActivity activity = Catalogue.open("MOVIES");

        Catalogue.pickCategory(activity, "Drama Movies");
        assertEquals(Arrays.asList("The Long Road", "Quiet Rooms"), names(activity.visibleItems));
        assertEquals("2 items", activity.binding.countLabel.getText().toString());
        Catalogue.pickCategory(activity, "Just Added");
        assertEquals(Arrays.asList("Harbour Lights", "The Long Road", "Iron Valley", "Quiet Rooms", "Signal Lost"), names(activity.visibleItems));
        Catalogue.pickCategory(activity, "Continue Watching");
        assertEquals(Arrays.asList("Quiet Rooms"), names(activity.visibleItems));
        Catalogue.pickCategory(activity, "Favorites");
        assertEquals(Arrays.asList("Signal Lost"), names(activity.visibleItems));
    }

    @Test
    public void longPressOnACategoryHidesItOrLocksIt() {
        ChannelsActivity activity = Catalogue.open("LIVE");
        Catalogue.categoryRow(activity, "Sports").performLongClick();
        Catalogue.click("Lock");
        Catalogue.enterCode("4321");
        assertEquals("Category locked", ShadowToast.getTextOfLatestToast());
        // A locked category asks for the code: a wrong one keeps the list, the right one opens it.
        Catalogue.pickCategory(activity, "Sports");
        Catalogue.enterCode("4320");
        assertEquals("Wrong lock code", ShadowToast.getTextOfLatestToast());
        assertEquals("All Categories", activity.category);
        Catalogue.pickCategory(activity, "News");
        Catalogue.pickCategory(activity, "Sports");
        Catalogue.enterCode("4321");
        Catalogue.settle(activity);
        assertEquals(Arrays.asList("Sport One", "Sport Two", "Match Replay"), names(activity.visibleItems));
        Catalogue.categoryRow(activity, "Sports").performLongClick();
        Catalogue.click("Unlock");
        assertEquals("Category unlocked", ShadowToast.getTextOfLatestToast());

        Catalogue.categoryRow(activity, "Adult XXX").performLongClick();
        Catalogue.click("Hide");
        Catalogue.settle(activity);
        assertEquals("Category hidden", ShadowToast.getTextOfLatestToast());
        assertFalse(((ItemPickerAdapter) activity.binding.categoryList.getAdapter()).items.contains("Adult XXX"));
        assertEquals("All Categories", activity.category);
        assertFalse(names(activity.visibleItems).contains("Late Night Lounge"));
    }

    @Test
    public void searchWaitsForTypingToPauseAndEachSortOrders() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CookieStore.INSTANCE.addValue(context, "favorites", "MOVIES", "205");
        CookieStore.INSTANCE.addValue(context, "recent", "MOVIES", "204");
        ChannelsActivity activity = Catalogue.open("MOVIES");
        activity.binding.searchInput.setText("Dr");
        activity.binding.searchInput.setText("DRAMA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(5, activity.visibleItems.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Catalogue.settle(activity);
        assertEquals(Arrays.asList("The Long Road", "Quiet Rooms"), names(activity.visibleItems));
        activity.binding.searchInput.setText("nothing like it");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Catalogue.settle(activity);
        assertEquals("0 items", activity.binding.countLabel.getText().toString());
        activity.binding.searchInput.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Catalogue.settle(activity);

        String[] orders = {
            "Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost",
            "Harbour Lights, Iron Valley, Quiet Rooms, Signal Lost, The Long Road",
            "The Long Road, Signal Lost, Quiet Rooms, Iron Valley, Harbour Lights",
            "Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost",
            "The Long Road, Harbour Lights, Quiet Rooms, Iron Valley, Signal Lost",
            "Quiet Rooms, Harbour Lights, The Long Road, Iron Valley, Signal Lost",
            "Signal Lost, Harbour Lights, The Long Road, Iron Valley, Quiet Rooms",
        };
        for (int i = orders.length - 1; i >= 0; i--) {
            activity.binding.sortSpinner.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            Catalogue.settle(activity);
            assertEquals(activity.sortOptions.get(i).toString(), orders[i], String.join(", ", names(activity.visibleItems)));
        }
    }
}

/*
 * Robolectric tests of ChannelsActivity on a 1280x720 dp screen. Each test starts from the
 * catalogue Catalogue.load puts in PlaylistCache, opens a section with Catalogue.open and checks
 * visibleItems, the category list, the count label and the grid. Category picks and search changes
 * go through settle, so assertions only read a list that has finished refreshing.
 */
package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.content.CookieStore;
import app.content.PlaylistCache;

import com.jallelia.player.R;
import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.time.Duration;

import kotlin.collections.CollectionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sections, categories, search and sort. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class BrowseTest {
    /**
     * Application context, used for intents, the downloads folder and CookieStore entries.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        // Runs before each test, so each one starts from a freshly fetched catalogue even though
        // some tests reverse PlaylistCache.movies.
        load();
    }

    private static String shown(ChannelsActivity activity) {
        // Gives the item names as one string in display order, so a whole list is compared in a
        // single assertion.
        return String.join(", ", names(activity.visibleItems));
    }

    private static void typeAndPause(ChannelsActivity activity, String text) {
        activity.binding.searchInput.setText(text);
        // 250 ms of simulated time is enough for the search to apply, where the 200 ms used in the
        // search test is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        settle(activity);
    }

    @Test
    public void eachSectionShowsItsItemsAndCategories() throws Exception {
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Of the two files created here, only the video shows in Downloads, as "Home Video"
        // without its extension; the text file is left out.
        assertTrue(new File(downloads, "Home Video.mp4").createNewFile());
        assertTrue(new File(downloads, "notes.txt").createNewFile());
        // Prefix shared by every section; Movies, Series and Downloads put "Just Added" before it.
        String all = "All Categories, Continue Watching, Favorites, ";
        // Each row holds the section extra, the expected title, the items in order, and the
        // category labels in order.
        String[][] expected = {
            {"LIVE", "Live TV", "Stub News HD, World Report, Sport One, Sport Two, Match Replay, Late Night Lounge", all + "News, Sports, Adult XXX"},
            {"MOVIES", "Movies", "Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost", "Just Added, " + all + "Action Movies, Drama Movies"},
            {"SERIES", "Series", "Dock Street, Flat Share", "Just Added, " + all + "Crime Series, Comedy Series"},
            {"RADIO", "Radio", "Jazz Radio, Classic FM", all + "Radio"},
            {"CATCHUP", "Catch Up", "Stub News HD, Sport One, Match Replay", all + "News, Sports"},
            {"EPG", "TV Guide", "Stub News HD, World Report, Sport One, Match Replay", all + "News, Sports"},
            {"LOCAL", "Downloads", "Home Video", "Just Added, " + all + "Downloaded"},
        };
        for (String[] section : expected) {
            ChannelsActivity activity = open(section[0]);
            assertEquals(section[1], activity.binding.title.getText().toString());
            assertEquals(section[2], shown(activity));
            assertEquals(section[3], String.join(", ", categories(activity)));
            assertEquals(activity.visibleItems.size() + " items", activity.binding.countLabel.getText().toString());
            // The grid must have a child for each visible item, not just the count label showing
            // the right number.
            assertEquals(activity.visibleItems.size(), activity.binding.itemGrid.getChildCount());
        }
        // The guide's rows show the programme on air.
        TextView now = row(open("EPG"), "Match Replay").findViewById(R.id.tv_programme);
        // The actual text is the failure message, so a mismatch shows which programme was on.
        assertTrue(now.getText().toString(), now.getText().toString().contains("Tennis Final"));
    }

    @Test
    public void specialCategoryOpensLockedToItWithItsTitle() {
        // As the home screen's special-category card sends it (SectionsClickListener kind 5, branding settings).
        ChannelsActivity activity = open(new Intent(context, ChannelsActivity.class).putExtra("section", "LIVE")
            .putExtra("initial_category", "2").putExtra("lock_category", true).putExtra("custom_title", "Sports Zone"));
        // Category id 2 opens Sports, as the three sports items asserted below show; custom_title
        // replaces both the screen title and the activity title.
        assertEquals("Sports Zone", activity.binding.title.getText().toString());
        assertEquals("Sports Zone", activity.getTitle().toString());
        assertEquals(View.GONE, activity.binding.header.getVisibility());
        assertEquals("Sport One, Sport Two, Match Replay", shown(activity));
    }

    @Test
    public void categoryPickJustAddedContinueWatchingAndFavorites() {
        // Movie 205 turns out to be Signal Lost (Favorites) and 204 to be Quiet Rooms (Continue
        // Watching).
        CookieStore.INSTANCE.addValue(context, "favorites", "MOVIES", "205");
        CookieStore.INSTANCE.addValue(context, "recent", "MOVIES", "204");
        // Oldest first, so that Just Added's newest-first order shows.
        PlaylistCache.movies = CollectionsKt.reversed(PlaylistCache.movies);
        ChannelsActivity activity = open("MOVIES");
        pickCategory(activity, "Drama Movies");
        // Drama Movies keeps the reversed list order: Quiet Rooms now comes before The Long Road.
        assertEquals("Quiet Rooms, The Long Road", shown(activity));
        assertEquals("2 items", activity.binding.countLabel.getText().toString());
        pickCategory(activity, "Just Added");
        // Just Added sorts newest first, which restores the order the section showed before the
        // reversal.
        assertEquals("Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost", shown(activity));
        pickCategory(activity, "Continue Watching");
        assertEquals("Quiet Rooms", shown(activity));
        pickCategory(activity, "Favorites");
        assertEquals("Signal Lost", shown(activity));
    }

    @Test
    public void longPressOnACategoryHidesItOrLocksIt() {
        ChannelsActivity activity = open("LIVE");
        // A long press opens a menu dialog; Lock then asks for a code, and that code is needed
        // later to open the category.
        categoryRow(activity, "Sports").performLongClick();
        click("Lock");
        enterCode("4321");
        assertEquals("Category locked", ShadowToast.getTextOfLatestToast());
        // A locked category asks for the code: a wrong one keeps the list, the right one opens it.
        pickCategory(activity, "Sports");
        enterCode("4320");
        assertEquals("Wrong lock code", ShadowToast.getTextOfLatestToast());
        // After a wrong code the selection stays on All Categories.
        assertEquals("All Categories", activity.category);
        pickCategory(activity, "News");
        pickCategory(activity, "Sports");
        enterCode("4321");
        // The right code starts a list refresh, so the test waits for it before checking the
        // items.
        settle(activity);
        assertEquals("Sport One, Sport Two, Match Replay", shown(activity));
        categoryRow(activity, "Sports").performLongClick();
        // Unlocking here goes through without entering the code.
        click("Unlock");
        assertEquals("Category unlocked", ShadowToast.getTextOfLatestToast());

        categoryRow(activity, "Adult XXX").performLongClick();
        click("Hide");
        settle(activity);
        assertEquals("Category hidden", ShadowToast.getTextOfLatestToast());
        // Hiding removes the category from the list, moves the selection back to All Categories,
        // and also drops the category's item Late Night Lounge from All Categories.
        assertFalse(categories(activity).contains("Adult XXX"));
        assertEquals("All Categories", activity.category);
        assertFalse(names(activity.visibleItems).contains("Late Night Lounge"));
    }

    @Test
    public void searchWaitsForTypingToPauseAndEachSortOrders() {
        CookieStore.INSTANCE.addValue(context, "favorites", "MOVIES", "205");
        CookieStore.INSTANCE.addValue(context, "recent", "MOVIES", "204");
        // Oldest first, so that the Newest sort differs from the original order.
        PlaylistCache.movies = CollectionsKt.reversed(PlaylistCache.movies);
        ChannelsActivity activity = open("MOVIES");
        activity.binding.searchInput.setText("Dr");
        activity.binding.searchInput.setText("DRAMA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Two quick edits plus 200 ms leave all five movies unfiltered, showing the search has not
        // applied yet.
        assertEquals(5, activity.visibleItems.size());
        typeAndPause(activity, "DRAMA");
        assertEquals("Quiet Rooms, The Long Road", shown(activity));
        typeAndPause(activity, "nothing like it");
        assertEquals("0 items", activity.binding.countLabel.getText().toString());
        // Clears the search so every sort below orders all five movies.
        typeAndPause(activity, "");

        // Indexed by spinner position. Position 0 keeps the reversed list as it stands, 1 and 2
        // sort by name A to Z and Z to A, and 3 gives the newest-first order that Just Added
        // showed.
        String[] orders = {
            "Signal Lost, Quiet Rooms, Iron Valley, The Long Road, Harbour Lights",
            "Harbour Lights, Iron Valley, Quiet Rooms, Signal Lost, The Long Road",
            "The Long Road, Signal Lost, Quiet Rooms, Iron Valley, Harbour Lights",
            "Harbour Lights, The Long Road, Iron Valley, Quiet Rooms, Signal Lost",
            "The Long Road, Harbour Lights, Quiet Rooms, Iron Valley, Signal Lost",
            "Quiet Rooms, Signal Lost, Iron Valley, The Long Road, Harbour Lights",
            "Signal Lost, Quiet Rooms, Iron Valley, The Long Road, Harbour Lights",
        };
        // Runs from the last position down: the spinner already sits at 0, and a Spinner only
        // reports a selection when it changes, so picking 0 first would trigger nothing.
        for (int i = orders.length - 1; i >= 0; i--) {
            activity.binding.sortSpinner.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            settle(activity);
            // The screen's current sortOrder is the failure message, so a mismatch shows which
            // sort was applied.
            assertEquals(activity.sortOrder, orders[i], shown(activity));
        }
    }
}

/*
 * Robolectric tests for the options that a long press on a row offers: favourites, hiding, locking
 * with a code, deleting a local file and downloading. Each test opens a section, long-presses a
 * row, then clicks an option by its label. It checks the latest toast and the screen's
 * visibleItems, calling settle(activity) before it reads a list that an option changed. Locked
 * items also change what a plain tap does, since the player starts only after the right code.
 */
package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.os.Environment;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The options of an item (long press on its row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ItemOptionsTest {
    /**
     * Used to reach started activities, the DownloadManager shadow and the app's external files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        // load() fills the catalogue before every test.
        load();
    }

    @Test
    public void favouriteThenUnfavouriteAndHide() {
        ChannelsActivity activity = open("LIVE");
        row(activity, "World Report").performLongClick();
        // After adding it, the Favorites category lists World Report alone.
        click("Add to Favorites");
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        pickCategory(activity, "Favorites");
        assertEquals("[World Report]", names(activity.visibleItems).toString());
        row(activity, "World Report").performLongClick();
        click("Remove from Favorites");
        // The list is refreshed first; afterwards the Favorites category is empty.
        settle(activity);
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.visibleItems.isEmpty());

        // Back in All Categories, hiding Sport Two removes it from this screen.
        pickCategory(activity, "All Categories");
        row(activity, "Sport Two").performLongClick();
        click("Hide");
        settle(activity);
        assertEquals("Hidden from this list", ShadowToast.getTextOfLatestToast());
        assertFalse(names(activity.visibleItems).contains("Sport Two"));
        // A freshly opened LIVE screen leaves it out as well, so the hidden state outlives the
        // activity.
        assertFalse(names(open("LIVE").visibleItems).contains("Sport Two"));
    }

    @Test
    public void lockAsksForACodeAndALockedItemOpensOnlyWithIt() {
        ChannelsActivity activity = open("LIVE");
        row(activity, "Sport One").performLongClick();
        click("Lock");
        // A two-digit code is refused with a toast; the four-digit "2468" then locks the row.
        enterCode("12");
        assertEquals("Use at least 4 digits", ShadowToast.getTextOfLatestToast());
        enterCode("2468");
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());

        row(activity, "Sport One").performClick();
        // A wrong code gives a toast and starts no activity.
        enterCode("1111");
        assertEquals("Wrong lock code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        row(activity, "Sport One").performClick();
        // The code chosen when locking opens the player for that row.
        enterCode("2468");
        assertEquals("Sport One", player().getStringExtra("name"));

        row(activity, "Sport One").performLongClick();
        // Unlocking asks for no code here; the next tap plays at once.
        click("Unlock");
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        row(activity, "Sport One").performClick();
        assertEquals("Sport One", player().getStringExtra("name"));
    }

    @Test
    public void deleteALocalFileAfterConfirming() throws Exception {
        // An empty file in the app's external Downloads directory. The LOCAL section lists it
        // under its name without the extension.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Home Video.mp4");
        assertTrue(file.createNewFile());
        ChannelsActivity activity = open("LOCAL");
        row(activity, "Home Video").performLongClick();
        // The option label ends in a newline and the confirming button reads "Delete", so the two
        // clicks find two different controls.
        click("Delete\n");
        click("Delete");
        settle(activity);
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        // Confirming removes the file from disk and its row from the list.
        assertFalse(file.exists());
        assertTrue(activity.visibleItems.isEmpty());
    }

    @Test
    public void downloadQueuesTheStreamInTheDownloadsFolder() {
        row(open("MOVIES"), "Harbour Lights").performLongClick();
        click("Download");
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Exactly one request is queued, for the movie's stream URL, saved under the item's name
        // with ".mp4".
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(BASE + "/movie/demo/demo123/201.mp4", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Harbour Lights.mp4"));
        // A series row has no stream of its own.
        row(open("SERIES"), "Dock Street").performLongClick();
        click("Download");
        assertEquals("Open the series first to download an episode.", ShadowToast.getTextOfLatestToast());
        // The refused series download added no request; the count stays at one.
        assertEquals(1, downloads.getRequestCount());
    }
}

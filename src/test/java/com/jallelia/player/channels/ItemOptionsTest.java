package com.jallelia.player.channels;

import static com.jallelia.player.channels.Catalogue.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Application;
import android.os.Environment;

import app.content.CookieStore;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.PlayerActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the options of an item (long press on its row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ItemOptionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        Catalogue.load();
    }

    @Test
    public void favouriteThenUnfavouriteAndHide() {
        ChannelsActivity activity = Catalogue.open("LIVE");
        Catalogue.row(activity, "World Report").performLongClick();
        Catalogue.click("Add to Favorites");
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        Catalogue.pickCategory(activity, "Favorites");
        assertEquals(Arrays.asList("World Report"), names(activity.visibleItems));
        Catalogue.row(activity, "World Report").performLongClick();
        Catalogue.click("Remove from Favorites");
        Catalogue.settle(activity);
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.visibleItems.isEmpty());

        Catalogue.pickCategory(activity, "All Categories");
        Catalogue.row(activity, "Sport Two").performLongClick();
        Catalogue.click("Hide");
        Catalogue.settle(activity);
        assertEquals("Hidden from this list", ShadowToast.getTextOfLatestToast());
        assertFalse(names(activity.visibleItems).contains("Sport Two"));
        assertFalse(names(Catalogue.open("LIVE").visibleItems).contains("Sport Two"));
    }

    @Test
    public void lockAsksForACodeAndALockedItemOpensOnlyWithIt() {
        ChannelsActivity activity = Catalogue.open("LIVE");
        Catalogue.row(activity, "Sport One").performLongClick();
        Catalogue.click("Lock");
        Catalogue.enterCode("12");
        assertEquals("Use at least 4 digits", ShadowToast.getTextOfLatestToast());
        Catalogue.enterCode("2468");
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());

        Catalogue.row(activity, "Sport One").performClick();
        Catalogue.enterCode("1111");
        assertEquals("Wrong lock code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        Catalogue.row(activity, "Sport One").performClick();
        Catalogue.enterCode("2468");
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Catalogue.row(activity, "Sport One").performLongClick();
        Catalogue.click("Unlock");
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        Catalogue.row(activity, "Sport One").performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteALocalFileAfterConfirming() throws Exception {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Home Video.mp4");
        assertTrue(file.createNewFile());
        ChannelsActivity activity = Catalogue.open("LOCAL");
        Catalogue.row(activity, "Home Video").performLongClick();
        Catalogue.click("Delete\n");
        Catalogue.click("Delete");
        Catalogue.settle(activity);
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertTrue(activity.visibleItems.isEmpty());
    }

    @Test
    public void downloadQueuesTheStreamInTheDownloadsFolder() {
        ChannelsActivity activity = Catalogue.open("MOVIES");
        Catalogue.row(activity, "Harbour Lights").performLongClick();
        Catalogue.click("Download");
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Catalogue.BASE + "/movie/demo/demo123/201.mp4", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Harbour Lights.mp4"));
        // A series row has no stream of its own.
        ChannelsActivity series = Catalogue.open("SERIES");
        Catalogue.row(series, "Dock Street").performLongClick();
        Catalogue.click("Download");
        assertEquals("Open the series first to download an episode.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }
}

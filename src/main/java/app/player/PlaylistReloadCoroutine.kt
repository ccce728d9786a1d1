package app.player

import app.content.PlaylistCache
import app.util.AppUtils
import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playlistReloadCoroutine(
    sectionsActivity: SectionsActivity,
    source: String
) {
    // loadPlaylistCache's result is cast to Boolean. False means the playlist was not loaded.
    val result = withContext(Dispatchers.IO) {
        AppUtils.loadPlaylistCache(
            sectionsActivity,
            source
        )
    } as Boolean

    val activity = sectionsActivity
    // The guest flag is cleared whether or not the fetch succeeded.
    activity.guestLoginStarted = false

    if (!result) {
        PlaylistCache.isLoading = false
        // The retry hint is set only when a portal is configured and no playlist is loaded.
        if (!PlaylistCache.mode.isBlank() &&
            !PlaylistCache.isLoaded) {
            PlaylistCache.lastError = "Playlist not loaded yet. Tap Reload."
        }
    }
    // The UI state is refreshed on both success and failure.
    activity.refreshState()
}

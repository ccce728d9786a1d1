package app.player

import app.content.PlaylistCache
import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The EPG button's on-demand load: fetches the guide off the main thread (EpgLoadCoroutine) and
 * keeps a non-empty result as the session's EPG map, also on disk. Both loading flags are cleared
 * at the end, so the button then opens the guide, or starts a new load after an empty one.
 */
class EpgLoadJob(
    val activity: SectionsActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            val epg = withContext(
                Dispatchers.IO,
                EpgLoadCoroutine(activity, null) as suspend CoroutineScope.() -> Map<*, *>
            )
            if (epg.isNotEmpty()) {
                PlaylistCache.epgByChannel = epg
                // Saved for the profile (EpgCacheSaveCoroutine), so a restart restores the guide.
                withContext(Dispatchers.IO, EpgCacheSaveCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
            }
        } finally {
            activity.refreshPending = false
            PlaylistCache.epgRequested = false
        }
    }
}

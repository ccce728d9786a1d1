package app.player

import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The home screen's start-up restore: reloads the session for identity from the disk cache and
 * refreshes the screen (playlistReloadCoroutine). Launched at most once per activity instance.
 */
class SessionRestoreJob(
    val activity: SectionsActivity,
    val identity: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        playlistReloadCoroutine(activity, identity)
    }
}

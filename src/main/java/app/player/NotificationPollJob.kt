package app.player

import app.content.AppNotification
import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The home screen's notification poll: fetches the backend notifications for the device key and
 * activation code off the main thread (FetchDataCoroutine) and queues them on the banner. A failed
 * poll shows nothing. pollRunning is cleared at the end, so the next poll runs again.
 */
class NotificationPollJob(
    val activity: SectionsActivity,
    val deviceKey: String,
    val activeCode: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            val notifications = withContext(
                Dispatchers.IO,
                FetchDataCoroutine(activity, deviceKey, activeCode, null) as suspend CoroutineScope.() -> List<AppNotification>
            )
            activity.notificationController.enqueue(notifications)
        } catch (exception: Exception) {
            // The next poll tries again.
        } finally {
            activity.pollRunning = false
        }
    }
}

package app.player

import com.jallelia.player.R
import com.jallelia.player.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginCoroutine(
    activity:     LoginActivity,
    user:         String,
    password:     String,
    server:       String,
) {
    try {
        // The login request runs on IO. If it throws, nothing is saved and no session starts.
        withContext(Dispatchers.IO) {
            submitLogin(
                activity,
                server,
                user,
                password
            )
        }
        activity.saveXtreamPrefs(user, password, "", server, true)
        LoginActivity.startXtreamSession(activity, user, password, server)
    } catch (exception: Exception) {
        // Without an exception message, the generic invalid-login string is shown.
        val msg = exception.message ?: activity.getString(R.string.xtream_invalid_short)
        activity.showToast(1, msg)
        activity.setActionsEnabled(false)
    }
}

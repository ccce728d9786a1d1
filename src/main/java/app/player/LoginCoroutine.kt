package app.player

import android.widget.Toast
import com.jallelia.player.R
import com.jallelia.player.ui.LoginActivity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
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
        // A login cancelled with the screen ends here, with no toast on the closed screen.
        if (exception is CancellationException) throw exception
        // Without an exception message, the generic invalid-login string is shown.
        val msg = exception.message ?: activity.getString(R.string.xtream_invalid_short)
        activity.showToast(Toast.LENGTH_LONG, msg)
        activity.setActionsEnabled(false)
    }
}

/**
 * Checks the Xtream account on the server (LoginAttemptCoroutine, which reports a refused or
 * failed check as false) and throws when it did not pass, so loginCoroutine saves nothing.
 */
private suspend fun CoroutineScope.submitLogin(activity: LoginActivity, server: String, user: String, password: String) {
    if (!runIoBody<Boolean>(LoginAttemptCoroutine(activity, server, user, password, null))) {
        throw IllegalStateException()
    }
}

/**
 * What LoginClickListener launches for an Xtream host login: loginCoroutine with the typed
 * username, password and server.
 */
class LoginCoroutine(
    private val activity: LoginActivity,
    private val user: String,
    private val password: String,
    private val server: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loginCoroutine(activity, user, password, server)
}

package app.player

import android.widget.Toast
import com.jallelia.player.R
import com.jallelia.player.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginActivity.LoginFlowCoroutine(reference: String, username: String, password: String) {
    try {
        var data = withContext(Dispatchers.IO) {
            LoginWithoutEpgCoroutine(reference, username, password)
        }
        notificationController.show(data.notification)

        // && binds tighter than ||, so this fails when the request failed or when serverUrl and
        // apiToken are both blank; either one alone is enough to continue.
        if (!data.success || data.serverUrl.isBlank() && data.apiToken.isBlank()) {
            throw IllegalStateException(data.message.ifBlank { getString(R.string.login_failed) })
        }
        // A token takes priority, so the session starts with no username or password check.
        if (!data.apiToken.isBlank()) {
            LoginActivity.saveApiPrefs(this, reference, data)
            LoginActivity.startApiSession(this, data)
            return
        }

        // Credentials returned by the server override the typed ones.
        var effectiveUsername = data.username.ifBlank { username }
        var effectivePassword = data.password.ifBlank { password }
        if (effectiveUsername.isBlank() || effectivePassword.isBlank()) {
            throw IllegalStateException(getString(R.string.login_msg_empty))
        }

        val stored = try {
            withContext(Dispatchers.IO) {
                LoginSaveCredentialsCoroutine(data, effectiveUsername, effectivePassword)
            }
            true
        } catch (e: Exception) {
            false
        }

        // When saving fails, request the login again and store that result instead
        if (!stored) {
            data = withContext(Dispatchers.IO) {
                LoginRequestCoroutine2(reference, username, password, data)
            }
            notificationController.show(data.notification)
            // On the retry only serverUrl counts; a token alone is rejected.
            if (!data.success || data.serverUrl.isBlank()) {
                throw IllegalStateException(data.message.ifBlank { getString(R.string.login_failed) })
            }
            effectiveUsername = data.username.ifBlank { username }
            effectivePassword = data.password.ifBlank { password }
            withContext(Dispatchers.IO) {
                // Unlike the first save, a failure here is not caught locally and goes to the
                // outer handler.
                LoginStoreCredentialsCoroutine(data, effectiveUsername, effectivePassword)
            }
        }

        saveXtreamPrefs(effectiveUsername, effectivePassword, reference, data.serverUrl, false)
        LoginActivity.startXtreamSession(this, effectiveUsername, effectivePassword, data.serverUrl)
    } catch (error: Exception) {
        showToast(Toast.LENGTH_LONG, error.message ?: getString(R.string.err_network_generic))
        setActionsEnabled(false)
    }
}

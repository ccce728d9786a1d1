package app.player

import android.widget.Toast

import app.content.ApiPlaylistResult
import app.content.AppNotification
import com.jallelia.player.R
import com.jallelia.player.ui.LoginActivity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun LoginActivity.loginFlowCoroutine(reference: String, username: String, password: String) {
    try {
        var data = withContext(Dispatchers.IO) {
            runIoBody<ApiPlaylistResult>(LoginActivationCoroutine(this@loginFlowCoroutine, username, password, reference, null))
        }
        notificationController.enqueue(data.notifications as List<AppNotification>)

        // && binds tighter than ||, so this fails when the request failed or when serverUrl and
        // stream are both blank; either one alone is enough to continue.
        if (!data.success || data.serverUrl.isBlank() && data.stream.isBlank()) {
            throw IllegalStateException(data.message.ifBlank { getString(R.string.login_failed) })
        }
        // A stream takes priority, so the session starts with no username or password check.
        if (!data.stream.isBlank()) {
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
                runIoBody<Unit>(LoginSaveCredentialsCoroutine(this@loginFlowCoroutine, ref(data), ref(effectiveUsername), ref(effectivePassword), null))
            }
            true
        } catch (e: Exception) {
            false
        }

        // When saving fails, request the login again and store that result instead
        if (!stored) {
            data = withContext(Dispatchers.IO) {
                runIoBody<ApiPlaylistResult>(LoginRetryActivationCoroutine(this@loginFlowCoroutine, username, password, reference, ref(data), null))
            }
            notificationController.enqueue(data.notifications as List<AppNotification>)
            // On the retry only serverUrl counts; a stream alone is rejected.
            if (!data.success || data.serverUrl.isBlank()) {
                throw IllegalStateException(data.message.ifBlank { getString(R.string.login_failed) })
            }
            effectiveUsername = data.username.ifBlank { username }
            effectivePassword = data.password.ifBlank { password }
            withContext(Dispatchers.IO) {
                // Unlike the first save, a failure here is not caught locally and goes to the
                // outer handler.
                runIoBody<Unit>(LoginStoreCredentialsCoroutine(this@loginFlowCoroutine, ref(data), ref(effectiveUsername), ref(effectivePassword), null))
            }
        }

        saveXtreamPrefs(effectiveUsername, effectivePassword, reference, data.serverUrl, false)
        LoginActivity.startXtreamSession(this, effectiveUsername, effectivePassword, data.serverUrl)
    } catch (error: Exception) {
        if (error is CancellationException) throw error
        showToast(Toast.LENGTH_LONG, error.message ?: getString(R.string.err_network_generic))
        setActionsEnabled(false)
    }
}

/**
 * What LoginClickListener launches for a credentials or active-code login: the flow above with the
 * typed active code, username and password.
 */
class LoginFlowCoroutine(
    private val activity: LoginActivity,
    private val reference: String,
    private val username: String,
    private val password: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loginFlowCoroutine(reference, username, password)
}

/**
 * What DelayedAction launches at the login screen's start: registers the device on IO
 * (LoginRequestCoroutine, null when that failed), binds the login screen with the reply's
 * notifications, or none, then runs next.
 */
class LoginRegisterCoroutine(
    private val activity: LoginActivity,
    private val next: Runnable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val reply = withContext(Dispatchers.IO) { runIoBody<ApiPlaylistResult?>(LoginRequestCoroutine(activity, null)) }
        activity.bindViews(reply?.notifications ?: emptyList<AppNotification>())
        next.run()
    }
}

/**
 * Runs one of the Java IO bodies (a SuspendLambda taking the scope) in this scope and returns what
 * it returns.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> CoroutineScope.runIoBody(body: Function2<Any?, Any?, Any?>): T =
    (body as suspend CoroutineScope.() -> T).invoke(this)

/** A holder for a value the Java IO bodies read when they run. */
private fun <T> ref(value: T): Ref.ObjectRef<T> = Ref.ObjectRef<T>().also { it.element = value }

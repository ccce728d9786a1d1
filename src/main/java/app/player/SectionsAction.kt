/*
 * Runs the actions of the sections screen: each SectionsAction holds the activity and an actionId,
 * and invoke picks one branch by that id. Most branches build UI or start work and return Unit; id
 * 0 instead returns a Boolean about the device. The branches share state through the
 * "jallelia_prefs" SharedPreferences and PlaylistCache: sign-out clears the login keys and the
 * cache session, while Refresh DNS writes new host and credentials to both before reloading the
 * playlist. The backend call for Refresh DNS goes through loadCredentialsFromUrl on
 * Dispatchers.IO, inside a coroutine tied to the activity's lifecycleScope.
 */
package app.player

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.content.ApiPlaylistResult
import app.content.AppNotification
import app.content.CookieStore
import app.content.PlaylistCache
import app.util.AppUtils
import com.google.android.material.button.MaterialButton
import com.jallelia.player.R
import com.jallelia.player.ui.LoginActivity
import com.jallelia.player.ui.SectionsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Lambda

// One callback class shared by several actions of the sections screen; actionId selects which one runs.
class SectionsAction(
    val activity: SectionsActivity,
    val actionId: Int
    ) : Lambda<Any>(0), () -> Any {
    /**
     * The return type is Any because branch 0 yields a Boolean and every other branch yields Unit,
     * so a caller has to know which id it built to use the result.
     */
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                // "activity" and "uimode" are the platform's ACTIVITY_SERVICE and UI_MODE_SERVICE
                // names; the result is true when either the device reports low RAM or the UI mode
                // is television, e.g. an ordinary phone in normal mode gives false.
                val activityManager = activity.getSystemService("activity") as ActivityManager
                val uiModeManager   = activity.getSystemService("uimode")   as UiModeManager
                return activityManager.isLowRamDevice
                        || uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            }
            1    -> {
                // Passing true moves the whole task back even if this activity is not its root;
                // the activity is not finished, so its state stays for when the user returns.
                activity.moveTaskToBack(true)
                return Unit
            }
            2    -> {
                // Only the login keys are removed; device_key stays, and branch 5 relies on it
                // still being there. Mode 0 is private mode.
                activity.getSharedPreferences("jallelia_prefs", 0).edit()
                        .remove("mode")
                        .remove("username")
                        .remove("password")
                        .remove("active_code")
                        .remove("m3u_url")
                        .remove("host")
                        .apply()
                // The in-memory session is reset too, so the values held by PlaylistCache do not
                // outlive the cleared preferences.
                PlaylistCache.resetSession()
                val intent = Intent(activity, LoginActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK makes LoginActivity the only activity of a fresh
                    // task, so Back from the login screen cannot reach the sections screen; finish
                    // closes this one as well.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
                activity.finish()
                return Unit
            }
            3    -> {
                // The dialog object exists before its content so the Cancel and Save listeners can
                // capture it and dismiss it; its view is attached only at the end of this branch.
                val alertDialog = AlertDialog.Builder(activity).create()
                val root = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(
                        activity.dpToPx(16),
                        activity.dpToPx(14),
                        activity.dpToPx(16),
                        activity.dpToPx(16)
                    )
                    setBackgroundResource(R.drawable.dialog_panel_background)
                }
                root.addView(TextView(activity).apply {
                    text = activity.getString(R.string.lock_dialog_title)
                    setTextColor(activity.getColor(R.color.primary_text))
                    textSize = 16f
                    setTypeface(typeface, Typeface.BOLD)
                })
                root.addView(TextView(activity).apply {
                    text = "Set a parental lock code for hidden or locked content."
                    setTextColor(activity.getColor(R.color.muted_text))
                    textSize = 11f
                    setPadding(0, activity.dpToPx(2), 0, activity.dpToPx(8))
                })
                val codeInput = EditText(activity).apply {
                    // Number class with the password variation gives a digit keypad and masks what
                    // is typed.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    hint = "4+ digit code"
                    setTextColor(activity.getColor(R.color.primary_text))
                    setHintTextColor(activity.getColor(R.color.muted_text))
                    setSingleLine(true)
                    minHeight = activity.dpToPx(42)
                    setPadding(activity.dpToPx(12), 0, activity.dpToPx(12), 0)
                    setBackgroundResource(R.drawable.ui_field_background)
                }
                root.addView(
                    codeInput,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(42))
                )
                val buttonRow = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.END
                }
                val cancelButton = MaterialButton(activity, null).apply {
                    text = "Cancel"
                    isAllCaps = false
                    // minHeight 0 lets the button keep the 38dp height given by its layout params
                    // below.
                    minHeight = 0
                    setTextColor(activity.getColor(R.color.primary_text))
                    backgroundTintList = ColorStateList.valueOf(activity.getColor(R.color.control_surface))
                    setOnClickListener { alertDialog.dismiss() }
                }
                buttonRow.addView(
                    cancelButton,
                    LinearLayout.LayoutParams(activity.dpToPx(104), activity.dpToPx(38))
                )
                val saveButton = MaterialButton(activity, null).apply {
                    text = "Save"
                    isAllCaps = false
                    minHeight = 0
                    setTextColor(activity.getColor(R.color.black))
                    backgroundTintList = ColorStateList.valueOf(activity.getColor(R.color.cool_accent))
                    setOnClickListener { view: View ->
                        if (codeInput.text.trim().length < 4) {
                            activity.showToast(
                                Toast.LENGTH_LONG,
                                activity.getString(R.string.lock_code_error)
                            )
                        } else {
                            // The trimmed code goes into the CookieStore profile, where the
                            // catalogue reads it.
                            val store = CookieStore.INSTANCE.readStore(activity)
                            CookieStore.getProfile(activity, store).put("lockCode", codeInput.text.trim().toString())
                            CookieStore.INSTANCE.writeStore(activity, store)
                            activity.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.lock_code_set))
                            alertDialog.dismiss()
                        }
                    }
                }
                val saveParams = LinearLayout.LayoutParams(
                    activity.dpToPx(104),
                    activity.dpToPx(38)
                )
                // Only Save gets a start margin, which puts an 8dp gap between the two buttons.
                saveParams.marginStart = activity.dpToPx(8)
                buttonRow.addView(saveButton, saveParams)
                val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rowParams.topMargin = activity.dpToPx(10)
                root.addView(buttonRow, rowParams)
                alertDialog.setView(AppUtils.wrapInScrollView(activity, root))
                AppUtils.setDialogWidth(activity, alertDialog)
                return Unit
            }
            4    -> {
                val alertDialog    = AlertDialog.Builder(activity).create()
                // The options are cast to a list of AppLanguageOption; each one supplies a tag,
                // label and subtitle for a button.
                val languageOptions  = AppUtils.getLanguageOptions() as List<AppLanguageOption>
                val currentLangTag = AppUtils.getAppLanguageTag(activity)
                val root = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    // A 520dp minimum width keeps two buttons per row wide enough for their
                    // two-line text.
                    minimumWidth = activity.dpToPx(520)
                    setPadding(
                        activity.dpToPx(18),
                        activity.dpToPx(16),
                        activity.dpToPx(18),
                        activity.dpToPx(18)
                    )
                    setBackgroundResource(R.drawable.player_dialog_background)
                }
                root.addView(TextView(activity).apply {
                    text = activity.getString(R.string.language_dialog_title)
                    setTextColor(activity.getColor(R.color.primary_text))
                    textSize = 20f
                    setTypeface(typeface, Typeface.BOLD)
                })
                root.addView(TextView(activity).apply {
                    text = activity.getString(R.string.language_dialog_hint)
                    setTextColor(activity.getColor(R.color.muted_text))
                    textSize = 12f
                    setPadding(0, activity.dpToPx(4), 0, activity.dpToPx(8))
                })
                val gridLayout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
                // Options are laid out two per row: five options give rows of 2, 2 and 1.
                languageOptions.chunked(2).forEach { rowItems: List<AppLanguageOption> ->
                    val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
                    rowItems.forEach { option: AppLanguageOption ->
                        val isSelected = option.tag == currentLangTag
                        val button = MaterialButton(activity, null).apply {
                            // A selected option reads like "Selected  English" on the first line
                            // and its subtitle on the second.
                            text = "${if (isSelected) "Selected  " else ""}${option.label}\n${option.subtitle}"
                            isAllCaps = false
                            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                            gravity = Gravity.CENTER_VERTICAL
                            setTextColor(activity.getColor(if (isSelected) R.color.black else R.color.primary_text))
                            textSize = 12f
                            minHeight = activity.dpToPx(54)
                            insetTop = 0
                            insetBottom = 0
                            setPadding(
                                activity.dpToPx(12),
                                activity.dpToPx(7),
                                activity.dpToPx(12),
                                activity.dpToPx(7)
                            )
                            setBackgroundResource(R.drawable.ui_field_background)
                            // Only the selected button is tinted with the accent colour, matching
                            // its black text set above.
                            if (isSelected) {
                                backgroundTintList =
                                    ColorStateList.valueOf(activity.getColor(R.color.cool_accent))
                            }
                            // Choosing a language passes the dialog to ActionClickListener's
                            // language branch rather than dismissing it here.
                            setOnClickListener(ActionClickListener(activity, option, alertDialog, 2))
                        }
                        // Width 0 with weight 1 splits each row evenly; a lone button in the last
                        // row takes the whole width.
                        val btnParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        // childCount is above 0 only when the second button of a row is added, so
                        // only that one gets the gap.
                        if (row.childCount > 0) btnParams.marginStart = activity.dpToPx(8)
                        row.addView(button, btnParams)
                    }
                    val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    rowParams.topMargin = activity.dpToPx(8)
                    gridLayout.addView(row, rowParams)
                }
                root.addView(gridLayout)

                val closeButton = MaterialButton(activity, null).apply {
                    text = activity.getString(R.string.close)
                    isAllCaps = false
                    minHeight = 0
                    setTextColor(activity.getColor(R.color.black))
                    textSize = 12f
                    setTypeface(typeface, Typeface.BOLD)
                    backgroundTintList =
                        ColorStateList.valueOf(activity.getColor(R.color.cool_accent))
                    setOnClickListener { alertDialog.dismiss() }
                }
                root.addView(
                    closeButton,
                    LinearLayout.LayoutParams(
                        activity.dpToPx(118),
                        activity.dpToPx(38)
                    ).also {
                        // Gravity END on the layout params aligns the close button to the right
                        // edge of the vertical root.
                        it.gravity = Gravity.END
                        it.topMargin = activity.dpToPx(12)
                    }
                )
                alertDialog.setView(AppUtils.wrapInScrollView(activity, root))
                AppUtils.setDialogWidth(activity, alertDialog)
                return Unit
            }
            5    -> {
                // The session is restored before the preferences are read, so the checks below see
                // the saved login.
                activity.restoreSession()
                val preferences      = activity.getSharedPreferences("jallelia_prefs", 0)
                val deviceKey          = preferences.getString("device_key", "") ?: ""
                val savedUsername    = preferences.getString("username",   "") ?: ""
                val savedPassword    = preferences.getString("password",   "") ?: ""
                val savedActiveCode  = preferences.getString("active_code", "") ?: ""
                // The refresh needs a device key and either an activation code or both username
                // and password; e.g. no code, username "a" and a blank password stops here with
                // the toast.
                if (deviceKey.isBlank()
                    || (savedActiveCode.isBlank()
                            && (savedUsername.isBlank() || savedPassword.isBlank()))
                ) {
                    AppUtils.showToast(activity, "Login details missing. Sign in again.", Toast.LENGTH_LONG)
                    return Unit
                }
                AppUtils.showToast(activity, "Refreshing DNS...", Toast.LENGTH_SHORT)
                // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed; only the backend call moves to the IO dispatcher, and the
                // code after it runs back on the main thread.
                activity.lifecycleScope.launch {
                    try {
                        val newCredentials = withContext(Dispatchers.IO) {
                            loadCredentialsFromUrl(
                                activity,
                                deviceKey,
                                savedUsername,
                                savedPassword,
                                savedActiveCode
                            )
                        }
                        // A reply that reports success but gives a blank host is also treated as a
                        // failure; a blank message falls back to "Refresh DNS failed".
                        if (!newCredentials.success || newCredentials.host.isBlank()) {
                            throw IllegalStateException(
                                if (newCredentials.message.isBlank())
                                    "Refresh DNS failed"
                                else
                                    newCredentials.message
                            )
                        }
                        val newHost = newCredentials.host.trimEnd('/')
                        // Blank username or password in the reply keeps the saved value, so a
                        // reply carrying only a new host still yields a full login.
                        val username = if (newCredentials.username.isBlank())
                            savedUsername
                        else
                            newCredentials.username
                        val password = if (newCredentials.password.isBlank())
                            savedPassword
                        else
                            newCredentials.password
                        // Username and password are URL-encoded, e.g. "a b&c" becomes "a%20b%26c",
                        // so they cannot break the query string.
                        val playlistUrl =
                            "$newHost/get.php?username=" +
                                    Uri.encode(username) + "&password=" +
                                    Uri.encode(password) + "&type=m3u_plus&output=ts"

                        // The new values go both to the preferences and to PlaylistCache, so the
                        // reload below can use the new host from memory.
                        preferences.edit()
                            .putString("username",  username)
                            .putString("password",  password)
                            .putString("m3u_url",   playlistUrl)
                            .putString("host",      newHost)
                            .apply()
                        PlaylistCache.mode     = "xtream"
                        PlaylistCache.username = username
                        PlaylistCache.password = password
                        PlaylistCache.m3uUrl   = playlistUrl
                        PlaylistCache.host     = newHost
                        // The notifications from the reply are cast to a list of AppNotification
                        // and queued on the activity's notification controller.
                        activity.notificationController.enqueue(newCredentials.notifications as List<AppNotification>)
                        // The reload comes after both stores are updated, so it is made against
                        // the new host.
                        activity.reloadPlaylist()
                        AppUtils.showToast(activity, "DNS refreshed", Toast.LENGTH_SHORT)
                    } catch (exception: Exception) {
                        // Any exception, including the one thrown above for a failed reply, ends
                        // as a long toast with its message or the default text.
                        AppUtils.showToast(activity, exception.message ?: "Refresh DNS failed", Toast.LENGTH_LONG)
                    }
                }
                return Unit
            }
            6    -> {
                // The same reload that a successful Refresh DNS triggers, without changing host or
                // credentials.
                activity.reloadPlaylist()
                return Unit
            }
            else -> {
                // The else branch covers every id other than 0 to 6 and works on the activity's
                // saved local media files.
                val files = activity.listLocalMediaFiles()
                if (files.isEmpty()) {
                    AppUtils.showToast(activity, activity.getString(R.string.no_local_files), Toast.LENGTH_LONG)
                } else {
                    AppUtils.showConfirmDialog(
                        activity,
                        activity.getString(R.string.local_files_title),
                        activity.getString(R.string.local_files_format, files.size),
                        activity.getString(R.string.delete_all_saved),
                        activity.getString(R.string.close),
                        {
                            // The files are deleted only from the confirm callback, so choosing
                            // Close keeps them.
                            files.forEach { file: java.io.File -> file.delete() }
                            // The count in the toast is files.size, taken from the list gathered
                            // before the dialog opened.
                            AppUtils.showToast(activity, activity.getString(R.string.deleted_local_files, files.size), Toast.LENGTH_SHORT)
                        }
                    )
                }
                return Unit
            }
        }
    }
}

// Refresh DNS: runs the activation again through the backend with the saved device key, login and
// code, naming the current host as the one that failed. The reply carries the new host and
// credentials. Called off the main thread.
fun loadCredentialsFromUrl(
    activity: SectionsActivity,
    deviceKey: String,
    username: String,
    password: String,
    activeCode: String
): ApiPlaylistResult = activity.apiClient.activate(
    deviceKey,
    username,
    password,
    activeCode,
    SectionsActivity.getAppVersion(activity),
    SectionsActivity.getDeviceLabel(activity),
    PlaylistCache.host
)

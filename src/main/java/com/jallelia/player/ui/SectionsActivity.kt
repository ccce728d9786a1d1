/*
 * Drives the home screen that links to the live, movie, series and other sections, and renders it
 * from two sources: the shared PlaylistCache session and the RemoteSettings held in state.
 * onCreate checks the layout's views and builds the binding, applies saved branding and then the
 * branding task, calls restoreSession to fill PlaylistCache from shared preferences, and wires
 * every button. refreshState is the central render step, called from onCreate, onResume,
 * reloadPlaylist and openSection. It shows or hides buttons, enables the content buttons only once
 * the playlist is loaded and not loading, writes the status line, starts the featured-row load and
 * may build a one-time subscription notice. The flags guestLoginStarted, syncRequested and
 * pollRunning are set here just before a coroutine is launched, so a second launch is skipped;
 * nothing in this file sets them back to false.
 */
package com.jallelia.player.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.jallelia.player.R
import app.ui.bindings.SectionsBinding
import app.player.CardsConfigBinder
import app.player.BrandingManager
import app.player.ChannelLambda
import app.player.NotificationPollJob
import app.player.DialogDismissClickListener
import app.player.FeaturedLoadJob
import app.player.RemoteSettings
import app.player.NotificationBanner
import app.player.DialogButtonListener
import app.player.SectionsTimeFilter
import app.player.SectionsAction
import app.player.SectionsClickListener
import app.player.SectionsKeyOrSettingsLambda
import app.player.SectionsTickTask
import app.player.SortComparator
import app.player.SessionRestoreJob
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.content.CategoryInfo
import app.content.ContentType
import app.content.Channel
import app.content.PlaylistCache
import app.iptv.IptvClient
import app.player.TaskDispatcher
import app.util.AppUtils

class SectionsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; resetAutoScroll checks isInitialized before touching it.
     */
    lateinit var binding: SectionsBinding

    /**
     * Exposed both as a field and through getApiClient.
     */
    @JvmField val apiClient = IptvClient()

    @JvmField var refreshPending = false

    /**
     * While true, refreshState launches no further FeaturedLoadJob, even when the featured
     * signature changes.
     */
    var syncRequested = false

    /**
     * Limits restoreSession to one SessionRestoreJob launch for each activity instance.
     */
    var guestLoginStarted = false

    /**
     * Makes pollNotifications return early, so onResume and the timed poll never run two
     * NotificationPollJobs at once.
     */
    var pollRunning = false

    /**
     * Set before the expiry notice is built, so later refreshState calls never build it a second
     * time.
     */
    var subscriptionDialogShown = false

    /**
     * Created in onCreate after setContentView; onStop checks isInitialized before calling reset
     * on it.
     */
    lateinit var notificationController: NotificationBanner

    /**
     * Compared with the signature computed in refreshState; this file only clears it, when the
     * featured row is hidden.
     */
    var lastSignature = ""

    var lastSectionKey = ""

    /**
     * Starts null, so the first visible pass loads the icon, unless the branding lookup also
     * returns null.
     */
    var lastSpecialIcon: String? = null

    /**
     * Starts empty, so the first updateHeader always sets the title and the task description.
     */
    var lastTitle = ""

    /**
     * Read by updateHeader, refreshState and buildItems for the visibility flags, names, sync
     * message and featured settings.
     */
    @JvmField var state = RemoteSettings()

    /**
     * True from the moment maybeStartAutoScroll posts scrollRunnable until resetAutoScroll, which
     * stops a second post.
     */
    @JvmField var autoScrolling = false

    /**
     * Width of the featured row divided by columnCount. It stays 0 until the row has been laid
     * out, and resetAutoScroll sets it back to 0.
     */
    @JvmField var columnWidth = 0

    /**
     * Used as the divisor for columnWidth; coerceAtLeast(1) keeps a zero count from dividing by
     * zero.
     */
    var columnCount = 2

    /**
     * Evaluated once, on first access; when its value is true, maybeStartAutoScroll never starts
     * the featured scroll.
     */
    val isLowEndOrTv = lazy(SectionsAction(this, 0))

    /**
     * Both are zeroed whenever auto-scroll starts or is reset.
     */
    @JvmField var scrollOffset = 0f

    @JvmField var animationStartTime = 0L

    @JvmField val scrollStep = 0.045f

    /**
     * Posted with postOnAnimation on featuredScroll, so resetAutoScroll removes it from that view
     * and from handler.
     */
    val scrollRunnable = SectionsTickTask(this, 0)
    /**
     * Main-looper handler for the state refresh and notification poll runnables; onDestroy clears
     * everything queued on it.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    val stateRefreshRunnable = SectionsTickTask(this, 2)
    val notificationPollRunnable = SectionsTickTask(this, 1)


    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved language is applied before super.onCreate, ahead of any inflation or string
        // lookup.
        AppUtils.applySavedLanguage(this)
        super.onCreate(savedInstanceState)

        AppUtils.makeEdgeToEdge(this)

        // Inflated with no parent; setContentView supplies the root's layout params later.
        val rootView = layoutInflater.inflate(R.layout.activity_sections, null, false)

        // Each required view is looked up by id, and a missing one throws through missingView with
        // the resource name. A layout edit that drops an id therefore fails at startup and not on
        // first use.
        val btnCatchup = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnCatchup) ?: missingView(rootView, R.id.btnCatchup)
        val btnEpg = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnEpg) ?: missingView(rootView, R.id.btnEpg)
        val btnLive = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnLive) ?: missingView(rootView, R.id.btnLive)
        val btnLocalFiles = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnLocalFiles) ?: missingView(rootView, R.id.btnLocalFiles)
        val btnLogout = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnLogout) ?: missingView(rootView, R.id.btnLogout)
        val btnMovies = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnMovies) ?: missingView(rootView, R.id.btnMovies)
        val btnNotificationAction = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnNotificationAction) ?: missingView(rootView, R.id.btnNotificationAction)
        val btnOptions = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnOptions) ?: missingView(rootView, R.id.btnOptions)
        val btnRadio = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnRadio) ?: missingView(rootView, R.id.btnRadio)
        val btnReload = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnReload) ?: missingView(rootView, R.id.btnReload)
        val btnSeries = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnSeries) ?: missingView(rootView, R.id.btnSeries)
        val btnSettings = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnSettings) ?: missingView(rootView, R.id.btnSettings)
        val btnSpecialCategory = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.btnSpecialCategory) ?: missingView(rootView, R.id.btnSpecialCategory)
        val featuredRow = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.featuredRow) ?: missingView(rootView, R.id.featuredRow)
        val featuredScroll = ViewBindings.findChildViewById<HorizontalScrollView>(rootView, R.id.featuredScroll) ?: missingView(rootView, R.id.featuredScroll)
        val ivBackground = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivBackground) ?: missingView(rootView, R.id.ivBackground)
        val ivBrandLogo = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivBrandLogo) ?: missingView(rootView, R.id.ivBrandLogo)
        val notificationBanner = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.notificationBanner) ?: missingView(rootView, R.id.notificationBanner)
        // rowPrimary and statusPanel are checked for presence but not kept in the binding.
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.rowPrimary) ?: missingView(rootView, R.id.rowPrimary)
        val rowSecondary = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.rowSecondary) ?: missingView(rootView, R.id.rowSecondary)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.statusPanel) ?: missingView(rootView, R.id.statusPanel)
        val tvAppTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvAppTitle) ?: missingView(rootView, R.id.tvAppTitle)
        val tvFeaturedTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvFeaturedTitle) ?: missingView(rootView, R.id.tvFeaturedTitle)
        val tvInfo = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvInfo) ?: missingView(rootView, R.id.tvInfo)
        val tvNotificationMessage = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvNotificationMessage) ?: missingView(rootView, R.id.tvNotificationMessage)
        val tvNotificationTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvNotificationTitle) ?: missingView(rootView, R.id.tvNotificationTitle)
        val tvSyncStatus = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvSyncStatus) ?: missingView(rootView, R.id.tvSyncStatus)
        // The cast needs the root of activity_sections to be a FrameLayout, or a
        // ClassCastException is thrown here.
        binding = SectionsBinding(
            rootView as FrameLayout,
            btnCatchup,
            btnEpg,
            btnLive,
            btnLocalFiles,
            btnLogout,
            btnMovies,
            btnNotificationAction,
            btnOptions,
            btnRadio,
            btnReload,
            btnSeries,
            btnSettings,
            btnSpecialCategory,
            featuredRow,
            featuredScroll,
            ivBackground,
            ivBrandLogo,
            notificationBanner,
            rowSecondary,
            tvAppTitle,
            tvFeaturedTitle,
            tvInfo,
            tvNotificationMessage,
            tvNotificationTitle,
            tvSyncStatus,
        )
        setContentView(rootView)
        // Wraps the four banner views; onStop resets it.
        notificationController = NotificationBanner(
            binding.notificationBanner,
            binding.tvNotificationTitle,
            binding.tvNotificationMessage,
            binding.btnNotificationAction,
        )
        // Applied again now that the content view exists; onResume and onWindowFocusChanged repeat
        // it.
        AppUtils.makeEdgeToEdge(this)

        // One callback is used twice: with the cached config straight away, and inside a
        // TaskDispatcher on BrandingManager.imageExecutor. The screen therefore carries saved
        // branding without waiting for that task.
        val brandingApplier = CardsConfigBinder(
            binding.ivBackground,
            binding.ivBrandLogo,
            this,
            binding.btnLive,
            binding.btnMovies,
            binding.btnSeries,
            SectionsKeyOrSettingsLambda(this, 1),
        )
        val cachedBranding = BrandingManager.loadConfig(this)
        if (cachedBranding != null) {
            brandingApplier.invoke(cachedBranding)
        }
        BrandingManager.imageExecutor.execute(TaskDispatcher(applicationContext, 6, brandingApplier))

        // Runs before the listeners and the first refreshState, so PlaylistCache already holds the
        // saved session when the screen first renders.
        restoreSession()
        // Every button gets the same listener type, told apart only by the index passed with this
        // activity; each index from 0 to 11 is used once.
        binding.btnLive.setOnClickListener(SectionsClickListener(this, 3))
        binding.btnMovies.setOnClickListener(SectionsClickListener(this, 6))
        binding.btnSeries.setOnClickListener(SectionsClickListener(this, 7))
        binding.btnRadio.setOnClickListener(SectionsClickListener(this, 8))
        binding.btnLocalFiles.setOnClickListener(SectionsClickListener(this, 9))
        binding.btnCatchup.setOnClickListener(SectionsClickListener(this, 10))
        binding.btnEpg.setOnClickListener(SectionsClickListener(this, 11))
        binding.btnReload.setOnClickListener(SectionsClickListener(this, 0))
        binding.btnOptions.setOnClickListener(SectionsClickListener(this, 1))
        binding.btnLogout.setOnClickListener(SectionsClickListener(this, 2))
        binding.btnSettings.setOnClickListener(SectionsClickListener(this, 4))
        binding.btnSpecialCategory.setOnClickListener(SectionsClickListener(this, 5))
        val compactSectionIcons = listOf(binding.btnRadio, binding.btnCatchup, binding.btnEpg, binding.btnLocalFiles)
        // On a screen shorter than 420 dp, 400 dp for example, the four secondary buttons drop
        // their icons and show text only.
        if (resources.configuration.screenHeightDp < 420) {
            compactSectionIcons.forEach { it.icon = null }
        }
        (compactSectionIcons + listOf<View>(binding.btnLive, binding.btnMovies, binding.btnSeries, binding.btnSpecialCategory)).forEach {
            AppUtils.attachFocusScale(it, 1.04f)
        }
        // First render, using whatever restoreSession left in PlaylistCache.
        refreshState()
    }

    /**
     * Returning Nothing lets each elvis in onCreate produce a non-null view type.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

    override fun onStart() {
        super.onStart()

        // The state check runs right away and the notification poll 30 s later; each then posts
        // itself again. Both are cancelled in onStop, so neither runs while the screen is hidden.
        handler.post(stateRefreshRunnable)

        handler.postDelayed(notificationPollRunnable, 30_000L)
    }

    override fun onStop() {
        // Stopping both repeating runnables, the banner and the featured scroll keeps them from
        // running while the screen is hidden.
        handler.removeCallbacks(stateRefreshRunnable)
        handler.removeCallbacks(notificationPollRunnable)
        if (::notificationController.isInitialized) {
            notificationController.reset()
        }
        resetAutoScroll()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.makeEdgeToEdge(this)
        // The screen refreshes each time it comes back, and a poll is attempted at once instead of
        // waiting for the timer.
        refreshState()
        pollNotifications()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) AppUtils.makeEdgeToEdge(this)
    }

    override fun onBackPressed() {
        // Back does not finish the activity directly; the confirm dialog's positive action is
        // SectionsAction with index 1.
        AppUtils.showConfirmDialog(
            this,
            "Exit ${getAppTitle()}?",
            "Your login and playlist session will stay saved.",
            "Exit",
            "Stay",
            SectionsAction(this, 1),
        )
    }

    override fun onDestroy() {
        // Passing null removes every callback and message this handler holds.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun getAppTitle(): String {
        // Falls back from the remote name to the app_name string and then to a literal, so a blank
        // remote name and a blank resource give "IPTV Player".
        val appName = state.appName.ifBlank { getString(R.string.app_name) }
        return appName.ifBlank { "IPTV Player" }
    }

    // The Java helpers read the client either as a field or through this getter.
    fun getApiClient(): IptvClient = apiClient

    /**
     * The arguments are taken in the order length, then text, the reverse of AppUtils.showToast.
     */
    fun showToast(length: Int, text: String) = AppUtils.showToast(this, text, length)

    /**
     * restoreSession runs first, so an empty in-memory session picks up the saved preferences
     * before the mode check. If the mode is still blank, only a toast is shown.
     */
    fun reloadPlaylist() {
        restoreSession()
        val message: String
        if (PlaylistCache.mode.isBlank()) {
            message = "No active session to reload."
        } else {
            val mode = PlaylistCache.mode
            val username = PlaylistCache.username
            val password = PlaylistCache.password
            val m3uUrl = PlaylistCache.m3uUrl
            val host = PlaylistCache.host
            val subscription = PlaylistCache.subscription
            // reset clears the credentials and the subscription too, so they are copied out above
            // and restored here.
            PlaylistCache.resetSession()
            // Credentials are written back after the reset, and the session is marked loading so
            // refreshState disables the content buttons until the service finishes.
            PlaylistCache.mode = mode
            PlaylistCache.username = username
            PlaylistCache.password = password
            PlaylistCache.m3uUrl = m3uUrl
            // Only xtream and api sessions keep host in the cache; for any other mode it is
            // cleared here, yet the intent below still carries the original host.
            PlaylistCache.host = if (mode == "xtream" || mode == "api") host else ""
            PlaylistCache.isLoading = true
            PlaylistCache.isLoaded = false
            PlaylistCache.lastError = ""
            refreshState()

            val intent = Intent(this, PreloadService::class.java).apply {
                putExtra("mode", mode)
                putExtra("username", username)
                putExtra("password", password)
                putExtra("m3u_url", m3uUrl)
                putExtra("host", host)
                if (mode == "api") {
                    // api sessions also pass their subscription; a blank status goes out as
                    // "active".
                    putExtra("api_status", subscription.status.ifBlank { "active" })
                    putExtra("api_expire_at", subscription.expiresAt)
                }
            }
            try {
                // From Android O onward, a background start has to go through
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, intent)
                } else {
                    startService(intent)
                }
            } catch (e: Exception) {
                // On failure the loading flag is cleared again, the error becomes the status line,
                // and the method returns before the "Reload started..." toast.
                PlaylistCache.isLoading = false
                PlaylistCache.lastError = "Could not start sync: " + (e.message ?: "system blocked service")
                refreshState()
                AppUtils.showToast(this, PlaylistCache.lastError, Toast.LENGTH_LONG)
                return
            }
            message = "Reload started..."
        }
        AppUtils.showToast(this, message, Toast.LENGTH_SHORT)
    }

    fun pollNotifications() {
        // The device key is required; active_code may be blank and is still passed to the job.
        if (pollRunning) return
        val prefs = getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE)
        val device = prefs.getString("device_key", "").orEmpty()
        val code = prefs.getString("active_code", "").orEmpty()
        if (device.isBlank()) return
        pollRunning = true
        lifecycleScope.launch(block = NotificationPollJob(this, device, code))
    }

    fun restoreSession() {
        // A session already in memory wins over the preferences, which are not read again.
        if (PlaylistCache.mode.isNotBlank()) return
        val prefs = getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE)
        PlaylistCache.mode = prefs.getString("mode", "").orEmpty()
        PlaylistCache.username = prefs.getString("username", "").orEmpty()
        PlaylistCache.password = prefs.getString("password", "").orEmpty()
        PlaylistCache.m3uUrl = prefs.getString("m3u_url", "").orEmpty()
        PlaylistCache.host = prefs.getString("host", "").orEmpty()

        // Once the playlist is loaded or a restore has been launched, nothing new starts. A saved
        // mode with neither loading nor loaded gets the reload hint as its error.
        if (PlaylistCache.isLoaded || guestLoginStarted) {
            if (PlaylistCache.mode.isNotBlank() && !PlaylistCache.isLoading && !PlaylistCache.isLoaded) {
                PlaylistCache.lastError = "Playlist not loaded yet. Tap Reload."
            }
            return
        }

        // The identity comes from device_key, then the saved username, then "guest"; with both
        // blank the job runs as "guest".
        val identity = prefs.getString("device_key", "").orEmpty().ifBlank {
            PlaylistCache.username
        }.ifBlank { "guest" }
        guestLoginStarted = true
        // isLoading is set before the launch, so the refreshState in onCreate already shows the
        // syncing text.
        PlaylistCache.isLoading = true
        lifecycleScope.launch(block = SessionRestoreJob(this, identity))
    }


    fun updateHeader() {
        val title = getAppTitle()
        // The title and the recents task description are updated only when the resolved title
        // changes.
        if (title != lastTitle) {
            lastTitle = title
            setTitle(title)
            setTaskDescription(ActivityManager.TaskDescription(title))
        }
        binding.btnLive.visibility = if (state.showLive) View.VISIBLE else View.GONE
        binding.btnMovies.visibility = if (state.showMovies) View.VISIBLE else View.GONE
        binding.btnSeries.visibility = if (state.showSeries) View.VISIBLE else View.GONE
        binding.btnRadio.visibility = if (state.showRadio) View.VISIBLE else View.GONE
        binding.btnCatchup.visibility = if (state.showCatchup) View.VISIBLE else View.GONE
        binding.btnEpg.visibility = if (state.showEpg) View.VISIBLE else View.GONE
        binding.btnLocalFiles.visibility = if (state.showLocalFiles) View.VISIBLE else View.GONE
        // The special button needs both its flag and a non-blank category id to be shown.
        binding.btnSpecialCategory.visibility =
            if (!state.showSpecialCategory || state.specialCategoryId.isBlank()) View.GONE else View.VISIBLE
        binding.btnSpecialCategory.contentDescription =
            state.specialCategoryTitle.ifBlank { "Special category" }
        if (binding.btnSpecialCategory.visibility == View.VISIBLE) {
            val url = BrandingManager.getBrandingString(this, "special_category_icon")
            // The icon is reloaded only when the asset URL changes.
            if (url != lastSpecialIcon) {
                lastSpecialIcon = url
                BrandingManager.loadImage(
                    this,
                    "special_category_icon",
                    binding.btnSpecialCategory,
                    R.drawable.brand_placeholder,
                    ImageView.ScaleType.CENTER_CROP,
                    ImageView.ScaleType.CENTER_INSIDE,
                )
            }
        }
        // Uses showSpecialCategory alone, so the secondary row can stay visible while the special
        // button is hidden for a blank id.
        val hasContent = state.showRadio || state.showCatchup || state.showEpg || state.showLocalFiles || state.showSpecialCategory
        binding.rowSecondary.visibility = if (hasContent) View.VISIBLE else View.GONE
        binding.tvFeaturedTitle.text = state.featuredTitle.ifBlank { getString(R.string.app_featured_title) }
    }

    fun refreshState() {
        updateHeader()
        // The content buttons accept taps only when the playlist is loaded and no load is running;
        // otherwise they are dimmed to 0.42 alpha.
        val ready = PlaylistCache.isLoaded && !PlaylistCache.isLoading
        binding.btnLive.isEnabled = ready
        binding.btnLive.alpha = if (ready) 1f else 0.42f
        binding.btnMovies.isEnabled = ready
        binding.btnMovies.alpha = if (ready) 1f else 0.42f
        binding.btnSeries.isEnabled = ready
        binding.btnSeries.alpha = if (ready) 1f else 0.42f
        binding.btnRadio.isEnabled = ready
        binding.btnRadio.alpha = if (ready) 1f else 0.42f
        for (child in listOf(binding.btnCatchup)) { child.isEnabled = ready; child.alpha = if (ready) 1f else 0.42f }
        binding.btnEpg.isEnabled = ready
        binding.btnEpg.alpha = if (ready) 1f else 0.42f
        // Local files stay available while the playlist is not ready.
        binding.btnLocalFiles.isEnabled = true
        binding.btnLocalFiles.alpha = 1f
        // Reload is disabled only while a load is running, so it stays usable after a failed sync.
        binding.btnReload.isEnabled = !PlaylistCache.isLoading
        binding.btnReload.alpha = if (PlaylistCache.isLoading) 0.5f else 1f
        binding.tvAppTitle.apply {
            visibility = View.GONE
        }
        binding.tvInfo.apply {
            visibility = View.VISIBLE
        }
        binding.tvSyncStatus.visibility = View.GONE
        binding.btnReload.visibility = View.VISIBLE
        // Precedence is loading, then loaded, then error, then the default hint. A loaded session
        // with blank server, status and expiry shows "Status: active | Exp: N/A"; with server
        // "Main" it shows "Server: Main | Status: active | Exp: N/A".
        binding.tvInfo.text =
            if (PlaylistCache.isLoading) {
                state.syncMessage.ifBlank {
                    "Syncing your playlist. Please wait while ${getAppTitle()} prepares your content."
                }
            } else if (PlaylistCache.isLoaded) {
                val info = PlaylistCache.subscription
                val endDate = info.expiresAt.ifBlank { "N/A" }
                val status = info.status.ifBlank { "active" }
                val serverName = state.serverName.takeUnless { it.isBlank() }
                listOfNotNull(
                    serverName?.let { "Server: $it" },
                    "Status: $status",
                    "Exp: $endDate",
                ).joinToString(" | ")
            } else if (PlaylistCache.lastError.isNotBlank()) {
                "Sync failed: ${PlaylistCache.lastError}"
            } else {
                "Playlist not loaded yet. Tap Reload."
            }

        if (ready) {
            // With featured off, or with neither movies nor series shown, the row is emptied and
            // hidden and the cached keys are cleared, so turning it back on forces a new load.
            if (!state.showFeatured || (!state.showMovies && !state.showSeries)) {
                lastSectionKey = ""
                lastSignature = ""
                resetAutoScroll()
                binding.featuredRow.removeAllViews()
                binding.tvFeaturedTitle.visibility = View.GONE
                binding.featuredScroll.visibility = View.GONE
            } else {
                // identityHashCode tracks the list objects, not their contents, so a replaced
                // movie or series list changes the signature while an in-place edit of the same
                // list does not. A changed featured day or limit setting also changes it.
                val signature = listOf(
                    System.identityHashCode(PlaylistCache.movies),
                    System.identityHashCode(PlaylistCache.series),
                    state.showMovies,
                    state.showSeries,
                    state.featuredDays,
                    state.featuredLimit,
                ).joinToString(":")
                // An unchanged signature only retries auto-scroll; a new one launches
                // FeaturedLoadJob once, guarded by syncRequested.
                if (signature == lastSignature) {
                    maybeStartAutoScroll()
                } else if (!syncRequested) {
                    syncRequested = true
                    lifecycleScope.launch(block = FeaturedLoadJob(this, signature))
                }
            }

            if (!subscriptionDialogShown) {
                val expiresAt = PlaylistCache.subscription.expiresAt
                // The full timestamp pattern is tried first, then the date-only one. Blank, "N/A"
                // or unparseable values give null, and then no notice is built.
                val expiresMs = if (expiresAt.isBlank() || expiresAt == "N/A") null else {
                    listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
                        try { SimpleDateFormat(pattern, Locale.US).parse(expiresAt)?.time } catch (_: Exception) { null }
                    }
                }
                if (expiresMs != null) {
                    val remainingMs = expiresMs - System.currentTimeMillis()
                    // toDays truncates toward zero. At 36 h left it gives 1; at 7 days 23 h it
                    // gives 7, and the rounded-up 8 is coerced to 7. Just after expiry, for
                    // example 12 h past, it still gives 0, so the notice appears showing 1.
                    val daysLeft = TimeUnit.MILLISECONDS.toDays(remainingMs)
                    if (daysLeft in 0L..7L) {
                        // Remaining days rounded up, shown as 1..7.
                        val dayMs = TimeUnit.DAYS.toMillis(1L)
                        val daysUntilExpiry = ((dayMs + remainingMs - 1L) / dayMs).coerceIn(1L, 7L)
                        // Set before the dialog is built, so a refreshState from the timed state
                        // refresh cannot build a second one.
                        subscriptionDialogShown = true
                        // The dialog is created before its contents so the OK button's listener
                        // can hold a reference to it.
                        val dialog = AlertDialog.Builder(this).create()
                        val panel = LinearLayout(this).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(18))
                            setBackgroundResource(R.drawable.bg_settings_card)
                        }
                        panel.addView(ImageView(this).apply {
                            // Logo area is 132 by 54 dp; the QR image below is a square of 164 dp
                            // with 8 dp padding.
                            BrandingManager.loadLogo(this@SectionsActivity, this)
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }, LinearLayout.LayoutParams(dpToPx(132), dpToPx(54)))
                        panel.addView(TextView(this).apply {
                            text = getString(R.string.subscription_expiring_notice, daysUntilExpiry)
                            setTextColor(getColor(R.color.playlist_text))
                            textSize = 15f
                            setTypeface(typeface, Typeface.BOLD)
                            gravity = Gravity.CENTER
                            setPadding(0, dpToPx(10), 0, dpToPx(10))
                        })
                        panel.addView(ImageView(this).apply {
                            // A placeholder of 0 is passed for the QR image.
                            BrandingManager.loadImage(this@SectionsActivity, "subscribe_qr", this, 0, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER)
                            setBackgroundResource(R.drawable.bg_settings_chip)
                            setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }, LinearLayout.LayoutParams(dpToPx(164), dpToPx(164)))
                        panel.addView(MaterialButton(this, null).apply {
                            text = getString(R.string.ok)
                            isAllCaps = false
                            minHeight = 0
                            minWidth = 0
                            minimumWidth = 0
                            insetTop = 0
                            insetBottom = 0
                            gravity = Gravity.CENTER
                            setTextColor(getColor(R.color.bg_primary))
                            textSize = 11f
                            maxLines = 1
                            setTypeface(typeface, Typeface.BOLD)
                            backgroundTintList = ColorStateList.valueOf(getColor(R.color.tab_indicator))
                            setOnClickListener(DialogDismissClickListener(dialog, 11))
                        }, LinearLayout.LayoutParams(dpToPx(90), dpToPx(32)).apply {
                            topMargin = dpToPx(10)
                            gravity = Gravity.CENTER_HORIZONTAL
                        })
                        dialog.setView(AppUtils.wrapInScrollView(this, panel))
                        AppUtils.setDialogWidth(this, dialog)
                    }
                }
            }
        }
    }

    /**
     * Truncates toward zero: at a density of 2.75, 20 dp gives 55 px and 18 dp gives 49 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun buildItems(includeSeries: Boolean): List<Channel> {
        val categoryFilters = AppUtils.getCountryCodesForLanguage(this)
        // Epoch seconds for the start of the recent window. featuredDays is clamped to 1..90, so 0
        // acts as 1 day and 365 acts as 90.
        val recentSince = System.currentTimeMillis() / 1000L - TimeUnit.DAYS.toSeconds(
            state.featuredDays.toLong().coerceIn(1L, 90L),
        )
        // Movies come before series, and each list is included only when its section is shown;
        // includeSeries false leaves series out regardless.
        val source = buildList<Any?> {
            if (state.showMovies) addAll(PlaylistCache.movies)
            if (includeSeries && state.showSeries) addAll(PlaylistCache.series)
        }
        // Movie and series categories share one map; a series category with the same id as a movie
        // category replaces the movie name.
        val categoryByItemId = buildMap {
            for (category in PlaylistCache.movieCategories as List<CategoryInfo>) {
                put(category.id, category.name)
            }
            for (category in PlaylistCache.seriesCategories as List<CategoryInfo>) {
                put(category.id, category.name)
            }
        }
        // Non-Channel entries are dropped, then the ChannelLambda exclusion, the recency filter
        // and the sort run. distinctBy keeps the first item per key, so sort order decides which
        // duplicate survives.
        val mixed = source.asSequence()
            .filterIsInstance<Channel>()
            .filterNot(ChannelLambda(this, categoryByItemId, 2) as (Channel) -> Boolean)
            .filter(SectionsTimeFilter(this, recentSince) as (Channel) -> Boolean)
            .sortedWith(SortComparator(this, 0))
            .distinctBy(SectionsKeyOrSettingsLambda(this, 0) as (Channel) -> String)
            .toList()
        // Clamped to 1..50, so a limit of 0 still yields one item.
        val limit = state.featuredLimit.coerceIn(1, 50)
        if (categoryFilters.isEmpty()) {
            return mixed.take(limit)
        }
        // Items matching the saved category filters come first.
        val matchingItems = mixed.filter { item ->
            AppUtils.matchesCountryCode(item.groupTitle, categoryByItemId[item.categoryId].orEmpty(), item.name, categoryFilters)
        }
        val otherItems = mixed.filterNot { item ->
            AppUtils.matchesCountryCode(item.groupTitle, categoryByItemId[item.categoryId].orEmpty(), item.name, categoryFilters)
        }
        return (matchingItems + otherItems).take(limit)
    }

    fun maybeStartAutoScroll() {
        // Auto-scroll starts only when every check passes: not a low-end or TV device, more than
        // one card, a laid-out row, a row wider than its viewport, and no scroll already running.
        if (isLowEndOrTv.value as Boolean) return
        if (binding.featuredRow.childCount <= 1) return
        // For a row 1200 px wide and a columnCount of 2 this gives 600. Before layout the width is
        // 0, so nothing starts and a later refreshState with an unchanged signature retries.
        columnWidth = binding.featuredRow.width / columnCount.coerceAtLeast(1)
        if (columnWidth > 0) {
            if (binding.featuredRow.width > binding.featuredScroll.width && !autoScrolling) {
                autoScrolling = true
                animationStartTime = 0L
                scrollOffset = 0f
                binding.featuredScroll.postOnAnimation(scrollRunnable)
                return
            }
        }
    }

    fun resetAutoScroll() {
        // The runnable is removed from both the handler and the scroll view's queue, because
        // maybeStartAutoScroll posts it on the view.
        handler.removeCallbacks(scrollRunnable)
        // View steps are skipped when onCreate has not yet built the binding.
        if (::binding.isInitialized) {
            binding.featuredScroll.removeCallbacks(scrollRunnable)
        }
        autoScrolling = false
        animationStartTime = 0L
        scrollOffset = 0f
        columnWidth = 0
        if (::binding.isInitialized) {
            // Each card gets back its resting scale, alpha and translation, with an elevation of 3
            // dp.
            for (index in 0 until binding.featuredRow.childCount) {
                binding.featuredRow.getChildAt(index).apply {
                    scaleX = 1f
                    scaleY = 1f
                    alpha = 1f
                    translationY = 0f
                    translationZ = 0f
                    elevation = resources.displayMetrics.density * 3f
                }
            }
            binding.featuredScroll.scrollTo(0, 0)
            binding.featuredRow.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    fun openSection(section: ContentType) {
        // Blocked while loading or before load, with a toast and a refresh so the disabled buttons
        // match the state.
        if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
            AppUtils.showToast(this, "Sync in progress. Please wait a moment...", Toast.LENGTH_SHORT)
            refreshState()
            return
        }
        val cached = when (section) {
            ContentType.LIVE -> PlaylistCache.live
            ContentType.MOVIES -> PlaylistCache.movies
            ContentType.SERIES -> PlaylistCache.series
        }
        // An empty list shows the last sync error if there is one, or else a message naming the
        // section in lowercase, such as "No items found in movies.".
        if (cached.isEmpty()) {
            AppUtils.showToast(
                this,
                if (PlaylistCache.lastError.isNotBlank()) {
                    PlaylistCache.lastError
                } else {
                    "No items found in ${section.name.lowercase()}."
                },
                Toast.LENGTH_LONG,
            )
            refreshState()
            return
        }
        // ChannelsActivity gets the credentials and the enum name of the section.
        startActivity(Intent(this, ChannelsActivity::class.java).apply {
            putExtra("username", PlaylistCache.username)
            putExtra("password", PlaylistCache.password)
            putExtra("section", section.name)
        })
    }

    // Playable media files in the app's downloads folder.
    fun listLocalMediaFiles(): List<File> {
        // getExternalFilesDir returns null when external storage is unavailable, and the result is
        // then empty.
        val downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return emptyList()
        val mediaExtensions = setOf("mp4", "mkv", "m3u8", "ts", "avi", "mov", "webm", "mp3", "aac", "m4a")
        // Only the folder itself is listed, with no subfolders. Extensions are matched
        // case-insensitively, so "Clip.MP4" is kept. A null listFiles result also gives an empty
        // list, and files are sorted newest first.
        return downloadsDir.listFiles()
            ?.filter { file -> file.isFile && file.extension.lowercase() in mediaExtensions }
            ?.sortedByDescending { it.lastModified() }
            ?: emptyList()
    }

    companion object {
        @JvmField
        val initialIndex = 0

        @JvmStatic
        fun getAppVersion(activity: SectionsActivity): String = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "1.0.0"
        } catch (_: Exception) {
            "1.0.0"
        }

        @JvmStatic
        fun getDeviceLabel(activity: SectionsActivity): String {
            val raw = listOf(
                Build.MANUFACTURER,
                Build.MODEL,
                "Android ${Build.VERSION.RELEASE}",
            ).joinToString(" ")
            val withSingleSpaces = Pattern.compile("\\s+").matcher(raw).replaceAll(" ").trim()
            return withSingleSpaces.ifBlank { "Android Device" }.uppercase(Locale.US)
        }

        // Strips up to four short country or content-type prefixes such as "US: " or "[VIP] | ".
        @JvmStatic
        fun cleanCategoryName(category: String): String {
            // Each pass takes the first ':', '-' or '|'. A separator at index 0, or past index 10,
            // ends the loop. For example "[VIP] | US: Sports News" strips "VIP" at '|' (index 6),
            // then "US" at ':', and returns "Sports News".
            var value = category.trim()
            var pass = 0
            while (pass < 4) {
                var separatorIndex = -1
                value.forEachIndexed { index, char ->
                    if (separatorIndex == -1 && (char == ':' || char == '-' || char == '|')) {
                        separatorIndex = index
                    }
                }
                if (separatorIndex <= 0 || separatorIndex > 10) break
                val prefix = value.substring(0, separatorIndex)
                    .trim()
                    .trim('[', ']', '(', ')', '-', '|', '.', '_')
                if (prefix.isBlank()) break
                val upper = prefix.uppercase(Locale.US)
                val isCountryOrType = upper in setOf(
                    "US", "USA", "UK", "CA", "EU", "DE", "FR", "ES", "IT", "NL", "BE", "SE",
                    "NO", "DK", "FI", "PT", "AR", "ARAB", "TR", "IN", "PK", "AF", "AU", "NZ",
                    "VIP", "LIVE", "TV", "MOVIE", "MOVIES", "VOD", "SERIES", "SHOWS",
                    "SPORT", "SPORTS", "NEWS", "KIDS", "DOC", "DOCUMENTARY", "MUSIC",
                    "HEVC", "H265", "FHD", "UHD", "HD", "SD", "4K", "8K",
                )
                // A prefix outside the list still counts when it is at most 18 chars, has a
                // letter, and, once uppercased, holds only letters, digits, space or + . _ / -; a
                // digit-only prefix fails.
                val valid = isCountryOrType || (
                    upper.length <= 18 &&
                        upper.any { it.isLetter() } &&
                        upper.matches(Regex("[A-Z0-9 +._/\\-]+"))
                    )
                if (!valid) break
                value = value.substring(separatorIndex + 1).trim()
                pass += 1
            }
            // When stripping leaves nothing, as for "US:", the original untrimmed input is
            // returned.
            return value.ifBlank { category }
        }

        @JvmStatic
        fun addDialogOption(
            activity: SectionsActivity,
            layout: LinearLayout,
            dialog: AlertDialog,
            label: String,
            detail: String,
            action: () -> Any,
        ) {
            // Appends a full-width two-line button, label over detail, at least 58 dp tall with an
            // 8 dp top margin. The click goes to DialogButtonListener with the dialog, the action
            // and index 0.
            MaterialButton(activity, null).apply {
                text = "$label\n$detail"
                isAllCaps = false
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(activity.getColor(R.color.playlist_text))
                textSize = 12f
                minHeight = activity.dpToPx(58)
                insetTop = 0
                insetBottom = 0
                setPadding(activity.dpToPx(14), activity.dpToPx(8), activity.dpToPx(14), activity.dpToPx(8))
                setBackgroundResource(R.drawable.bg_info_tile)
                setOnClickListener(DialogButtonListener(dialog, action, 0))
                layout.addView(
                    this,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = activity.dpToPx(8) },
                )
            }
        }

        @JvmStatic
        fun addInfoTile(
            layout: LinearLayout,
            activity: SectionsActivity,
            label: String,
            value: String,
            isLast: Boolean,
        ) {
            // Tiles use width 0 with weight 1, so the tiles in one row share its width equally.
            // Each is 66 dp tall and has a 10 dp end gap except the last, and text beyond two
            // lines is ellipsized.
            TextView(activity).apply {
                text = "$label\n$value"
                setTextColor(activity.getColor(R.color.playlist_text))
                textSize = 12f
                gravity = Gravity.CENTER
                setTypeface(typeface, Typeface.BOLD)
                setPadding(activity.dpToPx(8), activity.dpToPx(9), activity.dpToPx(8), activity.dpToPx(9))
                setBackgroundResource(R.drawable.bg_info_tile)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                layout.addView(this, LinearLayout.LayoutParams(0, activity.dpToPx(66), 1f).apply {
                    if (!isLast) marginEnd = activity.dpToPx(10)
                })
            }
        }
    }

}

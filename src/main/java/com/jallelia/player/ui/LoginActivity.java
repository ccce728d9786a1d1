/*
 * Shows a splash layout first, then builds the real login screen once bindViews inflates it,
 * restores the last inputs and mode from the "jallelia_prefs" preferences, and wires the
 * listeners. The chosen LoginMethod controls which input rows are visible and which start method
 * runs. Each start method clears and refills the static PlaylistCache fields, passes the same
 * values to PreloadService as intent extras, and opens SectionsActivity in a cleared task. The
 * preference keys the save methods write are the keys bindViews reads back, so the two sides must
 * stay in step. A device key is derived once from the platform Android ID or a random UUID and
 * then kept in the same preferences.
 */
package com.jallelia.player.ui;

import app.player.DelayedAction;
import app.player.RefreshRunnable;

import app.iptv.IptvClient;

import app.content.ApiPlaylistResult;
import app.content.PlaylistCache;

import app.ui.bindings.LoginBinding;

import app.player.DispatchLambda;
import app.player.BrandingConfig;
import app.player.NotificationBanner;
import app.player.QrConfigBinder;
import app.player.LoginClickListener;
import app.player.LoginDeferredAction;
import app.player.BrandingManager;
import app.player.LoginMethod;
import app.player.ActionRunnable;
import app.player.ApiLoginCoroutine;
import app.player.RemoteSettings;
import app.player.UrlFunction;
import app.player.TaskDispatcher;

import app.content.StringHelpers;

import app.util.AppUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jallelia.player.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Login screen with four ways in: credentials, active code, Xtream host and direct M3U URL. Every
 * path ends by storing its inputs in "jallelia_prefs", filling PlaylistCache, starting
 * PreloadService and opening SectionsActivity.
 */
public final class LoginActivity extends AppCompatActivity {
    public static final int $stable = 0;
    /**
     * Null until bindViews builds it. onResume checks it so nothing is posted during the splash
     * phase. The layout, mode and action methods use it without a check, so they must only run
     * after bindViews.
     */
    public LoginBinding binding;
    /**
     * Set to true just before loadActiveCode launches its coroutine. While it is true, further
     * loadActiveCode calls return without doing anything.
     */
    public boolean activeCodeLoading;
    /**
     * Created in bindViews and null before that. loadActiveCode treats null as not ready, and
     * onStop skips the reset when it is null.
     */
    public NotificationBanner notificationController;
    public final IptvClient apiClient = new IptvClient();
    /**
     * Starts as a default RemoteSettings. applyResponsiveLayout reads showSubscribe from it and
     * updateLoginMode reads welcomeTitle, so replacing it only takes effect the next time one of
     * those methods runs.
     */
    public RemoteSettings loginState = new RemoteSettings();
    /**
     * Default used until bindViews restores the saved mode. From then on, updateLoginMode keeps it
     * in step with the visible rows.
     */
    public LoginMethod loginMode = LoginMethod.CREDENTIALS;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in onResume and onStop cancel exactly the copy that
     * was posted earlier.
     */
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(4, this);

    /**
     * Returns the installed version name. Both a null versionName and any failure result from the
     * lookup become "1.0.0", so callers never get null.
     */
    public static final String getAppVersion(LoginActivity activity) {
        Object versionName;
        Object fallback = "1.0.0";
        try {
            // Flag 0 asks for no extra package data, because only versionName is read from the
            // result.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = "1.0.0";
            }
        } catch (Throwable error) {
            versionName = AppUtils.wrapError(error);
        }
        // Only a non-failure result replaces the fallback. The cast below therefore only ever sees
        // the version string or "1.0.0".
        if (versionName instanceof String) {
            fallback = versionName;
        }
        return (String) fallback;
    }

    /**
     * Builds a one-line device label from the build fields. Example: manufacturer "maker ", model
     * " tab  2" and release "13" join to "maker   tab  2 Android 13". Whitespace runs then
     * collapse to single spaces, trim removes the ends, and the result is "MAKER TAB 2 ANDROID
     * 13". Fields that are empty leave only single spaces behind after the collapse.
     */
    public static final String getDeviceInfo(LoginActivity activity) {
        // Joined with one space and no prefix or postfix. The limit -1 means no truncation, so the
        // "..." marker never appears.
        String joined = CollectionsKt.joinToString(ArraysKt.asList(new String[]{Build.MANUFACTURER, Build.MODEL, "Android ".concat(Build.VERSION.RELEASE)}), " ", "", "", -1, "...", null);
        Pattern whitespace = Pattern.compile("\\s+");
        // The pattern matches any run of whitespace, including tabs and line breaks inside a build
        // field.
        String collapsed = whitespace.matcher(joined).replaceAll(" ");
        String trimmed = StringsKt.trim(collapsed).toString();
        // Locale.US keeps upper-casing independent of the user's language, so a letter such as 'i'
        // always becomes 'I'.
        Locale locale = Locale.US;
        return trimmed.toUpperCase(locale);
    }

    /**
     * Stores the API login. The username, password, stream URL and host come from the server
     * result, not from the input fields. The host is stored without trailing '/' so URLs built
     * from it have no double slash. xtream_direct is cleared, so the next start does not restore a
     * direct Xtream login that came before.
     */
    public static final void saveApiPrefs(LoginActivity activity, String activeCode, ApiPlaylistResult apiPlaylistResult) {
        // apply writes to disk in the background, but later reads in this process, such as the
        // restore in bindViews, see the new values at once.
        activity.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).edit().putString("mode", "api").putString("username", apiPlaylistResult.username).putString("password", apiPlaylistResult.password).putString("active_code", activeCode).putString("m3u_url", apiPlaylistResult.stream).putString("host", StringsKt.trimEnd(apiPlaylistResult.host, new char[]{'/'})).putBoolean("xtream_direct", false).apply();
    }

    /**
     * Starts loading for an API login. resetSession runs first so no value from an earlier session
     * survives into the fields set after it. The username in both PlaylistCache and the intent is
     * the device key, while saveApiPrefs stores the server's username. Only the service also
     * receives the server status and expiry time, as extras.
     */
    public static final void startApiSession(LoginActivity activity, ApiPlaylistResult apiPlaylistResult) {
        PlaylistCache.resetSession();
        PlaylistCache.mode = "api";
        // getDeviceKey returns the stored key, or creates and stores it if none exists, so this
        // call and the extra below get the same value.
        PlaylistCache.username = activity.getDeviceKey();
        PlaylistCache.setM3uUrl(apiPlaylistResult.stream);
        // Trailing slashes are trimmed here, in the extra and in saveApiPrefs, so all three hold
        // the same host string.
        PlaylistCache.setHost(StringsKt.trimEnd(apiPlaylistResult.host, '/'));
        // Raised before the service is started, so anything that reads PlaylistCache after
        // openSections already sees a load in progress.
        PlaylistCache.isLoading = true;
        Intent intent = new Intent(activity, PreloadService.class);
        intent.putExtra("mode", "api");
        intent.putExtra("username", activity.getDeviceKey());
        intent.putExtra("m3u_url", apiPlaylistResult.stream);
        intent.putExtra("host", StringsKt.trimEnd(apiPlaylistResult.host, '/'));
        // Status and expiry travel only in the intent; PlaylistCache is not given them here.
        intent.putExtra("api_status", apiPlaylistResult.status);
        intent.putExtra("api_expire_at", apiPlaylistResult.expireAt);
        activity.startPreloadService(intent);
        // The toast text is the remote sync message, or the fixed fallback when that message is
        // blank.
        activity.showToast(Toast.LENGTH_SHORT, activity.getLoadingStatus());
        activity.openSections();
    }

    /**
     * Builds the playlist URL from the host and credentials and starts the session with it.
     * Example: host "H/", username "a b" and password "p&q" give
     * "H/get.php?username=a%20b&password=p%26q&type=m3u_plus&output=ts". Uri.encode stops spaces
     * and '&' inside the values from splitting the query. This method does not touch the
     * preferences; saveXtreamPrefs stores the same URL.
     */
    public static final void startXtreamSession(LoginActivity activity, String username, String password, String host) {
        String m3uUrl = StringsKt.trimEnd(host, '/') + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";
        // Cleared first; every field this session needs is assigned after this line.
        PlaylistCache.resetSession();
        PlaylistCache.mode = "xtream";
        PlaylistCache.username = username;
        PlaylistCache.password = password;
        // The host and the URL both come from the same host value with trailing slashes removed,
        // so they agree with what saveXtreamPrefs writes.
        PlaylistCache.setHost(StringsKt.trimEnd(host, '/'));
        PlaylistCache.setM3uUrl(m3uUrl);
        PlaylistCache.isLoading = true;
        Intent intent = new Intent(activity, PreloadService.class);
        intent.putExtra("mode", "xtream");
        intent.putExtra("username", username);
        // The password is passed in clear text as an extra, as well as being embedded in the URL.
        intent.putExtra("password", password);
        intent.putExtra("m3u_url", m3uUrl);
        intent.putExtra("host", StringsKt.trimEnd(host, '/'));
        activity.startPreloadService(intent);
        activity.showToast(Toast.LENGTH_SHORT, activity.getLoadingStatus());
        activity.openSections();
    }

    /**
     * Sets the height and top margin of a view inside a ConstraintLayout. A null argument leaves
     * that field as it is. A view whose params are not ConstraintLayout.LayoutParams is not
     * changed at all. Values are pixels, so callers convert with dpToPx first.
     */
    public static final void setHeightAndTopMargin(View view, Integer height, Integer topMargin) {
        ConstraintLayout.LayoutParams constraintLayoutParams;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views placed in other parent types fail this test and are skipped, without any error.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        } else {
            constraintLayoutParams = null;
        }
        if (constraintLayoutParams != null) {
            if (height != null) {
                constraintLayoutParams.height = height.intValue();
            }
            if (topMargin != null) {
                ((ViewGroup.MarginLayoutParams) constraintLayoutParams).topMargin = topMargin.intValue();
            }
            // Setting the params again requests a new layout pass; changing the fields alone would
            // not lay the view out again.
            view.setLayoutParams(constraintLayoutParams);
        }
    }

    /**
     * Sizes the login screen from the current configuration. Four flags drive every value: phone
     * (smallest width under 600dp), showPanel (showSubscribe set and width at least 720dp),
     * compact (phone or height under 470dp) and tight (phone or height under 390dp). Because phone
     * forces both compact and tight, a phone always takes the tight value wherever phone itself is
     * not tested first. The int flags hold 1 for true and 0 for false.
     */
    public final void applyResponsiveLayout() {
        int phone;
        int showPanel;
        int compact;
        int tight;
        int panelSideMargin;
        ConstraintLayout.LayoutParams guideParams;
        ConstraintLayout.LayoutParams panelParams;
        ConstraintLayout.LayoutParams loginPanelParams;
        ConstraintLayout.LayoutParams qrParams;
        LinearLayout.LayoutParams usernameParams;
        LinearLayout.LayoutParams passwordParams;
        // These sizes are in dp, so the thresholds below compare dp. Only the final sizes are
        // converted to pixels with dpToPx.
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        int screenHeightDp = getResources().getConfiguration().screenHeightDp;
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            phone = 1;
        } else {
            phone = 0;
        }
        // The remote flag alone is not enough: a window narrower than 720dp hides the panel even
        // when showSubscribe is set.
        if (this.loginState.showSubscribe && screenWidthDp >= 720) {
            showPanel = 1;
        } else {
            showPanel = 0;
        }
        // Example: a tablet with height 430dp is compact but not tight. At 380dp it is both. Any
        // phone is both, whatever its height.
        if (phone != 0 || screenHeightDp < 470) {
            compact = 1;
        } else {
            compact = 0;
        }
        if (phone != 0 || screenHeightDp < 390) {
            tight = 1;
        } else {
            tight = 0;
        }
        // Example: panel shown at width 1100dp gives 0.31; width 800dp keeps 0.29; width 1300dp or
        // more gives 0.33; a hidden panel gives 0. The same value feeds the QR size below.
        float guidePercent = 0.29f;
        if (showPanel == 0) {
            guidePercent = 0.0f;
        } else if (screenWidthDp >= 1300) {
            guidePercent = 0.33f;
        } else if (screenWidthDp >= 1000) {
            guidePercent = 0.31f;
        }
        // The guideline is only moved when its params are ConstraintLayout params; otherwise it
        // keeps its inflated position.
        ViewGroup.LayoutParams guideLayoutParams = this.binding.guideline.getLayoutParams();
        if (guideLayoutParams instanceof ConstraintLayout.LayoutParams) {
            guideParams = (ConstraintLayout.LayoutParams) guideLayoutParams;
        } else {
            guideParams = null;
        }
        if (guideParams != null) {
            guideParams.guidePercent = guidePercent;
            this.binding.guideline.setLayoutParams(guideParams);
        }
        // VISIBLE shows the panel and its divider, GONE removes both from the layout.
        this.binding.subscribePanel.setVisibility(showPanel != 0 ? View.VISIBLE : View.GONE);
        this.binding.subscribeDivider.setVisibility(showPanel != 0 ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams panelLayoutParams = this.binding.subscribePanel.getLayoutParams();
        if (panelLayoutParams instanceof ConstraintLayout.LayoutParams) {
            panelParams = (ConstraintLayout.LayoutParams) panelLayoutParams;
        } else {
            panelParams = null;
        }
        if (panelParams != null) {
            // Example: a phone in landscape with the panel shown gets 10dp side margins, 6dp top
            // and 8dp bottom. A tall tablet gets 20dp, 18dp and 14dp.
            if (compact != 0) {
                panelSideMargin = dpToPx(10);
            } else {
                panelSideMargin = dpToPx(20);
            }
            panelParams.setMargins(panelSideMargin, tight != 0 ? dpToPx(6) : compact != 0 ? dpToPx(9) : dpToPx(18), panelSideMargin, compact != 0 ? dpToPx(8) : dpToPx(14));
            this.binding.subscribePanel.setLayoutParams(panelParams);
        }
        ViewGroup.LayoutParams loginPanelLayoutParams = this.binding.loginPanel.getLayoutParams();
        if (loginPanelLayoutParams instanceof ConstraintLayout.LayoutParams) {
            loginPanelParams = (ConstraintLayout.LayoutParams) loginPanelLayoutParams;
        } else {
            loginPanelParams = null;
        }
        if (loginPanelParams != null) {
            // Example: a tablet with the panel shown and height 500dp is neither compact nor
            // tight. It gets a 14dp left margin, a 24dp right margin and 20dp at top and bottom.
            int leftMargin = showPanel != 0 ? dpToPx(14) : dpToPx(18);
            int rightMargin = compact != 0 ? dpToPx(14) : dpToPx(24);
            int verticalMargin;
            if (tight != 0) {
                verticalMargin = dpToPx(6);
            } else if (compact != 0) {
                verticalMargin = dpToPx(9);
            } else {
                verticalMargin = dpToPx(20);
            }
            loginPanelParams.setMargins(leftMargin, verticalMargin, rightMargin, verticalMargin);
            this.binding.loginPanel.setLayoutParams(loginPanelParams);
        }
        // Horizontal padding is 14dp on a phone. It is 30dp only when the width is at least 1200dp
        // and the screen is not compact. Otherwise it is 22dp from 900dp up and 16dp below.
        // Example: 1000dp wide gives 22dp; 1280dp gives 30dp; 1280dp but compact gives 22dp.
        int horizontalPadding = dpToPx(phone != 0 ? 14 : (screenWidthDp < 1200 || compact != 0) ? screenWidthDp >= 900 ? 22 : 16 : 30);
        // Top and bottom padding are equal, and step down from 18dp to 8dp to 5dp as the screen
        // gets shorter.
        int verticalPadding = tight != 0 ? dpToPx(5) : compact != 0 ? dpToPx(8) : dpToPx(18);
        this.binding.loginPanel.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The QR code never grows past the subscribe panel width
        int qrSize = MathKt.roundToInt(screenWidthDp * guidePercent) - 56;
        if (qrSize < 96) {
            qrSize = 96;
        }
        int preferredQrSize = phone != 0 ? 104 : tight != 0 ? 118 : compact != 0 ? 138 : 166;
        // The preferred size is used only when it fits the space computed above, so the result is
        // the smaller of the two.
        if (preferredQrSize <= qrSize) {
            qrSize = preferredQrSize;
        }
        ViewGroup.LayoutParams qrLayoutParams = this.binding.ivSubscribeQr.getLayoutParams();
        if (qrLayoutParams instanceof ConstraintLayout.LayoutParams) {
            qrParams = (ConstraintLayout.LayoutParams) qrLayoutParams;
        } else {
            qrParams = null;
        }
        if (qrParams != null) {
            // qrSize is still in dp at this point, so it is converted only here, once for each
            // side.
            qrParams.width = dpToPx(qrSize);
            qrParams.height = dpToPx(qrSize);
            this.binding.ivSubscribeQr.setLayoutParams(qrParams);
        }
        // Badge and logo params are used without a type check because only width and height are
        // set, and every LayoutParams has those two fields.
        View ivBadge = this.binding.ivBadge;
        ViewGroup.LayoutParams badgeParams = ivBadge.getLayoutParams();
        badgeParams.width = dpToPx(phone != 0 ? 22 : tight != 0 ? 28 : compact != 0 ? 34 : 42);
        badgeParams.height = dpToPx(phone != 0 ? 22 : tight != 0 ? 28 : compact != 0 ? 34 : 42);
        ivBadge.setLayoutParams(badgeParams);
        View ivBrandLogo = this.binding.ivBrandLogo;
        ViewGroup.LayoutParams logoParams = ivBrandLogo.getLayoutParams();
        // The logo keeps a width-to-height ratio near 3.4 at every size, from 96 by 26 up to 190
        // by 56.
        logoParams.width = dpToPx(phone != 0 ? 96 : tight != 0 ? 124 : compact != 0 ? 144 : 190);
        logoParams.height = dpToPx(phone != 0 ? 26 : tight != 0 ? 34 : compact != 0 ? 40 : 56);
        ivBrandLogo.setLayoutParams(logoParams);
        this.binding.tvSubscribeHint.setMaxLines(compact != 0 ? 1 : 2);
        // On phones the hint is removed from the layout entirely; on other screens the line cap
        // above applies.
        this.binding.tvSubscribeHint.setVisibility(phone != 0 ? View.GONE : View.VISIBLE);
        // Text sizes are in sp so they follow the user's font scale, unlike the dp-based boxes
        // around them.
        this.binding.tvLoginTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 16.0f : tight != 0 ? 20.0f : compact != 0 ? 22.0f : 26.0f);
        this.binding.tvModeCredentials.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 9.0f : 10.0f);
        this.binding.tvModeCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 9.0f : 10.0f);
        this.binding.tvModeXtream.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 9.0f : 10.0f);
        this.binding.tvModeM3u.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 9.0f : 10.0f);
        this.binding.btnDemo.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 11.0f : compact != 0 ? 12.0f : 14.0f);
        this.binding.btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, phone != 0 ? 13.0f : 15.0f);
        this.binding.btnDemo.setIconSize(dpToPx(phone != 0 ? 13 : 18));
        // These heights and the margin are converted to pixels once and reused below. Example: a
        // phone gets 40dp fields, a 38dp login button, a 32dp action row and a 5dp button gap.
        int fieldHeight = dpToPx(phone != 0 ? 40 : tight != 0 ? 43 : compact != 0 ? 47 : 54);
        int loginButtonHeight = dpToPx(phone != 0 ? 38 : tight != 0 ? 40 : compact != 0 ? 44 : 48);
        int bottomActionsHeight = dpToPx(phone != 0 ? 32 : tight != 0 ? 36 : compact != 0 ? 40 : 44);
        int loginButtonTopMargin = dpToPx(tight != 0 ? 5 : compact != 0 ? 8 : 14);
        TextView tvLoginTitle = this.binding.tvLoginTitle;
        // Passing null keeps the title's inflated height; only its top margin changes.
        setHeightAndTopMargin(tvLoginTitle, null, compact != 0 ? dpToPx(4) : dpToPx(14));
        LinearLayout loginModeRow = this.binding.loginModeRow;
        setHeightAndTopMargin(loginModeRow, null, tight != 0 ? dpToPx(4) : compact != 0 ? dpToPx(7) : dpToPx(12));
        LinearLayout credentialsRow = this.binding.credentialsRow;
        setHeightAndTopMargin(credentialsRow, null, compact != 0 ? dpToPx(6) : dpToPx(12));
        TextInputLayout layoutM3u = this.binding.layoutM3u;
        // The three single-field layouts get the shared field height, so each mode's input is the
        // same height as the username and password fields below.
        setHeightAndTopMargin(layoutM3u, Integer.valueOf(fieldHeight), compact != 0 ? dpToPx(6) : dpToPx(12));
        TextInputLayout layoutM3uUrl = this.binding.layoutM3uUrl;
        setHeightAndTopMargin(layoutM3uUrl, Integer.valueOf(fieldHeight), compact != 0 ? dpToPx(6) : dpToPx(12));
        TextInputLayout layoutXtreamHost = this.binding.layoutXtreamHost;
        setHeightAndTopMargin(layoutXtreamHost, Integer.valueOf(fieldHeight), compact != 0 ? dpToPx(6) : dpToPx(12));
        MaterialButton btnLogin = this.binding.btnLogin;
        setHeightAndTopMargin(btnLogin, Integer.valueOf(loginButtonHeight), Integer.valueOf(loginButtonTopMargin));
        LinearLayout bottomActions = this.binding.bottomActions;
        setHeightAndTopMargin(bottomActions, Integer.valueOf(bottomActionsHeight), Integer.valueOf(compact != 0 ? dpToPx(5) : dpToPx(12)));
        // Username and password sit inside a LinearLayout row, so their params are
        // LinearLayout.LayoutParams. setHeightAndTopMargin accepts only ConstraintLayout params
        // and would leave them unchanged, so they are set here directly.
        ViewGroup.LayoutParams usernameLayoutParams = this.binding.layoutUsername.getLayoutParams();
        if (usernameLayoutParams instanceof LinearLayout.LayoutParams) {
            usernameParams = (LinearLayout.LayoutParams) usernameLayoutParams;
        } else {
            usernameParams = null;
        }
        if (usernameParams != null) {
            usernameParams.height = fieldHeight;
            this.binding.layoutUsername.setLayoutParams(usernameParams);
        }
        ViewGroup.LayoutParams passwordLayoutParams = this.binding.layoutPassword.getLayoutParams();
        if (passwordLayoutParams instanceof LinearLayout.LayoutParams) {
            passwordParams = (LinearLayout.LayoutParams) passwordLayoutParams;
        } else {
            passwordParams = null;
        }
        if (passwordParams != null) {
            passwordParams.height = fieldHeight;
            // Only the password field gets a top margin here; the username field keeps its
            // inflated margin.
            passwordParams.topMargin = compact != 0 ? dpToPx(4) : dpToPx(8);
            this.binding.layoutPassword.setLayoutParams(passwordParams);
        }
    }

    /**
     * Inflates activity_login, builds the binding, and then sets up the screen. Each lookup stores
     * its ID in missingId before searching, so when a view is absent the exception names the first
     * missing one. Several IDs are only checked for presence and are not kept. The list holds
     * notifications for the banner; it must not be null and is ignored when empty. The new content
     * replaces the splash layout set in onCreate.
     */
    public final void bindViews(List list) {
        // Inflated without a parent, so the root's own layout params are not applied.
        // setContentView attaches the root further down.
        View inflated = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int missingId = R.id.login_panel;
        ConstraintLayout loginPanel = (ConstraintLayout) ViewBindings.findChildViewById(inflated, R.id.login_panel);
        if (loginPanel != null) {
            missingId = R.id.bottom_actions;
            LinearLayout bottomActions = (LinearLayout) ViewBindings.findChildViewById(inflated, R.id.bottom_actions);
            if (bottomActions != null) {
                missingId = R.id.btn_extra;
                MaterialButton btnExtra = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_extra);
                if (btnExtra != null) {
                    missingId = R.id.btn_copy_device_key;
                    MaterialButton btnCopyDeviceKey = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_copy_device_key);
                    if (btnCopyDeviceKey != null) {
                        missingId = R.id.btn_demo;
                        MaterialButton btnDemo = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_demo);
                        if (btnDemo != null) {
                            missingId = R.id.btn_login;
                            MaterialButton btnLogin = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_login);
                            if (btnLogin != null) {
                                missingId = R.id.btn_notification_dismiss;
                                MaterialButton btnNotificationDismiss = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_notification_dismiss);
                                if (btnNotificationDismiss != null) {
                                    missingId = R.id.btn_subscribe;
                                    MaterialButton btnSubscribe = (MaterialButton) ViewBindings.findChildViewById(inflated, R.id.btn_subscribe);
                                    if (btnSubscribe != null) {
                                        missingId = R.id.credentials_row;
                                        LinearLayout credentialsRow = (LinearLayout) ViewBindings.findChildViewById(inflated, R.id.credentials_row);
                                        if (credentialsRow != null) {
                                            missingId = R.id.device_card;
                                            LinearLayout deviceCard = (LinearLayout) ViewBindings.findChildViewById(inflated, R.id.device_card);
                                            if (deviceCard != null) {
                                                missingId = R.id.device_key_box;
                                                // The key box, barrier, scrim, notification text
                                                // holder, key label and QR caption are required to
                                                // exist but are not stored in the binding.
                                                if (((LinearLayout) ViewBindings.findChildViewById(inflated, R.id.device_key_box)) != null) {
                                                    missingId = R.id.et_active_code;
                                                    TextInputEditText etActiveCode = (TextInputEditText) ViewBindings.findChildViewById(inflated, R.id.et_active_code);
                                                    if (etActiveCode != null) {
                                                        missingId = R.id.et_m3u_url;
                                                        TextInputEditText etM3uUrl = (TextInputEditText) ViewBindings.findChildViewById(inflated, R.id.et_m3u_url);
                                                        if (etM3uUrl != null) {
                                                            missingId = R.id.et_password;
                                                            TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(inflated, R.id.et_password);
                                                            if (etPassword != null) {
                                                                missingId = R.id.et_username;
                                                                TextInputEditText etUsername = (TextInputEditText) ViewBindings.findChildViewById(inflated, R.id.et_username);
                                                                if (etUsername != null) {
                                                                    missingId = R.id.et_xtream_host;
                                                                    TextInputEditText etXtreamHost = (TextInputEditText) ViewBindings.findChildViewById(inflated, R.id.et_xtream_host);
                                                                    if (etXtreamHost != null) {
                                                                        missingId = R.id.barrier_inputs;
                                                                        if (((Barrier) ViewBindings.findChildViewById(inflated, R.id.barrier_inputs)) != null) {
                                                                            missingId = R.id.iv_background;
                                                                            ImageView ivBackground = (ImageView) ViewBindings.findChildViewById(inflated, R.id.iv_background);
                                                                            if (ivBackground != null) {
                                                                                missingId = R.id.iv_brand_logo;
                                                                                ImageView ivBrandLogo = (ImageView) ViewBindings.findChildViewById(inflated, R.id.iv_brand_logo);
                                                                                if (ivBrandLogo != null) {
                                                                                    missingId = R.id.iv_free_tv;
                                                                                    ImageView ivFreeTv = (ImageView) ViewBindings.findChildViewById(inflated, R.id.iv_free_tv);
                                                                                    if (ivFreeTv != null) {
                                                                                        missingId = R.id.iv_subscribe_qr;
                                                                                        ImageView ivSubscribeQr = (ImageView) ViewBindings.findChildViewById(inflated, R.id.iv_subscribe_qr);
                                                                                        if (ivSubscribeQr != null) {
                                                                                            missingId = R.id.iv_badge;
                                                                                            ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(inflated, R.id.iv_badge);
                                                                                            if (ivBadge != null) {
                                                                                                missingId = R.id.layout_active_code;
                                                                                                TextInputLayout layoutActiveCode = (TextInputLayout) ViewBindings.findChildViewById(inflated, R.id.layout_active_code);
                                                                                                if (layoutActiveCode != null) {
                                                                                                    missingId = R.id.layout_m3u_url;
                                                                                                    TextInputLayout layoutM3uUrl = (TextInputLayout) ViewBindings.findChildViewById(inflated, R.id.layout_m3u_url);
                                                                                                    if (layoutM3uUrl != null) {
                                                                                                        missingId = R.id.layout_password;
                                                                                                        TextInputLayout layoutPassword = (TextInputLayout) ViewBindings.findChildViewById(inflated, R.id.layout_password);
                                                                                                        if (layoutPassword != null) {
                                                                                                            missingId = R.id.layout_username;
                                                                                                            TextInputLayout layoutUsername = (TextInputLayout) ViewBindings.findChildViewById(inflated, R.id.layout_username);
                                                                                                            if (layoutUsername != null) {
                                                                                                                missingId = R.id.layout_xtream_host;
                                                                                                                TextInputLayout layoutXtreamHost = (TextInputLayout) ViewBindings.findChildViewById(inflated, R.id.layout_xtream_host);
                                                                                                                if (layoutXtreamHost != null) {
                                                                                                                    missingId = R.id.background_scrim;
                                                                                                                    if (ViewBindings.findChildViewById(inflated, R.id.background_scrim) != null) {
                                                                                                                        missingId = R.id.guideline_subscribe;
                                                                                                                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflated, R.id.guideline_subscribe);
                                                                                                                        if (guideline != null) {
                                                                                                                            missingId = R.id.login_mode_row;
                                                                                                                            LinearLayout loginModeRow = (LinearLayout) ViewBindings.findChildViewById(inflated, R.id.login_mode_row);
                                                                                                                            if (loginModeRow != null) {
                                                                                                                                missingId = R.id.notification_banner;
                                                                                                                                LinearLayout notificationBanner = (LinearLayout) ViewBindings.findChildViewById(inflated, R.id.notification_banner);
                                                                                                                                if (notificationBanner != null) {
                                                                                                                                    missingId = R.id.notification_text;
                                                                                                                                    if (((LinearLayout) ViewBindings.findChildViewById(inflated, R.id.notification_text)) != null) {
                                                                                                                                        missingId = R.id.subscribe_panel;
                                                                                                                                        ConstraintLayout subscribePanel = (ConstraintLayout) ViewBindings.findChildViewById(inflated, R.id.subscribe_panel);
                                                                                                                                        if (subscribePanel != null) {
                                                                                                                                            missingId = R.id.tv_slogan;
                                                                                                                                            TextView tvSlogan = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_slogan);
                                                                                                                                            if (tvSlogan != null) {
                                                                                                                                                missingId = R.id.tv_device_key;
                                                                                                                                                TextView tvDeviceKey = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_device_key);
                                                                                                                                                if (tvDeviceKey != null) {
                                                                                                                                                    missingId = R.id.tv_device_key_label;
                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflated, R.id.tv_device_key_label)) != null) {
                                                                                                                                                        missingId = R.id.tv_login_title;
                                                                                                                                                        TextView tvLoginTitle = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_login_title);
                                                                                                                                                        if (tvLoginTitle != null) {
                                                                                                                                                            missingId = R.id.tv_mode_code;
                                                                                                                                                            TextView tvModeCode = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_mode_code);
                                                                                                                                                            if (tvModeCode != null) {
                                                                                                                                                                missingId = R.id.tv_mode_credentials;
                                                                                                                                                                TextView tvModeCredentials = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_mode_credentials);
                                                                                                                                                                if (tvModeCredentials != null) {
                                                                                                                                                                    missingId = R.id.tv_mode_m3u;
                                                                                                                                                                    TextView tvModeM3u = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_mode_m3u);
                                                                                                                                                                    if (tvModeM3u != null) {
                                                                                                                                                                        missingId = R.id.tv_mode_xtream;
                                                                                                                                                                        TextView tvModeXtream = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_mode_xtream);
                                                                                                                                                                        if (tvModeXtream != null) {
                                                                                                                                                                            missingId = R.id.tv_notification_message;
                                                                                                                                                                            TextView tvNotificationMessage = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_notification_message);
                                                                                                                                                                            if (tvNotificationMessage != null) {
                                                                                                                                                                                missingId = R.id.tv_notification_title;
                                                                                                                                                                                TextView tvNotificationTitle = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_notification_title);
                                                                                                                                                                                if (tvNotificationTitle != null) {
                                                                                                                                                                                    missingId = R.id.tv_qr_caption;
                                                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflated, R.id.tv_qr_caption)) != null) {
                                                                                                                                                                                        missingId = R.id.tv_subscribe_hint;
                                                                                                                                                                                        TextView tvSubscribeHint = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_subscribe_hint);
                                                                                                                                                                                        if (tvSubscribeHint != null) {
                                                                                                                                                                                            missingId = R.id.tv_subscribe_title;
                                                                                                                                                                                            TextView tvSubscribeTitle = (TextView) ViewBindings.findChildViewById(inflated, R.id.tv_subscribe_title);
                                                                                                                                                                                            if (tvSubscribeTitle != null) {
                                                                                                                                                                                                missingId = R.id.subscribe_divider;
                                                                                                                                                                                                View subscribeDivider = ViewBindings.findChildViewById(inflated, R.id.subscribe_divider);
                                                                                                                                                                                                if (subscribeDivider != null) {
                                                                                                                                                                                                    ConstraintLayout root = (ConstraintLayout) inflated;
                                                                                                                                                                                                    // The binding is built only when every lookup above
                                                                                                                                                                                                    // found its view. The cast assumes the root element
                                                                                                                                                                                                    // of the layout is a ConstraintLayout.
                                                                                                                                                                                                    this.binding = new LoginBinding(root, loginPanel, bottomActions, btnExtra, btnCopyDeviceKey, btnDemo, btnLogin, btnNotificationDismiss, btnSubscribe, credentialsRow, deviceCard, etActiveCode, etM3uUrl, etPassword, etUsername, etXtreamHost, ivBackground, ivBrandLogo, ivFreeTv, ivSubscribeQr, ivBadge, layoutActiveCode, layoutM3uUrl, layoutPassword, layoutUsername, layoutXtreamHost, guideline, loginModeRow, notificationBanner, subscribePanel, tvSlogan, tvDeviceKey, tvLoginTitle, tvModeCode, tvModeCredentials, tvModeM3u, tvModeXtream, tvNotificationMessage, tvNotificationTitle, tvSubscribeHint, tvSubscribeTitle, subscribeDivider);
                                                                                                                                                                                                    // From here the login layout replaces the splash
                                                                                                                                                                                                    // content, so the rest of this method works on views
                                                                                                                                                                                                    // that are on screen.
                                                                                                                                                                                                    setContentView(root);
                                                                                                                                                                                                    LinearLayout bannerView = this.binding.notificationBanner;
                                                                                                                                                                                                    TextView bannerTitle = this.binding.tvNotificationTitle;
                                                                                                                                                                                                    TextView bannerMessage = this.binding.tvNotificationMessage;
                                                                                                                                                                                                    // The banner controller uses the binding's views.
                                                                                                                                                                                                    // loadActiveCode checks it for null, so it must be
                                                                                                                                                                                                    // created before the mode restore below calls
                                                                                                                                                                                                    // loadActiveCode.
                                                                                                                                                                                                    this.notificationController = new NotificationBanner(bannerView, bannerTitle, bannerMessage, this.binding.btnNotificationDismiss);
                                                                                                                                                                                                    // Reapplied after the content view is replaced, as
                                                                                                                                                                                                    // onResume and onWindowFocusChanged also do.
                                                                                                                                                                                                    AppUtils.makeEdgeToEdge(this);
                                                                                                                                                                                                    // Ask for the notification permission on Android 13 and later when it is not granted yet
                                                                                                                                                                                                    int sdkInt = Build.VERSION.SDK_INT;
                                                                                                                                                                                                    // On API 33 and later the inner SDK test is false,
                                                                                                                                                                                                    // so the check reduces to checkPermission for this
                                                                                                                                                                                                    // process and user. Any result other than granted
                                                                                                                                                                                                    // (0) leads to a request. Below API 33 the outer
                                                                                                                                                                                                    // test fails and nothing is requested.
                                                                                                                                                                                                    if (sdkInt >= 33 && (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS") ? NotificationManagerCompat.from(this).areNotificationsEnabled() ? 0 : -1 : checkPermission("android.permission.POST_NOTIFICATIONS", android.os.Process.myPid(), android.os.Process.myUid())) != 0) {
                                                                                                                                                                                                        String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                                                                                                                                                                                                        // Collects the indexes of permissions to drop before
                                                                                                                                                                                                        // requesting. With the SDK already at 33 or more,
                                                                                                                                                                                                        // the test below adds none, so the full array is
                                                                                                                                                                                                        // requested.
                                                                                                                                                                                                        HashSet skippedIndexes = new HashSet();
                                                                                                                                                                                                        if (TextUtils.isEmpty(permissions[0])) {
                                                                                                                                                                                                            throw new IllegalArgumentException(StringHelpers.appendWithSuffix(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
                                                                                                                                                                                                        }
                                                                                                                                                                                                        if (sdkInt < 33 && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                                                                                                                                                                                                            skippedIndexes.add(0);
                                                                                                                                                                                                        }
                                                                                                                                                                                                        int skippedCount = skippedIndexes.size();
                                                                                                                                                                                                        String[] requested = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
                                                                                                                                                                                                        if (skippedCount > 0) {
                                                                                                                                                                                                            if (skippedCount != 1) {
                                                                                                                                                                                                                if (!skippedIndexes.contains(0)) {
                                                                                                                                                                                                                    requested[0] = permissions[0];
                                                                                                                                                                                                                }
                                                                                                                                                                                                                ActivityCompat.requestPermissions(this, permissions, 7001);
                                                                                                                                                                                                            }
                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            // 7001 is the request code passed back in the
                                                                                                                                                                                                            // permission result callback.
                                                                                                                                                                                                            ActivityCompat.requestPermissions(this, permissions, 7001);
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // A non-empty list is queued on the banner; enqueue
                                                                                                                                                                                                    // is not called for an empty one.
                                                                                                                                                                                                    if (!list.isEmpty()) {
                                                                                                                                                                                                        this.notificationController.enqueue(list);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // getDeviceKey creates and stores the key on first
                                                                                                                                                                                                    // use, so the text shown matches the stored key.
                                                                                                                                                                                                    String deviceKey = getDeviceKey();
                                                                                                                                                                                                    this.binding.tvDeviceKey.setText(deviceKey);
                                                                                                                                                                                                    // Each listener gets this activity and an integer:
                                                                                                                                                                                                    // 2, 3 and 4 go to the key text, the device card and
                                                                                                                                                                                                    // the copy button.
                                                                                                                                                                                                    this.binding.tvDeviceKey.setOnClickListener(new LoginClickListener(this, 2));
                                                                                                                                                                                                    this.binding.deviceCard.setOnClickListener(new LoginClickListener(this, 3));
                                                                                                                                                                                                    this.binding.btnCopyDeviceKey.setOnClickListener(new LoginClickListener(this, 4));
                                                                                                                                                                                                    // Mode 0 is MODE_PRIVATE, the same file the save
                                                                                                                                                                                                    // methods write to.
                                                                                                                                                                                                    SharedPreferences sharedPreferences = getSharedPreferences("jallelia_prefs", 0);
                                                                                                                                                                                                    // Each read is normalised to "" so that a null
                                                                                                                                                                                                    // result never reaches setText.
                                                                                                                                                                                                    String savedUsername = sharedPreferences.getString("username", "");
                                                                                                                                                                                                    if (savedUsername == null) {
                                                                                                                                                                                                        savedUsername = "";
                                                                                                                                                                                                    }
                                                                                                                                                                                                    this.binding.etUsername.setText(savedUsername);
                                                                                                                                                                                                    String savedPassword = sharedPreferences.getString("password", "");
                                                                                                                                                                                                    if (savedPassword == null) {
                                                                                                                                                                                                        savedPassword = "";
                                                                                                                                                                                                    }
                                                                                                                                                                                                    this.binding.etPassword.setText(savedPassword);
                                                                                                                                                                                                    String savedActiveCode = sharedPreferences.getString("active_code", "");
                                                                                                                                                                                                    if (savedActiveCode == null) {
                                                                                                                                                                                                        savedActiveCode = "";
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // etM3u is the active-code input here. It receives
                                                                                                                                                                                                    // the saved active_code, and updateLoginMode shows
                                                                                                                                                                                                    // its layout for ACTIVE_CODE.
                                                                                                                                                                                                    this.binding.etM3u.setText(savedActiveCode);
                                                                                                                                                                                                    boolean xtreamDirect = sharedPreferences.getBoolean("xtream_direct", false);
                                                                                                                                                                                                    String savedMode = sharedPreferences.getString("mode", "");
                                                                                                                                                                                                    if (savedMode == null) {
                                                                                                                                                                                                        savedMode = "";
                                                                                                                                                                                                    }
                                                                                                                                                                                                    boolean isM3uMode = savedMode.equals("m3u");
                                                                                                                                                                                                    // The host field is filled only after a direct
                                                                                                                                                                                                    // Xtream login. An API login also stores a host, but
                                                                                                                                                                                                    // with xtream_direct false that host is not shown
                                                                                                                                                                                                    // here.
                                                                                                                                                                                                    if (xtreamDirect) {
                                                                                                                                                                                                        String savedHost = sharedPreferences.getString("host", "");
                                                                                                                                                                                                        if (savedHost == null) {
                                                                                                                                                                                                            savedHost = "";
                                                                                                                                                                                                        }
                                                                                                                                                                                                        this.binding.etXtreamHost.setText(savedHost);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // The URL field is filled only when the last mode
                                                                                                                                                                                                    // was "m3u". The API and Xtream logins also store an
                                                                                                                                                                                                    // m3u_url, but it holds a server or built URL, not
                                                                                                                                                                                                    // one the user typed.
                                                                                                                                                                                                    if (isM3uMode) {
                                                                                                                                                                                                        String savedPlaylistUrl = sharedPreferences.getString("m3u_url", "");
                                                                                                                                                                                                        if (savedPlaylistUrl == null) {
                                                                                                                                                                                                            savedPlaylistUrl = "";
                                                                                                                                                                                                        }
                                                                                                                                                                                                        this.binding.etM3uUrl.setText(savedPlaylistUrl);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // Restore the last used login mode from the saved preferences
                                                                                                                                                                                                    LoginMethod restoredMode;
                                                                                                                                                                                                    // Priority order: direct Xtream, then "m3u" mode
                                                                                                                                                                                                    // with a non-blank URL, then a non-blank active
                                                                                                                                                                                                    // code, then credentials. Example: after
                                                                                                                                                                                                    // startM3uSession the prefs hold mode "m3u" and a
                                                                                                                                                                                                    // URL, giving M3U. After saveApiPrefs they hold mode
                                                                                                                                                                                                    // "api" and a code, giving ACTIVE_CODE. After
                                                                                                                                                                                                    // saveXtreamPrefs with xtreamDirect false and a
                                                                                                                                                                                                    // blank code, the result is CREDENTIALS.
                                                                                                                                                                                                    if (xtreamDirect) {
                                                                                                                                                                                                        restoredMode = LoginMethod.XTREAM;
                                                                                                                                                                                                    } else if (isM3uMode) {
                                                                                                                                                                                                        String savedM3uUrl = sharedPreferences.getString("m3u_url", "");
                                                                                                                                                                                                        // A saved "m3u" mode with a blank URL falls through
                                                                                                                                                                                                        // to the same code-or-credentials choice as every
                                                                                                                                                                                                        // other mode.
                                                                                                                                                                                                        if (!StringsKt.isBlank(savedM3uUrl == null ? "" : savedM3uUrl)) {
                                                                                                                                                                                                            restoredMode = LoginMethod.M3U;
                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            String savedCode = sharedPreferences.getString("active_code", "");
                                                                                                                                                                                                            restoredMode = !StringsKt.isBlank(savedCode != null ? savedCode : "") ? LoginMethod.ACTIVE_CODE : LoginMethod.CREDENTIALS;
                                                                                                                                                                                                        }
                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        String savedCode = sharedPreferences.getString("active_code", "");
                                                                                                                                                                                                        restoredMode = !StringsKt.isBlank(savedCode != null ? savedCode : "") ? LoginMethod.ACTIVE_CODE : LoginMethod.CREDENTIALS;
                                                                                                                                                                                                    }
                                                                                                                                                                                                    this.loginMode = restoredMode;
                                                                                                                                                                                                    // Needs notificationController, created above, or it
                                                                                                                                                                                                    // does nothing. It launches using the stored code,
                                                                                                                                                                                                    // not the text in the field.
                                                                                                                                                                                                    loadActiveCode();
                                                                                                                                                                                                    // This call shows the rows for the restored mode and
                                                                                                                                                                                                    // styles the four tabs; before it, every input row
                                                                                                                                                                                                    // keeps its inflated visibility.
                                                                                                                                                                                                    updateLoginMode(this.loginMode);
                                                                                                                                                                                                    // Tabs 5 to 8 go to credentials, code, Xtream and
                                                                                                                                                                                                    // M3U. 9 goes to login, 0 to demo and 1 to
                                                                                                                                                                                                    // subscribe.
                                                                                                                                                                                                    this.binding.tvModeCredentials.setOnClickListener(new LoginClickListener(this, 5));
                                                                                                                                                                                                    this.binding.tvModeCode.setOnClickListener(new LoginClickListener(this, 6));
                                                                                                                                                                                                    this.binding.tvModeXtream.setOnClickListener(new LoginClickListener(this, 7));
                                                                                                                                                                                                    this.binding.tvModeM3u.setOnClickListener(new LoginClickListener(this, 8));
                                                                                                                                                                                                    this.binding.btnLogin.setOnClickListener(new LoginClickListener(this, 9));
                                                                                                                                                                                                    this.binding.btnDemo.setOnClickListener(new LoginClickListener(this, 0));
                                                                                                                                                                                                    this.binding.btnSubscribe.setOnClickListener(new LoginClickListener(this, 1));
                                                                                                                                                                                                    // GONE keeps btnExtra out of the layout.
                                                                                                                                                                                                    this.binding.btnExtra.setVisibility(View.GONE);
                                                                                                                                                                                                    TextView modeCredentialsView = this.binding.tvModeCredentials;
                                                                                                                                                                                                    TextView modeCodeView = this.binding.tvModeCode;
                                                                                                                                                                                                    TextView modeXtreamView = this.binding.tvModeXtream;
                                                                                                                                                                                                    TextView modeM3uView = this.binding.tvModeM3u;
                                                                                                                                                                                                    TextInputEditText xtreamHostInput = this.binding.etXtreamHost;
                                                                                                                                                                                                    TextInputEditText m3uUrlInput = this.binding.etM3uUrl;
                                                                                                                                                                                                    TextInputEditText usernameInput = this.binding.etUsername;
                                                                                                                                                                                                    TextInputEditText passwordInput = this.binding.etPassword;
                                                                                                                                                                                                    TextInputEditText activeCodeInput = this.binding.etM3u;
                                                                                                                                                                                                    MaterialButton loginButton = this.binding.btnLogin;
                                                                                                                                                                                                    MaterialButton demoButton = this.binding.btnDemo;
                                                                                                                                                                                                    MaterialButton subscribeButton = this.binding.btnSubscribe;
                                                                                                                                                                                                    MaterialButton copyKeyButton = this.binding.btnCopyDeviceKey;
                                                                                                                                                                                                    TextView deviceKeyView = this.binding.tvDeviceKey;
                                                                                                                                                                                                    LinearLayout deviceCardView = this.binding.deviceCard;
                                                                                                                                                                                                    // All 15 views become focusable, also in touch mode,
                                                                                                                                                                                                    // and get a 1.03 focus scale, so key navigation can
                                                                                                                                                                                                    // reach every control in the list.
                                                                                                                                                                                                    for (View view : ArraysKt.asList(new View[]{modeCredentialsView, modeCodeView, modeXtreamView, modeM3uView, xtreamHostInput, m3uUrlInput, usernameInput, passwordInput, activeCodeInput, loginButton, demoButton, subscribeButton, copyKeyButton, deviceKeyView, deviceCardView})) {
                                                                                                                                                                                                        view.setFocusable(true);
                                                                                                                                                                                                        view.setFocusableInTouchMode(true);
                                                                                                                                                                                                        AppUtils.attachFocusScale(view, 1.03f);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // Both actions are queued on the root view's UI
                                                                                                                                                                                                    // thread and run in posting order, after this method
                                                                                                                                                                                                    // has returned.
                                                                                                                                                                                                    this.binding.rootView.post(new LoginDeferredAction(this, 0));
                                                                                                                                                                                                    this.binding.rootView.post(new LoginDeferredAction(this, 1));
                                                                                                                                                                                                    ImageView backgroundView = this.binding.ivBackground;
                                                                                                                                                                                                    ImageView brandLogoView = this.binding.ivBrandLogo;
                                                                                                                                                                                                    ImageView subscribeQrView = this.binding.ivSubscribeQr;
                                                                                                                                                                                                    // The binder takes the background, logo and QR image
                                                                                                                                                                                                    // views, plus a DispatchLambda built with index 1
                                                                                                                                                                                                    // and this activity.
                                                                                                                                                                                                    QrConfigBinder qrConfigBinder = new QrConfigBinder(backgroundView, brandLogoView, subscribeQrView, new DispatchLambda(1, this));
                                                                                                                                                                                                    BrandingConfig cachedConfig = BrandingManager.loadConfig(this);
                                                                                                                                                                                                    if (cachedConfig != null) {
                                                                                                                                                                                                        // The cached config is applied at once, before any
                                                                                                                                                                                                        // background work is queued, so a cached branding
                                                                                                                                                                                                        // shows on the first frame that can draw it.
                                                                                                                                                                                                        qrConfigBinder.invoke(cachedConfig);
                                                                                                                                                                                                    }
                                                                                                                                                                                                    Context applicationContext = getApplicationContext();
                                                                                                                                                                                                    // The same binder is handed to a background task on
                                                                                                                                                                                                    // imageExecutor after the synchronous cached pass
                                                                                                                                                                                                    // above.
                                                                                                                                                                                                    BrandingManager.imageExecutor.execute(new TaskDispatcher(applicationContext, 6, qrConfigBinder));
                                                                                                                                                                                                    return;
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + inflated.getResources().getResourceName(missingId));
    }

    /**
     * Despite the parameter name, true disables: it turns off login, demo and the four mode tabs
     * and shows the loading label. false restores them and the normal label. The subscribe button
     * and the device-key views are never changed here.
     */
    public final void setActionsEnabled(boolean loading) {
        boolean enabled = !loading;
        this.binding.btnLogin.setEnabled(enabled);
        this.binding.btnDemo.setEnabled(enabled);
        this.binding.tvModeCredentials.setEnabled(enabled);
        this.binding.tvModeCode.setEnabled(enabled);
        this.binding.tvModeXtream.setEnabled(enabled);
        this.binding.tvModeM3u.setEnabled(enabled);
        this.binding.btnLogin.setText(getString(loading ? R.string.login_button_loading : R.string.login_button));
    }

    public final void setModeTextStyle(TextView textView, boolean selected) {
        // getColor on the activity resolves the colour against the current theme; the alpha below
        // dims unselected tabs to 75%.
        textView.setTextColor(getColor(selected ? R.color.accent : R.color.muted_text));
        textView.setAlpha(selected ? 1.0f : 0.75f);
    }

    /**
     * Switches the visible inputs. Credentials and Xtream share the username and password row,
     * Xtream adds the host field, active code shows layoutM3u and M3U shows layoutM3uUrl. It also
     * resets the login button label, but does not re-enable buttons that setActionsEnabled has
     * disabled.
     */
    public final void updateLoginMode(LoginMethod loginMode) {
        this.loginMode = loginMode;
        this.binding.credentialsRow.setVisibility((loginMode == LoginMethod.CREDENTIALS || loginMode == LoginMethod.XTREAM) ? View.VISIBLE : View.GONE);
        this.binding.layoutXtreamHost.setVisibility(loginMode == LoginMethod.XTREAM ? View.VISIBLE : View.GONE);
        this.binding.layoutM3u.setVisibility(loginMode == LoginMethod.ACTIVE_CODE ? View.VISIBLE : View.GONE);
        this.binding.layoutM3uUrl.setVisibility(loginMode == LoginMethod.M3U ? View.VISIBLE : View.GONE);
        // A blank remote title falls back to the string resource, so the remote value wins only
        // when it has visible text.
        String title = this.loginState.welcomeTitle;
        if (StringsKt.isBlank(title)) {
            title = getString(R.string.login_welcome_title);
        }
        this.binding.tvLoginTitle.setText(title);
        TextView tvModeCredentials = this.binding.tvModeCredentials;
        setModeTextStyle(tvModeCredentials, loginMode == LoginMethod.CREDENTIALS);
        TextView tvModeCode = this.binding.tvModeCode;
        setModeTextStyle(tvModeCode, loginMode == LoginMethod.ACTIVE_CODE);
        TextView tvModeXtream = this.binding.tvModeXtream;
        setModeTextStyle(tvModeXtream, loginMode == LoginMethod.XTREAM);
        TextView tvModeM3u = this.binding.tvModeM3u;
        setModeTextStyle(tvModeM3u, loginMode == LoginMethod.M3U);
        // Overwrites any loading label left by setActionsEnabled(true), whatever the enabled
        // state.
        this.binding.btnLogin.setText(getString(R.string.login_button));
    }

    /**
     * Copies the key as shown in tvDeviceKey, not a fresh getDeviceKey result. Null text becomes
     * an empty clip. "Device ID" is the clip's label, which the system may show alongside it.
     */
    public final void copyDeviceKey() {
        String copiedText;
        CharSequence text = this.binding.tvDeviceKey.getText();
        if (text != null) {
            copiedText = text.toString();
        } else {
            copiedText = null;
        }
        if (copiedText == null) {
            copiedText = "";
        }
        getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("Device ID", copiedText));
        String message = getString(R.string.device_key_copied);
        // Confirmation uses the short duration, like the loading toasts.
        showToast(Toast.LENGTH_SHORT, message);
    }

    public final void showToast(int duration, String message) {
        Toast.makeText(this, message, duration).show();
    }

    /**
     * Launches the active-code coroutine with the stored active_code, or "" when none is stored.
     * It runs at most once while activeCodeLoading is true, and does nothing before bindViews has
     * created notificationController. The coroutine lives in the activity's lifecycle scope, so it
     * is cancelled when the activity is destroyed.
     */
    public final void loadActiveCode() {
        if (!this.activeCodeLoading && this.notificationController != null) {
            String savedCode = getSharedPreferences("jallelia_prefs", 0).getString("active_code", "");
            if (savedCode == null) {
                savedCode = "";
            }
            // Set before launch, so a second call made while the coroutine starts already sees the
            // flag.
            this.activeCodeLoading = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApiLoginCoroutine(this, savedCode, null));
        }
    }

    /**
     * Returns the stored device key, creating it on first call. The seed is the platform Android
     * ID unless that ID is blank or equal to one fixed value; in those cases a random UUID is
     * used. Because the result is stored, even a UUID-based key stays the same on every later
     * call.
     */
    public final String getDeviceKey() {
        try {
            int index = 0;
            SharedPreferences sharedPreferences = getSharedPreferences("jallelia_prefs", 0);
            String androidId = "";
            String savedKey = sharedPreferences.getString("device_key", "");
            if (savedKey == null) {
                savedKey = "";
            }
            // A blank stored key counts as missing, so an empty entry is regenerated rather than
            // returned.
            boolean hasSavedKey = !StringsKt.isBlank(savedKey);
            String seed = null;
            if (!hasSavedKey) {
                savedKey = null;
            }
            if (savedKey != null) {
                return savedKey;
            }
            // Read through the content resolver; a null result leaves androidId as "", which the
            // check below treats as unusable.
            String secureId = Settings.Secure.getString(getContentResolver(), "android_id");
            if (secureId != null) {
                androidId = secureId;
            }
            if (!StringsKt.isBlank(androidId) && !androidId.equals("9774d56d682e549c")) {
                seed = androidId;
            }
            if (seed == null) {
                seed = UUID.randomUUID().toString();
            }
            // The key is the first 6 bytes of the SHA-256 of the seed, joined with ':'
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // UTF-8 is fixed so the same seed gives the same hash on any device locale.
            byte[] seedBytes = seed.getBytes(Charsets.UTF_8);
            byte[] hash = messageDigest.digest(seedBytes);
            Iterable bytes = CollectionsKt.emptyList();
            ArrayList<Byte> list;
            // SHA-256 yields 32 bytes, so this branch runs and keeps bytes 0 to 5; the counter
            // stops the loop once six are taken.
            if (6 < hash.length) {
                list = new ArrayList<>(6);
                bytes = list;
                int length = hash.length;
                int taken = 0;
                for (; index < length; index++) {
                    list.add(Byte.valueOf(hash[index]));
                    if (++taken == 6) {
                        break;
                    }
                }
            } else {
                int length = hash.length;
                if (length != 0) {
                    if (length != 1) {
                        list = new ArrayList<>(hash.length);
                        bytes = list;
                        int fullLength = hash.length;
                        for (; index < fullLength; index++) {
                            list.add(Byte.valueOf(hash[index]));
                        }
                    } else {
                        bytes = AppUtils.singletonListOf(hash[0]);
                    }
                }
            }
            // The limit -1 means every kept byte is written, each formatted by
            // UrlFunction.HEX_BYTE. Six bytes joined with ':' give five separators.
            String deviceKey = CollectionsKt.joinToString(bytes, ":", "", "", -1, "...", UrlFunction.HEX_BYTE);
            // Stored so that later calls, including the one in bindViews, return the same key even
            // when it came from a random UUID.
            sharedPreferences.edit().putString("device_key", deviceKey).apply();
            return deviceKey;
        } catch (Throwable thrown) {
            // A failure such as a missing digest algorithm is rethrown unchanged through
            // sneakyThrow, so callers see the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Scales by display density and rounds to the nearest pixel. Example: at density 1.5, 9dp is
     * 13.5, rounded to 14px; at density 2.0, 18dp is 36px.
     */
    public final int dpToPx(int dp) {
        return MathKt.roundToInt(dp * getResources().getDisplayMetrics().density);
    }

    public final void openSections() {
        Intent intent = new Intent(this, SectionsActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and anything else in the task, so Back
        // from SectionsActivity does not return to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Stores an Xtream login with the same URL that startXtreamSession builds. xtreamDirect
     * decides the next start: true restores XTREAM mode and fills the host field; false leaves the
     * choice to the active code or credentials. activeCode is stored as given, so "" with
     * xtreamDirect false makes the next start show CREDENTIALS.
     */
    public final void saveXtreamPrefs(String username, String password, String activeCode, String host, boolean xtreamDirect) {
        String m3uUrl = StringsKt.trimEnd(host, '/') + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";
        // The host is stored without trailing slashes, matching what startXtreamSession puts in
        // PlaylistCache.
        getSharedPreferences("jallelia_prefs", 0).edit().putString("mode", "xtream").putString("username", username).putString("password", password).putString("active_code", activeCode).putString("m3u_url", m3uUrl).putString("host", StringsKt.trimEnd(host, '/')).putBoolean("xtream_direct", xtreamDirect).apply();
    }

    /**
     * Uses the remote sync message unless it is blank, and then "Loading playlist...". It is read
     * on each call, so a setting that changes between logins is picked up.
     */
    public final String getLoadingStatus() {
        String syncMessage = BrandingManager.getSettings(this).syncMessage;
        return StringsKt.isBlank(syncMessage) ? "Loading playlist..." : syncMessage;
    }

    /**
     * Saves and starts an M3U login. Credentials, code and host are cleared in the prefs so the
     * next start restores M3U and no other mode's inputs, and the username is the fixed "m3u".
     * setActionsEnabled(true) disables the controls and shows the loading label while the next
     * screen opens. No host or password extras are sent to the service.
     */
    public final void startM3uSession(String m3uUrl) {
        getSharedPreferences("jallelia_prefs", 0).edit().putString("mode", "m3u").putString("m3u_url", m3uUrl).putString("username", "").putString("password", "").putString("active_code", "").putString("host", "").putBoolean("xtream_direct", false).apply();
        setActionsEnabled(true);
        PlaylistCache.resetSession();
        PlaylistCache.mode = "m3u";
        PlaylistCache.username = "m3u";
        // Unlike the other modes, the URL is assigned to the m3uUrl field directly rather than
        // through setM3uUrl.
        PlaylistCache.m3uUrl = m3uUrl;
        PlaylistCache.isLoading = true;
        Intent intent = new Intent(this, PreloadService.class);
        intent.putExtra("mode", "m3u");
        intent.putExtra("username", "m3u");
        intent.putExtra("m3u_url", m3uUrl);
        startPreloadService(intent);
        showToast(Toast.LENGTH_SHORT, getLoadingStatus());
        openSections();
    }

    public final void startPreloadService(Intent intent) {
        // From API 26 the service is started as a foreground service, which the platform requires
        // to call startForeground soon after it starts. Older versions use a plain start.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startService(intent);
        }
    }

    /**
     * The language is applied before super.onCreate so resources loaded during creation use it.
     * The splash layout stays on screen until bindViews replaces it, and binding is null
     * meanwhile. With a cached BrandingConfig, a background task receives the config and the
     * delayed action is posted to the main handler at once. Without one, the delayed action goes
     * to the background task instead.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        AppUtils.initAppBranding(this);
        setContentView(R.layout.activity_splash);
        AppUtils.makeEdgeToEdge(this);
        // The action is built with index 3 and this activity. Which path runs it depends on
        // whether a cached config exists.
        DelayedAction delayedAction = new DelayedAction(3, this);
        Context applicationContext = getApplicationContext();
        BrandingConfig cachedConfig = BrandingManager.loadConfig(applicationContext);
        Executor executor = BrandingManager.imageExecutor;
        if (cachedConfig != null) {
            executor.execute(new TaskDispatcher(applicationContext, 4, cachedConfig));
            // Posted, not run inline, so it runs after onCreate returns.
            BrandingManager.mainHandler.post(new ActionRunnable(delayedAction, 1));
        } else {
            executor.execute(new TaskDispatcher(applicationContext, 5, delayedAction));
        }
    }

    /**
     * Pending refreshes are removed before a new one is posted, so repeated resumes leave at most
     * one queued. Nothing is posted during the splash phase, while binding is still null.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.makeEdgeToEdge(this);
        if (this.binding != null) {
            Handler handler = this.uiHandler;
            RefreshRunnable refreshRunnable = this.refreshRunnable;
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    }

    /**
     * Cancels the pending refresh so it cannot run while the activity is stopped, and resets the
     * banner. onResume posts a fresh refresh later.
     */
    @Override
    public final void onStop() {
        this.uiHandler.removeCallbacks(this.refreshRunnable);
        NotificationBanner notificationBanner = this.notificationController;
        if (notificationBanner != null) {
            notificationBanner.reset();
        }
        super.onStop();
    }

    /**
     * Edge-to-edge is reapplied each time the window regains focus; losing focus changes nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils.makeEdgeToEdge(this);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), so the
        // compiler sees that path end. The method itself never returns normally.
        throw (T) thrown;
    }
}

/*
 * Handles every click on the login screen, with one instance per button told apart by the action
 * number given at construction. Actions 0 and 1 start a demo playlist session or open a subscribe
 * link. Actions 2 to 4 copy the device key, and 5 to 8 switch the login method. Any other number
 * submits the form: it reads the inputs, checks the fields that the current login method needs,
 * and then starts the matching login or shows a long toast naming what is missing. The activity's
 * binding must be set before any click that reads inputs, or an uninitialized-property exception
 * is thrown.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import app.content.PlaylistCache;
import app.ui.bindings.LoginBinding;

import com.jallelia.player.ui.LoginActivity;
import com.jallelia.player.ui.PreloadService;

import java.util.Locale;

import androidx.lifecycle.LifecycleOwnerKt;
import com.jallelia.player.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int duration = Toast.LENGTH_LONG;
        final LoginActivity activity = this.activity;
        // Each case returns at once, so exactly one action runs per click.
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String demoUrl = activity.loginState.demoM3uUrl;
                // A blank or whitespace-only configured demo URL falls back to the built-in
                // playlist address.
                if (StringsKt.isBlank(demoUrl)) {
                    demoUrl = "http://playlist.example/playlist.m3u";
                }
                activity.setActionsEnabled(true);
                // resetSession runs first, so the fields set after it describe only this session.
                // m3uUrl receives the playlist URL, the same value as the m3u_url extra.
                PlaylistCache.resetSession();
                PlaylistCache.mode = "m3u";
                PlaylistCache.username = "demo";
                PlaylistCache.m3uUrl = demoUrl;
                // The cache is marked as loading before the service starts, so the sections screen
                // opened below sees a load already in progress.
                PlaylistCache.isLoading = true;
                Intent intent = new Intent(activity, PreloadService.class);
                intent.putExtra("mode", "m3u");
                intent.putExtra("username", "demo");
                intent.putExtra("m3u_url", demoUrl);
                // The demo session asks the preload service for live content only.
                intent.putExtra("live_only", true);
                activity.startPreloadService(intent);
                activity.showToast(Toast.LENGTH_SHORT, activity.getLoadingStatus());
                activity.openSections();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String subscribeUrl = activity.loginState.subscribeUrl;
                if (StringsKt.isBlank(subscribeUrl)) {
                    subscribeUrl = "https://support.example";
                }
                Object openUrlResult;
                // Any Throwable from starting the view intent is caught and kept as the result
                // instead of being thrown; a normal return leaves Unit, which is not a Throwable,
                // so no toast is shown.
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(subscribeUrl)));
                    openUrlResult = Unit.INSTANCE;
                } catch (Throwable error) {
                    openUrlResult = error;
                }
                Throwable failure = openUrlResult instanceof Throwable ? (Throwable) openUrlResult : null;
                if (failure != null) {
                    String exceptionMessage = failure.getMessage();
                    // Some exceptions have no message, so the URL itself is shown in the toast.
                    if (exceptionMessage == null) {
                        exceptionMessage = subscribeUrl;
                    }
                    activity.showToast(duration, exceptionMessage);
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.copyDeviceKey();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.copyDeviceKey();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.copyDeviceKey();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateLoginMode(LoginMethod.CREDENTIALS);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateLoginMode(LoginMethod.ACTIVE_CODE);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateLoginMode(LoginMethod.XTREAM);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateLoginMode(LoginMethod.M3U);
                return;
            // Submits the form for any action number above 8.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                LoginBinding usernameBinding = activity.binding;
                if (usernameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable usernameEditable = usernameBinding.usernameInput.getText();
                String usernameText = usernameEditable != null ? usernameEditable.toString() : null;
                // Username is trimmed, so "  bob " is checked and sent as "bob".
                String username = StringsKt.trim(usernameText == null ? "" : usernameText).toString();
                LoginBinding passwordBinding = activity.binding;
                if (passwordBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable passwordEditable = passwordBinding.passwordInput.getText();
                // Password is not trimmed, so leading or trailing spaces stay part of it; a
                // password of only spaces still counts as blank in the checks below.
                String password = passwordEditable != null ? passwordEditable.toString() : null;
                if (password == null) {
                    password = "";
                }
                LoginBinding codeBinding = activity.binding;
                if (codeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable codeEditable = codeBinding.activeCodeInput.getText();
                String codeText = codeEditable != null ? codeEditable.toString() : null;
                String code = StringsKt.trim(codeText == null ? "" : codeText).toString();
                Locale US = Locale.US;
                Intrinsics.checkNotNullExpressionValue(US, "US");
                // Upper-casing with Locale.US gives the same result on every device locale, so an
                // entered "ab12" becomes "AB12".
                String activeCode = code.toUpperCase(US);
                Intrinsics.checkNotNullExpressionValue(activeCode, "toUpperCase(...)");
                int messageRes;
                // Checks run in order and the first failing one picks the toast text; a mode whose
                // required fields are all filled falls through to the branch that starts its
                // login.
                if (activity.loginMode == LoginMethod.CREDENTIALS && (StringsKt.isBlank(username) || StringsKt.isBlank(password))) {
                    messageRes = R.string.login_credentials_required;
                } else if (activity.loginMode == LoginMethod.ACTIVE_CODE && StringsKt.isBlank(activeCode)) {
                    messageRes = R.string.login_code_required;
                } else if (activity.loginMode == LoginMethod.XTREAM) {
                    LoginBinding serverBinding = activity.binding;
                    if (serverBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable serverEditable = serverBinding.serverInput.getText();
                    String serverText = serverEditable != null ? serverEditable.toString() : null;
                    String server = StringsKt.trim(serverText == null ? "" : serverText).toString();
                    // Xtream login needs server, username and password all non-blank.
                    if (StringsKt.isBlank(server) || StringsKt.isBlank(username) || StringsKt.isBlank(password)) {
                        messageRes = R.string.login_xtream_required;
                    } else {
                        // Drop trailing slashes and default to http:// when no scheme is given
                        String serverUrl = StringsKt.trimEnd(server, '/');
                        if (!StringsKt.startsWith(serverUrl, "http://", true) && !StringsKt.startsWith(serverUrl, "https://", true)) {
                            serverUrl = "http://".concat(serverUrl);
                        }
                        activity.setActionsEnabled(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(activity, username, password, serverUrl));
                        return;
                    }
                } else {
                    // Reached by M3U and by any other mode that passed the checks above, such as
                    // credentials with both fields filled or an active code that is not blank;
                    // every non-M3U case starts the general login flow with code, username and
                    // password.
                    if (activity.loginMode != LoginMethod.M3U) {
                        activity.setActionsEnabled(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginFlowCoroutine(activity, activeCode, username, password));
                        return;
                    }
                    LoginBinding m3uBinding = activity.binding;
                    if (m3uBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable m3uEditable = m3uBinding.m3uUrlInput.getText();
                    String m3uText = m3uEditable != null ? m3uEditable.toString() : null;
                    String m3uUrl = StringsKt.trim(m3uText == null ? "" : m3uText).toString();
                    // Unlike the Xtream server, an M3U URL gets no default scheme.
                    if (StringsKt.isBlank(m3uUrl)) {
                        messageRes = R.string.login_m3u_url_required;
                    } else {
                        if (StringsKt.startsWith(m3uUrl, "http://", true) || StringsKt.startsWith(m3uUrl, "https://", true)) {
                            activity.startM3uSession(m3uUrl);
                            return;
                        }
                        messageRes = R.string.login_m3u_url_invalid;
                    }
                }
                // Reached only when validation failed; messageRes is set on every path that gets
                // here.
                String message = activity.getString(messageRes);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                activity.showToast(duration, message);
                return;
        }
    }
}

package app.player;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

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

/**
 * One listener class serves several buttons; the action code given at construction picks the
 * branch run in onClick.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.action = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = 1;
        final LoginActivity loginActivity = this.activity;
        switch (this.action) {
            // Starts an M3U session under the user name "demo", using the URL from loginState or a
            // fixed fallback.
            case 0:
                int i3 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                String buildVersion = loginActivity.loginState.demoM3uUrl;
                if (StringsKt.isBlank(buildVersion)) {
                    buildVersion = "http://playlist.example/playlist.m3u";
                }
                loginActivity.setActionsEnabled(true);
                PlaylistCache playlistCache = PlaylistCache.INSTANCE;
                // resetSession runs first, so the fields set after it describe only this session.
                // m3uUrl receives the playlist URL, the same value as the m3u_url extra.
                PlaylistCache.resetSession();
                PlaylistCache.mode = "m3u";
                PlaylistCache.username = "demo";
                PlaylistCache.m3uUrl = buildVersion;
                PlaylistCache.isLoading = true;
                Intent intent = new Intent(loginActivity, PreloadService.class);
                intent.putExtra("mode", "m3u");
                intent.putExtra("username", "demo");
                intent.putExtra("m3u_url", buildVersion);
                intent.putExtra("live_only", true);
                // The preload service is started before the sections screen opens.
                loginActivity.startPreloadService(intent);
                loginActivity.showToast(0, loginActivity.getLoadingStatus());
                loginActivity.openSections();
                return;
            case 1:
                int i4 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                String buildVersion2 = loginActivity.loginState.subscribeUrl;
                if (StringsKt.isBlank(buildVersion2)) {
                    buildVersion2 = "https://support.example";
                }
                Object openUrlResult;
                // startActivity throws ActivityNotFoundException when nothing handles the VIEW
                // intent. Any failure becomes a toast with the exception message, or the URL
                // itself when the message is null.
                try {
                    loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(buildVersion2)));
                    openUrlResult = Unit.INSTANCE;
                } catch (Throwable e) {
                    openUrlResult = e;
                }
                Throwable exceptionOrNull = openUrlResult instanceof Throwable ? (Throwable) openUrlResult : null;
                if (exceptionOrNull != null) {
                    String exceptionMessage = exceptionOrNull.getMessage();
                    if (exceptionMessage == null) {
                        exceptionMessage = buildVersion2;
                    }
                    loginActivity.showToast(i, exceptionMessage);
                    return;
                }
                return;
            // Actions 2, 3 and 4 all copy the device key.
            case 2:
                int i5 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.copyDeviceKey();
                return;
            case 3:
                int i6 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.copyDeviceKey();
                return;
            case 4:
                int i7 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.copyDeviceKey();
                return;
            // Actions 5 to 8 only switch the login mode.
            case 5:
                int i8 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.updateLoginMode(LoginMethod.CREDENTIALS);
                return;
            case 6:
                int i9 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.updateLoginMode(LoginMethod.ACTIVE_CODE);
                return;
            case 7:
                int i10 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.updateLoginMode(LoginMethod.XTREAM);
                return;
            case 8:
                int i11 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.updateLoginMode(LoginMethod.M3U);
                return;
            // Any other action code checks the inputs for the current mode and starts a login.
            // Each failed check picks a message resource for the toast at the end; every success
            // path returns early.
            default:
                int i12 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                LoginBinding loginBinding = loginActivity.binding;
                if (loginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = loginBinding.usernameInput.getText();
                String usernameText = text != null ? text.toString() : null;
                String username = StringsKt.trim(usernameText == null ? "" : usernameText).toString();
                LoginBinding loginBinding2 = loginActivity.binding;
                if (loginBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Unlike the user name and the code, the password is passed through as typed.
                Editable text2 = loginBinding2.passwordInput.getText();
                String password = text2 != null ? text2.toString() : null;
                if (password == null) {
                    password = "";
                }
                LoginBinding loginBinding3 = loginActivity.binding;
                if (loginBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text3 = loginBinding3.activeCodeInput.getText();
                String codeText = text3 != null ? text3.toString() : null;
                String code = StringsKt.trim(codeText == null ? "" : codeText).toString();
                Locale US = Locale.US;
                Intrinsics.checkNotNullExpressionValue(US, "US");
                // Locale.US keeps the upper-casing the same on every device; locale-dependent
                // rules such as Turkish dotted i could otherwise change the letters.
                String activeCode = code.toUpperCase(US);
                Intrinsics.checkNotNullExpressionValue(activeCode, "toUpperCase(...)");
                int messageRes;
                if (loginActivity.loginMode == LoginMethod.CREDENTIALS && (StringsKt.isBlank(username) || StringsKt.isBlank(password))) {
                    messageRes = R.string.login_credentials_required;
                } else if (loginActivity.loginMode == LoginMethod.ACTIVE_CODE && StringsKt.isBlank(activeCode)) {
                    messageRes = R.string.login_code_required;
                } else if (loginActivity.loginMode == LoginMethod.XTREAM) {
                    LoginBinding loginBinding4 = loginActivity.binding;
                    if (loginBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text4 = loginBinding4.serverInput.getText();
                    String serverText = text4 != null ? text4.toString() : null;
                    String server = StringsKt.trim(serverText == null ? "" : serverText).toString();
                    if (StringsKt.isBlank(server) || StringsKt.isBlank(username) || StringsKt.isBlank(password)) {
                        messageRes = R.string.login_xtream_required;
                    } else {
                        // Drop trailing slashes and default to http:// when no scheme is given
                        String serverUrl = StringsKt.trimEnd(server, '/');
                        if (!StringsKt.startsWith(serverUrl, "http://", true) && !StringsKt.startsWith(serverUrl, "https://", true)) {
                            serverUrl = "http://".concat(serverUrl);
                        }
                        loginActivity.setActionsEnabled(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(loginActivity, username, password, serverUrl));
                        return;
                    }
                } else {
                    // Reached for CREDENTIALS or ACTIVE_CODE with their fields filled in, and for
                    // any mode other than XTREAM or M3U. All of these use LoginFlowCoroutine.
                    if (loginActivity.loginMode != LoginMethod.M3U) {
                        loginActivity.setActionsEnabled(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginFlowCoroutine(loginActivity, activeCode, username, password));
                        return;
                    }
                    LoginBinding loginBinding5 = loginActivity.binding;
                    if (loginBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text5 = loginBinding5.m3uUrlInput.getText();
                    String m3uText = text5 != null ? text5.toString() : null;
                    String m3uUrl = StringsKt.trim(m3uText == null ? "" : m3uText).toString();
                    if (StringsKt.isBlank(m3uUrl)) {
                        messageRes = R.string.login_m3u_url_required;
                    } else {
                        // Unlike the Xtream server, an M3U URL gets no scheme added; without one
                        // it is rejected with a message.
                        if (StringsKt.startsWith(m3uUrl, "http://", true) || StringsKt.startsWith(m3uUrl, "https://", true)) {
                            loginActivity.startM3uSession(m3uUrl);
                            return;
                        }
                        messageRes = R.string.login_m3u_url_invalid;
                    }
                }
                String string = loginActivity.getString(messageRes);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                loginActivity.showToast(i, string);
                return;
        }
    }
}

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
                int i3 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                String buildVersion = loginActivity.loginState.m3uUrl;
                if (u1.o_2.s(buildVersion)) {
                    buildVersion = "http://playlist.example/playlist.m3u";
                }
                loginActivity.setActionsEnabled(true);
                PlaylistCache playlistCache = PlaylistCache.INSTANCE;
                // resetSession runs first, so the fields set after it describe only this session.
                // password receives the playlist URL, the same value as the m3u_url extra.
                PlaylistCache.resetSession();
                PlaylistCache.portalName = "m3u";
                PlaylistCache.portalUrl = "demo";
                PlaylistCache.password = buildVersion;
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
                int i4 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                String buildVersion2 = loginActivity.loginState.supportUrl;
                if (u1.o_2.s(buildVersion2)) {
                    buildVersion2 = "https://support.example";
                }
                Object openUrlResult;
                // startActivity throws ActivityNotFoundException when nothing handles the VIEW
                // intent. Any failure becomes a toast with the exception message, or the URL
                // itself when the message is null.
                try {
                    loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(buildVersion2)));
                    openUrlResult = a1.g_2.c;
                } catch (Throwable e) {
                    openUrlResult = K1.d_2.u(e);
                }
                Throwable exceptionOrNull = a1.d_2.a(openUrlResult);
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
                int i5 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.copyDeviceKey();
                return;
            case 3:
                int i6 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.copyDeviceKey();
                return;
            case 4:
                int i7 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.copyDeviceKey();
                return;
            // Actions 5 to 8 only switch the login mode.
            case 5:
                int i8 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.setLoginMode(LoginMethod.CREDENTIALS);
                return;
            case 6:
                int i9 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.setLoginMode(LoginMethod.ACTIVE_CODE);
                return;
            case 7:
                int i10 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.setLoginMode(LoginMethod.XTREAM);
                return;
            case 8:
                int i11 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.setLoginMode(LoginMethod.M3U);
                return;
            // Any other action code checks the inputs for the current mode and starts a login.
            // Each failed check picks a message resource for the toast at the end; every success
            // path returns early.
            default:
                int i12 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                LoginBinding loginBinding = loginActivity.binding;
                if (loginBinding == null) {
                    n1.g_2.h("binding");
                    throw null;
                }
                Editable text = loginBinding.usernameInput.getText();
                String usernameText = text != null ? text.toString() : null;
                String username = u1.g_2.V(usernameText == null ? "" : usernameText).toString();
                LoginBinding loginBinding2 = loginActivity.binding;
                if (loginBinding2 == null) {
                    n1.g_2.h("binding");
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
                    n1.g_2.h("binding");
                    throw null;
                }
                Editable text3 = loginBinding3.activeCodeInput.getText();
                String codeText = text3 != null ? text3.toString() : null;
                String code = u1.g_2.V(codeText == null ? "" : codeText).toString();
                Locale US = Locale.US;
                n1.g_2.d("US", US);
                // Locale.US keeps the upper-casing the same on every device; locale-dependent
                // rules such as Turkish dotted i could otherwise change the letters.
                String activeCode = code.toUpperCase(US);
                n1.g_2.d("toUpperCase(...)", activeCode);
                int messageRes;
                if (loginActivity.loginMode == LoginMethod.CREDENTIALS && (u1.o_2.s(username) || u1.o_2.s(password))) {
                    messageRes = 2131886180;
                } else if (loginActivity.loginMode == LoginMethod.ACTIVE_CODE && u1.o_2.s(activeCode)) {
                    messageRes = 2131886178;
                } else if (loginActivity.loginMode == LoginMethod.XTREAM) {
                    LoginBinding loginBinding4 = loginActivity.binding;
                    if (loginBinding4 == null) {
                        n1.g_2.h("binding");
                        throw null;
                    }
                    Editable text4 = loginBinding4.serverInput.getText();
                    String serverText = text4 != null ? text4.toString() : null;
                    String server = u1.g_2.V(serverText == null ? "" : serverText).toString();
                    if (u1.o_2.s(server) || u1.o_2.s(username) || u1.o_2.s(password)) {
                        messageRes = 2131886181;
                    } else {
                        // Drop trailing slashes and default to http:// when no scheme is given
                        String serverUrl = u1.g_2.X(server, '/');
                        if (!u1.o_2.v(serverUrl, "http://", true) && !u1.o_2.v(serverUrl, "https://", true)) {
                            serverUrl = "http://".concat(serverUrl);
                        }
                        loginActivity.setActionsEnabled(true);
                        v1.u_2.h(androidx.lifecycle.K_2.e(loginActivity), null, new LoginCoroutine(loginActivity, username, password, serverUrl, null), 3);
                        return;
                    }
                } else {
                    // Reached for CREDENTIALS or ACTIVE_CODE with their fields filled in, and for
                    // any mode other than XTREAM or M3U. All of these use LoginFlowCoroutine.
                    if (loginActivity.loginMode != LoginMethod.M3U) {
                        loginActivity.setActionsEnabled(true);
                        v1.u_2.h(androidx.lifecycle.K_2.e(loginActivity), null, new LoginFlowCoroutine(loginActivity, activeCode, username, password, null), 3);
                        return;
                    }
                    LoginBinding loginBinding5 = loginActivity.binding;
                    if (loginBinding5 == null) {
                        n1.g_2.h("binding");
                        throw null;
                    }
                    Editable text5 = loginBinding5.m3uUrlInput.getText();
                    String m3uText = text5 != null ? text5.toString() : null;
                    String m3uUrl = u1.g_2.V(m3uText == null ? "" : m3uText).toString();
                    if (u1.o_2.s(m3uUrl)) {
                        messageRes = 2131886179;
                    } else {
                        // Unlike the Xtream server, an M3U URL gets no scheme added; without one
                        // it is rejected with a message.
                        if (u1.o_2.v(m3uUrl, "http://", true) || u1.o_2.v(m3uUrl, "https://", true)) {
                            loginActivity.startM3uSession(m3uUrl);
                            return;
                        }
                        messageRes = 2131886255;
                    }
                }
                String string = loginActivity.getString(messageRes);
                n1.g_2.d("getString(...)", string);
                loginActivity.showToast(i, string);
                return;
        }
    }
}

package app.player;

import app.ui.bindings.LoginBinding;

import com.jallelia.player.ui.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Runnable whose action code picks the work: 0 moves focus to focusView, and any other value
 * reapplies the responsive layout.
 */
public final class LoginDeferredAction implements Runnable {
    public final int action;
    public final LoginActivity activity;

    public LoginDeferredAction(LoginActivity loginActivity, int i) {
        this.action = i;
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        LoginActivity loginActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                LoginBinding loginBinding = loginActivity.binding;
                // binding must already be set when this runs; otherwise the code ends in throw
                // null, which raises a NullPointerException.
                if (loginBinding != null) {
                    loginBinding.focusView.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                int i2 = LoginActivity.$stable;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.applyResponsiveLayout();
                return;
            default:
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                int i3 = LoginActivity.$stable;
                loginActivity.applyResponsiveLayout();
                return;
        }
    }
}

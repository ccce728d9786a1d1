package app.player;

import app.ui.bindings.LoginBinding;

import com.jallelia.player.ui.LoginActivity;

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
                int i = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                LoginBinding loginBinding = loginActivity.binding;
                // binding must already be set when this runs; otherwise the code ends in throw
                // null, which raises a NullPointerException.
                if (loginBinding != null) {
                    loginBinding.focusView.requestFocus();
                    return;
                } else {
                    n1.g_2.h("binding");
                    throw null;
                }
            case 1:
                int i2 = LoginActivity.DEFAULT_FLAG;
                n1.g_2.e("this$0", loginActivity);
                loginActivity.applyResponsiveLayout();
                return;
            default:
                n1.g_2.e("this$0", loginActivity);
                int i3 = LoginActivity.DEFAULT_FLAG;
                loginActivity.applyResponsiveLayout();
                return;
        }
    }
}

/*
 * Runs deferred work for the login screen, chosen by the action number given at construction.
 * Action 0 moves focus to the screen's focus view and throws an uninitialized-property exception
 * if the activity's binding is not yet set; every other number reapplies the responsive layout.
 */
package app.player;

import app.ui.bindings.LoginBinding;

import com.jallelia.player.ui.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginDeferredAction implements Runnable {
    public final int action;
    public final LoginActivity activity;

    public LoginDeferredAction(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                LoginBinding binding = activity.binding;
                if (binding != null) {
                    binding.focusView.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.applyResponsiveLayout();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.applyResponsiveLayout();
                return;
        }
    }
}

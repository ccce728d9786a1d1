package app.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Continues LoginActivity.onCreate once the branding config is at hand (kind 3): it replaces the
 * interim layout with the login screen once the device is registered (LoginRegisterCoroutine),
 * with the registration reply's notifications in the banner, or none when the backend did not
 * answer. onResume, which starts the periodic refresh, found no binding yet on the first start,
 * so the refresh is started here the way onResume does it when the screen is already showing.
 */
public final class DelayedAction extends Lambda implements Function0 {
    public final int kind;
    public final LoginActivity activity;

    public DelayedAction(int kind, LoginActivity activity) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        LoginActivity activity = this.activity;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginRegisterCoroutine(activity, () -> {
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                activity.uiHandler.removeCallbacks(activity.refreshRunnable);
                activity.uiHandler.post(activity.refreshRunnable);
            }
        }));
        return Unit.INSTANCE;
    }
}

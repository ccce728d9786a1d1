package app.player;

import androidx.lifecycle.Lifecycle;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Continues LoginActivity.onCreate once the branding config is at hand (kind 3): it replaces the
 * interim layout with the login screen. It starts with no banners; bindViews' own notification
 * fetch (loadActiveCode) fills the banner. onResume, which starts the periodic refresh, found no
 * binding yet on the first start, so the refresh is started here the way onResume does it when the
 * screen is already showing.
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
        LoginActivity loginActivity = this.activity;
        loginActivity.bindViews(CollectionsKt.emptyList());
        if (loginActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            loginActivity.uiHandler.removeCallbacks(loginActivity.refreshRunnable);
            loginActivity.uiHandler.post(loginActivity.refreshRunnable);
        }
        return Unit.INSTANCE;
    }
}

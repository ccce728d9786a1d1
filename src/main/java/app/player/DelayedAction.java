package app.player;

import com.jallelia.player.ui.LoginActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Continues LoginActivity.onCreate once the branding config is at hand (kind 3): it replaces the
 * interim layout with the login screen. It starts with no banners; bindViews' own notification
 * fetch (loadActiveCode) fills the banner.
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
        this.activity.bindViews(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}

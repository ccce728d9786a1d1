/*
 * Click handler for a NotificationBanner: whatever kind it is given, a click calls hide() on the
 * owner banner.
 */
package app.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;


public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationBanner owner;

    public ControlClickListener(NotificationBanner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches do the same thing, so a new kind needs its own case to act differently.
        switch (kind) {
            case 0:
                NotificationBanner owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.hide();
                break;
            default:
                NotificationBanner target = this.owner;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.hide();
        }
    }
}

package app.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;


/**
 * Click handler for banner controls; both kind values hide the banner, so kind has no effect on a
 * click.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationBanner owner;

    public ControlClickListener(NotificationBanner receiver, int kind) {
        this.kind = kind;
        this.owner = receiver;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NotificationBanner owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.hide();
                break;
            default:
                NotificationBanner owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.hide();
        }
    }
}

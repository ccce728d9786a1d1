/*
 * Deferred banner task. Kind 0 calls the owner's hide(). Any other kind finishes the hide: it
 * clears the banner view and its bookkeeping, then asks the owner to show the next banner.
 */
package app.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;


public final class ViewHideTask implements Runnable {
    public final int kind;
    public final NotificationBanner owner;

    public ViewHideTask(NotificationBanner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        NotificationBanner owner;
        switch (kind) {
            case 0:
                owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.hide();
                break;
            default:
                owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                View view = owner.banner;
                // The hidden banner is GONE, so it takes no layout space.
                view.setVisibility(View.GONE);
                // Removing the click listener stops a tap on the hidden view from acting on the
                // old notification.
                view.setOnClickListener(null);
                // The current id is removed from shownIds, reset to 0, and visible becomes false.
                // All of this happens before showNext, so showNext finds no banner marked as
                // current.
                owner.shownIds.remove(Long.valueOf(owner.currentId));
                owner.currentId = 0L;
                owner.visible = false;
                owner.showNext();
        }
    }
}

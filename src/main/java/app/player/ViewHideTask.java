package app.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;


/**
 * Kind 0 just calls hide; any other kind finishes hiding inline and moves on to the next banner.
 */
public final class ViewHideTask implements Runnable {
    public final int kind;
    public final NotificationBanner owner;

    public ViewHideTask(NotificationBanner receiver, int kind) {
        this.kind = kind;
        this.owner = receiver;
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
                // 8 is View.GONE, so the hidden banner takes no layout space.
                view.setVisibility(8);
                view.setOnClickListener(null);
                // The current id is dropped and the state reset before showNext, so the next
                // banner starts from a cleared state.
                owner.shownIds.remove(Long.valueOf(owner.currentId));
                owner.currentId = 0L;
                owner.visible = false;
                owner.showNext();
        }
    }
}

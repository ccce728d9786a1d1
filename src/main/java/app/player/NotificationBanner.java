/*
 * Shows app notifications one at a time in an animated banner and remembers across launches which
 * ones the user has already seen. Notifications are filtered on entry against the stored seen ids
 * and against ids already queued by this instance. showNext slides the first queued item in and
 * posts a hide task after six seconds. hide records the current id as seen, trims the stored set,
 * and fades the banner out. reset drops queued and shown state but leaves the stored seen ids
 * alone.
 */
package app.player;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.content.AppNotification;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import java.util.ListIterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NotificationBanner {
    public final TextView titleView;
    public final TextView messageView;
    public final View banner;
    public final Handler handler;

    public final ViewHideTask hideTask;

    public final SharedPreferences prefs;
    public final ArrayDeque queue;
    /**
     * Ids queued during this instance's lifetime, kept so the same notification is not queued
     * twice even before it is marked seen.
     */
    public final HashSet shownIds;
    /**
     * Id of the notification on screen; 0 after reset.
     */
    public long currentId;
    public boolean visible;

    public NotificationBanner(View banner, TextView titleView, TextView messageView, View tapTarget) {
        Intrinsics.checkNotNullParameter(banner, "banner");
        Intrinsics.checkNotNullParameter(titleView, "title");
        Intrinsics.checkNotNullParameter(messageView, "message");
        this.banner = banner;
        this.titleView = titleView;
        this.messageView = messageView;
        this.handler = new Handler(Looper.getMainLooper());
        this.hideTask = new ViewHideTask(this, 0);
        // Seen ids live in a private preferences file under the application context, so every
        // banner in the app shares one seen list.
        this.prefs = banner.getContext().getApplicationContext().getSharedPreferences("notification_seen", 0);
        this.queue = new ArrayDeque<>();
        this.shownIds = new HashSet<>();
        // The tap target is optional; with null, only the banner's own click listener set in
        // showNext applies.
        if (tapTarget != null) {
            tapTarget.setOnClickListener(new ControlClickListener(this, 0));
        }
    }

    public final void enqueue(List<AppNotification> notifications) {
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        Set noIds = SetsKt.emptySet();
        SharedPreferences prefs = this.prefs;
        Set<String> seen = prefs.getStringSet("seen_ids", noIds);
        if (seen == null) {
            seen = noIds;
        }
        LinkedHashSet newSeen = new LinkedHashSet(seen);
        // Walk the list from the last entry to the first
        ListIterator iterator = notifications.listIterator(notifications.size());
        while (true) {
            ListIterator cursor = iterator;
            if (!cursor.hasPrevious()) {
                break;
            }
            Object item = cursor.previous();
            AppNotification notification = (AppNotification) item;
            long notificationId = notification.id;
            // Ids of zero or below skip the stored seen check and are filtered only by shownIds.
            if (notificationId <= 0 || !newSeen.contains(String.valueOf(notificationId))) {
                if (this.shownIds.add(notification.id)) {
                    this.queue.add(notification);
                }
            }
        }
        // Called even when nothing was added, so an idle banner picks up items queued earlier.
        showNext();
    }

    public final void hide() {
        if (!this.visible) {
            return;
        }
        // Stops the pending auto-hide, so a manual hide does not run a second hide later.
        this.handler.removeCallbacks(this.hideTask);
        if (this.currentId > 0) {
            Set noIds = SetsKt.emptySet();
            SharedPreferences prefs = this.prefs;
            Set<String> seen = prefs.getStringSet("seen_ids", noIds);
            if (seen == null) {
                seen = noIds;
            }
            // The stored set is copied before being changed, because the set that getStringSet
            // returns must not be modified.
            LinkedHashSet newSeen = new LinkedHashSet(seen);
            newSeen.add(String.valueOf(this.currentId));
            // Keep only the most recent 300 ids
            while (newSeen.size() > 300) {
                newSeen.remove(CollectionsKt.first(newSeen));
            }
            prefs.edit().putStringSet("seen_ids", newSeen).apply();
        }
        // This method does not clear visible itself, so showNext keeps returning early until that
        // flag is cleared elsewhere.
        this.banner.animate().alpha(0.0f).scaleX(0.97f).scaleY(0.97f).translationY(this.banner.getResources().getDisplayMetrics().density * -48.0f).setDuration(240L).withEndAction(new ViewHideTask(this, 1)).start();
    }

    public final void showNext() {
        if (this.visible) {
            return;
        }
        if (this.queue.isEmpty()) {
            return;
        }
        AppNotification next = (AppNotification) this.queue.removeFirst();
        this.currentId = next.id;
        this.visible = true;
        TextView titleLabel = this.titleView;
        String title = next.title;
        // A blank title is replaced by a default so the title line is never empty.
        if (StringsKt.isBlank(title)) {
            title = "Notification";
        }
        titleLabel.setText(title);
        this.messageView.setText(next.message);
        // Cancelling a running fade-out first and resetting alpha, scale and offset makes every
        // banner start from the same off-screen pose, 48 density-scaled pixels above its place.
        this.banner.animate().cancel();
        this.banner.setAlpha(0.0f);
        this.banner.setScaleX(0.96f);
        this.banner.setScaleY(0.96f);
        this.banner.setTranslationY(this.banner.getResources().getDisplayMetrics().density * -48.0f);
        this.banner.setVisibility(View.VISIBLE);
        View view = this.banner;
        view.setOnClickListener(new ControlClickListener(this, 1));
        this.banner.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(320L).start();
        // Removing the earlier post before posting again leaves exactly one pending auto-hide per
        // shown item.
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, 6000L);
    }

    public final void reset() {
        this.handler.removeCallbacks(this.hideTask);
        this.banner.animate().cancel();
        this.banner.setVisibility(View.GONE);
        // Clearing shownIds lets the same notifications be queued again later unless they were
        // marked seen in preferences.
        this.queue.clear();
        this.shownIds.clear();
        this.visible = false;
        this.currentId = 0L;
    }
}

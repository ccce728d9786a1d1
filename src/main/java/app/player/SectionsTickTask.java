/*
 * Runs one of three handler loops for a SectionsActivity, chosen by kind. Each run reads and
 * writes the activity's fields directly. Kind 0 moves the scroll view a little on each animation
 * frame and wraps the position within one column width. It keeps fractional pixels in scrollOffset
 * and stops once the view is gone or hidden. Kind 1 and any other kind repost themselves on the
 * activity's handler after every run, so one post starts a loop that repeats.
 */
package app.player;

import android.os.Handler;
import android.view.View;

import app.content.PlaylistCache;
import app.ui.bindings.SectionsBinding;
import com.jallelia.player.ui.SectionsActivity;
import kotlin.ranges.RangesKt;

/**
 * Handler-driven tasks of a SectionsActivity: auto-scroll, periodic notification poll and state refresh.
 */
public final class SectionsTickTask implements Runnable {
    /**
     * 0 runs auto-scroll per animation frame, 1 polls notifications every 30 000 ms, and any
     * other value refreshes state.
     */
    public final int kind;
    public final SectionsActivity activity;

    public SectionsTickTask(SectionsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Returning here without reposting ends the frame loop.
                if (!this.activity.autoScrolling) {
                    return;
                }
                SectionsBinding binding = this.activity.binding;
                // The loop continues only while the binding exists, the scroll view is visible and
                // columnWidth is positive. A positive columnWidth also keeps the later modulo from
                // dividing by zero. Otherwise autoScrolling is cleared below.
                if (binding != null && binding.scrollView.getVisibility() == View.VISIBLE && this.activity.columnWidth > 0) {
                    long nanoTime = System.nanoTime();
                    SectionsActivity screen = this.activity;
                    // Elapsed time is 16 ms on the first frame, when animationStartTime is 0, and
                    // otherwise clamped to 1 to 48 ms, so a stalled frame advances by at most 48
                    // ms of scrolling.
                    float elapsedMs = screen.animationStartTime == 0 ? 16.0f : RangesKt.coerceIn(((float) (nanoTime - screen.animationStartTime)) / 1000000.0f, 1.0f, 48.0f);
                    this.activity.animationStartTime = nanoTime;
                    SectionsActivity scroller = this.activity;
                    // Sub-pixel progress accumulates: with scrollStep 0.05 and 16 ms, an offset of
                    // 0.5 becomes 1.3, the view moves 1 pixel and 0.3 carries over.
                    float offset = scroller.scrollOffset + (elapsedMs * scroller.scrollStep);
                    scroller.scrollOffset = offset;
                    int wholePixels = (int) offset;
                    if (wholePixels > 0) {
                        SectionsActivity host = this.activity;
                        host.scrollOffset = offset - wholePixels;
                        SectionsBinding scrollBinding = host.binding;
                        if (scrollBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        int scrollX = scrollBinding.scrollView.getScrollX() + wholePixels;
                        SectionsActivity owner = this.activity;
                        int columnWidth = owner.columnWidth;
                        // The double modulo keeps the position between 0 and columnWidth - 1 even
                        // for negative sums: with columnWidth 500, 501 gives 1 and -3 gives 497.
                        int wrappedX = (scrollX % columnWidth + columnWidth) % columnWidth;
                        SectionsBinding wrapBinding = owner.binding;
                        if (wrapBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        wrapBinding.scrollView.scrollTo(wrappedX, 0);
                    }
                    SectionsBinding frameBinding = this.activity.binding;
                    if (frameBinding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Reposting on the next animation frame keeps the scroll going.
                    frameBinding.scrollView.postOnAnimation(this);
                    return;
                }
                this.activity.autoScrolling = false;
                return;
            case 1:
                this.activity.pollNotifications();
                // The first poll happens when the task first runs, and each run schedules the next
                // one 30 000 ms later.
                this.activity.handler.postDelayed(this, 30000L);
                return;
            default:
                this.activity.refreshState();
                Handler handler = this.activity.handler;
                // Refreshes every 1000 ms while PlaylistCache.isLoading is true and every 5000 ms
                // otherwise.
                handler.postDelayed(this, PlaylistCache.isLoading ? 1000L : 5000L);
                return;
        }
    }
}

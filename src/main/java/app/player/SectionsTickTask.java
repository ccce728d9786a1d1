package app.player;

import android.os.Handler;

import app.content.PlaylistCache;
import app.ui.bindings.SectionsBinding;
import com.jallelia.player.ui.SectionsActivity;
import kotlin.ranges.RangesKt;

/**
 * Handler-driven tasks of a SectionsActivity: auto-scroll, periodic device activation and state refresh.
 */
public final class SectionsTickTask implements Runnable {
    /**
     * 0 runs auto-scroll per animation frame, 1 activates the device every 30 000 ms, and any
     * other value refreshes state.
     */
    public final int kind;
    public final SectionsActivity activity;

    public SectionsTickTask(SectionsActivity sectionsActivity, int i) {
        this.kind = i;
        this.activity = sectionsActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Clearing autoScrolling stops the loop, because no further frame is posted.
                if (!this.activity.autoScrolling) {
                    return;
                }
                SectionsBinding sectionsBinding = this.activity.binding;
                if (sectionsBinding != null && sectionsBinding.scrollView.getVisibility() == 0 && this.activity.columnWidth > 0) {
                    long nanoTime = System.nanoTime();
                    SectionsActivity sectionsActivity = this.activity;
                    // The first frame assumes 16 ms. Later frames convert the elapsed nanoseconds
                    // to milliseconds and pass them with bounds 1 and 48.
                    float f = sectionsActivity.animationStartTime == 0 ? 16.0f : RangesKt.coerceIn(((float) (nanoTime - sectionsActivity.animationStartTime)) / 1000000.0f, 1.0f, 48.0f);
                    this.activity.animationStartTime = nanoTime;
                    SectionsActivity sectionsActivity2 = this.activity;
                    // Fractional pixels accumulate in scrollOffset. Only the whole part is
                    // scrolled and the remainder is kept. Example: 0.4 + 16 × 0.05 = 1.2 scrolls 1
                    // px and keeps 0.2.
                    float f2 = sectionsActivity2.scrollOffset + (f * sectionsActivity2.scrollStep);
                    sectionsActivity2.scrollOffset = f2;
                    int i2 = (int) f2;
                    if (i2 > 0) {
                        SectionsActivity sectionsActivity3 = this.activity;
                        sectionsActivity3.scrollOffset = f2 - i2;
                        SectionsBinding sectionsBinding2 = sectionsActivity3.binding;
                        if (sectionsBinding2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        int scrollX = sectionsBinding2.scrollView.getScrollX() + i2;
                        SectionsActivity sectionsActivity4 = this.activity;
                        int i3 = sectionsActivity4.columnWidth;
                        // Wraps the position into 0..columnWidth-1, also for a negative sum.
                        // Example: scrollX 1005 with columnWidth 500 gives 5. columnWidth > 0 is
                        // checked above.
                        int i4 = (scrollX % i3 + i3) % i3;
                        SectionsBinding sectionsBinding3 = sectionsActivity4.binding;
                        if (sectionsBinding3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        sectionsBinding3.scrollView.scrollTo(i4, 0);
                    }
                    SectionsBinding sectionsBinding4 = this.activity.binding;
                    if (sectionsBinding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Reposts itself for the next frame while the scroll view stays visible.
                    sectionsBinding4.scrollView.postOnAnimation(this);
                    return;
                }
                // A missing binding, a hidden scroll view or a column width of 0 or less ends
                // auto-scroll and clears the flag.
                this.activity.autoScrolling = false;
                return;
            case 1:
                int i5 = SectionsActivity.initialIndex;
                this.activity.activateDevice();
                this.activity.handler.postDelayed(this, 30000L);
                return;
            default:
                int i6 = SectionsActivity.initialIndex;
                this.activity.refreshState();
                Handler handler = this.activity.handler;
                PlaylistCache cache = PlaylistCache.INSTANCE;
                // Polls every 1000 ms while PlaylistCache.isLoading, otherwise every 5000 ms.
                handler.postDelayed(this, PlaylistCache.isLoading ? 1000L : 5000L);
                return;
        }
    }
}

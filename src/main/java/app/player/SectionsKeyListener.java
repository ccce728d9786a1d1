package app.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.ui.bindings.SectionsBinding;

import com.jallelia.player.ui.SectionsActivity;

/**
 * Pages the sections row left or right by 420dp on D-pad presses.
 */
public final class SectionsKeyListener implements View.OnKeyListener {
    public final SectionsActivity activity;

    public SectionsKeyListener(SectionsActivity sectionsActivity) {
        this.activity = sectionsActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        SectionsActivity sectionsActivity = this.activity;
        boolean z = false;
        // Only key-down events are handled. Key-up and every key other than left (21) and right
        // (22) return false and pass through.
        if (keyEvent.getAction() == 0) {
            if (i != 21) {
                if (i == 22) {
                    int i3 = sectionsActivity.columnWidth;
                    // The width is clamped to 1 because the modulo below would divide by zero when
                    // the width is 0.
                    if (i3 < 1) {
                        i3 = 1;
                    }
                    SectionsBinding sectionsBinding = sectionsActivity.binding;
                    HorizontalScrollView horizontalScrollView = sectionsBinding.scroller;
                    int scrollX = horizontalScrollView.getScrollX();
                    // Scroll right, wrapping around within the column width
                    horizontalScrollView.scrollTo(((sectionsActivity.dpToPx(420) + scrollX) % i3 + i3) % i3, 0);
                    z = true;
                }
            } else {
                int i4 = sectionsActivity.columnWidth;
                if (i4 < 1) {
                    i4 = 1;
                }
                SectionsBinding sectionsBinding2 = sectionsActivity.binding;
                HorizontalScrollView horizontalScrollView2 = sectionsBinding2.scroller;
                int scrollX2 = horizontalScrollView2.getScrollX();
                // Scroll left, wrapping around within the column width
                horizontalScrollView2.scrollTo(((scrollX2 - sectionsActivity.dpToPx(420)) % i4 + i4) % i4, 0);
                z = true;
            }
        }
        return z;
    }
}

/*
 * Key handler that pages the sections scroller horizontally with the D-pad. Left or right key-down
 * events move it by 420 dp, wrap the position into the range 0 to columnWidth minus one, and mark
 * the event as handled. Other keys and all key-up events return false and fall through to normal
 * handling.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.ui.bindings.SectionsBinding;

import com.jallelia.player.ui.SectionsActivity;

public final class SectionsKeyListener implements View.OnKeyListener {
    public final SectionsActivity activity;

    public SectionsKeyListener(SectionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        SectionsActivity activity = this.activity;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int width = activity.columnWidth;
                    // Clamping to at least 1 keeps the modulo from dividing by zero when
                    // columnWidth is zero or negative.
                    if (width < 1) {
                        width = 1;
                    }
                    SectionsBinding binding = activity.binding;
                    HorizontalScrollView scroller = binding.scroller;
                    int scrollX = scroller.getScrollX();
                    // Scroll right, wrapping around within the column width
                    scroller.scrollTo(((activity.dpToPx(420) + scrollX) % width + width) % width, 0);
                    handled = true;
                }
            } else {
                int width = activity.columnWidth;
                if (width < 1) {
                    width = 1;
                }
                SectionsBinding binding = activity.binding;
                HorizontalScrollView scroller = binding.scroller;
                int scrollX = scroller.getScrollX();
                // Scroll left, wrapping around within the column width
                scroller.scrollTo(((scrollX - activity.dpToPx(420)) % width + width) % width, 0);
                handled = true;
            }
        }
        return handled;
    }
}

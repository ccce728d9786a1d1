package app.player;

import android.view.View;

import com.jallelia.player.ui.ChannelsActivity;

/**
 * Runnable picked by kind: 1 focuses the first item of the catalogue grid, 2 refreshes the list
 * (the debounced search).
 */
public final class ChannelsRunnable implements Runnable {
    public final ChannelsActivity activity;
    public final int kind;

    public ChannelsRunnable(ChannelsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChannelsActivity activity = this.activity;
        switch (this.kind) {
            case 1: {
                View first = activity.binding.itemGrid.getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
                return;
            }
            default:
                activity.applyFilters();
                return;
        }
    }
}

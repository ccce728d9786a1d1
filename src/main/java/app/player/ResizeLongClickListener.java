package app.player;

import android.view.View;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Long press on the resize button: opens the list of resize modes.
 */
public final class ResizeLongClickListener implements View.OnLongClickListener {
    public final PlayerActivity activity;

    public ResizeLongClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.showResizeDialog();
        return true;
    }
}

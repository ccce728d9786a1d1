package app.player;

import android.view.MotionEvent;
import android.view.View;

import com.jallelia.player.ui.PlayerActivity;

/**
 * Touch strip over the player's seek bar: the finger's horizontal place is the target share of the
 * duration. Down and move preview the time and the bar; lifting the finger seeks there. Without a
 * known duration the touch is left to the views below.
 */
public final class TouchGestureListener implements View.OnTouchListener {
    public final int kind;
    public final PlayerActivity activity;

    public TouchGestureListener(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PlayerActivity playerActivity = this.activity;
        long duration = playerActivity.getDuration();
        if (duration <= 0L) {
            return false;
        }
        float fraction = PlayerActivity.horizontalFraction(view, event.getX());
        long target = (long) (duration * fraction);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // isSeeking keeps the progress task and the overlay hide from moving the preview.
                playerActivity.isSeeking = true;
                playerActivity.binding.positionText.setText(PlayerActivity.formatTime(target));
                playerActivity.binding.seekBar.setProgress((int) (fraction * playerActivity.binding.seekBar.getMax()));
                return true;
            case MotionEvent.ACTION_UP:
                playerActivity.seekTo(target);
                playerActivity.isSeeking = false;
                playerActivity.updateProgress();
                playerActivity.showOverlay();
                return true;
            case MotionEvent.ACTION_CANCEL:
                playerActivity.isSeeking = false;
                playerActivity.updateProgress();
                playerActivity.showOverlay();
                return true;
            default:
                return true;
        }
    }
}

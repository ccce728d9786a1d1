/*
 * Seek bar listener that, during a drag, only shows the time under the thumb and seeks once on
 * release. It pauses the activity's periodic progress updates in between.
 */
package app.player;

import android.widget.SeekBar;

import com.jallelia.player.ui.PlayerActivity;

import app.ui.bindings.PlayerBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps seek bar progress onto the current duration. The field activity holds the player screen.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public SeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Progress set by code is ignored; only the user's drags change the time text.
        if (fromUser) {
            Long durationMs = this.activity.getDuration();
            // A duration of 0 or less means no known length, so nothing is shown.
            if (!(durationMs > 0)) {
                durationMs = null;
            }
            if (durationMs == null) {
                return;
            }
            PlayerActivity playerActivity = this.activity;
            long duration = durationMs;

            PlayerBinding playerBinding = playerActivity.binding;
            if (playerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The position is the duration times the progress, divided by the bar's max, and the
            // multiplication comes first in long arithmetic. For example, 600000 ms at progress
            // 250 of 1000 gives 150000 ms.
            playerBinding.positionText.setText(PlayerActivity.formatTime((duration * progress) / seekBar.getMax()));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.activity.isSeeking = true;
        PlayerActivity playerActivity = this.activity;
        // The pending progress task is removed so it does not move the thumb while the user drags.
        playerActivity.handler.removeCallbacks(playerActivity.progressTask);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        Long durationMs = this.activity.getDuration();
        if (!(durationMs > 0)) {
            durationMs = null;
        }
        if (durationMs != null) {
            // Same mapping as the time text above; with no known duration, the release does not
            // seek.
            this.activity.seekTo((durationMs * seekBar.getProgress()) / seekBar.getMax());
        }
        PlayerActivity playerActivity = this.activity;
        playerActivity.isSeeking = false;
        // isSeeking is cleared before the task is posted again, so updates resume at once.
        playerActivity.handler.post(playerActivity.progressTask);
    }
}

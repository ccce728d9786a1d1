/*
 * Click handler for one row of a track dialog: it closes the dialog and then applies the chosen
 * audio or subtitle track on the ExoPlayer. The two constructors differ only in parameter order,
 * and that order sets the variant. The one taking the player third builds a subtitle row (variant
 * 1), and the other builds an audio row (variant 0).
 */
package app.player;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import com.jallelia.player.ui.PlayerActivity;

import java.util.List;

public final class TrackSelectListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog dialog;
    public final int index;
    public final ExoPlayer player;
    public final PlayerActivity activity;
    /**
     * Holds TrackChoice items; for subtitles, list element i belongs to row i + 1.
     */
    public final List tracks;

    public TrackSelectListener(AlertDialog dialog, int index, ExoPlayer player, PlayerActivity activity, List tracks) {
        this.variant = 1;
        this.dialog = dialog;
        this.index = index;
        this.player = player;
        this.activity = activity;
        this.tracks = tracks;
    }

    public TrackSelectListener(AlertDialog dialog, int index, List tracks, PlayerActivity activity, ExoPlayer player) {
        this.variant = 0;
        this.dialog = dialog;
        this.index = index;
        this.tracks = tracks;
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        List tracks = this.tracks;
        int index = this.index;
        PlayerActivity playerActivity = this.activity;
        ExoPlayer exoPlayer = this.player;
        AlertDialog alertDialog = this.dialog;
        int variant = this.variant;
        // The dialog closes on every click, even when the index matches no track.
        alertDialog.dismiss();
        switch (variant) {
            case 0: {
                // An index outside the list does nothing beyond closing the dialog.
                TrackChoice audio = (TrackChoice) CollectionsKt.getOrNull(tracks, index);
                if (audio != null) {
                    PlayerActivity.applyTrackOverride(playerActivity, exoPlayer, audio);
                    playerActivity.showToast(Toast.LENGTH_SHORT, "Audio: " + audio.label);
                }
                return;
            }
            default: {
                String message;
                // Row 0 is the off entry, so the list is offset by one: row 3 selects tracks
                // element 2.
                if (index == 0) {
                    // All text tracks are disabled.
                    exoPlayer.setTrackSelectionParameters(
                        exoPlayer.getTrackSelectionParameters()
                            .buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                            .build());
                    message = "Subtitles disabled";
                } else {
                    TrackChoice subtitle = (TrackChoice) CollectionsKt.getOrNull(tracks, index - 1);
                    if (subtitle == null) {
                        return;
                    }
                    PlayerActivity.applyTrackOverride(playerActivity, exoPlayer, subtitle);
                    message = subtitle.label;
                }
                // The toast shows the track's label, or the disabled message for row 0.
                playerActivity.showToast(Toast.LENGTH_SHORT, message);
                return;
            }
        }
    }
}

/*
 * Handles a tap on one row of a track-choice dialog: it closes the dialog, applies the audio or
 * subtitle track at the row's index to the media player and reports the choice in a short toast.
 * Subtitle rows are shifted by one because row 0 means off.
 */
package app.player;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.jallelia.player.ui.PlayerActivity;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

public final class TrackClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final PlayerActivity activity;

    public TrackClickListener(AlertDialog dialog, int index, boolean isAudio, List tracks, MediaPlayer mediaPlayer, PlayerActivity activity) {
        this.dialog = dialog;
        this.index = index;
        this.isAudio = isAudio;
        this.tracks = tracks;
        this.mediaPlayer = mediaPlayer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before any check, so the dialog closes even when the chosen row has no track.
        this.dialog.dismiss();
        if (this.isAudio) {
            // getOrNull returns null for an index outside the list, so an out-of-range row only
            // closes the dialog.
            MediaPlayer.TrackDescription track = CollectionsKt.getOrNull(this.tracks, this.index);
            if (track == null) {
                return;
            }
            this.mediaPlayer.setAudioTrack(track.id);
            String message = "Audio: " + track.name;
            this.activity.showToast(Toast.LENGTH_SHORT, message);
            return;
        }
        // Entry 0 turns subtitles off; the tracks follow it.
        if (this.index == 0) {
            // Passing -1 as the subtitle track id turns subtitles off.
            this.mediaPlayer.setSpuTrack(-1);
            this.activity.showToast(Toast.LENGTH_SHORT, "Subtitles disabled");
            return;
        }
        // Row 1 maps to tracks[0] and row 3 to tracks[2].
        MediaPlayer.TrackDescription subtitle = CollectionsKt.getOrNull(this.tracks, this.index - 1);
        if (subtitle == null) {
            return;
        }
        this.mediaPlayer.setSpuTrack(subtitle.id);
        PlayerActivity playerActivity = this.activity;
        String name = subtitle.name;
        Intrinsics.checkNotNullExpressionValue(name, "name");
        playerActivity.showToast(Toast.LENGTH_SHORT, name);
    }

    public final int index;
    public final boolean isAudio;
    public final MediaPlayer mediaPlayer;
    public final List<MediaPlayer.TrackDescription> tracks;
}

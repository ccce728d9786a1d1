package app.player;

import android.content.Context;

import com.jallelia.player.ui.PlayerActivity;

import org.videolan.libvlc.MediaPlayer;

import app.content.Channel;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Turns LibVLC player events into PlayerActivity updates: the resume position once the media can
 * seek, the play/pause label, the next item at the end, and on an error one move to ExoPlayer
 * before the error dialog.
 */
public final class VlcEventListener implements MediaPlayer.EventListener {
    public final int kind;
    public final PlayerActivity activity;

    public VlcEventListener(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        PlayerActivity playerActivity = this.activity;
        switch (event.type) {
            case MediaPlayer.Event.Playing:
            case MediaPlayer.Event.LengthChanged: {
                // playChannel stores the resume position in resumePositionMs; it is applied once,
                // as soon as VLC reports the media as seekable.
                long resumePosition = playerActivity.resumePositionMs;
                MediaPlayer player = playerActivity.vlcPlayer;
                if (resumePosition > 0L && player != null && player.isSeekable()) {
                    playerActivity.resumePositionMs = 0L;
                    playerActivity.seekTo(resumePosition);
                }
                playerActivity.updatePlayPauseLabel();
                return;
            }
            case MediaPlayer.Event.Paused:
            case MediaPlayer.Event.Stopped:
                playerActivity.updatePlayPauseLabel();
                return;
            case MediaPlayer.Event.EndReached: {
                // As for ExoPlayer's STATE_ENDED: the finished item starts from the beginning next
                // time, and the next item plays.
                Channel channel = (Channel) CollectionsKt.getOrNull(playerActivity.channels, playerActivity.currentIndex);
                if (channel != null && !StringsKt.isBlank(channel.id)) {
                    playerActivity.getSharedPreferences("resume_positions", Context.MODE_PRIVATE).edit().remove("pos_" + channel.id).apply();
                }
                playerActivity.playNext(true);
                return;
            }
            case MediaPlayer.Event.EncounteredError:
                // The first failure since the user chose the item moves playback to ExoPlayer;
                // a further one shows the error dialog.
                if (!playerActivity.fallbackAttempted) {
                    playerActivity.fallbackAttempted = true;
                    playerActivity.engine = PlayerType.EXO;
                    playerActivity.playChannel(playerActivity.currentIndex, false);
                } else {
                    playerActivity.showErrorDialog();
                }
                return;
            case MediaPlayer.Event.Vout:
                playerActivity.limitSurfaceSize();
                return;
            default:
                return;
        }
    }
}

/*
 * Player.Listener that feeds ExoPlayer events back into PlayerActivity and runs its recovery steps
 * after playback errors. Every state change refreshes the play/pause label and the progress.
 * Reaching the end clears the channel's saved resume position and moves on, and reaching ready
 * resets the retried and fallbackAttempted flags. On an error it uses one DNS refresh and
 * reconnect, then, in auto engine mode, a switch to PlayerType.VLC, and finally the activity's
 * error dialog; in auto mode a decoder error goes straight to the switch. A large stream that
 * fails to decode shows a notice dialog instead of switching when no hardware decoder reports
 * support for 3840x2160.
 */
package app.player;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.button.MaterialButton;
import com.jallelia.player.ui.PlayerActivity;

import java.util.Locale;

import app.content.Channel;
import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;
import com.jallelia.player.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayerEventListener implements Player.Listener {
        public final PlayerActivity activity;

        public PlayerEventListener(PlayerActivity activity) {
            this.activity = activity;
        }

        @Override // androidx.media3.common.Player.Listener
        public final void onIsPlayingChanged(boolean isPlaying) {
            PlayerActivity playerActivity = this.activity;
            playerActivity.updatePlayPauseLabel();
        }

        @Override // androidx.media3.common.Player.Listener
        public final void onPlaybackStateChanged(int playbackState) {
            PlayerActivity playerActivity = this.activity;
            // At the end, the saved resume position is removed so the finished
            // channel starts from the beginning next time, and then the next channel plays.
            if (playbackState == Player.STATE_ENDED) {
                // getOrNull gives null when currentIndex lies outside the list, which skips the
                // clearing but still advances to the next channel.
                Channel channel = (Channel) CollectionsKt.getOrNull(playerActivity.channels, playerActivity.currentIndex);
                if (channel != null) {
                    Intrinsics.checkNotNullParameter(playerActivity, "context");
                    String channelId = channel.id;
                    Intrinsics.checkNotNullParameter(channelId, "channelId");
                    if (!StringsKt.isBlank(channelId)) {
                        // Positions are stored per channel under "pos_" plus the channel id, for
                        // example "pos_42". A blank id is skipped, so the bare "pos_" key is never
                        // removed.
                        playerActivity.getSharedPreferences("resume_positions", Context.MODE_PRIVATE).edit().remove("pos_" + channelId).apply();
                    }
                }
                playerActivity.playNext(true);
            }
            // When ready, a successful start clears both flags, so the next failure
            // again gets one reconnect and one VLC fallback.
            if (playbackState == Player.STATE_READY) {
                playerActivity.retried = false;
                playerActivity.fallbackAttempted = false;
            }
            // These two refreshes run for every state, not only the two handled above.
            playerActivity.updatePlayPauseLabel();
            playerActivity.updateProgress();
        }

        @Override // androidx.media3.common.Player.Listener
        public final void onPlayerError(PlaybackException error) {
            Intrinsics.checkNotNullParameter(error, "error");
            PlayerActivity playerActivity = this.activity;
            // Errors are ignored before the activity has started or while it is finishing.
            if (playerActivity.started && !playerActivity.isFinishing()) {
                int errorCode = error.errorCode;
                // Media3 numbers parsing errors in the 3000s, decoding errors in the 4000s and
                // audio track errors in the 5000s, so all three count as decoder errors here. A
                // network error such as 2001 does not.
                boolean isDecoderError = errorCode >= 3001 && errorCode < 6000;
                // The engine switch happens at most once per successful start. It comes right away
                // for a decoder error, but for any other error only after one reconnect has been
                // tried. For example, a first network error goes to the DNS refresh below, and the
                // next error, with retried now true, switches engines.
                if (playerActivity.getEngineMode().equals("auto") && !playerActivity.fallbackAttempted && (isDecoderError || playerActivity.retried)) {
                    ExoPlaybackException exoError = error instanceof ExoPlaybackException ? (ExoPlaybackException) error : null;
                    // The format of the renderer that failed is preferred; the player's current
                    // video format is the second choice.
                    Format videoFormat = exoError != null ? exoError.rendererFormat : null;
                    if (videoFormat == null) {
                        ExoPlayer player = playerActivity.exoPlayer;
                        videoFormat = player != null ? player.getVideoFormat() : null;
                    }
                    // For large streams a dialog is shown instead of switching to VLC, unless a
                    // hardware decoder supports 3840x2160 or the codec lookup fails.
                    boolean fallBackDirectly = false;
                    if (isDecoderError) {
                        // An unknown format counts as 0x0, so it is never treated as large and
                        // goes straight to the engine switch.
                        int width = videoFormat != null ? videoFormat.width : 0;
                        int height = videoFormat != null ? videoFormat.height : 0;
                        // Large means at least 3000 wide or at least 1700 high: 3840x2160
                        // qualifies, 1920x1080 does not.
                        if (width >= 3000 || height >= 1700) {
                            String mime = videoFormat != null ? videoFormat.sampleMimeType : null;
                            if (mime == null) {
                                // HEVC is assumed when the format gives no MIME type.
                                mime = "video/hevc";
                            }
                            try {
                                MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
                                Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
                                codecs:
                                for (MediaCodecInfo mediaCodecInfo : codecInfos) {
                                    if (!mediaCodecInfo.isEncoder()) {
                                        boolean isHardwareAccelerated;
                                        // Before API 29 there is no isHardwareAccelerated. Codecs
                                        // whose names start with omx.google. or c2.android. are
                                        // then counted as software, and all others as hardware.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            isHardwareAccelerated = mediaCodecInfo.isHardwareAccelerated();
                                        } else {
                                            String codecName = mediaCodecInfo.getName();
                                            Intrinsics.checkNotNullExpressionValue(codecName, "getName(...)");
                                            Locale locale = Locale.US;
                                            String name = codecName.toLowerCase(locale);
                                            isHardwareAccelerated = !StringsKt.startsWith(name, "omx.google.", false) && !StringsKt.startsWith(name, "c2.android.", false);
                                        }
                                        if (isHardwareAccelerated) {
                                            String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                                            Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                                            for (String supportedType : supportedTypes) {
                                                if (StringsKt.equals(supportedType, mime, true)) {
                                                    Object sizeSupported;
                                                    try {
                                                        MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType(mime)
                                                                .getVideoCapabilities();
                                                        // A decoder qualifies only if it reports support for
                                                        // a 3840x2160 frame.
                                                        sizeSupported = videoCapabilities != null
                                                                && videoCapabilities.isSizeSupported(3840, 2160);
                                                    } catch (Throwable thrown) {
                                                        sizeSupported = AppUtils.wrapError(thrown);
                                                    }
                                                    // An exception while reading the capabilities
                                                    // becomes a wrapped error, which is treated as
                                                    // false.
                                                    if (!(sizeSupported instanceof Boolean)) {
                                                        sizeSupported = Boolean.FALSE;
                                                    }
                                                    if ((Boolean) sizeSupported) {
                                                        fallBackDirectly = true;
                                                        break codecs;
                                                    }
                                                    // Only the first matching type of each codec is
                                                    // checked; the scan then moves on to the next codec.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable unused) {
                                // If the codec list cannot be read, the engine switch goes ahead
                                // instead of the dialog.
                                fallBackDirectly = true;
                            }
                            // Reaching this point means no hardware decoder claims 3840x2160, so
                            // the switch is not tried: fallbackAttempted stays false and the
                            // engine is unchanged.
                            if (!fallBackDirectly) {
                                Dialog dialog = playerActivity.currentDialog;
                                // A second dialog is not stacked on one that is already showing.
                                // Either way the method returns without a retry or a switch.
                                if ((dialog == null || !dialog.isShowing()) && !playerActivity.isFinishing()) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(playerActivity).create();
                                    Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
                                    LinearLayout panel = new LinearLayout(playerActivity);
                                    panel.setOrientation(LinearLayout.VERTICAL);
                                    // The 440 dp minimum width goes through clampToWidth before it
                                    // is used.
                                    panel.setMinimumWidth(playerActivity.clampToWidth(playerActivity.dp(440)));
                                    panel.setPadding(
                                        playerActivity.dp(18),
                                        playerActivity.dp(16),
                                        playerActivity.dp(18),
                                        playerActivity.dp(18));
                                    panel.setBackgroundResource(R.drawable.dialog_panel_background);
                                    TextView titleView = new TextView(playerActivity);
                                    titleView.setText(playerActivity.getString(R.string.player_uhd_unsupported_title));
                                    titleView.setTextColor(playerActivity.getColor(R.color.primary_text));
                                    titleView.setTextSize(20.0f);
                                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                                    panel.addView(titleView);
                                    TextView messageView = new TextView(playerActivity);
                                    messageView.setText(playerActivity.getString(R.string.player_uhd_unsupported_msg));
                                    messageView.setTextColor(playerActivity.getColor(R.color.muted_text));
                                    messageView.setTextSize(12.0f);
                                    messageView.setPadding(0, playerActivity.dp(6), 0, playerActivity.dp(14));
                                    panel.addView(messageView);

                                    MaterialButton closeButton = new MaterialButton(playerActivity, null);
                                    closeButton.setText(playerActivity.getString(R.string.close));
                                    closeButton.setAllCaps(false);
                                    closeButton.setMinHeight(0);
                                    closeButton.setMinWidth(0);
                                    closeButton.setMinimumWidth(0);
                                    closeButton.setInsetTop(0);
                                    closeButton.setInsetBottom(0);
                                    closeButton.setTextColor(playerActivity.getColor(R.color.text_on_accent));
                                    closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
                                    closeButton.setBackgroundTintList(ColorStateList.valueOf(playerActivity.getColor(R.color.accent)));

                                    closeButton.setOnClickListener(new DialogDismissClickListener(alertDialog, 6));

                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(playerActivity.dp(112), playerActivity.dp(34));
                                    layoutParams.gravity = Gravity.END;
                                    panel.addView(closeButton, layoutParams);

                                    alertDialog.setView(AppUtils.wrapInScrollView(playerActivity, panel));

                                    alertDialog.setOnDismissListener(new PlayerDismissListener(playerActivity, 0));

                                    // Storing the dialog lets the showing check above see it on
                                    // the next error.
                                    playerActivity.currentDialog = alertDialog;
                                    AppUtils.setDialogWidth(playerActivity, alertDialog);
                                    closeButton.requestFocus();
                                    return;
                                }
                                return;
                            }
                        }
                    }
                    // The flag is set before the switch so that later errors in this start do not
                    // switch again; in this listener only STATE_READY clears it.
                    playerActivity.fallbackAttempted = true;
                    String message = playerActivity.getString(R.string.player_switching_to_vlc);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");

                    playerActivity.showToast(Toast.LENGTH_SHORT, message);
                    // The engine is changed first, then the current channel is restarted.
                    playerActivity.engine = PlayerType.VLC;
                    playerActivity.playChannel(playerActivity.currentIndex, false);
                    return;
                }
                // One reconnect is allowed per start. The flag is set before refreshDns, so a
                // further error goes on to the engine switch or the error dialog. No refresh
                // starts while one is already running.
                if (!playerActivity.retried && !playerActivity.dnsRefreshing) {
                    playerActivity.retried = true;
                    playerActivity.refreshDns();
                    return;
                }
                // Reached when no engine switch applies and a reconnect has already been used or
                // is still in progress.
                playerActivity.showErrorDialog();
            }
        }

        @Override // androidx.media3.common.Player.Listener
        public final void onTracksChanged(Tracks tracks) {
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            PlayerActivity playerActivity = this.activity;
            // A change of tracks also refreshes the play/pause label.
            playerActivity.updatePlayPauseLabel();
        }
    }

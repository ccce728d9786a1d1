/*
 * Plays one or more streams from a shared play queue, or a single stream from the launching
 * intent, on either Media3 ExoPlayer or LibVLC, and drives the on-screen controls, dialogs, remote
 * keys and touch gestures around them. onCreate binds the views and click handlers. onStart builds
 * the playable channel list, picks the engine from preferences and calls playChannel, which parses
 * the URL's header suffix and starts VLC, falling back to ExoPlayer if VLC cannot start. A
 * main-looper Handler runs the overlay-hide and progress tasks, and seekable items save and
 * restore their position in SharedPreferences. onStop saves the position and releases both
 * engines, so every onStart rebuilds them.
 */
package com.jallelia.player.ui;

import app.content.Channel;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.content.SortComparator;
import app.content.StringHelpers;
import app.iptv.IptvClient;
import app.player.DialogActionClickListener;
import app.player.DialogDismissClickListener;
import app.player.EpgAccess;
import app.player.GestureMode;
import app.player.MultiClickListener;
import app.player.Navigator;
import app.player.PathRewriter;
import app.player.PlayerClickHandler;
import app.player.PlayerDialogActionClickListener;
import app.player.PlayerDismissListener;
import app.player.PlayerEngineClickListener;
import app.player.PlayerEventListener;
import app.player.PlayerMenuAction;
import app.player.PlayerMenuCommand;
import app.player.PlayerTaskRunnable;
import app.player.PlayerType;
import app.player.ProgressRunnable;
import app.player.RefreshDnsTask;
import app.player.ResizeLongClickListener;
import app.player.ResizeMode;
import app.player.SeekBarListener;
import app.player.StreamRequest;
import app.player.TouchGestureListener;
import app.player.TrackChoice;
import app.player.TrackClickListener;
import app.player.UiHelper;
import app.player.VlcEventListener;
import app.ui.bindings.PlayerBinding;
import app.util.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import androidx.viewbinding.ViewBindings;
import com.jallelia.player.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Holds the state of a single playback screen. The engine field decides which of exoPlayer and
 * vlcPlayer the position, duration, play, pause and seek methods talk to.
 */
public final class PlayerActivity extends AppCompatActivity {
    public static final int stability;
    /**
     * Assigned in onCreate only after every required view is found. All methods that touch views
     * assume onCreate has completed.
     */
    public PlayerBinding binding;
    /**
     * Null until startExoPlayback builds a player, and set back to null by releasePlayer.
     */
    public ExoPlayer exoPlayer;
    /**
     * Created together with vlcPlayer the first time playChannel runs with the VLC engine, and
     * released after it in onStop. Both fields are reset to null if creation throws.
     */
    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    /**
     * True once vlcVideoLayout is attached to the current vlcPlayer, so attachViews runs only once
     * per player and detachViews runs in onStop only when needed.
     */
    public boolean viewsAttached;
    /**
     * Cleared on every user-initiated playChannel call.
     */
    public boolean fallbackAttempted;
    /**
     * True from a successful onStart until onStop.
     */
    public boolean started;
    /**
     * Filled from getResumePosition just before a VLC media is set.
     */
    public long resumePositionMs;
    public int retryCount;
    public AlertDialog currentDialog;
    public boolean retried;
    /**
     * Guard flag for refreshDns so that only one refresh runs at a time.
     */
    public boolean dnsRefreshing;
    /**
     * Index into channels. playChannel and onStart both clamp it to the list bounds, and
     * playChannel mirrors it into PlaylistCache.queueIndex.
     */
    public int currentIndex;
    /**
     * While true, hideOverlay does nothing and updateProgress leaves the position text and seek
     * bar untouched.
     */
    public boolean isSeeking;
    /**
     * Time of the last qualifying tap for double-tap seeking. It is reset to 0 after a double tap
     * seeks, so a third quick tap starts a new pair instead of seeking again.
     */
    public long lastTapTimeMs;
    /**
     * Half of the screen of the last tap: -1 for the left half, 1 for the right half.
     */
    public int lastTapDirection;
    /**
     * Touch-down point and the volume at that moment. Move events measure their change from these
     * values.
     */
    public float touchStartX;
    public float touchStartY;
    public int startVolume;
    /**
     * Headers the current exoPlayer was built with. startExoPlayback compares against it to decide
     * whether to rebuild, and releasePlayer empties it.
     */
    public Map headers = MapsKt.emptyMap();
    /**
     * Starts as EXO. Only the preference values "vlc" and "exo" replace it, so "auto" keeps
     * whatever engine is already set, including an EXO fallback after a VLC failure.
     */
    public PlayerType engine = PlayerType.EXO;
    /**
     * Only channels with a non-blank streamUrl, as filtered in onStart.
     */
    public List channels = CollectionsKt.emptyList();
    /**
     * Starts at the third entry of resizeModes, "Fill".
     */
    public int resizeIndex = 2;
    public GestureMode gestureMode = GestureMode.NONE;
    /**
     * Starts at 1, and touch-down never sets it below 1, so the volume percentage never divides by
     * zero.
     */
    public int maxVolume = 1;
    /**
     * Window brightness captured at touch-down. Horizontal swipes add their offset to this value.
     */
    public float startBrightness = 0.5F;
    public final IptvClient iptvClient = new IptvClient();
    /**
     * One OkHttp client, and so one connection pool, shared by every ExoPlayer that
     * startExoPlayback builds.
     */
    public final OkHttpClient httpClient;
    /**
     * Bound to the main looper, so hideControlsTask and progressTask run on the UI thread and can
     * touch views.
     */
    public final Handler handler;
    /**
     * Posted 3000 ms after each showOverlay call and removed whenever the overlay must stay
     * visible.
     */
    public final PlayerTaskRunnable hideControlsTask;
    /**
     * Order matters: resizeIndex indexes this list, and the resize dialog passes each button's
     * position as the chosen index.
     */
    public final List resizeModes;
    /**
     * Posted once in onStart and removed in onStop by removeCallbacksAndMessages(null).
     */
    public final ProgressRunnable progressTask;

    static {
        stability = 0;
    }

    public PlayerActivity() {
        // Keeps up to 8 idle connections for 5 minutes, offers HTTP/2 before HTTP/1.1, retries
        // failed connections, and limits connect to 8 s and reads to 30 s.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectionPool(new ConnectionPool(8, 5L, TimeUnit.MINUTES));
        clientBuilder.protocols(ArraysKt.asList(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1}));
        clientBuilder.retryOnConnectionFailure(true);
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(8L, unit);
        clientBuilder.readTimeout(30L, unit);
        this.httpClient = clientBuilder.build();
        this.handler = new Handler(Looper.getMainLooper());
        this.hideControlsTask = new PlayerTaskRunnable(this, 5);
        // Each entry holds a short label for the resize button, a full label for toasts and
        // dialogs, the value passed to PlayerView.setResizeMode and the scale passed to VLC's
        // setVideoScale.
        this.resizeModes = ArraysKt.asList(new ResizeMode[]{
                new ResizeMode("Fit", "Best fit", 0, MediaPlayer.ScaleType.SURFACE_BEST_FIT),
                new ResizeMode("Zoom", "Zoom to fill", 4, MediaPlayer.ScaleType.SURFACE_FIT_SCREEN),
                new ResizeMode("Fill", "Stretch to fill", 3, MediaPlayer.ScaleType.SURFACE_FILL),
                new ResizeMode("16:9", "Force 16:9", 1, MediaPlayer.ScaleType.SURFACE_16_9),
                new ResizeMode("4:3", "Force 4:3", 2, MediaPlayer.ScaleType.SURFACE_4_3)});
        this.progressTask = new ProgressRunnable(5, this);
    }

    /**
     * Re-enables the track type so a choice still applies after that type was turned off, clears
     * earlier overrides of the same type so only one remains, then forces the chosen track index
     * inside its group.
     */
    public static final void applyTrackOverride(PlayerActivity activity, ExoPlayer player, TrackChoice option) {
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        Tracks.Group group = option.group;
        player.setTrackSelectionParameters(builder.setTrackTypeDisabled(group.getType(), false)
                .clearOverridesOfType(group.getType())
                .addOverride(new TrackSelectionOverride(group.getMediaTrackGroup(), option.trackIndex)).build());
    }

    /**
     * Joins manufacturer, model and "Android <release>" with spaces, collapses whitespace runs,
     * trims, and uppercases with Locale.US so the result does not depend on the device language.
     * For example "Google", "Pixel 7" and release "14" give "GOOGLE PIXEL 7 ANDROID 14". A blank
     * result becomes "ANDROID DEVICE".
     */
    public static String deviceName() {
        String joined = CollectionsKt.joinToString(ArraysKt.asList(new String[]{Build.MANUFACTURER, Build.MODEL, "Android " + Build.VERSION.RELEASE}),
                " ", "", "", -1, "...", null);
        Pattern pattern = Pattern.compile("\\s+");
        String collapsed = pattern.matcher(joined).replaceAll(" ");
        String trimmed = StringsKt.trim(collapsed).toString();
        String name = StringsKt.isBlank(trimmed) ? "Android Device" : trimmed;
        return name.toUpperCase(Locale.US);
    }

    /**
     * Depth-first search in child order that returns the first SurfaceView found, or null when
     * none exists, in which case limitSurfaceSize does nothing.
     */
    public static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int index = 0; index < childCount; index++) {
                SurfaceView found = findSurfaceView(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Negative input is clamped to zero, and hours appear only when non-zero. For example 3725000
     * ms is 3725 s and gives "1:02:05", while 65000 ms gives "01:05".
     */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        if (totalSeconds < 0L) {
            totalSeconds = 0L;
        }
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return hours > 0L
                ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * A null channel or null mediaType counts as seekable. Only "live", "radio" and "catchup" are
     * excluded, whereas isSeekable excludes only "live".
     */
    public static boolean isSeekableType(Channel channel) {
        String mediaType = channel != null ? channel.mediaType : null;
        if (mediaType == null) {
            mediaType = "";
        }
        return !mediaType.equals("live") && !mediaType.equals("radio") && !mediaType.equals("catchup");
    }

    /**
     * Collects every group of the requested type, then turns each track of each group into a
     * TrackChoice with its group, index inside the group, label and current selection state. The
     * result is flat, in group order then track order.
     */
    public static ArrayList exoTracks(ExoPlayer player, int trackType) {
        ArrayList groups = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == trackType) {
                groups.add(group);
            }
        }
        ArrayList options = new ArrayList<>();
        for (Tracks.Group group : (ArrayList<Tracks.Group>) groups) {
            IntRange range = RangesKt.until(0, group.length);
            ArrayList groupOptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator indices = range.iterator();
            while (indices.hasNext()) {
                int index = indices.nextInt();
                Format format = group.getTrackFormat(index);
                // First non-blank of label, language and codecs.
                String label = null;
                for (Object candidate : ArraysKt.asList(new String[]{format.label, format.language, format.codecs})) {
                    String text = (String) candidate;
                    if (text != null && !StringsKt.isBlank(text)) {
                        label = text;
                        break;
                    }
                }
                if (label == null) {
                    label = "";
                }
                if (StringsKt.isBlank(label)) {
                    // Numbering uses the index inside the group, so it restarts at 1 for each
                    // group.
                    label = StringHelpers.numbered(index + 1, trackType == C.TRACK_TYPE_AUDIO ? "Audio " : "Subtitle ");
                }
                groupOptions.add(new TrackChoice(group, index, label, group.isTrackSelected(index)));
            }
            CollectionsKt.addAll(options, groupOptions);
        }
        return options;
    }

    /**
     * Returns a new list of the same size and order. Channels whose URL is left unchanged are
     * added as the same objects, and only changed ones are replaced by a copy.
     */
    public static ArrayList resolveChannelUrls(List items, EpgAccess currentHost) {
        ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Channel channel : (List<Channel>) items) {
            String streamUrl = channel.streamUrl;
            if (!StringsKt.isBlank(streamUrl)) {
                // Splits at the first '|'. The text before it is the URL and the text after it is
                // the header suffix. Without '|', the whole string is the URL and the suffix is
                // empty.
                String baseUrl = StringsKt.substringBefore(streamUrl, '|', streamUrl);
                String headerText = StringsKt.substringAfter(streamUrl, '|', "");
                try {
                    Uri currentUri = Uri.parse(baseUrl);
                    String encodedPath = currentUri.getEncodedPath();
                    if (encodedPath == null) {
                        encodedPath = "";
                    }
                    // Only paths of the form /live|movie|series|timeshift/<x>/<y>/... are handed
                    // to PathRewriter. When the result differs from the original path, scheme and
                    // authority come from currentHost.host, then from the original URL, and the
                    // scheme finally defaults to "http".
                    String newEncodedPath = new Regex("^/(live|movie|series|timeshift)/[^/]+/[^/]+(/.*)$")
                            .replace(encodedPath, new PathRewriter(2, currentHost));
                    // Only a changed path triggers a rebuild, so URLs outside the four path
                    // prefixes keep their scheme and host.
                    if (!Intrinsics.areEqual(newEncodedPath, encodedPath)) {
                        Uri currentHostUri = Uri.parse(currentHost.host);
                        Uri.Builder builder = currentUri.buildUpon();
                        String scheme = currentHostUri.getScheme();
                        if (scheme == null) {
                            scheme = "";
                        }
                        if (StringsKt.isBlank(scheme)) {
                            scheme = currentUri.getScheme();
                            if (scheme == null) {
                                scheme = "";
                            }
                            if (StringsKt.isBlank(scheme)) {
                                scheme = "http";
                            }
                        }
                        Uri.Builder schemeBuilder = builder.scheme(scheme);
                        String authority = currentHostUri.getEncodedAuthority();
                        if (authority == null) {
                            authority = "";
                        }
                        if (StringsKt.isBlank(authority)) {
                            String originalAuthority = currentUri.getEncodedAuthority();
                            authority = originalAuthority != null ? originalAuthority : "";
                        }
                        String rebuilt = schemeBuilder.encodedAuthority(authority).encodedPath(newEncodedPath).build().toString();
                        if (StringsKt.isBlank(headerText)) {
                            streamUrl = rebuilt;
                        } else {
                            streamUrl = rebuilt + "|" + headerText;
                        }
                    }
                } catch (Exception e) {
                    // Keep the original URL when it cannot be rewritten.
                }
            }
            if (!Intrinsics.areEqual(streamUrl, channel.streamUrl)) {
                // Channel.copy receives the new streamUrl as its third argument, with null for the
                // other object arguments.
                channel = Channel.copy(channel, null, null, streamUrl, null, null, 8187);
            }
            resolved.add(channel);
        }
        return resolved;
    }

    /**
     * Gives x as a fraction of the view width, limited to 0..1. A zero width is treated as 1.
     * Width 1000 and x 250 give 0.25, and x -20 gives 0.
     */
    public static float horizontalFraction(View view, float x) {
        int width = view.getWidth();
        return RangesKt.coerceIn(x / (width > 0 ? width : 1), 0.0F, 1.0F);
    }

    /**
     * Exactly one of the two video views is visible: the VLC layout for the VLC engine, the
     * PlayerView otherwise.
     */
    public final void updateSurfaceVisibility() {
        if (this.engine == PlayerType.VLC) {
            this.binding.playerView.setVisibility(View.GONE);
            this.binding.vlcVideoLayout.setVisibility(View.VISIBLE);
        } else {
            this.binding.vlcVideoLayout.setVisibility(View.GONE);
            this.binding.playerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the current mode to both views so that a later engine switch keeps it. A VLC failure
     * is passed to AppUtils.wrapError and does not stop the button label update.
     */
    public final void applyResize(boolean showToast) {
        ResizeMode mode = (ResizeMode) this.resizeModes.get(this.resizeIndex);
        this.binding.playerView.setResizeMode(mode.resizeModeValue);
        try {
            MediaPlayer player = this.vlcPlayer;
            if (player != null) {
                player.setVideoScale(mode.vlcScale);
            }
        } catch (Throwable e) {
            AppUtils.wrapError(e);
        }
        this.binding.resizeButton.setText(((ResizeMode) this.resizeModes.get(this.resizeIndex)).shortLabel);
        if (showToast) {
            Toast.makeText(this, "Resize: " + mode.fullLabel, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only displays larger than 1920x1080 in either direction are scaled, keeping the aspect
     * ratio. For 3840x2160 the scale is min(0.5, 0.5) = 0.5, giving 1920x1080. For 2560x1080 it is
     * min(0.75, 1.0) = 0.75, giving 1920x810. Zero metrics leave the surface alone.
     */
    public final void limitSurfaceSize() {
        SurfaceView surface = findSurfaceView(this.binding.vlcVideoLayout);
        if (surface == null) {
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        if (widthPixels > 0 && heightPixels > 0) {
            if (widthPixels <= 1920 && heightPixels <= 1080) {
                return;
            }
            // Scale the surface down to fit within 1920x1080.
            float width = widthPixels;
            float height = heightPixels;
            float scale = Math.min(1920 / width, 1080 / height);
            int scaledWidth = (int) (width * scale);
            if (scaledWidth < 1) {
                scaledWidth = 1;
            }
            int scaledHeight = (int) (height * scale);
            if (scaledHeight < 1) {
                scaledHeight = 1;
            }
            try {
                surface.getHolder().setFixedSize(scaledWidth, scaledHeight);
            } catch (Throwable e) {
                AppUtils.wrapError(e);
            }
        }
    }

    public final void showToast(int duration, String message) {
        Toast.makeText(this, message, duration).show();
    }

    /**
     * Returns 0 whenever the length is unknown: no player, ExoPlayer's C.TIME_UNSET, or a
     * non-positive VLC length. Callers treat 0 as "no duration". Ordinal 0 reads exoPlayer and
     * ordinal 1 reads vlcPlayer.
     */
    public final long getDuration() {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            if (player != null) {
                long duration = player.getDuration();
                if (duration > 0L && duration != C.TIME_UNSET) {
                    return duration;
                }
            }
            return 0L;
        }
        if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            if (player != null) {
                long length = player.getLength();
                if (length > 0L) {
                    return length;
                }
            }
            return 0L;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Reads the position from the active engine, or 0 when that engine has no player yet.
     */
    public final long getPosition() {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            return player != null ? player.getCurrentPosition() : 0L;
        }
        if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            return player != null ? player.getTime() : 0L;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Caps a dialog width at the screen width minus 32 dp. On a 1080-pixel screen with density
     * 2.625, dp(32) is 84, so the cap is 996, and dp(440) = 1155 is reduced to 996.
     */
    public final int clampToWidth(int ideal) {
        int maxWidth = getResources().getDisplayMetrics().widthPixels - dp(32);
        return ideal > maxWidth ? maxWidth : ideal;
    }

    /**
     * The cast truncates toward zero. With density 2.625, dp(18) gives 47.25, truncated to 47.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the engine preference. A missing or null value becomes "auto".
     */
    public final String getEngineMode() {
        String mode = getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).getString("player_engine_mode", "auto");
        return mode != null ? mode : "auto";
    }

    /**
     * Fades the overlay out over 180 ms and runs PlayerTaskRunnable with code 4 when the fade
     * ends. Nothing happens while the seek bar is being dragged.
     */
    public final void hideOverlay() {
        if (this.isSeeking) {
            return;
        }
        this.binding.controlsOverlay.animate().alpha(0.0F).setDuration(180L)
                .withEndAction(new PlayerTaskRunnable(this, 4)).start();
    }

    public final boolean isPlaying() {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            return player != null && player.isPlaying();
        }
        if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            return player != null && player.isPlaying();
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Only "live" items count as non-seekable here. A channel index that is out of range gives
     * null, which counts as seekable.
     */
    public final boolean isSeekable() {
        Channel channel = (Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex);
        return !Intrinsics.areEqual(channel != null ? channel.mediaType : null, "live");
    }

    /**
     * fromCompletion suppresses the "no next" toast, so reaching the end of the list by playback
     * ending stays silent while a key press at the end shows it.
     */
    public final void playNext(boolean fromCompletion) {
        showOverlay();
        if (this.currentIndex < CollectionsKt.getLastIndex(this.channels)) {
            playChannel(this.currentIndex + 1, true);
        } else if (!fromCompletion) {
            Toast.makeText(this, getString(R.string.player_no_next), Toast.LENGTH_SHORT).show();
        }
    }

    public final void focusPrimary() {
        showOverlay();
        this.binding.playPauseButton.requestFocus();
    }

    /**
     * Pauses only the active engine, then refreshes the play/pause label and re-arms the overlay
     * timer.
     */
    public final void pauseAny() {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            if (player != null) {
                player.pause();
            }
        } else if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            if (player != null) {
                player.pause();
            }
        }
        updatePlayPauseLabel();
        showOverlay();
    }

    public final void playChannel(int index, boolean userInitiated) {
        // channels must not be empty, because coerceIn with an upper bound of -1 throws. onStart
        // finishes the activity before calling here when nothing is playable.
        int clampedIndex = RangesKt.coerceIn(index, 0, CollectionsKt.getLastIndex(this.channels));
        this.currentIndex = clampedIndex;
        PlaylistCache.queueIndex = clampedIndex;
        if (userInitiated) {
            this.fallbackAttempted = false;
            String mode = getEngineMode();
            // Only user-initiated calls re-read the engine preference. Automatic calls keep the
            // current engine, for example EXO after a VLC failure.
            this.engine = mode.equals("vlc") ? PlayerType.VLC : mode.equals("exo") ? PlayerType.EXO : this.engine;
        }
        Channel channel = (Channel) this.channels.get(clampedIndex);
        setTitle(channel.name);
        // A queue section is recorded only when PlaylistCache.queueSection is non-blank.
        if (!StringsKt.isBlank(PlaylistCache.queueSection)) {
            Navigator.record(this, PlaylistCache.queueSection, channel);
        }
        // A stream URL may carry request headers after '|' as key=value pairs joined by '&'.
        String streamUrl = channel.streamUrl;
        int separator = StringsKt.indexOf(streamUrl, '|', 0, false);
        StreamRequest request;
        if (separator < 0) {
            request = new StreamRequest(streamUrl, MapsKt.emptyMap());
        } else {
            String url = streamUrl.substring(0, separator);
            Map requestHeaders = new LinkedHashMap<>();
            String headerText = streamUrl.substring(separator + 1);
            for (String pair : StringsKt.split(headerText, new char[]{'&'}, false, 0)) {
                int eq = StringsKt.indexOf(pair, '=', 0, false);
                if (eq > 0 && eq < pair.length() - 1) {
                    String key = StringsKt.trim(pair.substring(0, eq)).toString();
                    requestHeaders.put(key, StringsKt.trim(pair.substring(eq + 1)).toString());
                }
            }
            request = new StreamRequest(url, requestHeaders);
        }
        // Breaking out of this block after VLC starts skips the ExoPlayer start. Every other path,
        // including a VLC failure, reaches startExoPlayback at the end of the block.
        vlcPlayback: {
            if (this.engine == PlayerType.VLC) {
                // Tears down any ExoPlayer and dismisses an open dialog before VLC takes over, so
                // only one engine plays.
                releasePlayer();
                updateSurfaceVisibility();
                MediaPlayer player = this.vlcPlayer;
                if (player == null) {
                    try {
                        // LibVLC options that reconnect on HTTP drops, cache 2500 ms of network
                        // and live input and 1500 ms of file input, drop or skip late frames, and
                        // stretch audio timing.
                        String[] options = {"--http-reconnect", "--network-caching=2500", "--live-caching=2500",
                                "--file-caching=1500", "--drop-late-frames", "--skip-frames", "--audio-time-stretch",
                                "--avcodec-skiploopfilter=1", "--android-display-chroma=RV32"};
                        ArrayList libVlcArguments = new ArrayList<>(ArraysKt.asList(options));
                        LibVLC vlc = this.libVlc = new LibVLC(this, libVlcArguments);
                        player = new MediaPlayer(vlc);
                        player.setEventListener(new VlcEventListener(3, this));
                        this.vlcPlayer = player;
                    } catch (Throwable e) {
                        // Both fields are cleared so the next VLC attempt creates a new instance.
                        // The null player then leads to the ExoPlayer fallback.
                        this.libVlc = null;
                        this.vlcPlayer = null;
                        player = null;
                    }
                }
                if (player != null) {
                    try {
                        // Attach only once per player. onStop detaches and clears the flag, so a
                        // player created later attaches again.
                        if (!this.viewsAttached) {
                            player.attachViews(this.binding.vlcVideoLayout, null, true, false);
                            this.viewsAttached = true;
                        }
                        limitSurfaceSize();
                        this.resumePositionMs = getResumePosition();
                        Media media = new Media(this.libVlc, Uri.parse(request.url));
                        // Hardware decoding is enabled without being forced.
                        media.setHWDecoderEnabled(true, false);
                        String userAgent = StringsKt.trim(AppUtils.appName).toString();
                        // A default user agent is set first, from the trimmed AppUtils.appName or
                        // "IPTV Player". A User-Agent header from the URL is added as a further
                        // option below.
                        media.addOption(":http-user-agent=".concat(StringsKt.isBlank(userAgent) ? "IPTV Player" : userAgent));
                        for (Map.Entry entry : (Set<Map.Entry>) request.headers.entrySet()) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            String lowerKey = key.toLowerCase(Locale.US);
                            if (lowerKey.equals("user-agent")) {
                                media.addOption(":http-user-agent=" + value);
                            } else if (lowerKey.equals("referer") || lowerKey.equals("referrer")) {
                                media.addOption(":http-referrer=" + value);
                            }
                        }
                        media.addOption(":network-caching=2500");
                        player.setMedia(media);
                        media.release();
                        player.setVideoScale(((ResizeMode) this.resizeModes.get(this.resizeIndex)).vlcScale);
                        player.play();
                        break vlcPlayback;
                    } catch (Throwable e) {
                        // Fall back to ExoPlayer below.
                    }
                }
                // Reached when VLC could not be created or started. The engine switches to EXO for
                // this call and for later calls that are not user-initiated.
                this.engine = PlayerType.EXO;
            } else {
                try {
                    // With the ExoPlayer engine, a VLC instance left from earlier is stopped so
                    // both engines never play at once.
                    MediaPlayer player = this.vlcPlayer;
                    if (player != null) {
                        player.stop();
                    }
                } catch (Throwable e) {
                    AppUtils.wrapError(e);
                }
            }
            updateSurfaceVisibility();
            startExoPlayback(request);
        }
        // Runs for either engine: applies the current resize mode, then refreshes the label,
        // progress and overlay.
        applyResize(false);
        updatePlayPauseLabel();
        updateProgress();
        showOverlay();
    }

    public final void startExoPlayback(StreamRequest request) {
        Map requestHeaders = request.headers;
        Map.Entry userAgentEntry = null;
        // The User-Agent key is matched without regard to case. A null value counts as missing.
        for (Object candidate : requestHeaders.entrySet()) {
            Map.Entry entry = (Map.Entry) candidate;
            if (StringsKt.equals((String) entry.getKey(), "User-Agent", true)) {
                userAgentEntry = entry;
                break;
            }
        }
        String userAgent;
        if (userAgentEntry == null || (userAgent = (String) userAgentEntry.getValue()) == null) {
            userAgent = StringsKt.trim(AppUtils.appName).toString();
            if (StringsKt.isBlank(userAgent)) {
                userAgent = "IPTV Player";
            }
        }
        Map headersFinal;
        // The headers handed to OkHttp always contain a "User-Agent" entry, either from the URL or
        // from AppUtils.appName, and "IPTV Player" when both give nothing usable.
        if (requestHeaders.isEmpty()) {
            headersFinal = Collections.singletonMap("User-Agent", userAgent);
        } else {
            LinkedHashMap merged = new LinkedHashMap<>(requestHeaders);
            merged.put("User-Agent", userAgent);
            headersFinal = merged;
        }
        // Rebuild the player only when the request headers change.
        if (this.exoPlayer == null || !Intrinsics.areEqual(this.headers, headersFinal)) {
            if (this.exoPlayer != null) {
                // Dismisses any open dialog and empties headers as well. headers is set again on
                // the next line.
                releasePlayer();
            }
            int size = headersFinal.size();
            // Stores a copy of headersFinal for the comparison on the next call.
            this.headers = size != 0 ? size != 1 ? new LinkedHashMap(headersFinal) : MapsKt.toMap(headersFinal) : MapsKt.emptyMap();
            OkHttpDataSource.Factory httpFactory = new OkHttpDataSource.Factory(this.httpClient)
                    .setDefaultRequestProperties(headersFinal);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);
            // Decoder fallback lets ExoPlayer try another decoder when the first one fails, and
            // extension renderers are enabled.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setEnableDecoderFallback(true)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            // Buffers at least 8 s and at most 45 s, starts playback after 750 ms of data and
            // resumes after a rebuffer once 1500 ms is buffered.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(8000, 45000, 750, 1500)
                    .build();
            ExoPlayer player = new ExoPlayer.Builder(this).setRenderersFactory(renderersFactory)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)).setLoadControl(loadControl).build();
            player.addListener(new PlayerEventListener(this));
            player.setPlayWhenReady(true);
            this.binding.playerView.setPlayer(player);
            this.exoPlayer = player;
        }
        Player player = this.exoPlayer;
        if (player == null) {
            return;
        }
        // Non-zero saved positions start the item there. For example, a stored 125000 starts
        // playback at 2:05.
        long resumePosition = getResumePosition();
        if (resumePosition > 0L) {
            player.setMediaItem(MediaItem.fromUri(request.url), resumePosition);
        } else {
            player.setMediaItem(MediaItem.fromUri(request.url));
        }
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * At the first item, a toast is shown instead of wrapping to the end.
     */
    public final void playPrevious() {
        showOverlay();
        int index = this.currentIndex;
        if (index > 0) {
            playChannel(index - 1, true);
        } else {
            Toast.makeText(this, getString(R.string.player_no_previous), Toast.LENGTH_SHORT).show();
        }
    }

    public final void refreshDns() {
        // While the flag is set, further calls do nothing. RefreshDnsTask clears it when the
        // refresh is over.
        if (this.dnsRefreshing) {
            return;
        }
        this.dnsRefreshing = true;
        showToast(Toast.LENGTH_SHORT, "Refreshing DNS...");
        // Launched in the activity's lifecycle scope, so the task is cancelled when the activity
        // is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshDnsTask(this, null));
    }

    /**
     * Releases only ExoPlayer. The VLC player is stopped by playChannel and released in onStop.
     * The view is detached from the player before the player is stopped and released.
     */
    public final void releasePlayer() {
        AlertDialog dialog = this.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.currentDialog = null;
        this.binding.playerView.setPlayer(null);
        Player player = this.exoPlayer;
        if (player != null) {
            player.stop();
        }
        ExoPlayer current = this.exoPlayer;
        if (current != null) {
            current.release();
        }
        this.exoPlayer = null;
        this.headers = MapsKt.emptyMap();
    }

    /**
     * Resumes only the active engine, then refreshes the label and overlay like pauseAny.
     */
    public final void resumePlayback() {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            if (player != null) {
                player.play();
            }
        } else if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            if (player != null) {
                player.play();
            }
        }
        updatePlayPauseLabel();
        showOverlay();
    }

    public final long getResumePosition() {
        // A currentIndex outside channels gives null and so a start at 0.
        Channel channel = (Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex);
        if (channel == null) {
            return 0L;
        }
        if (!isSeekableType(channel)) {
            return 0L;
        }
        // Stored under "pos_" plus the channel id in the "resume_positions" preferences. An id
        // failing the isBlank test, or a non-seekable type, gives 0.
        String channelId = channel.id;
        return !StringsKt.isBlank(channelId) ? getSharedPreferences("resume_positions", Context.MODE_PRIVATE).getLong("pos_".concat(channelId), 0L) : 0L;
    }

    /**
     * Saves only seekable items with a known duration, a non-blank id and at least 30 s watched.
     * Example: with duration 3600000, the 95% mark is 3420000. Position 3500000 removes the entry,
     * while 1800000 is stored.
     */
    public final void savePosition() {
        Channel channel = (Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex);
        if (channel == null) {
            return;
        }
        if (!isSeekableType(channel)) {
            return;
        }
        long duration = getDuration();
        if (duration > 0L) {
            long position = getPosition();
            String channelId = channel.id;
            if (!StringsKt.isBlank(channelId) && duration > 0L && position >= 30000L) {
                SharedPreferences prefs = getSharedPreferences("resume_positions", Context.MODE_PRIVATE);
                // Drop the saved position once playback is nearly finished.
                (position >= duration * 95 / 100 ? prefs.edit().remove("pos_".concat(channelId))
                        : prefs.edit().putLong("pos_".concat(channelId), position)).apply();
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here. Key-up and repeats of other actions go straight
        // to normal dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        boolean overlayVisible = this.binding.controlsOverlay.getVisibility() == View.VISIBLE;
        // These keys act the same whether or not the overlay is visible.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // With the overlay shown, Back only hides it. With the overlay hidden, Back passes
                // through to the activity.
                if (overlayVisible) {
                    this.handler.removeCallbacks(this.hideControlsTask);
                    hideOverlay();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SETTINGS:
                showSettingsDialog();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (isPlaying()) {
                    pauseAny();
                } else {
                    resumePlayback();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumePlayback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pauseAny();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            // Channel-down plays the next item and channel-up plays the previous one.
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                playNext(false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-15000L);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(15000L);
                return true;
            default:
                break;
        }
        int keyCode = event.getKeyCode();
        // With the overlay visible, up and down still change the item. Left, right, centre and
        // Enter first move focus to the play/pause button, and only once the overlay holds focus
        // do they reach normal focus navigation.
        if (overlayVisible) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    playPrevious();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    playNext(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showOverlay();
                    if (this.binding.controlsOverlay.hasFocus()) {
                        return super.dispatchKeyEvent(event);
                    }
                    this.binding.playPauseButton.requestFocus();
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        // With the overlay hidden, left and right seek 15 s on seekable items. On live items they
        // fall through, as do centre and Enter, to focusPrimary, which shows the overlay and
        // focuses play/pause.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                playNext(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isSeekable()) {
                    seekBy(-15000L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isSeekable()) {
                    seekBy(15000L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        focusPrimary();
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Hit-tests the raw screen coordinates against the visible overlay's on-screen bounds.
        // Gestures and double taps apply only to touches outside it.
        boolean insideOverlay = false;
        if (this.binding.controlsOverlay.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            this.binding.controlsOverlay.getLocationOnScreen(location);
            float left = location[0];
            float right = this.binding.controlsOverlay.getWidth() + location[0];
            float rawX = event.getRawX();
            if (left <= rawX && rawX <= right) {
                float top = location[1];
                float bottom = this.binding.controlsOverlay.getHeight() + location[1];
                float rawY = event.getRawY();
                insideOverlay = top <= rawY && rawY <= bottom;
            }
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Every touch-down shows the overlay and re-arms its hide timer, even inside it.
            showOverlay();
            if (!insideOverlay) {
                this.gestureMode = GestureMode.NONE;
                this.touchStartX = event.getX();
                this.touchStartY = event.getY();
                AudioManager audioManager = getSystemService(AudioManager.class);
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Volume and brightness are sampled at touch-down so that move events apply
                // offsets to fixed starting values.
                this.maxVolume = streamMaxVolume >= 1 ? streamMaxVolume : 1;
                this.startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float screenBrightness = getWindow().getAttributes().screenBrightness;
                // A negative window brightness means no override is set, so 0.55 is used as the
                // starting point.
                this.startBrightness = screenBrightness >= 0.0F ? screenBrightness : 0.55F;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!insideOverlay) {
                float dx = event.getX() - this.touchStartX;
                float dy = event.getY() - this.touchStartY;
                // A move shorter than 28 dp on both axes does not start a gesture and is passed on
                // unchanged.
                float slop = dp(28);
                if (this.gestureMode == GestureMode.NONE) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) < slop) {
                        return super.dispatchTouchEvent(event);
                    }
                    // Vertical swipes change volume, horizontal swipes change brightness.
                    this.gestureMode = Math.abs(dy) >= Math.abs(dx) ? GestureMode.VOLUME : GestureMode.BRIGHTNESS;
                    // The pending hide is removed, so the overlay stays visible for the whole
                    // gesture. showOverlayMessage does not re-arm it.
                    this.handler.removeCallbacks(this.hideControlsTask);
                }
                // Ordinal 1 is the volume gesture and ordinal 2 the brightness gesture. While the
                // mode is NONE, the event falls through to normal dispatch.
                int ordinal = this.gestureMode.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        float screenHeight = getResources().getDisplayMetrics().heightPixels;
                        float height = !(screenHeight < 1.0F) ? screenHeight : 1.0F;
                        // Upward movement gives a negative dy and raises the volume, and a
                        // full-screen swipe covers 1.45 × maxVolume steps. Example: maxVolume 15,
                        // startVolume 5, swipe up one third of the height: 1/3 × 15 × 1.45 + 5 =
                        // 12.25 before roundToInt and the range 0..maxVolume are applied.
                        int targetVolume = RangesKt.coerceIn(MathKt.roundToInt(-dy / height * this.maxVolume * 1.45F + this.startVolume), 0, this.maxVolume);
                        getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
                        // Shows the volume as a percentage of maxVolume. For example 12 of 15
                        // gives 80%.
                        showOverlayMessage("Volume " + MathKt.roundToInt(targetVolume * 100.0F / this.maxVolume) + "%");
                    } else if (ordinal == 2) {
                        float screenWidth = getResources().getDisplayMetrics().widthPixels;
                        // A full-width swipe changes brightness by 1.0, limited to 0.05..1.0. For
                        // example, width 1080, a 270-pixel swipe to the right and a start of 0.55
                        // give 0.80.
                        float brightness = RangesKt.coerceIn(dx / (screenWidth < 1.0F ? 1.0F : screenWidth) + this.startBrightness, 0.05F, 1.0F);
                        Window window = getWindow();
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.screenBrightness = brightness;
                        window.setAttributes(attributes);
                        showOverlayMessage("Brightness " + MathKt.roundToInt(brightness * 100.0F) + "%");
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ending a gesture consumes the up or cancel event and re-arms the overlay timer
            // through showOverlay.
            if (this.gestureMode != GestureMode.NONE) {
                this.gestureMode = GestureMode.NONE;
                showOverlay();
                return true;
            }
            // Double tap on the left or right half seeks backwards or forwards.
            if (event.getAction() == MotionEvent.ACTION_UP && isSeekable() && !insideOverlay) {
                long now = System.currentTimeMillis();
                int direction = event.getX() < getResources().getDisplayMetrics().widthPixels / 2.0F ? -1 : 1;
                // A double tap needs two ups on the same half within 320 ms. A tap on the other
                // half, or a slower one, only records itself as the first tap of a new pair.
                if (direction == this.lastTapDirection && now - this.lastTapTimeMs < 320L) {
                    seekBy(direction * 15000L);
                    this.lastTapTimeMs = 0L;
                    return true;
                }
                this.lastTapTimeMs = now;
                this.lastTapDirection = direction;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public final void seekBy(long offset) {
        if (!isSeekable()) {
            return;
        }
        long duration = getDuration();
        if (duration > 0L) {
            // The target is passed to coerceIn with 0 and the duration. Example: at 10 s with an
            // offset of -15 s the raw target is -5 s. When the duration is unknown (0), nothing
            // happens.
            seekTo(RangesKt.coerceIn(getPosition() + offset, 0L, duration));
            updateProgress();
            showOverlay();
        }
    }

    /**
     * ExoPlayer always receives the seek. VLC receives it only when the player reports the media
     * as seekable.
     */
    public final void seekTo(long position) {
        int ordinal = this.engine.ordinal();
        if (ordinal == 0) {
            Player player = this.exoPlayer;
            if (player != null) {
                player.seekTo(position);
            }
        } else if (ordinal == 1) {
            MediaPlayer player = this.vlcPlayer;
            if (player != null && player.isSeekable()) {
                player.setTime(position);
            }
        }
    }

    /**
     * Removes a pending hide before posting a new one, so only one hide is ever queued. Cancelling
     * the animation stops a running fade, and its end action does not run after a cancel.
     */
    public final void showOverlay() {
        this.handler.removeCallbacks(this.hideControlsTask);
        this.binding.controlsOverlay.setVisibility(View.VISIBLE);
        this.binding.controlsOverlay.animate().cancel();
        this.binding.controlsOverlay.setAlpha(1.0F);
        this.handler.postDelayed(this.hideControlsTask, 3000L);
    }

    /**
     * Makes the overlay fully visible and shows the text without touching the hide timer.
     */
    public final void showOverlayMessage(String text) {
        this.binding.controlsOverlay.setVisibility(View.VISIBLE);
        this.binding.controlsOverlay.setAlpha(1.0F);
        this.binding.infoText.setText(text);
    }

    /**
     * Does nothing while a dialog is already showing or the activity is finishing. The new dialog
     * is kept in currentDialog so releasePlayer can dismiss it.
     */
    public final void showErrorDialog() {
        Dialog existing = this.currentDialog;
        if (existing != null && existing.isShowing() || isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(clampToWidth(dp(440)));
        box.setPadding(dp(18), dp(16), dp(18), dp(18));
        box.setBackgroundResource(R.drawable.dialog_panel_background);
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.playback_error_title));
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(20.0F);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        box.addView(titleView);
        TextView messageView = new TextView(this);
        messageView.setText(getString(R.string.playback_error_msg));
        messageView.setTextColor(getColor(R.color.muted_text));
        messageView.setTextSize(12.0F);
        messageView.setPadding(0, dp(6), 0, dp(14));
        box.addView(messageView);
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setMinWidth(0);
        closeButton.setMinimumWidth(0);
        closeButton.setInsetTop(0);
        closeButton.setInsetBottom(0);
        closeButton.setTextColor(getColor(R.color.primary_text));
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.button_secondary)));
        // Close dismisses the dialog, and the accent-coloured button hands the dialog and the
        // activity to PlayerDialogActionClickListener with code 1.
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 5));
        buttonRow.addView(closeButton, new LinearLayout.LayoutParams(dp(92), dp(34)));
        MaterialButton retryButton = new MaterialButton(this, null);
        retryButton.setText(getString(R.string.refresh_dns));
        retryButton.setAllCaps(false);
        retryButton.setMinHeight(0);
        retryButton.setMinWidth(0);
        retryButton.setMinimumWidth(0);
        retryButton.setInsetTop(0);
        retryButton.setInsetBottom(0);
        retryButton.setTextColor(getColor(R.color.text_on_accent));
        retryButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        retryButton.setOnClickListener(new PlayerDialogActionClickListener(dialog, 1, this));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(dp(132), dp(34));
        params.setMarginStart(dp(8));
        buttonRow.addView(retryButton, params);
        box.addView(buttonRow);
        dialog.setView(AppUtils.wrapInScrollView(this, box));
        // A dismiss listener is attached so that PlayerDismissListener runs however the dialog
        // closes.
        dialog.setOnDismissListener(new PlayerDismissListener(this, 1));
        this.currentDialog = dialog;
        AppUtils.setDialogWidth(this, dialog);
        // The accent button gets focus, so a remote's centre key acts on it directly.
        retryButton.requestFocus();
    }

    /**
     * Builds one full-width button per resize mode, in resizeModes order. Each button's position
     * is passed as the chosen index, so button order must match the list.
     */
    public final void showResizeDialog() {
        List modes = this.resizeModes;
        ArrayList fullLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modes, 10));
        for (ResizeMode mode : (Iterable<ResizeMode>) modes) {
            fullLabels.add(mode.fullLabel);
        }
        String[] labels = (String[]) fullLabels.toArray(new String[0]);
        String title = getString(R.string.resize_mode);
        int selectedIndex = this.resizeIndex;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(clampToWidth(dp(470)));
        box.setPadding(dp(18), dp(16), dp(18), dp(18));
        box.setBackgroundResource(R.drawable.dialog_panel_background);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(19.0F);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        box.addView(titleView);
        TextView hintView = new TextView(this);
        hintView.setText("Choose how the video fits the screen.");
        hintView.setTextColor(getColor(R.color.muted_text));
        hintView.setTextSize(12.0F);
        hintView.setPadding(0, dp(4), 0, dp(8));
        box.addView(hintView);
        int index = 0;
        for (String label : labels) {
            int nextIndex = index + 1;
            // The current mode gets the "Selected" prefix, a check icon, accent tint and
            // accent-contrast text. The others get a chevron.
            boolean selected = index == selectedIndex;
            MaterialButton button = new MaterialButton(this, null);
            button.setText((selected ? "Selected  " : "") + label);
            button.setAllCaps(false);
            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(getColor(selected ? R.color.text_on_accent : R.color.primary_text));
            button.setTextSize(12.0F);
            button.setMinHeight(dp(46));
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setIcon(getDrawable(selected ? R.drawable.ic_check : R.drawable.ic_chevron_right));
            button.setIconTint(ColorStateList.valueOf(getColor(selected ? R.color.text_on_accent : R.color.accent)));
            button.setIconPadding(dp(10));
            button.setPadding(dp(14), dp(6), dp(14), dp(6));
            button.setBackgroundResource(R.drawable.bg_dialog_item);
            if (selected) {
                button.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
            }
            button.setOnClickListener(new PlayerEngineClickListener(dialog, index, this, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            box.addView(button, params);
            index = nextIndex;
        }
        MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setTextColor(getColor(R.color.text_on_accent));
        closeButton.setTextSize(12.0F);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeButton.setOnClickListener(new MultiClickListener(0, dialog));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(118), dp(38));
        params.gravity = Gravity.END;
        params.topMargin = dp(12);
        box.addView(closeButton, params);
        dialog.setView(AppUtils.wrapInScrollView(this, box));
        AppUtils.setDialogWidth(this, dialog);
    }

    /**
     * Lists five actions, showing the current resize mode and engine preference as subtitles. The
     * channel name becomes the dialog subtitle, or "Playback controls" when it is blank.
     */
    public final void showSettingsDialog() {
        String mode = getEngineMode();
        String engineLabel = getString(mode.equals("vlc") ? R.string.engine_vlc : mode.equals("exo") ? R.string.engine_exo : R.string.engine_auto);
        Channel channel = (Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex);
        String channelName = channel != null ? channel.name : null;
        if (channelName == null) {
            channelName = "";
        }
        String subtitle = StringsKt.isBlank(channelName) ? "Playback controls" : channelName;
        // The position of each entry matches the code passed to its PlayerMenuCommand.
        PlayerMenuAction[] options = new PlayerMenuAction[5];
        options[0] = new PlayerMenuAction(getString(R.string.audio_tracks), "Switch language or audio stream", R.drawable.ic_chevron_right,
                new PlayerMenuCommand(this, 0));
        options[1] = new PlayerMenuAction(getString(R.string.subtitles), "Enable, disable, or change subtitles", R.drawable.ic_player_subtitles,
                new PlayerMenuCommand(this, 1));
        options[2] = new PlayerMenuAction(getString(R.string.resize_mode), ((ResizeMode) this.resizeModes.get(this.resizeIndex)).fullLabel,
                R.drawable.ic_player_resize, new PlayerMenuCommand(this, 2));
        options[3] = new PlayerMenuAction(getString(R.string.player_engine), engineLabel, R.drawable.ic_check, new PlayerMenuCommand(this, 3));
        options[4] = new PlayerMenuAction(getString(R.string.refresh_dns), "Refresh server host and retry playback", R.drawable.ic_player_refresh,
                new PlayerMenuCommand(this, 4));
        Iterable items = ArraysKt.asList(options);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(clampToWidth(dp(470)));
        box.setPadding(dp(18), dp(16), dp(18), dp(18));
        box.setBackgroundResource(R.drawable.dialog_panel_background);
        TextView titleView = new TextView(this);
        titleView.setText("Player Settings");
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(19.0F);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setMaxLines(1);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        titleView.setEllipsize(truncateAt);
        box.addView(titleView);
        TextView message = new TextView(this);
        message.setText(subtitle);
        message.setTextColor(getColor(R.color.muted_text));
        message.setTextSize(12.0F);
        message.setMaxLines(1);
        message.setEllipsize(truncateAt);
        message.setPadding(0, dp(4), 0, dp(8));
        box.addView(message);
        for (PlayerMenuAction option : (Iterable<PlayerMenuAction>) items) {
            MaterialButton button = new MaterialButton(this, null);
            button.setText(option.title + "\n" + option.subtitle);
            button.setAllCaps(false);
            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(getColor(R.color.primary_text));
            button.setTextSize(12.0F);
            button.setMinHeight(dp(58));
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setIcon(getDrawable(option.iconRes));
            button.setIconTint(ColorStateList.valueOf(getColor(R.color.accent)));
            button.setIconPadding(dp(10));
            button.setPadding(dp(14), dp(8), dp(14), dp(8));
            button.setBackgroundResource(R.drawable.bg_dialog_item);
            // Each option button hands the dialog and its PlayerMenuAction to
            // DialogActionClickListener with code 2.
            button.setOnClickListener(new DialogActionClickListener(dialog, 2, option));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            box.addView(button, params);
        }
        MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setMinWidth(0);
        closeButton.setMinimumWidth(0);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(getColor(R.color.text_on_accent));
        closeButton.setTextSize(12.0F);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 7));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(118), dp(38));
        params.gravity = Gravity.END;
        params.topMargin = dp(12);
        box.addView(closeButton, params);
        dialog.setView(AppUtils.wrapInScrollView(this, box));
        AppUtils.setDialogWidth(this, dialog);
    }

    /**
     * Works only on the VLC player and returns silently when none exists. Tracks with a negative
     * id are left out, and an empty result shows a toast instead of a dialog.
     */
    public final void showTrackDialog(boolean audioTrack) {
        MediaPlayer vlc = this.vlcPlayer;
        if (vlc == null) {
            return;
        }
        MediaPlayer.TrackDescription[] descriptions = audioTrack ? vlc.getAudioTracks() : vlc.getSpuTracks();
        List tracks;
        if (descriptions != null) {
            ArrayList validTracks = new ArrayList<>();
            for (MediaPlayer.TrackDescription description : descriptions) {
                if (description.id >= 0) {
                    validTracks.add(description);
                }
            }
            tracks = validTracks;
        } else {
            tracks = CollectionsKt.emptyList();
        }
        if (tracks.isEmpty()) {
            showToast(Toast.LENGTH_SHORT, audioTrack ? "No audio tracks found." : "No subtitle tracks found.");
            return;
        }
        int selectedId = audioTrack ? vlc.getAudioTrack() : vlc.getSpuTrack();
        String[] labels;
        if (audioTrack) {
            ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
            for (Object track : tracks) {
                names.add(((MediaPlayer.TrackDescription) track).name);
            }
            labels = (String[]) names.toArray(new String[0]);
        } else {
            List disableOption = AppUtils.singletonListOf("Disable subtitles");
            ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
            for (Object track : tracks) {
                names.add(((MediaPlayer.TrackDescription) track).name);
            }
            labels = (String[]) CollectionsKt.plus(disableOption, names).toArray(new String[0]);
        }
        // Finds the list position of the engine's current track id. It stays -1 when no listed
        // track matches, and then no audio entry is marked.
        int selectedIndex = -1;
        int position = 0;
        for (Object track : tracks) {
            if (((MediaPlayer.TrackDescription) track).id == selectedId) {
                selectedIndex = position;
                break;
            }
            position++;
        }
        if (!audioTrack) {
            // The first entry is "Disable subtitles".
            selectedIndex = selectedIndex >= 0 ? selectedIndex + 1 : 0;
        }
        String title = getString(audioTrack ? R.string.audio_tracks : R.string.subtitles);
        String hint = audioTrack ? "Select the audio stream for this video." : "Select a subtitle track or turn subtitles off.";
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(clampToWidth(dp(470)));
        box.setPadding(dp(18), dp(16), dp(18), dp(18));
        box.setBackgroundResource(R.drawable.dialog_panel_background);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(19.0F);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        box.addView(titleView);
        TextView hintView = new TextView(this);
        hintView.setText(hint);
        hintView.setTextColor(getColor(R.color.muted_text));
        hintView.setTextSize(12.0F);
        hintView.setPadding(0, dp(4), 0, dp(8));
        box.addView(hintView);
        int index = 0;
        for (String label : labels) {
            int nextIndex = index + 1;
            boolean selected = index == selectedIndex;
            MaterialButton button = new MaterialButton(this, null);
            button.setText((selected ? "Selected  " : "") + label);
            button.setAllCaps(false);
            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(getColor(selected ? R.color.text_on_accent : R.color.primary_text));
            button.setTextSize(12.0F);
            button.setMinHeight(dp(46));
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setIcon(getDrawable(selected ? R.drawable.ic_check : R.drawable.ic_chevron_right));
            button.setIconTint(ColorStateList.valueOf(getColor(selected ? R.color.text_on_accent : R.color.accent)));
            button.setIconPadding(dp(10));
            button.setPadding(dp(14), dp(6), dp(14), dp(6));
            button.setBackgroundResource(R.drawable.bg_dialog_item);
            if (selected) {
                button.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
            }
            // The listener receives the label index, which for subtitles is one higher than the
            // track's position in tracks because of the leading entry.
            button.setOnClickListener(new TrackClickListener(dialog, index, audioTrack, tracks, vlc, this));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            box.addView(button, params);
            index = nextIndex;
        }
        MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setTextColor(getColor(R.color.text_on_accent));
        closeButton.setTextSize(12.0F);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeButton.setOnClickListener(new MultiClickListener(0, dialog));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(118), dp(38));
        params.gravity = Gravity.END;
        params.topMargin = dp(12);
        box.addView(closeButton, params);
        dialog.setView(AppUtils.wrapInScrollView(this, box));
        AppUtils.setDialogWidth(this, dialog);
    }

    /**
     * Reads the active engine's playing state, so it must run after play or pause calls have taken
     * effect.
     */
    public final void updatePlayPauseLabel() {
        String text = getString(isPlaying() ? R.string.player_pause : R.string.player_play);
        this.binding.playPauseButton.setText(text);
    }

    /**
     * Updates the info line, time labels, seek bar and next-episode button from the engine's
     * position and duration. Live items and items with an unknown duration show placeholders and
     * hide the next button.
     */
    public final void updateProgress() {
        long duration = getDuration();
        long position = getPosition();
        boolean seekable = isSeekable();
        boolean hasDuration = seekable && duration > 0L;
        this.binding.progressRow.setVisibility(View.VISIBLE);
        this.binding.seekTouchArea.setEnabled(seekable);
        this.binding.seekBar.setAlpha(seekable ? 1.0F : 0.55F);
        TextView infoView = this.binding.infoText;
        Channel channel = (Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex);
        String info = "";
        if (channel != null) {
            if (Intrinsics.areEqual(channel.mediaType, "live") || Intrinsics.areEqual(channel.mediaType, "radio")) {
                List programs = null;
                // Uses the first non-empty EPG list among the keys that IptvClient gives for the
                // channel.
                for (Object key : this.iptvClient.channelKeys(channel)) {
                    List candidate = (List) PlaylistCache.epgByChannel.get((String) key);
                    if (candidate != null && !candidate.isEmpty()) {
                        programs = candidate;
                        break;
                    }
                }
                if (programs == null) {
                    programs = CollectionsKt.emptyList();
                }
                Pair nowAndNext;
                if (!programs.isEmpty()) {
                    long now = new Date().getTime();
                    List sorted = programs;
                    // Sorts by start time only when some entry starts before its predecessor. An
                    // already ordered list is used as it is.
                    for (int i = 1; i < programs.size(); i++) {
                        if (((EpgProgram) programs.get(i - 1)).startEpochMillis > ((EpgProgram) programs.get(i)).startEpochMillis) {
                            sorted = CollectionsKt.sortedWith(programs, new SortComparator(2));
                            break;
                        }
                    }
                    EpgProgram current = null;
                    for (Object item : sorted) {
                        EpgProgram program = (EpgProgram) item;
                        // The current programme is the first one whose start and end bracket now,
                        // with both ends included.
                        if (now <= program.endEpochMillis && program.startEpochMillis <= now) {
                            current = program;
                            break;
                        }
                    }
                    if (current == null) {
                        EpgProgram upcoming = null;
                        for (Object item : sorted) {
                            if (((EpgProgram) item).startEpochMillis > now) {
                                upcoming = (EpgProgram) item;
                                break;
                            }
                        }
                        String nextText = upcoming != null ? "Next: " + upcoming.title : "";
                        nowAndNext = new Pair("No current program", nextText);
                    } else {
                        // The next programme is the entry right after the current one in start
                        // order.
                        EpgProgram upcoming = (EpgProgram) CollectionsKt.getOrNull(sorted, sorted.indexOf(current) + 1);
                        String nextText = upcoming != null ? "Next: " + upcoming.title : "";
                        nowAndNext = new Pair("Now: " + current.title, nextText);
                    }
                } else {
                    nowAndNext = new Pair("No EPG", "");
                }
                // When programmes exist but none is running, "No current program" is shown after
                // the name. With no EPG at all, only the channel name is shown.
                String nowText = StringsKt.removePrefix((String) nowAndNext.getFirst(), "Now: ");
                if (programs.isEmpty()) {
                    nowText = null;
                }
                if (nowText != null) {
                    info = nowText;
                }
                info = StringsKt.isBlank(info) ? channel.name : channel.name + "  \u2022  " + info;
            } else {
                info = channel.name;
            }
        }
        infoView.setText(info);
        // Without a usable duration, the position shows a time only for seekable items that have
        // started, and "LIVE" otherwise. The duration shows "--:--" for seekable items and "LIVE"
        // for live ones.
        if (!hasDuration) {
            this.binding.positionText.setText(seekable && position > 0L ? formatTime(position) : "LIVE");
            this.binding.durationText.setText(seekable ? "--:--" : "LIVE");
            this.binding.seekBar.setProgress(0);
            this.binding.nextEpisodeButton.setVisibility(View.GONE);
            return;
        }
        this.binding.durationText.setText(formatTime(duration));
        if (!this.isSeeking) {
            this.binding.positionText.setText(formatTime(position));
            ProgressBar bar = this.binding.seekBar;
            long clampedPosition = position >= 0L ? position : 0L;
            // Scales the position to the bar's maximum. For example, max 1000, position 90000 and
            // duration 360000 give 250.
            int progress = (int) (clampedPosition * bar.getMax() / duration);
            bar.setProgress(RangesKt.coerceIn(progress, 0, this.binding.seekBar.getMax()));
        }
        // Offer the next item during the last minute of on-demand content.
        long remaining = duration - position;
        // Shows the button when 1 to 60000 ms remain, a later item exists and the current item's
        // type is seekable. For example, duration 2700000 and position 2660000 leave 40000.
        boolean showNext = 1L <= remaining && remaining < 60001L && this.currentIndex < CollectionsKt.getLastIndex(this.channels)
                && isSeekableType((Channel) CollectionsKt.getOrNull(this.channels, this.currentIndex));
        this.binding.nextEpisodeButton.setVisibility(showNext ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before super.onCreate so that it is in effect when the
        // views are inflated.
        AppUtils.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        AppUtils.keepScreenOn(this);
        UiHelper.attach(this);
        View root = getLayoutInflater().inflate(R.layout.activity_player, null, false);
        // missingId always names the view looked up last, so when a lookup fails the exception
        // reports the first absent view.
        int missingId = R.id.btnPlayerAudio;
        bind: {
            MaterialButton audioButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerAudio);
            if (audioButton == null) break bind;
            missingId = R.id.btnPlayerBack;
            MaterialButton backButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerBack);
            if (backButton == null) break bind;
            missingId = R.id.btnPlayerNextEpisode;
            MaterialButton nextEpisodeButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerNextEpisode);
            if (nextEpisodeButton == null) break bind;
            missingId = R.id.btnPlayerPlayPause;
            MaterialButton playPauseButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerPlayPause);
            if (playPauseButton == null) break bind;
            missingId = R.id.btnPlayerPrevious;
            MaterialButton previousButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerPrevious);
            if (previousButton == null) break bind;
            missingId = R.id.btnPlayerResize;
            MaterialButton resizeButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerResize);
            if (resizeButton == null) break bind;
            missingId = R.id.btnPlayerSettings;
            MaterialButton settingsButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerSettings);
            if (settingsButton == null) break bind;
            missingId = R.id.btnPlayerSubtitles;
            MaterialButton subtitlesButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btnPlayerSubtitles);
            if (subtitlesButton == null) break bind;
            missingId = R.id.playerButtonBar;
            // The button bar, divider and seek container are only checked for presence and are not
            // stored in the binding.
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.playerButtonBar) == null) break bind;
            missingId = R.id.playerControls;
            LinearLayout controlsOverlay = (LinearLayout) ViewBindings.findChildViewById(root, R.id.playerControls);
            if (controlsOverlay == null) break bind;
            missingId = R.id.playerView;
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(root, R.id.playerView);
            if (playerView == null) break bind;
            missingId = R.id.playerProgressRow;
            LinearLayout progressRow = (LinearLayout) ViewBindings.findChildViewById(root, R.id.playerProgressRow);
            if (progressRow == null) break bind;
            missingId = R.id.playerSeekBar;
            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(root, R.id.playerSeekBar);
            if (seekBar == null) break bind;
            missingId = R.id.playerOverlayDivider;
            if (ViewBindings.findChildViewById(root, R.id.playerOverlayDivider) == null) break bind;
            missingId = R.id.playerSeekContainer;
            if ((FrameLayout) ViewBindings.findChildViewById(root, R.id.playerSeekContainer) == null) break bind;
            missingId = R.id.playerSeekTouchArea;
            View seekTouchArea = ViewBindings.findChildViewById(root, R.id.playerSeekTouchArea);
            if (seekTouchArea == null) break bind;
            missingId = R.id.tvPlayerPosition;
            TextView positionText = (TextView) ViewBindings.findChildViewById(root, R.id.tvPlayerPosition);
            if (positionText == null) break bind;
            missingId = R.id.tvPlayerDuration;
            TextView durationText = (TextView) ViewBindings.findChildViewById(root, R.id.tvPlayerDuration);
            if (durationText == null) break bind;
            missingId = R.id.tvPlayerInfo;
            TextView infoText = (TextView) ViewBindings.findChildViewById(root, R.id.tvPlayerInfo);
            if (infoText == null) break bind;
            missingId = R.id.vlcVideoLayout;
            VLCVideoLayout vlcVideoLayout = (VLCVideoLayout) ViewBindings.findChildViewById(root, R.id.vlcVideoLayout);
            if (vlcVideoLayout == null) break bind;

            FrameLayout rootLayout = (FrameLayout) root;
            this.binding = new PlayerBinding(rootLayout, audioButton, backButton, nextEpisodeButton, playPauseButton,
                    previousButton, resizeButton, settingsButton, subtitlesButton, controlsOverlay, playerView,
                    progressRow, seekBar, seekTouchArea, positionText, durationText, infoText, vlcVideoLayout);
            setContentView(rootLayout);
            AppUtils.makeEdgeToEdge(this);
            String name = getIntent().getStringExtra("name");
            setTitle(name == null ? "" : name);
            this.binding.previousButton.setOnClickListener(new PlayerClickHandler(this, 5));
            this.binding.settingsButton.setOnClickListener(new PlayerClickHandler(this, 6));
            this.binding.playPauseButton.setOnClickListener(new PlayerClickHandler(this, 7));
            this.binding.audioButton.setOnClickListener(new PlayerClickHandler(this, 0));
            this.binding.backButton.setOnClickListener(new PlayerClickHandler(this, 1));
            this.binding.subtitlesButton.setOnClickListener(new PlayerClickHandler(this, 2));
            this.binding.resizeButton.setOnClickListener(new PlayerClickHandler(this, 3));
            this.binding.resizeButton.setOnLongClickListener(new ResizeLongClickListener(this));
            this.binding.nextEpisodeButton.setOnClickListener(new PlayerClickHandler(this, 4));
            this.binding.seekTouchArea.setOnTouchListener(new TouchGestureListener(1, this));
            this.binding.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            this.binding.resizeButton.setText(((ResizeMode) this.resizeModes.get(this.resizeIndex)).shortLabel);
            // Shows the controls at once, and the 3 s hide timer starts from here.
            showOverlay();
            return;
        }
        // Reached only when a required view is absent from the inflated layout. The exception
        // names its resource.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.makeEdgeToEdge(this);
        // The shared play queue takes priority over the intent extras, which are read only when it
        // is empty.
        List playlist = PlaylistCache.playQueue;
        if (playlist.isEmpty()) {
            // Play the single stream passed in the intent.
            String id = getIntent().getStringExtra("name");
            String name = getIntent().getStringExtra("name");
            String stream = getIntent().getStringExtra("stream");
            String mediaType = getIntent().getStringExtra("media_type");
            Channel channel = new Channel(id == null ? "" : id, name == null ? "" : name, stream == null ? "" : stream,
                    null, mediaType == null ? "" : mediaType, null, 0L, null, null, false, 0, null, 0.0F, 8168);
            playlist = AppUtils.singletonListOf(channel);
        }
        ArrayList playable = new ArrayList<>();
        for (Object item : playlist) {
            // Items are filtered by the isBlank test on streamUrl. When nothing is left, the
            // activity shows a message and finishes before any player is created.
            if (!StringsKt.isBlank(((Channel) item).streamUrl)) {
                playable.add(item);
            }
        }
        this.channels = playable;
        if (playable.isEmpty()) {
            Toast.makeText(this, getString(R.string.player_nothing_to_play), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The shared PlaylistCache.queueIndex is passed through coerceIn with 0 and the last index of channels,
        // the same bounds playChannel uses.
        this.currentIndex = RangesKt.coerceIn(PlaylistCache.queueIndex, 0, CollectionsKt.getLastIndex(this.channels));
        String mode = getEngineMode();
        // Engine selection repeats playChannel's rule, and "auto" keeps the current engine.
        this.engine = mode.equals("vlc") ? PlayerType.VLC : mode.equals("exo") ? PlayerType.EXO : this.engine;
        this.started = true;
        // Starts playback as a user-initiated call, then posts the progress task on the main
        // handler.
        playChannel(this.currentIndex, true);
        this.handler.post(this.progressTask);
    }

    @Override
    public final void onStop() {
        // Saves the position first, while the engine still reports position and duration, since
        // the players are released below.
        savePosition();
        this.started = false;
        // Removes both the hide and progress tasks along with anything else queued on the handler.
        this.handler.removeCallbacksAndMessages(null);
        releasePlayer();
        try {
            MediaPlayer player = this.vlcPlayer;
            if (player != null) {
                player.stop();
                // Views are detached only if attached, before the player is released. LibVLC is
                // released after the player created from it.
                if (this.viewsAttached) {
                    player.detachViews();
                }
                player.release();
            }
        } catch (Throwable e) {
            AppUtils.wrapError(e);
        }
        // Both VLC fields and viewsAttached are reset, so the next onStart creates and attaches a
        // new instance.
        this.viewsAttached = false;
        this.vlcPlayer = null;
        try {
            LibVLC vlc = this.libVlc;
            if (vlc != null) {
                vlc.release();
            }
        } catch (Throwable e) {
            AppUtils.wrapError(e);
        }
        this.libVlc = null;
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Edge-to-edge mode is applied again each time the window regains focus.
        if (hasFocus) {
            AppUtils.makeEdgeToEdge(this);
        }
    }
}

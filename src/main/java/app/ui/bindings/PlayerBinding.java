/*
 * Binds the player screen layout to typed view references: inflate loads the layout and passes its
 * root to bind, which looks up each required child by ID and hands the found views to the
 * constructor. Bind stops at the first ID it cannot find and throws a NullPointerException naming
 * that resource, so a PlayerBinding is only built when every looked-up view exists. Callers then
 * use the public final fields and getRoot; the binding holds no other state.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jallelia.player.R;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * View binding of layout/activity_player (the player screen). playerButtonBar, playerOverlayDivider and
 * playerSeekContainer are only checked for presence.
 */
public final class PlayerBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is typed FrameLayout because bind casts the
     * inflated root before constructing.
     */
    private final FrameLayout rootView;
    /**
     * These eight button field names differ from their layout IDs: audioButton is found under
     * btnPlayerAudio, backButton under btnPlayerBack, and so on through subtitlesButton under
     * btnPlayerSubtitles.
     */
    public final MaterialButton audioButton;
    public final MaterialButton backButton;
    public final MaterialButton nextEpisodeButton;
    public final MaterialButton playPauseButton;
    public final MaterialButton previousButton;
    public final MaterialButton resizeButton;
    public final MaterialButton settingsButton;
    public final MaterialButton subtitlesButton;
    /**
     * Found under R.id.playerControls; progressRow, seekBar and seekTouchArea below come from
     * playerProgressRow, playerSeekBar and playerSeekTouchArea.
     */
    public final LinearLayout controlsOverlay;
    public final PlayerView playerView;
    public final LinearLayout progressRow;
    public final SeekBar seekBar;
    public final View seekTouchArea;
    /**
     * positionText, durationText and infoText map to tvPlayerPosition, tvPlayerDuration and
     * tvPlayerInfo.
     */
    public final TextView positionText;
    public final TextView durationText;
    public final TextView infoText;
    /**
     * Bind requires both this VLC layout and the Media3 playerView; nothing in this class chooses
     * which of them shows video.
     */
    public final VLCVideoLayout vlcVideoLayout;

    /**
     * Stores every argument as given, with no null checks; only bind guarantees that the values
     * are non-null.
     */
    public PlayerBinding(FrameLayout rootView, MaterialButton audioButton, MaterialButton backButton,
            MaterialButton nextEpisodeButton, MaterialButton playPauseButton, MaterialButton previousButton,
            MaterialButton resizeButton, MaterialButton settingsButton, MaterialButton subtitlesButton,
            LinearLayout controlsOverlay, PlayerView playerView, LinearLayout progressRow, SeekBar seekBar,
            View seekTouchArea, TextView positionText, TextView durationText, TextView infoText,
            VLCVideoLayout vlcVideoLayout) {
        this.rootView = rootView;
        this.audioButton = audioButton;
        this.backButton = backButton;
        this.nextEpisodeButton = nextEpisodeButton;
        this.playPauseButton = playPauseButton;
        this.previousButton = previousButton;
        this.resizeButton = resizeButton;
        this.settingsButton = settingsButton;
        this.subtitlesButton = subtitlesButton;
        this.controlsOverlay = controlsOverlay;
        this.playerView = playerView;
        this.progressRow = progressRow;
        this.seekBar = seekBar;
        this.seekTouchArea = seekTouchArea;
        this.positionText = positionText;
        this.durationText = durationText;
        this.infoText = infoText;
        this.vlcVideoLayout = vlcVideoLayout;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, which holds because bind only
     * constructs after the cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        // With no parent, LayoutInflater has nothing to build LayoutParams from, so the layout
        // root's layout_ attributes are not applied until it is added somewhere.
        return inflate(inflater, null, false);
    }

    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root; with true it
        // would return parent, and bind would search the wrong view. The parent still supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        // Passing attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerBinding bind(View rootView) {
        // Holds the ID of the most recent lookup, so after a break it names exactly the view that
        // was not found.
        int id;
        // Every null check breaks out of this labeled block to the throw below; the return inside
        // is the only way out with a binding.
        missingId: {
            id = R.id.btnPlayerAudio;
            // The generic target type comes from the local variable, so a view with this ID but
            // another class fails here with ClassCastException rather than the missing-view error.
            MaterialButton audioButton = ViewBindings.findChildViewById(rootView, id);
            if (audioButton == null) break missingId;
            id = R.id.btnPlayerBack;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.btnPlayerNextEpisode;
            MaterialButton nextEpisodeButton = ViewBindings.findChildViewById(rootView, id);
            if (nextEpisodeButton == null) break missingId;
            id = R.id.btnPlayerPlayPause;
            MaterialButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) break missingId;
            id = R.id.btnPlayerPrevious;
            MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) break missingId;
            id = R.id.btnPlayerResize;
            MaterialButton resizeButton = ViewBindings.findChildViewById(rootView, id);
            if (resizeButton == null) break missingId;
            id = R.id.btnPlayerSettings;
            MaterialButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) break missingId;
            id = R.id.btnPlayerSubtitles;
            MaterialButton subtitlesButton = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesButton == null) break missingId;
            id = R.id.playerButtonBar;
            LinearLayout playerButtonBar = ViewBindings.findChildViewById(rootView, id);
            if (playerButtonBar == null) break missingId;
            id = R.id.playerControls;
            LinearLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (controlsOverlay == null) break missingId;
            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) break missingId;
            id = R.id.playerProgressRow;
            LinearLayout progressRow = ViewBindings.findChildViewById(rootView, id);
            if (progressRow == null) break missingId;
            id = R.id.playerSeekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) break missingId;
            id = R.id.playerOverlayDivider;
            View playerOverlayDivider = ViewBindings.findChildViewById(rootView, id);
            if (playerOverlayDivider == null) break missingId;
            id = R.id.playerSeekContainer;
            FrameLayout playerSeekContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerSeekContainer == null) break missingId;
            id = R.id.playerSeekTouchArea;
            View seekTouchArea = ViewBindings.findChildViewById(rootView, id);
            if (seekTouchArea == null) break missingId;
            id = R.id.tvPlayerPosition;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) break missingId;
            id = R.id.tvPlayerDuration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) break missingId;
            id = R.id.tvPlayerInfo;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) break missingId;
            id = R.id.vlcVideoLayout;
            VLCVideoLayout vlcVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (vlcVideoLayout == null) break missingId;

            // This cast runs only after every lookup has succeeded; a root that is not a
            // FrameLayout throws ClassCastException.
            return new PlayerBinding((FrameLayout) rootView, audioButton, backButton, nextEpisodeButton,
                    playPauseButton, previousButton, resizeButton, settingsButton, subtitlesButton, controlsOverlay,
                    playerView, progressRow, seekBar, seekTouchArea, positionText, durationText, infoText,
                    vlcVideoLayout);
        }
        // Example: if btnPlayerAudio is found but btnPlayerBack is not, id is R.id.btnPlayerBack,
        // and the message ends with the full resource name in package:id/btnPlayerBack form. Only
        // the first missing ID in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

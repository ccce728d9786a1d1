/*
 * Robolectric tests drive the player screen end to end against a stub HTTP server and check what
 * it requests, shows, stores and toasts. Each test fills PlaylistCache's static queue and starts
 * the activity through the play helper, the way the catalogue does. The test then moves the main
 * looper's clock with until or steps until a condition holds. Results are read from the activity's
 * fields and bindings, from the stub's recorded requests (headers included), from
 * SharedPreferences and from Robolectric's toast and dialog shadows. Key, touch, tap and find send
 * input and locate dialog rows. setUp and tearDown bracket every test so that ports, controllers
 * and the shared cache start fresh.
 */
package com.jallelia.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.content.Channel;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.player.BrandingManager;
import app.player.PlayerEventListener;
import app.player.PlayerType;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.jallelia.player.Stub;
import com.jallelia.player.Wait;
import com.jallelia.player.ui.PlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.videolan.libvlc.MediaPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The player screen, started as the catalogue starts it, playing the stand-in panel's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The stand-in panel on a free port of its own, so that each test reads only its own requests.
     * 8080 (Stub.base()) stays the backend that the branding names.
     */
    StubServer server;
    /**
     * The stub server's root URL; the live and movie helpers build stream paths on it.
     */
    String base;
    /**
     * Kept so that leave can tear down whichever activity the test started last; play replaces it
     * on every call.
     */
    ActivityController<PlayerActivity> controller;
    /** ExoPlayer's states (3 READY, 4 ENDED) as its first player reports them. */
    final List<String> states = new ArrayList<>();

    @Before
    public void startStubAndClearTheQueue() throws Exception {
        // Port 0 lets the OS pick a free port, so each test gets a new server.
        server = StubServer.start(0);
        base = server.baseUrl();
        // PlaylistCache keeps its queue, mode and host in static fields that every test assigns,
        // so it is reset before each test.
        PlaylistCache.resetSession();
    }

    @After
    public void leave() {
        // Some tests already destroy the activity themselves, or finish it, so the controller is
        // only torn down if it is still alive.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    static Channel item(String id, String name, String url, String type) {
        // Every field the tests don't care about is filled with an empty string, zero or false;
        // only id, name, URL and media type vary.
        return new Channel(id, name, url, "", type, "", 0L, "", "", false, 0, "", 0f);
    }

    Channel live(int id) {
        // For example, live(101) on a server at base gives base + "/live/demo/demo123/101.ts" of
        // type "live".
        return item(String.valueOf(id), "Live " + id, base + "/live/demo/demo123/" + id + ".ts", "live");
    }

    Channel movie(int id) {
        return item(String.valueOf(id), "Movie " + id, base + "/movie/demo/demo123/" + id + ".mp4", "movie");
    }

    /** What ChannelsActivity.playChannel does: the queue into PlaylistCache, then the three extras. */
    PlayerActivity play(int index, Channel... queue) {
        PlaylistCache.playQueue = Arrays.asList(queue);
        PlaylistCache.queueIndex = index;
        PlaylistCache.queueSection = "LIVE";
        // With an empty queue, index 0 can't be read, so a blank live item supplies the empty
        // stream, name and type extras instead.
        Channel channel = queue.length > 0 ? queue[index] : item("", "", "", "live");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("stream", channel.streamUrl).putExtra("name", channel.name).putExtra("media_type", channel.mediaType);
        // Only create and start run here, so the listener below can be attached to the ExoPlayer
        // before resume starts playback and it misses no state change.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start();
        PlayerActivity pa = controller.get();
        // The ExoPlayer is null when VLC is the chosen engine or the activity finished in
        // onCreate, and then no states are recorded.
        if (pa.exoPlayer != null) {
            pa.exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onEvents(Player player, Player.Events changes) {
                    if (changes.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) || changes.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
                        // Each entry is the playback state number, with " playing" appended while
                        // playing, e.g. "3 playing" and then "4" for a stream played to its end.
                        states.add(player.getPlaybackState() + (player.isPlaying() ? " playing" : ""));
                    }
                }
            });
        }
        controller.postCreate(null).resume().visible();
        return pa;
    }

    /** Wait.until, with the clock moved on 20 ms a round so that ExoPlayer and the players' timers run. */
    static void until(String what, BooleanSupplier condition) {
        // At 20 ms a round, a condition that turns true after 3 s takes about 150 rounds of
        // Wait.until.
        steps(20, what, condition);
    }

    static void steps(long millis, String what, BooleanSupplier condition) {
        Wait.until(what, () -> {
            // The clock moves before each check, so timers and ExoPlayer's work posted to the main
            // looper get a chance to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            return condition.getAsBoolean();
        });
    }

    static void key(PlayerActivity pa, int keyCode) {
        // Only ACTION_DOWN is sent; the tests rely on the activity acting on the press.
        pa.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static boolean touch(PlayerActivity pa, int action, float x, float y) {
        // Down and event time are 0 and the meta state is 0; the return value tells whether the
        // activity consumed the event, which the swipe test checks.
        return pa.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0));
    }

    /**
     * Paused (media key PAUSE) once ExoPlayer is ready, and rewound to the start (media key REWIND): its
     * audio output here takes a stream in a few of its 10 ms work rounds, faster than it lasts. It is
     * rewound at least once, since the seek drops the audio already taken, which would otherwise carry
     * the paused player on to the end.
     */
    static void pausedAtTheStart(PlayerActivity pa) {
        // A 1 ms step catches READY early, before the short stream can play through.
        steps(1, "ExoPlayer ready", () -> pa.exoPlayer.getPlaybackState() >= Player.STATE_READY);
        key(pa, KeyEvent.KEYCODE_MEDIA_PAUSE);
        do {
            key(pa, KeyEvent.KEYCODE_MEDIA_REWIND);
        } while (pa.exoPlayer.getCurrentPosition() > 0L);
        // The seek makes the player buffer again, so the helper waits for READY at position 0
        // before the test acts.
        until("ExoPlayer ready at the start", () -> pa.exoPlayer.getPlaybackState() == Player.STATE_READY);
    }

    static void prefs(String key, String value) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the activity reads the value on
        // its next start.
        RuntimeEnvironment.getApplication().getSharedPreferences("jallelia_prefs", 0).edit().putString(key, value).commit();
    }

    /**
     * Depth-first, children in order: the first TextView whose text starts with prefix is
     * returned, the root itself first; null if none matches.
     */
    static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of the latest dialog whose text starts with prefix. */
    static void tap(String prefix) {
        // Only the newest dialog is searched, so a tap on a second-level dialog must come after
        // the click that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView row = find(dialog.getWindow().getDecorView(), prefix);
        assertNotNull("no row " + prefix, row);
        row.performClick();
    }

    @Test
    public void playsTheQueueItemWithExoSendingTheHeadersAfterTheBar() {
        // The part after the bar carries request headers as name=value pairs joined by &; the test
        // expects them on the HTTP request and not in the path.
        Channel news = item("101", "Stub News HD", base + "/live/demo/demo123/101.ts|User-Agent=StubTV/2.0&Referer=" + base + "/portal", "live");
        // Index 1 starts on the second item, so the title must come from the queue item, not the
        // first entry.
        PlayerActivity pa = play(1, live(102), news);

        until("ExoPlayer at the end", () -> states.contains("4"));
        // Playing at READY must be recorded before ENDED, which shows the stream really played and
        // didn't merely fail over to the end.
        assertTrue(states.toString(), states.indexOf("3 playing") >= 0 && states.indexOf("3 playing") < states.indexOf("4"));
        assertEquals("Stub News HD", pa.getTitle().toString());
        StubServer.Seen request = server.lastRequest("/live/demo/demo123/101.ts");
        assertEquals("StubTV/2.0", request.header("User-Agent"));
        assertEquals(base + "/portal", request.header("Referer"));
        assertEquals(View.VISIBLE, pa.binding.playerView.getVisibility());
        assertEquals(View.GONE, pa.binding.vlcVideoLayout.getVisibility());
        // The flag keeps the screen on while the player window is visible.
        assertTrue((pa.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void anEmptyQueueWithABlankStreamShowsTheMessageAndFinishes() {
        // No items at all, so play sends blank extras and the activity has nothing to start.
        PlayerActivity pa = play(0);

        assertEquals("Nothing to play: no stream address was found.", ShadowToast.getTextOfLatestToast());
        assertTrue(pa.isFinishing());
        assertNull(pa.exoPlayer);
    }

    @Test
    public void anEmptyQueuePlaysTheStreamOfTheIntent() {
        // Unlike the play helper, nothing else in PlaylistCache is set; setup() runs the whole
        // lifecycle to resume in one call.
        PlaylistCache.playQueue = Collections.emptyList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("stream", base + "/movie/demo/demo123/204.mp4").putExtra("name", "Quiet Rooms").putExtra("media_type", "movie");
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity pa = controller.get();

        assertEquals("Quiet Rooms", pa.getTitle().toString());
        until("ExoPlayer's request", () -> server.lastRequest("/movie/demo/demo123/204.mp4") != null);
        // The activity builds a one-item list from the intent when the cached queue is empty.
        assertEquals(1, pa.channels.size());
    }

    @Test
    public void theVlcEngineChosenInSettingsPlaysThroughTheStandIn() {
        PlayerActivity pa = play(0, item("101", "Stub News HD", base + "/live/demo/demo123/101.ts|User-Agent=StubTV/2.0", "live"));
        // Waiting for READY (state 3) first means the engine switch replaces a running ExoPlayer.
        until("ExoPlayer ready", () -> pa.exoPlayer.getPlaybackState() >= 3);

        pa.binding.settingsButton.performClick();
        tap("Player engine");
        // Choosing VLC stores the mode, releases ExoPlayer and restarts the same item on VLC
        // without leaving the screen.
        tap("VLC");

        assertEquals("vlc", pa.getSharedPreferences("jallelia_prefs", 0).getString("player_engine_mode", ""));
        assertEquals("Player engine saved", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayerType.VLC, pa.engine);
        assertNull(pa.exoPlayer);
        until("VLC playing", () -> pa.vlcPlayer.isPlaying());
        assertEquals(View.VISIBLE, pa.binding.vlcVideoLayout.getVisibility());
        StubServer.Seen vlc = server.lastRequest("/live/demo/demo123/101.ts");
        // This header is absent from VLC's request, which tells it apart from ExoPlayer's in other
        // tests.
        assertNull(vlc.header("icy-metadata"));
        assertEquals("StubTV/2.0", vlc.header("User-Agent"));
    }

    @Test
    public void aVlcStartThatFailsMovesPlaybackToExo() {
        prefs("player_engine_mode", "vlc");
        PlayerActivity pa = play(0, item("101", "Stub News HD", base + "/live/demo/wrong/101.ts", "live"));

        // The wrong credentials in the path make the stub refuse the stream; the first request has
        // no icy-metadata header, and ExoPlayer's later one has it.
        until("ExoPlayer's request after VLC's",
                () -> server.requests("/live/demo/wrong/101.ts").stream().anyMatch(r -> r.header("icy-metadata") != null));
        assertEquals(null, server.requests("/live/demo/wrong/101.ts").get(0).header("icy-metadata"));
        assertEquals(PlayerType.EXO, pa.engine);
        // The flag records that the one fallback has been used, so a second failure can't bounce
        // back to VLC.
        assertTrue(pa.fallbackAttempted);
    }

    @Test
    public void anExoDecoderErrorInAutoModeSwitchesToVlc() {
        // The subscribe path answers with something that isn't media, so ExoPlayer fails to decode
        // it; with no engine preference set, auto mode is in effect.
        PlayerActivity pa = play(0, item("s", "Not a stream", base + "/subscribe", "movie"));

        until("the switch to VLC", () -> pa.engine == PlayerType.VLC);
        assertEquals("This stream cannot be decoded here. Switching to VLC…", ShadowToast.getTextOfLatestToast());
        // At least two requests, ExoPlayer's and then VLC's, prove VLC actually tried the same
        // URL.
        until("VLC's request", () -> server.requests("/subscribe").size() >= 2);
    }

    @Test
    public void playPauseAndSeekByKeysTouchStripAndDoubleTap() {
        PlayerActivity pa = play(0, movie(201));
        pausedAtTheStart(pa);
        assertEquals("Play", pa.binding.playPauseButton.getText().toString());

        pa.binding.playPauseButton.performClick();
        assertTrue(pa.exoPlayer.isPlaying());
        assertEquals("Pause", pa.binding.playPauseButton.getText().toString());
        key(pa, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("Play", pa.binding.playPauseButton.getText().toString());

        View strip = pa.binding.seekTouchArea;
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        // A tap at three quarters of the strip's width seeks to that fraction of the 2 s movie:
        // 0.75 × 2000 = 1500 ms.
        float x = at[0] + strip.getWidth() * 0.75f;
        float y = at[1] + strip.getHeight() / 2f;
        touch(pa, MotionEvent.ACTION_DOWN, x, y);
        touch(pa, MotionEvent.ACTION_UP, x, y);
        assertEquals(1500L, pa.exoPlayer.getCurrentPosition());

        key(pa, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(0L, pa.exoPlayer.getCurrentPosition());

        // Back first hides the controls instead of finishing while the overlay is up.
        key(pa, KeyEvent.KEYCODE_BACK);
        until("the overlay faded out", () -> pa.binding.controlsOverlay.getVisibility() == View.GONE);
        assertTrue(!pa.isFinishing());
        // With the overlay gone, D-pad right seeks straight from 0 to about 2000 ms instead of
        // moving focus.
        key(pa, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2000.0, pa.exoPlayer.getCurrentPosition(), 1.0);

        // Two quick taps near the top-left corner, on the left side of the screen, seek back; from
        // about 2000 the position lands on 0.
        for (int tap = 0; tap < 2; tap++) {
            touch(pa, MotionEvent.ACTION_DOWN, 20f, 20f);
            touch(pa, MotionEvent.ACTION_UP, 20f, 20f);
        }
        assertEquals(0L, pa.exoPlayer.getCurrentPosition());
    }

    @Test
    public void previousNextAutoAdvanceAndTheNextEpisodeButton() {
        // Started on the last item, which has no next one to run on to, so the queue cannot move before the taps.
        PlayerActivity pa = play(2, movie(201), movie(202), movie(203));
        // Each click moves back one: 2 to 1 to 0, and the title follows the new item.
        pa.binding.previousButton.performClick();
        pa.binding.previousButton.performClick();
        assertEquals(0, PlaylistCache.queueIndex);
        assertEquals("Movie 201", pa.getTitle().toString());
        pa.binding.previousButton.performClick();
        assertEquals("This is the first item in the list.", ShadowToast.getTextOfLatestToast());
        // Paused before the looper runs again, so that Movie 201 cannot end and run on to Movie 202 first.
        key(pa, KeyEvent.KEYCODE_MEDIA_PAUSE);

        pausedAtTheStart(pa);
        // Half a second lets the player's timers show the next-episode button while a next item
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, pa.binding.nextEpisodeButton.getVisibility());
        pa.binding.nextEpisodeButton.performClick();
        assertEquals("Movie 202", pa.getTitle().toString());
        // Movie 202 plays to its end and the activity advances to index 2 by itself.
        until("the end of Movie 202 and the next item", () -> pa.currentIndex == 2);
        assertEquals("Movie 203", pa.getTitle().toString());
        until("Movie 203's request", () -> server.lastRequest("/movie/demo/demo123/203.mp4") != null);
        // On the last item, next doesn't wrap around; it only shows the toast.
        key(pa, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("This is the last item in the list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioAndSubtitleTrackDialogsForBothEngines() {
        PlayerActivity pa = play(0, movie(201));
        pausedAtTheStart(pa);

        pa.binding.audioButton.performClick();
        // Rows of the selected track start with "Selected" and two spaces; picking one adds one
        // override to ExoPlayer's track selection.
        tap("Selected  Audio 1");
        assertEquals("Audio: Audio 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pa.exoPlayer.getTrackSelectionParameters().overrides.size());
        pa.binding.subtitlesButton.performClick();
        assertEquals("No subtitle tracks found.", ShadowToast.getTextOfLatestToast());

        pa.binding.settingsButton.performClick();
        tap("Player engine");
        tap("VLC");
        until("VLC playing", () -> pa.vlcPlayer.isPlaying());
        pa.binding.audioButton.performClick();
        // VLC names its tracks differently, so the row here is "Track 1".
        tap("Selected  Track 1");
        assertEquals("Audio: Track 1", ShadowToast.getTextOfLatestToast());
        pa.binding.subtitlesButton.performClick();
        assertEquals("No subtitle tracks found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resizeByClickLongPressAndDialogForBothEngines() throws Exception {
        PlayerActivity pa = play(0, movie(201));
        pausedAtTheStart(pa);
        assertEquals("Fill", pa.binding.resizeButton.getText().toString());

        // A click cycles Fill to 16:9, and PlayerView's resize mode goes from its starting value
        // to 1.
        pa.binding.resizeButton.performClick();
        assertEquals("16:9", pa.binding.resizeButton.getText().toString());
        assertEquals("Resize: Force 16:9", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pa.binding.playerView.getResizeMode());
        // A long click opens the resize dialog, where "Best fit" sets label Fit and mode 0.
        pa.binding.resizeButton.performLongClick();
        tap("Best fit");
        assertEquals("Fit", pa.binding.resizeButton.getText().toString());
        assertEquals(0, pa.binding.playerView.getResizeMode());

        pa.binding.settingsButton.performClick();
        tap("Player engine");
        tap("VLC");
        // The Fit mode chosen on ExoPlayer carries over to VLC as SURFACE_BEST_FIT when the engine
        // is switched.
        assertEquals(MediaPlayer.ScaleType.SURFACE_BEST_FIT, vlcScale(pa));
        pa.binding.resizeButton.performClick();
        assertEquals(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN, vlcScale(pa));
        pa.binding.settingsButton.performClick();
        tap("Resize mode");
        tap("Force 4:3");
        assertEquals(MediaPlayer.ScaleType.SURFACE_4_3, vlcScale(pa));
    }

    /** The stand-in keeps the scale it is set to but has no getter for it. */
    static Object vlcScale(PlayerActivity pa) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the MediaPlayer on the test classpath
        // has no such field, which fails the test.
        Field scale = MediaPlayer.class.getDeclaredField("videoScale");
        scale.setAccessible(true);
        return scale.get(pa.vlcPlayer);
    }

    @Test
    public void verticalSwipeSetsTheVolumeAndHorizontalTheBrightness() {
        PlayerActivity pa = play(0, live(101));
        AudioManager audio = pa.getSystemService(AudioManager.class);
        // The volume starts at 2, so the expected result below can be worked out.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float height = pa.getResources().getDisplayMetrics().heightPixels;

        touch(pa, MotionEvent.ACTION_DOWN, 100f, height / 2);
        // The move must be consumed; it goes a third of the screen height upward from the middle,
        // at x = 100 on the left side.
        assertTrue(touch(pa, MotionEvent.ACTION_MOVE, 100f, height / 2 - height / 3));
        touch(pa, MotionEvent.ACTION_UP, 100f, height / 2 - height / 3);
        // Start 2 plus max × 1.45 / 3; if max were 15, that is round(7.25 + 2) = 9, shown as
        // round(900 / 15) = 60%.
        int volume = Math.round(max * 1.45f / 3 + 2);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume " + Math.round(volume * 100f / max) + "%", pa.binding.infoText.getText().toString());

        float width = pa.getResources().getDisplayMetrics().widthPixels;
        touch(pa, MotionEvent.ACTION_DOWN, 10f, 10f);
        // A horizontal move of a quarter of the screen width changes brightness instead of volume;
        // the window's screenBrightness is expected at 0.80.
        touch(pa, MotionEvent.ACTION_MOVE, 10f + width / 4, 10f);
        assertEquals(0.80f, pa.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("Brightness 80%", pa.binding.infoText.getText().toString());
    }

    /** A silent 8 kHz 8-bit mono WAV: the stand-in's streams last 2 s, under the 30 s a kept position needs. */
    static String longWav(int seconds) throws Exception {
        File file = File.createTempFile("long", ".wav");
        file.deleteOnExit();
        // At 8000 samples a second and one byte per sample, 40 s gives 320000 data bytes after the
        // 44-byte header.
        int data = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Standard PCM WAV header: RIFF size 36 + data, a 16-byte fmt chunk, format 1, 1 channel,
        // 8000 Hz, 8000 bytes a second, block 1, 8 bits, then the data size.
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        // 0x80 is the midpoint of 8-bit unsigned PCM, so every sample is silence.
        Arrays.fill(wav.array(), 44, 44 + data, (byte) 0x80);
        Files.write(file.toPath(), wav.array());
        return file.toURI().toString();
    }

    @Test
    public void theResumePositionIsSavedOnLeavingRestoredPerItemAndClearedAtTheEnd() throws Exception {
        Channel film = item("film", "Long Film", longWav(40), "movie");
        // The long film is at index 1 and the short movie at 0, so the test can check that only
        // the film gets a saved position.
        PlayerActivity pa = play(1, movie(202), film);
        pausedAtTheStart(pa);
        key(pa, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(pa, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Destroying the activity is what triggers the save; only the film, at 30000 ms and over
        // the 30 s threshold, is kept.
        controller.pause().stop().destroy();
        SharedPreferences positions = pa.getSharedPreferences("resume_positions", 0);
        assertEquals(30000L, positions.getLong("pos_film", 0L));
        assertTrue(!positions.contains("pos_202"));

        // The same queue again must restore the film's 30000 ms before playback.
        PlayerActivity again = play(1, movie(202), film);
        steps(1, "ExoPlayer ready", () -> again.exoPlayer.getPlaybackState() >= Player.STATE_READY);
        // The earliest recorded state must be READY.
        assertTrue(states.toString(), states.get(0).startsWith("3"));
        key(again, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(again.exoPlayer.getCurrentPosition() >= 30000L);
        key(again, KeyEvent.KEYCODE_MEDIA_PLAY);
        // Playing the film to its end removes its key from resume_positions.
        until("the end of the film", () -> !positions.contains("pos_film"));
    }

    @Test
    public void vlcSeeksToTheResumePositionAndClearsItAtTheEnd() {
        prefs("player_engine_mode", "vlc");
        // A saved 1500 ms under key pos_201 must be applied by VLC once the media reports a
        // length.
        RuntimeEnvironment.getApplication().getSharedPreferences("resume_positions", 0).edit().putLong("pos_201", 1500L).commit();
        PlayerActivity pa = play(0, movie(201), movie(202));

        until("VLC knows the length", () -> pa.vlcPlayer.isSeekable());
        // The window of 1500 to 1600 ms allows for a little playback after the seek.
        assertTrue(String.valueOf(pa.vlcPlayer.getTime()), pa.vlcPlayer.getTime() >= 1500L && pa.vlcPlayer.getTime() < 1600L);
        // The pending resume value is reset to 0 once applied, so it isn't applied twice.
        assertEquals(0L, pa.resumePositionMs);
        until("the end of Movie 201", () -> pa.currentIndex == 1);
        assertTrue(!pa.getSharedPreferences("resume_positions", 0).contains("pos_201"));
    }

    /** What the login screen leaves for the player after an activation by code (LoginActivity). */
    static void loggedInWithCode(String code, String host) {
        // Branding is loaded first, then the prefs and the static cache get the same api mode and
        // host that the activity reads.
        BrandingManager.loadConfig(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("jallelia_prefs", 0).edit().putString("mode", "api")
                .putString("username", "trial").putString("password", "trial123").putString("active_code", code)
                .putString("host", host).putString("device_key", "device-8").putBoolean("xtream_direct", false).commit();
        PlaylistCache.mode = "api";
        PlaylistCache.setHost(host);
    }

    @Test
    public void aStreamErrorRefreshesTheHostThroughTheBackendAndRetriesWithTheNewUrl() {
        // The backend on port 8080 issues the fresh host and credentials; the per-test server
        // isn't used here.
        String panel = Stub.base();
        loggedInWithCode("XT-2222", panel);
        prefs("player_engine_mode", "exo");
        PlayerActivity pa = play(0, item("101", "Stub News HD", panel + "/live/olduser/oldpass/101.ts|User-Agent=StubTV/2.0", "live"));

        // The old credentials fail, and the activity asks the backend for the host without any
        // user action.
        until("the refresh", () -> "DNS refreshed".equals(ShadowToast.getTextOfLatestToast()));
        String fresh = "http://localhost:8080/live/trial/trial123/101.ts|User-Agent=StubTV/2.0";
        // Both the shared queue and the activity's own list get the rewritten URL, with the header
        // part after the bar kept.
        assertEquals(fresh, ((Channel) PlaylistCache.playQueue.get(0)).streamUrl);
        assertEquals(fresh, ((Channel) pa.channels.get(0)).streamUrl);
        assertEquals("http://localhost:8080", pa.getSharedPreferences("jallelia_prefs", 0).getString("host", ""));
        // retried must be false again once the new URL reaches READY.
        until("playback of the new URL", () -> pa.exoPlayer.getPlaybackState() >= Player.STATE_READY && !pa.retried);
        assertTrue(!pa.dnsRefreshing);
    }

    @Test
    public void theErrorDialogsRetryRefreshesTheHostAndPlaysAgain() {
        prefs("player_engine_mode", "exo");
        // No login has been saved, so the automatic refresh fails and the error dialog appears.
        PlayerActivity pa = play(0, item("101", "Stub News HD", base + "/live/olduser/oldpass/101.ts", "live"));

        until("the error dialog", () -> pa.currentDialog != null && pa.currentDialog.isShowing());
        assertEquals("Refresh DNS failed", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(pa.currentDialog.getWindow().getDecorView(), "Playback error"));
        // The request count from before the retry, to show below that the retry didn't go back to
        // the old path.
        int requests = server.requests("/live/olduser/oldpass/101.ts").size();

        // Logging in only now lets the dialog's own Refresh DNS button succeed.
        loggedInWithCode("XT-2222", Stub.base());
        tap("Refresh DNS");
        assertTrue(ShadowToast.showedToast("Refreshing DNS..."));
        until("the refresh", () -> "DNS refreshed".equals(ShadowToast.getTextOfLatestToast()));
        until("playback of the new URL", () -> pa.exoPlayer.getPlaybackState() >= Player.STATE_READY);
        assertTrue(server.requests("/live/olduser/oldpass/101.ts").size() == requests);
        // A successful retry dismisses the error dialog and clears the field.
        assertNull(pa.currentDialog);
    }

    @Test
    public void inAutoModeAFailingStreamIsReconnectedThenTriedOnVlcThenReported() {
        // With no engine preference and no login, the chain runs: refresh fails, VLC is tried, and
        // the dialog reports the error.
        PlayerActivity pa = play(0, item("101", "Stub News HD", base + "/live/olduser/oldpass/101.ts", "live"));

        until("the error dialog", () -> pa.currentDialog != null && pa.currentDialog.isShowing());
        assertTrue(ShadowToast.showedToast("Refresh DNS failed"));
        assertTrue(ShadowToast.showedToast("This stream cannot be decoded here. Switching to VLC…"));
        assertEquals(PlayerType.VLC, pa.engine);
        // The last request lacks icy-metadata, so it came from VLC.
        assertNull(server.lastRequest("/live/olduser/oldpass/101.ts").header("icy-metadata"));
    }

    @Test
    public void settingsOverlayProgressEpgLineAndLeaving() {
        prefs("player_engine_mode", "vlc");
        PlayerActivity pa = play(0, movie(201), live(101));

        // MENU opens the same settings dialog as the settings button.
        key(pa, KeyEvent.KEYCODE_MENU);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Each entry is a title line, a newline, then the current value; an empty value still ends
        // in a newline.
        for (String entry : new String[]{"Audio tracks\n", "Subtitles\n", "Resize mode\nStretch to fill", "Player engine\nVLC", "Refresh DNS\n"}) {
            assertNotNull(entry, find(settings.getWindow().getDecorView(), entry));
        }
        assertNotNull(find(settings.getWindow().getDecorView(), "Movie 201"));
        tap("Close");
        assertTrue(!settings.isShowing());
        pa.binding.settingsButton.performClick();
        tap("Refresh DNS");
        assertTrue(ShadowToast.showedToast("Refreshing DNS..."));
        // Without a saved login, the manual refresh is refused and ends in the failure toast.
        until("the refresh, refused without a login", () -> "Refresh DNS failed".equals(ShadowToast.getTextOfLatestToast()));

        until("VLC playing", () -> pa.vlcPlayer.isPlaying());
        // After 1.6 s of the 2 s movie, the labels should read 00:01 of 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("00:01", pa.binding.positionText.getText().toString());
        assertEquals("00:02", pa.binding.durationText.getText().toString());
        assertTrue(pa.binding.seekBar.getProgress() >= 500);
        assertEquals("Movie 201", pa.binding.infoText.getText().toString());

        long now = System.currentTimeMillis();
        // The first program spans now, so it is shown; the second starts after now.
        PlaylistCache.epgByChannel = Collections.singletonMap("101", Arrays.asList(
                new EpgProgram("News Now", now - 60_000L, now + 60_000L), new EpgProgram("World Tonight", now + 60_000L, now + 3_600_000L)));
        // Movie 201 ends and the activity advances to the live item on its own.
        until("the live item", () -> pa.currentIndex == 1);
        until("VLC playing the live item", () -> pa.vlcPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A live item shows its name, a bullet and the current EPG program title, and LIVE in
        // place of a duration.
        assertEquals("Live 101  \u2022  News Now", pa.binding.infoText.getText().toString());
        assertEquals("LIVE", pa.binding.durationText.getText().toString());
        until("the overlay hidden 3 s after the last show", () -> pa.binding.controlsOverlay.getVisibility() == View.GONE);

        pa.binding.backButton.performClick();
        assertTrue(pa.isFinishing());
        // Stopping after the back press releases both engines and the LibVLC instance and clears
        // the started flag.
        controller.pause().stop();
        assertTrue(!pa.started);
        assertNull(pa.vlcPlayer);
        assertNull(pa.libVlc);
        assertNull(pa.exoPlayer);
    }

    @Test
    public void anApiModeActivationRewritesOnlyTheXtreamUrlsAndKeepsApiMode() {
        String panel = Stub.base();
        // Here the code starts with M3U-; the backend still answers with Xtream credentials, and
        // api mode must not change.
        loggedInWithCode("M3U-1111", panel);
        prefs("player_engine_mode", "exo");
        PlayerActivity pa = play(1, item("r", "Radio", base + "/playlist/free-tv.m3u", "radio"),
                item("201", "Harbour Lights", base + "/movie/olduser/oldpass/201.mp4", "movie"));

        until("the refresh", () -> "DNS refreshed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("api", PlaylistCache.mode);
        // The radio playlist URL isn't an Xtream stream path, so it is left as it was.
        assertEquals(base + "/playlist/free-tv.m3u", ((Channel) pa.channels.get(0)).streamUrl);
        assertEquals(panel + "/movie/demo/demo123/201.mp4", ((Channel) pa.channels.get(1)).streamUrl);
        // The stored M3U address is rebuilt from the new host and username as a get.php URL.
        assertTrue(pa.getSharedPreferences("jallelia_prefs", 0).getString("m3u_url", "").startsWith(panel + "/get.php?username=demo"));
        until("playback of the new URL", () -> pa.exoPlayer.getPlaybackState() >= Player.STATE_READY);
    }

    @Test
    public void aFourKDecoderErrorWithoutAHardwareDecoderShowsItsDialogInsteadOfVlc() {
        PlayerActivity pa = play(0, movie(201));
        // A 3840×2160 HEVC format makes the error look like a 4K video the device can't decode.
        Format uhd = new Format.Builder().setWidth(3840).setHeight(2160).setSampleMimeType("video/hevc").build();
        // The error is fed straight into a new listener bound to the activity, so no real decoder
        // failure is needed.
        new PlayerEventListener(pa).onPlayerError(ExoPlaybackException.createForRenderer(new IllegalStateException("decoder"),
                "video", 0, uhd, C.FORMAT_EXCEEDS_CAPABILITIES, false, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED));

        // For this error, the 4K dialog replaces the usual switch to VLC, so the engine stays EXO.
        assertEquals(PlayerType.EXO, pa.engine);
        assertNotNull(find(pa.currentDialog.getWindow().getDecorView(), "4K not supported"));
        tap("Close");
        // The dismissal runs from the looper, so the test idles it before checking that
        // currentDialog was cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pa.currentDialog);
    }
}

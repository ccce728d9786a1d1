package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Stand-in for LibVLC's MediaPlayer (LibVLC is a native renderer that cannot run on a JVM). It draws
 * and plays nothing. play() opens the media URI on a background thread (HTTP GET with the
 * ":http-user-agent=" and ":http-referrer=" media options, or a file) and reads the body to its end.
 * Playing follows the first bytes of a 2xx answer; a failed open (non-2xx, refused, bad URI, empty
 * body) gives EncounteredError. The length comes from the data: for a RIFF/WAVE body, data bytes /
 * byte rate (known from the header at once); for any other body, bytes read / 16000 bytes per second
 * (128 kbit/s), known when the body ends. A read failure after Playing ends the body where it broke.
 * The time is a clock (SystemClock.uptimeMillis) that runs while playing; EndReached comes when the
 * body has ended and the clock reaches the length. Events are delivered on the main looper.
 */
public class MediaPlayer {
    /** Bytes per second used to turn a body that is not WAV/PCM into a length. */
    private static final int NOMINAL_BYTE_RATE = 16000;
    /** Period of TimeChanged while playing. */
    private static final long TICK_MS = 250L;
    /** The single audio track a media is given. */
    private static final int AUDIO_TRACK_ID = 1;

    public enum ScaleType {
        SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int LengthChanged = 0x111;
        /** Never sent here: no video output is made. */
        public static final int Vout = 0x112;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private EventListener listener;
    private Media media;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;
    private VLCVideoLayout videoLayout;
    private View videoSurface;
    /** Bumped by every open and stop, so the late results of an earlier open are dropped. */
    private int session;
    private URLConnection connection;
    private boolean opened;
    private boolean started;
    private boolean playing;
    private boolean bodyEnded;
    private long time;
    private long clockStart;
    private long length;
    private int audioTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Puts the video surface (a SurfaceView) into the layout. */
    public synchronized void attachViews(VLCVideoLayout layout, DisplayManager displayManager,
                                         boolean subtitles, boolean textureView) {
        detachViews();
        this.videoLayout = layout;
        this.videoSurface = new SurfaceView(layout.getContext());
        layout.addView(this.videoSurface, new FrameLayout.LayoutParams(-1, -1, 17));
    }

    public synchronized void detachViews() {
        if (this.videoLayout != null) {
            this.videoLayout.removeView(this.videoSurface);
        }
        this.videoLayout = null;
        this.videoSurface = null;
    }

    /** Takes the media; any earlier one is closed without a Stopped event. */
    public synchronized void setMedia(Media media) {
        close();
        this.media = media;
    }

    public synchronized void setVideoScale(ScaleType type) {
        this.videoScale = type;
    }

    /** Opens the media, or resumes it after pause. */
    public synchronized void play() {
        if (this.media == null || this.playing) {
            return;
        }
        if (this.started) {
            startClock();
            post(new Event(Event.Playing));
            return;
        }
        if (this.opened) {
            return;
        }
        close();
        final int id = this.session;
        this.opened = true;
        post(new Event(Event.Opening));
        final Uri uri = this.media.uri;
        final List<String> options = new ArrayList<>(this.media.options);
        Thread reader = new Thread(() -> read(id, uri, options), "libvlc-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void pause() {
        if (!this.playing) {
            return;
        }
        this.time = getTime();
        this.playing = false;
        this.handler.removeCallbacks(this.tick);
        post(new Event(Event.Paused));
    }

    public synchronized void stop() {
        boolean wasOpen = this.opened;
        close();
        if (wasOpen) {
            post(new Event(Event.Stopped));
        }
    }

    public synchronized void release() {
        close();
        detachViews();
        this.listener = null;
        this.media = null;
    }

    public synchronized boolean isPlaying() {
        return this.playing;
    }

    /** Seekable once the length is known. */
    public synchronized boolean isSeekable() {
        return this.length > 0L;
    }

    public synchronized long getLength() {
        return this.length;
    }

    public synchronized long getTime() {
        long now = this.playing ? this.time + SystemClock.uptimeMillis() - this.clockStart : this.time;
        return this.length > 0L ? Math.min(now, this.length) : now;
    }

    /** Moves the clock; returns the time set, or -1 when nothing is open. */
    public synchronized long setTime(long time) {
        if (!this.opened) {
            return -1L;
        }
        this.time = this.length > 0L ? Math.min(Math.max(time, 0L), this.length) : Math.max(time, 0L);
        this.clockStart = SystemClock.uptimeMillis();
        post(new Event(Event.TimeChanged));
        return this.time;
    }

    /** Null until the media plays; then "Disable" (-1) and one audio track. */
    public synchronized TrackDescription[] getAudioTracks() {
        if (!this.started) {
            return null;
        }
        return new TrackDescription[]{new TrackDescription(-1, "Disable"), new TrackDescription(AUDIO_TRACK_ID, "Track 1")};
    }

    public synchronized int getAudioTrack() {
        return this.audioTrack;
    }

    public synchronized boolean setAudioTrack(int index) {
        if (!this.started || (index != -1 && index != AUDIO_TRACK_ID)) {
            return false;
        }
        this.audioTrack = index;
        return true;
    }

    /** No subtitle tracks. */
    public synchronized TrackDescription[] getSpuTracks() {
        return null;
    }

    public synchronized int getSpuTrack() {
        return -1;
    }

    /** Only -1 (subtitles off) can be set. */
    public synchronized boolean setSpuTrack(int index) {
        return index == -1;
    }

    private void close() {
        this.session++;
        URLConnection open = this.connection;
        if (open instanceof HttpURLConnection) {
            ((HttpURLConnection) open).disconnect();
        }
        this.connection = null;
        this.handler.removeCallbacks(this.tick);
        this.opened = false;
        this.started = false;
        this.playing = false;
        this.bodyEnded = false;
        this.time = 0L;
        this.length = 0L;
        this.audioTrack = -1;
    }

    private void startClock() {
        this.clockStart = SystemClock.uptimeMillis();
        this.playing = true;
        this.handler.postDelayed(this.tick, TICK_MS);
    }

    private void onTick() {
        Event event;
        synchronized (this) {
            if (!this.playing) {
                return;
            }
            long now = getTime();
            if (this.bodyEnded && now >= this.length) {
                this.time = this.length;
                this.playing = false;
                this.opened = false;
                this.started = false;
                this.audioTrack = -1;
                event = new Event(Event.EndReached);
            } else {
                this.handler.postDelayed(this.tick, TICK_MS);
                event = new Event(Event.TimeChanged);
            }
        }
        dispatch(event);
    }

    /** Background thread: opens the URI and reads the body to its end. */
    private void read(int id, Uri uri, List<String> options) {
        InputStream in = null;
        try {
            URL url = uri.getScheme() == null ? new File(uri.toString()).toURI().toURL() : new URL(uri.toString());
            URLConnection c = url.openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            String userAgent = option(options, ":http-user-agent=");
            String referrer = option(options, ":http-referrer=");
            if (userAgent != null) {
                c.setRequestProperty("User-Agent", userAgent);
            }
            if (referrer != null) {
                c.setRequestProperty("Referer", referrer);
            }
            synchronized (this) {
                if (id != this.session) {
                    return;
                }
                this.connection = c;
            }
            if (c instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) c).getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code);
                }
            }
            in = c.getInputStream();
            byte[] buf = new byte[8192];
            int n = 0;
            for (int r; n < 512 && (r = in.read(buf, n, buf.length - n)) != -1; ) {
                n += r;
            }
            if (n == 0) {
                throw new IOException("empty body");
            }
            final long[] wav = wavHeader(buf, n);
            final long headerLength = wav != null && wav[1] != 0xFFFFFFFFL ? wav[1] * 1000L / wav[2] : 0L;
            handler.post(() -> started(id, headerLength));
            long bytes = n;
            try {
                while (id == session() && (n = in.read(buf)) != -1) {
                    bytes += n;
                }
            } catch (IOException broken) {
                // The body ends where it broke.
            }
            long data = wav == null ? bytes : Math.min(bytes - wav[0], wav[1]);
            final long finalLength = data * 1000L / (wav == null ? NOMINAL_BYTE_RATE : wav[2]);
            handler.post(() -> bodyEnded(id, finalLength));
        } catch (Exception e) {
            handler.post(() -> failed(id));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // Closing only.
            }
        }
    }

    private synchronized int session() {
        return this.session;
    }

    private void started(int id, long headerLength) {
        synchronized (this) {
            if (id != this.session) {
                return;
            }
            this.started = true;
            this.audioTrack = AUDIO_TRACK_ID;
            this.length = headerLength;
            startClock();
        }
        dispatch(new Event(Event.Buffering));
        dispatch(new Event(Event.Playing));
        if (headerLength > 0L) {
            dispatch(new Event(Event.LengthChanged));
        }
    }

    private void bodyEnded(int id, long finalLength) {
        boolean changed;
        synchronized (this) {
            if (id != this.session) {
                return;
            }
            this.bodyEnded = true;
            changed = finalLength != this.length;
            this.length = finalLength;
        }
        if (changed) {
            dispatch(new Event(Event.LengthChanged));
        }
    }

    private void failed(int id) {
        synchronized (this) {
            if (id != this.session) {
                return;
            }
            close();
        }
        dispatch(new Event(Event.EncounteredError));
    }

    private void post(Event event) {
        this.handler.post(() -> dispatch(event));
    }

    private void dispatch(Event event) {
        EventListener target;
        synchronized (this) {
            target = this.listener;
        }
        if (target != null) {
            target.onEvent(event);
        }
    }

    /** The value of the last option with this prefix, or null. */
    private static String option(List<String> options, String prefix) {
        String value = null;
        for (String option : options) {
            if (option.startsWith(prefix)) {
                value = option.substring(prefix.length());
            }
        }
        return value;
    }

    /** {data start, data size, byte rate} of a RIFF/WAVE header within b[0..n), or null. */
    private static long[] wavHeader(byte[] b, int n) {
        if (n < 12 || !ascii(b, 0, "RIFF") || !ascii(b, 8, "WAVE")) {
            return null;
        }
        long byteRate = 0L;
        for (long at = 12; at + 8 <= n; ) {
            int i = (int) at;
            long size = le32(b, i + 4);
            if (ascii(b, i, "fmt ") && i + 20 <= n) {
                byteRate = le32(b, i + 16);
            } else if (ascii(b, i, "data")) {
                return byteRate > 0L ? new long[]{i + 8, size, byteRate} : null;
            }
            at += 8 + size + (size & 1);
        }
        return null;
    }

    private static boolean ascii(byte[] b, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            if (b[at + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }
}

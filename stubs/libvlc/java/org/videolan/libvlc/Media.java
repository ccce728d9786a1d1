package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LibVLC's Media (LibVLC is a native renderer that cannot run on a JVM). It keeps the
 * URI and the ":name=value" options; {@link MediaPlayer} reads them when it opens the media.
 */
public class Media {
    final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /** Nothing is decoded here, so the hardware decoder choice has no effect. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        // No decoder.
    }

    public void addOption(String option) {
        this.options.add(option);
    }

    /** Drops the caller's hold. A player that was given this media keeps its own copy. */
    public void release() {
        // Nothing native to free.
    }
}

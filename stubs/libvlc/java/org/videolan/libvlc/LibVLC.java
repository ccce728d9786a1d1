package org.videolan.libvlc;

import android.content.Context;
import java.util.List;

/**
 * Stand-in for LibVLC (a native renderer that cannot run on a JVM: its AAR holds only Android .so
 * files). The real class loads the native libraries and makes a native instance from the options;
 * here there is no native instance, so the options are not read and release has nothing to free.
 * The work of opening media is done by {@link MediaPlayer}.
 */
public class LibVLC {

    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}

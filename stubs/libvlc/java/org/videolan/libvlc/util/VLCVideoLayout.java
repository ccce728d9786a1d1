package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for LibVLC's VLCVideoLayout (LibVLC is a native renderer that cannot run on a JVM). A
 * plain FrameLayout that layouts can inflate; it inflates no resources of its own.
 * {@code MediaPlayer.attachViews} puts the video surface into it.
 */
public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package org.videolan.libvlc.util;

/**
 * Stand-in for LibVLC's DisplayManager (LibVLC is a native renderer that cannot run on a JVM). It is
 * only the type of an {@code attachViews} parameter; the project passes null.
 */
public class DisplayManager {
}

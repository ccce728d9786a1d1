package app.player;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files oldest first by last-modified time, so ArtworkCache.trimCache deletes the
 * least recently used artwork first. kind is the variant number the caller passes (1).
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}

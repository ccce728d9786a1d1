/*
 * Kotlin Function1 predicate over File objects. It returns a boxed Boolean that is true only for a
 * regular file whose extension is in the given set.
 */
package app.player;

import java.io.File;
import java.util.Locale;
import java.util.Set;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * kind 0: true for a regular file whose lower-cased extension is in extensions.
 */
public final class FileExtensionFilter extends Lambda implements Function1 {
    public final int kind;
    public final Set extensions;

    public FileExtensionFilter(int kind, Set extensions) {
        super(1);
        this.kind = kind;
        this.extensions = extensions;
    }

    @Override
    public final Object invoke(Object arg) {
        File file = (File) arg;
        // isFile is checked first, so directories are false. The extension is lower-cased with
        // Locale.ROOT, so "CLIP.MP4" matches the set entry "mp4".
        return Boolean.valueOf(file.isFile() && this.extensions.contains(FilesKt.getExtension(file).toLowerCase(Locale.ROOT)));
    }
}

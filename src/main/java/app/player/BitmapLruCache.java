/*
 * An LruCache whose limit counts bytes: sizeOf reports each bitmap's getByteCount(), so
 * maxSizeBytes bounds pixel memory, not the number of entries.
 */
package app.player;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;


public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        String cacheKey = (String) key;
        Bitmap bitmap = (Bitmap) value;
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Intrinsics.checkNotNullParameter(bitmap, "value");
        // Example: a 200x100 ARGB_8888 bitmap adds 80000 toward the limit.
        return bitmap.getByteCount();
    }
}

package app.player;

import android.graphics.Bitmap;
import android.util.LruCache;

import intrinsics.Intrinsics;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int v) {
        super(v);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        String str = (String) key;
        Bitmap bitmap = (Bitmap) value;
        Intrinsics.checkNotNullParameter("key", str);
        Intrinsics.checkNotNullParameter("value", bitmap);
        return bitmap.getByteCount();
    }
}

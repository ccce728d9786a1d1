package app.player;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.util.AppUtils;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Prefetch job: puts one image into the disk and memory caches without touching any view, then
 * runs the callback. Shrinking is always on here, because the constructor fixes it to true.
 */
public final class ImageDownloadTask implements Runnable {
    public final Runnable $callback;
    public final String $cleanUrl;
    public final Context $context;
    public final String $key;
    public final boolean $shouldShrink;
    public final int $targetSize;

    public ImageDownloadTask(Context context, String str, int i, Runnable callback, String str2) {
        this.$shouldShrink = true;
        this.$context = context;
        this.$cleanUrl = str;
        this.$targetSize = i;
        this.$callback = callback;
        this.$key = str2;
    }

    @Override
    public final void run() {
        Context context = this.$context;
        String str = this.$cleanUrl;
        int i = this.$targetSize;
        boolean z = this.$shouldShrink;
        Runnable function0 = this.$callback;
        String str2 = this.$key;
        OkHttpClient httpClient = ArtworkCache.httpClient;
        Intrinsics.checkNotNullParameter(str, "$cleanUrl");
        Intrinsics.checkNotNullParameter(str2, "$cacheKey");
        try {
            try {
                Intrinsics.checkNotNull(context);
                File cacheFileFor = ArtworkCache.cacheFileFor(context, str);
                Bitmap decodeSampledBitmap = ArtworkCache.decodeSampledBitmap(cacheFileFor, i, z);
                if (decodeSampledBitmap != null) {
                    // A cache hit refreshes the file's modification time, so it reflects last use
                    // rather than download.
                    cacheFileFor.setLastModified(System.currentTimeMillis());
                    ArtworkCache.bitmapMemoryCache.put(str2, decodeSampledBitmap);
                } else {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(str);
                    String trim = StringsKt.trim(AppUtils.appName).toString();
                    requestBuilder.header("User-Agent", StringsKt.isBlank(trim) ? "IPTV Player" : trim);
                    Request request = requestBuilder.build();
                    Response execute = ArtworkCache.httpClient.newCall(request).execute();
                    try {
                        if (execute.isSuccessful()) {
                            ResponseBody responseBody = execute.body();
                            // Non-success responses, missing bodies and bodies over 15 MiB are
                            // left uncached, and nothing is retried from another source.
                            if (responseBody != null && responseBody.contentLength() <= 15728640L) {
                                ArtworkCache.writeStreamToFile(cacheFileFor, responseBody.byteStream());
                                Bitmap decodeSampledBitmap2 = ArtworkCache.decodeSampledBitmap(cacheFileFor, i, z);
                                // A file that does not decode stays on disk here, so the next
                                // lookup reads it again.
                                if (decodeSampledBitmap2 != null) {
                                    ArtworkCache.bitmapMemoryCache.put(str2, decodeSampledBitmap2);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // The response is closed on both the error and the normal path.
                        CloseableKt.closeFinally(execute, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(execute, null);
                }
            } catch (Exception unused) {
                // Failed downloads are ignored; the callback still runs
            }
        } finally {
            // The callback runs once per job, whether the image came from disk, from the network
            // or not at all. It runs even when an error escapes the Exception catch.
            if (function0 != null) {
                function0.run();
            }
        }
    }
}

package app.player;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.util.AppUtils;
import functions.Function0;
import http.Callback;
import http.HttpClient;
import http.Request;
import http.RequestBuilder;
import http.Response;
import http.ResponseBody;
import internal.Intrinsics;
import io.CloseableUtils;
import text.StringUtils;
import text.TextUtils2;

/**
 * Prefetch job: puts one image into the disk and memory caches without touching any view, then
 * runs the callback. Shrinking is always on here, because the constructor fixes it to true.
 */
public final class ImageDownloadTask implements Runnable {
    public final Function0 $callback;
    public final String $cleanUrl;
    public final Context $context;
    public final String $key;
    public final boolean $shouldShrink;
    public final int $targetSize;

    public ImageDownloadTask(Context context, String str, int i, Callback callback, String str2) {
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
        Function0 function0 = this.$callback;
        String str2 = this.$key;
        HttpClient httpClient = ArtworkCacheKt.httpClient;
        Intrinsics.checkNotNullParameter("$cleanUrl", str);
        Intrinsics.checkNotNullParameter("$cacheKey", str2);
        try {
            try {
                Intrinsics.checkNotNull(context);
                File cacheFileFor = ArtworkCacheKt.cacheFileFor(context, str);
                Bitmap decodeSampledBitmap = ArtworkCacheKt.decodeSampledBitmap(cacheFileFor, i, z);
                if (decodeSampledBitmap != null) {
                    // A cache hit refreshes the file's modification time, so it reflects last use
                    // rather than download.
                    cacheFileFor.setLastModified(System.currentTimeMillis());
                    ArtworkCacheKt.bitmapMemoryCache.put(str2, decodeSampledBitmap);
                } else {
                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.url(str);
                    String trim = TextUtils2.trim(AppUtils.appName).toString();
                    requestBuilder.header("User-Agent", StringUtils.isBlank(trim) ? "IPTV Player" : trim);
                    Request request = requestBuilder.build();
                    Response execute = ArtworkCacheKt.httpClient.newCall(request).execute();
                    try {
                        if (execute.isSuccessful()) {
                            ResponseBody responseBody = execute.body;
                            // Non-success responses, missing bodies and bodies over 15 MiB are
                            // left uncached, and nothing is retried from another source.
                            if (responseBody != null && responseBody.contentLength() <= 15728640L) {
                                ArtworkCacheKt.writeStreamToFile(cacheFileFor, responseBody.byteStream());
                                Bitmap decodeSampledBitmap2 = ArtworkCacheKt.decodeSampledBitmap(cacheFileFor, i, z);
                                // A file that does not decode stays on disk here, so the next
                                // lookup reads it again.
                                if (decodeSampledBitmap2 != null) {
                                    ArtworkCacheKt.bitmapMemoryCache.put(str2, decodeSampledBitmap2);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // The response is closed on both the error and the normal path.
                        CloseableUtils.closeFinally(execute, th);
                        throw th;
                    }
                    CloseableUtils.closeFinally(execute, null);
                }
            } catch (Exception unused) {
                // Failed downloads are ignored; the callback still runs
            }
        } finally {
            // The callback runs once per job, whether the image came from disk, from the network
            // or not at all. It runs even when an error escapes the Exception catch.
            if (function0 != null) {
                function0.invoke();
            }
        }
    }
}

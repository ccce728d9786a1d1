/*
 * Background job that puts an artwork bitmap into the shared memory cache under a key without
 * showing it anywhere. It first decodes the on-disk cache file for the URL. Only when that yields
 * nothing does it download the URL into that file and decode again. Whatever the outcome, the
 * optional callback runs last, so a caller can chain work after the attempt.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.util.AppUtils;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ImageDownloadTask implements Runnable {
    public final Runnable callback;
    public final String cleanUrl;
    public final Context context;
    public final String key;
    public final boolean shouldShrink;
    public final int targetSize;

    public ImageDownloadTask(Context context, String cleanUrl, int targetSize, Runnable callback, String key) {
        // This is always true here, so every decode asks for shrinking.
        this.shouldShrink = true;
        this.context = context;
        this.cleanUrl = cleanUrl;
        this.targetSize = targetSize;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String cleanUrl = this.cleanUrl;
        int targetSize = this.targetSize;
        boolean shouldShrink = this.shouldShrink;
        Runnable callback = this.callback;
        String key = this.key;
        Intrinsics.checkNotNullParameter(cleanUrl, "$cleanUrl");
        Intrinsics.checkNotNullParameter(key, "$cacheKey");
        try {
            try {
                Intrinsics.checkNotNull(context);
                File cacheFile = ArtworkCache.cacheFileFor(context, cleanUrl);
                Bitmap cachedBitmap = ArtworkCache.decodeSampledBitmap(cacheFile, targetSize, shouldShrink);
                if (cachedBitmap != null) {
                    // On a hit, the file's modified time is set to the current clock and no
                    // request is made.
                    cacheFile.setLastModified(System.currentTimeMillis());
                    ArtworkCache.bitmapMemoryCache.put(key, cachedBitmap);
                } else {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(cleanUrl);
                    String appName = StringsKt.trim(AppUtils.appName).toString();
                    // A blank or whitespace-only app name falls back to the fixed agent string.
                    requestBuilder.header("User-Agent", StringsKt.isBlank(appName) ? "IPTV Player" : appName);
                    Request request = requestBuilder.build();
                    Response response = ArtworkCache.httpClient.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            // OkHttp reports -1 for an unknown length, which passes this check.
                            // 15728640 is 15 × 1024 × 1024 bytes.
                            if (responseBody != null && responseBody.contentLength() <= 15728640L) {
                                ArtworkCache.writeStreamToFile(cacheFile, responseBody.byteStream());
                                Bitmap downloadedBitmap = ArtworkCache.decodeSampledBitmap(cacheFile, targetSize, shouldShrink);
                                if (downloadedBitmap != null) {
                                    ArtworkCache.bitmapMemoryCache.put(key, downloadedBitmap);
                                }
                            }
                        }
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(response, error);
                        throw error;
                    }
                    // The response is closed on both the normal and the failing path. closeFinally
                    // keeps the original error if closing also fails.
                    CloseableKt.closeFinally(response, null);
                }
            } catch (Exception unused) {
                // Failed downloads are ignored; the callback still runs
            }
        } finally {
            // This sits in finally, so the callback runs after a hit, a download, a swallowed
            // exception or an escaping Error. A null callback is allowed.
            if (callback != null) {
                callback.run();
            }
        }
    }
}

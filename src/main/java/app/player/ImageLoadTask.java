/*
 * Loads one artwork image into an ImageView. It tries the disk cache file for the URL first, then
 * downloads into that file. On success it stores the bitmap in the shared memory cache and posts
 * it to the view with the loaded scale type. Every failure takes the same fallback: an exception,
 * a non-2xx reply, an oversized or missing body, or an undecodable file. loadImageIfRemote is
 * tried with the alternate URL, and if it returns false the placeholder resource is posted with
 * the fallback scale type.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

import app.util.AppUtils;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ImageLoadTask implements Runnable {
    public final String alternateUrl;
    /**
     * Scale type applied together with the placeholder resource. loadedScaleType goes with a
     * decoded bitmap instead.
     */
    public final ImageView.ScaleType fallbackScaleType;
    public final String baseCacheKey;
    public final String cleanUrl;
    public final Context context;
    public final ImageView imageView;
    public final ImageView.ScaleType loadedScaleType;
    /**
     * Resource id posted to the view when every source fails.
     */
    public final int placeholder;
    public final boolean shouldShrink;
    public final int targetSize;

    public ImageLoadTask(Context context, String cleanUrl, int targetSize, boolean shouldShrink, String alternateUrl, ImageView imageView, int placeholder, ImageView.ScaleType loadedScaleType, ImageView.ScaleType fallbackScaleType, String baseCacheKey) {
        this.context = context;
        this.cleanUrl = cleanUrl;
        this.targetSize = targetSize;
        this.shouldShrink = shouldShrink;
        this.alternateUrl = alternateUrl;
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.loadedScaleType = loadedScaleType;
        this.fallbackScaleType = fallbackScaleType;
        this.baseCacheKey = baseCacheKey;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String cleanUrl = this.cleanUrl;
        int targetSize = this.targetSize;
        boolean shouldShrink = this.shouldShrink;
        String alternateUrl = this.alternateUrl;
        ImageView imageView = this.imageView;
        int placeholder = this.placeholder;
        ImageView.ScaleType loadedScaleType = this.loadedScaleType;
        ImageView.ScaleType fallbackScaleType = this.fallbackScaleType;
        String baseCacheKey = this.baseCacheKey;
        Intrinsics.checkNotNullParameter(cleanUrl, "$cleanUrl");
        Intrinsics.checkNotNullParameter(alternateUrl, "$alternateUrl");
        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        Intrinsics.checkNotNullParameter(loadedScaleType, "$loadedScaleType");
        Intrinsics.checkNotNullParameter(fallbackScaleType, "$fallbackScaleType");
        Intrinsics.checkNotNullParameter(baseCacheKey, "$cacheKey");
        // Declared outside the first try so that the second stage can use the file and response
        // the first stage produced.
        File cacheFile;
        Response response;
        try {
            Intrinsics.checkNotNull(context);
            cacheFile = ArtworkCache.cacheFileFor(context, cleanUrl);
            Bitmap cachedBitmap = ArtworkCache.decodeSampledBitmap(cacheFile, targetSize, shouldShrink);
            if (cachedBitmap != null) {
                cacheFile.setLastModified(System.currentTimeMillis());
                ArtworkCache.bitmapMemoryCache.put(baseCacheKey, cachedBitmap);
                // View.post queues the update on the view's UI thread, so the view is touched only
                // there, whichever thread runs this task.
                imageView.post(new DeferredAction(imageView, cleanUrl, loadedScaleType, cachedBitmap, 0));
                return;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(cleanUrl);
            String appName = StringsKt.trim(AppUtils.appName).toString();
            requestBuilder.header("User-Agent", StringsKt.isBlank(appName) ? "IPTV Player" : appName);
            Request request = requestBuilder.build();
            response = ArtworkCache.httpClient.newCall(request).execute();
        } catch (Exception unused) {
            // loadImageIfRemote gets the alternate URL as a second source. Its boolean result
            // decides whether the placeholder is still needed.
            if (!ArtworkCache.loadImageIfRemote(placeholder, targetSize, loadedScaleType, fallbackScaleType, imageView, alternateUrl, cleanUrl)) {
                imageView.post(new ImageResourceApplier(imageView, cleanUrl, fallbackScaleType, placeholder));
            }
            return;
        }
        try {
            try {
                // Any HTTP status outside 200 to 299 takes the fallback.
                if (!response.isSuccessful()) {
                    if (!ArtworkCache.loadImageIfRemote(placeholder, targetSize, loadedScaleType, fallbackScaleType, imageView, alternateUrl, cleanUrl)) {
                        imageView.post(new ImageResourceApplier(imageView, cleanUrl, fallbackScaleType, placeholder));
                    }
                } else {
                    ResponseBody responseBody = response.body();
                    // Bodies above 15 MiB are not cached; they and a missing body fall back like a
                    // failed download.
                    if (responseBody != null && responseBody.contentLength() <= 15728640L) {
                        ArtworkCache.writeStreamToFile(cacheFile, responseBody.byteStream());
                        Bitmap downloadedBitmap = ArtworkCache.decodeSampledBitmap(cacheFile, targetSize, shouldShrink);
                        if (downloadedBitmap != null) {
                            ArtworkCache.bitmapMemoryCache.put(baseCacheKey, downloadedBitmap);
                            imageView.post(new DeferredAction(imageView, cleanUrl, loadedScaleType, downloadedBitmap, 0));
                        } else {
                            // Deleting the undecodable file keeps the next load from reading the
                            // same bad cache entry. The fallback then runs as it does for a failed
                            // download.
                            cacheFile.delete();
                            if (!ArtworkCache.loadImageIfRemote(placeholder, targetSize, loadedScaleType, fallbackScaleType, imageView, alternateUrl, cleanUrl)) {
                                imageView.post(new ImageResourceApplier(imageView, cleanUrl, fallbackScaleType, placeholder));
                            }
                        }
                    } else if (!ArtworkCache.loadImageIfRemote(placeholder, targetSize, loadedScaleType, fallbackScaleType, imageView, alternateUrl, cleanUrl)) {
                        imageView.post(new ImageResourceApplier(imageView, cleanUrl, fallbackScaleType, placeholder));
                    }
                }
            } catch (Throwable error) {
                // Closes the response while keeping the original error, then rethrows. An
                // Exception then reaches the outer catch and takes the fallback.
                CloseableKt.closeFinally(response, error);
                throw error;
            }
            CloseableKt.closeFinally(response, null);
        } catch (Exception unused) {
            // An exception while reading, writing or decoding lands here after the response is
            // closed, and takes the same fallback.
            if (!ArtworkCache.loadImageIfRemote(placeholder, targetSize, loadedScaleType, fallbackScaleType, imageView, alternateUrl, cleanUrl)) {
                imageView.post(new ImageResourceApplier(imageView, cleanUrl, fallbackScaleType, placeholder));
            }
        }
    }
}

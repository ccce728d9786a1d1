package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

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
 * Background job that fills imageView with one image. It tries the disk cache first, then
 * downloads into that cache, and falls back to the alternate URL or the placeholder resource.
 * Decoded bitmaps go into the memory cache under baseCacheKey, not under the URL.
 */
public final class ImageLoadTask implements Runnable {
    public final String $alternateUrl;
    public final ImageView.ScaleType $fallbackScaleType;
    public final String $baseCacheKey;
    public final String $cleanUrl;
    public final Context $context;
    public final ImageView $imageView;
    public final ImageView.ScaleType $loadedScaleType;
    public final int $placeholder;
    public final boolean $shouldShrink;
    public final int $targetSize;

    public ImageLoadTask(Context context, String str, int i, boolean z, String str2, ImageView imageView, int i2, ImageView.ScaleType scaleType, ImageView.ScaleType scaleType2, String str3) {
        this.$context = context;
        this.$cleanUrl = str;
        this.$targetSize = i;
        this.$shouldShrink = z;
        this.$alternateUrl = str2;
        this.$imageView = imageView;
        this.$placeholder = i2;
        this.$loadedScaleType = scaleType;
        this.$fallbackScaleType = scaleType2;
        this.$baseCacheKey = str3;
    }

    @Override
    public final void run() {
        Context context = this.$context;
        String str = this.$cleanUrl;
        int i = this.$targetSize;
        boolean z = this.$shouldShrink;
        String str2 = this.$alternateUrl;
        ImageView imageView = this.$imageView;
        int i2 = this.$placeholder;
        ImageView.ScaleType scaleType = this.$loadedScaleType;
        ImageView.ScaleType scaleType2 = this.$fallbackScaleType;
        String str3 = this.$baseCacheKey;
        OkHttpClient httpClient = ArtworkCache.httpClient;
        Intrinsics.checkNotNullParameter(str, "$cleanUrl");
        Intrinsics.checkNotNullParameter(str2, "$alternateUrl");
        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        Intrinsics.checkNotNullParameter(scaleType, "$loadedScaleType");
        Intrinsics.checkNotNullParameter(scaleType2, "$fallbackScaleType");
        Intrinsics.checkNotNullParameter(str3, "$cacheKey");
        File cacheFileFor;
        Response execute;
        try {
            Intrinsics.checkNotNull(context);
            cacheFileFor = ArtworkCache.cacheFileFor(context, str);
            Bitmap decodeSampledBitmap = ArtworkCache.decodeSampledBitmap(cacheFileFor, i, z);
            if (decodeSampledBitmap != null) {
                // A cache hit refreshes the file's modification time, so the time reflects last
                // use rather than download.
                cacheFileFor.setLastModified(System.currentTimeMillis());
                ArtworkCache.bitmapMemoryCache.put(str3, decodeSampledBitmap);
                // The bitmap is applied through post because this job does blocking disk and
                // network I/O and so runs off the UI thread.
                imageView.post(new DeferredAction(imageView, str, scaleType, decodeSampledBitmap, 0));
                return;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            String trim = StringsKt.trim(AppUtils.appName).toString();
            requestBuilder.header("User-Agent", StringsKt.isBlank(trim) ? "IPTV Player" : trim);
            Request request = requestBuilder.build();
            execute = ArtworkCache.httpClient.newCall(request).execute();
        } catch (Exception unused) {
            if (!ArtworkCache.loadImageIfRemote(i2, i, scaleType, scaleType2, imageView, str2, str)) {
                imageView.post(new ImageResourceApplier(imageView, str, scaleType2, i2));
            }
            return;
        }
        try {
            try {
                if (!execute.isSuccessful()) {
                    if (!ArtworkCache.loadImageIfRemote(i2, i, scaleType, scaleType2, imageView, str2, str)) {
                        imageView.post(new ImageResourceApplier(imageView, str, scaleType2, i2));
                    }
                } else {
                    ResponseBody responseBody = execute.body();
                    // Bodies above 15 MiB are not cached; they and a missing body fall back like a
                    // failed download.
                    if (responseBody != null && responseBody.contentLength() <= 15728640L) {
                        ArtworkCache.writeStreamToFile(cacheFileFor, responseBody.byteStream());
                        Bitmap decodeSampledBitmap2 = ArtworkCache.decodeSampledBitmap(cacheFileFor, i, z);
                        if (decodeSampledBitmap2 != null) {
                            ArtworkCache.bitmapMemoryCache.put(str3, decodeSampledBitmap2);
                            imageView.post(new DeferredAction(imageView, str, scaleType, decodeSampledBitmap2, 0));
                        } else {
                            // A downloaded file that does not decode is deleted, so the next
                            // attempt downloads again instead of reusing a bad cache entry.
                            cacheFileFor.delete();
                            if (!ArtworkCache.loadImageIfRemote(i2, i, scaleType, scaleType2, imageView, str2, str)) {
                                imageView.post(new ImageResourceApplier(imageView, str, scaleType2, i2));
                            }
                        }
                    } else if (!ArtworkCache.loadImageIfRemote(i2, i, scaleType, scaleType2, imageView, str2, str)) {
                        imageView.post(new ImageResourceApplier(imageView, str, scaleType2, i2));
                    }
                }
            } catch (Throwable th) {
                // The response is closed on both the error and the normal path.
                CloseableKt.closeFinally(execute, th);
                throw th;
            }
            CloseableKt.closeFinally(execute, null);
        } catch (Exception unused) {
            if (!ArtworkCache.loadImageIfRemote(i2, i, scaleType, scaleType2, imageView, str2, str)) {
                imageView.post(new ImageResourceApplier(imageView, str, scaleType2, i2));
            }
        }
    }
}

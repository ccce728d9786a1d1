/*
 * Loads remote artwork into ImageViews through two cache levels: a shared in-memory bitmap cache
 * and a disk directory of files named by the URL's SHA-256. loadImage answers from memory on the
 * caller's thread. On a miss it shows a placeholder and hands the work to ImageLoadTask on a
 * six-thread pool. downloadToCache and decodeSampledBitmap are blocking fetch and decode helpers,
 * and prefetch pushes batches of URLs to a separate three-thread pool. The first load or prefetch
 * schedules a one-time StartupTask, and trimCache runs under cacheLock.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.util.AppUtils;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ArtworkCache {

    /**
     * A single client, so all downloads share one connection pool and one set of dispatcher
     * limits.
     */
    public static final OkHttpClient httpClient;
    /**
     * Six threads for on-screen loads and the one-time startup task.
     */
    public static final ExecutorService artworkExecutor;
    /**
     * Three threads for prefetch batches, kept apart so prefetching cannot occupy the on-screen
     * load threads.
     */
    public static final ExecutorService prefetchExecutor;
    /**
     * Built with capacity 33554432, which is 32 × 1024 × 1024. Keys are normalized URLs, with
     * '#fq' appended for high-quality decodes.
     */
    public static final BitmapLruCache bitmapMemoryCache;
    /**
     * Flipped to true by the first scheduleTrim call; nothing in this class sets it back.
     */
    public static final AtomicBoolean cacheTrimScheduled;
    public static final ConcurrentHashMap.KeySetView pendingKeys;
    /**
     * Monitor held for the whole of trimCache, so two trims never scan and delete at once.
     */
    public static final Object cacheLock;

    static {
        // The client allows at most 18 requests in flight and 6 per host, and keeps up to 16 idle
        // connections for 10 minutes. Connect, read and whole-call timeouts are 6, 25 and 35
        // seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(18);
        dispatcher.setMaxRequestsPerHost(6);
        builder.dispatcher(dispatcher);
        builder.connectionPool(new ConnectionPool(16, 10L, TimeUnit.MINUTES));
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(6L, TimeUnit.SECONDS);
        builder.readTimeout(25L, TimeUnit.SECONDS);
        builder.callTimeout(35L, TimeUnit.SECONDS);
        httpClient = builder.build();
        artworkExecutor = Executors.newFixedThreadPool(6);
        prefetchExecutor = Executors.newFixedThreadPool(3);
        bitmapMemoryCache = new BitmapLruCache(33554432);
        cacheTrimScheduled = new AtomicBoolean(false);
        pendingKeys = ConcurrentHashMap.newKeySet();
        cacheLock = new Object();
    }

    public static final void downloadToCache(Context context, String urlStr) {
        try {
            File cacheFile = cacheFileFor(context, urlStr);
            // A non-empty cached file counts as a hit: its modification time is set to now and no
            // request is made. A zero-length file is fetched again.
            if (cacheFile.isFile() && cacheFile.length() > 0L) {
                cacheFile.setLastModified(System.currentTimeMillis());
                return;
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlStr);
            String uaName = StringsKt.trim(AppUtils.appName).toString();
            // A blank app name falls back to a fixed default User-Agent.
            if (StringsKt.isBlank(uaName)) uaName = "IPTV Player";
            requestBuilder.header("User-Agent", uaName);
            Request request = requestBuilder.build();

            // execute() blocks the calling thread until a response arrives or a timeout fires, so
            // this method must not run on the main thread.
            Response response = httpClient.newCall(request).execute();
            Throwable failure = null;
            try {
                // Non-2xx responses and missing bodies return silently and leave no cache file.
                if (!response.isSuccessful()) return;
                ResponseBody body = response.body();
                if (body == null) return;
                // contentLength() is -1 when the server sends no length, which passes this check;
                // writeStreamToFile then enforces the same limit while copying.
                long contentLength = body.contentLength();
                // Responses announcing more than 15 MB are not cached
                if (contentLength > 15728640L) return;
                writeStreamToFile(cacheFile, body.byteStream());
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                // Closes the response on every path, adding any close error as suppressed to a
                // failure already in flight.
                CloseableKt.closeFinally(response, failure);
            }
        } catch (Throwable thrown) {
            // I/O errors reach the caller as they are, without being declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static final Bitmap decodeSampledBitmap(File cacheFile, int targetSizePx, boolean highQuality) {
        // A missing or empty file gives null instead of an exception.
        if (!cacheFile.isFile() || cacheFile.length() <= 0L) return null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);

        int srcW = opts.outWidth;
        int srcH = opts.outHeight;
        // A non-positive size means the file could not be parsed as an image.
        if (srcW <= 0 || srcH <= 0) return null;

        int longest = Math.max(srcW, srcH);
        if (longest < 1) longest = 1;

        int target;
        if (highQuality) {
            target = 2048;
        } else {
            // Requested sizes under 128 are raised to 128; high quality ignores the request and
            // aims at 2048.
            target = Math.max(targetSizePx, 128);
        }

        // Doubles the power-of-two sample until the longest side fits. At target 384, a 3000×2000
        // image goes 3000, 1500, 750, 375, giving sample 8 and about 375×250. With high quality,
        // 3000 then 1500 gives sample 2.
        int sample = 1;
        while (longest / sample > target) {
            sample *= 2;
        }

        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inSampleSize = sample;
        // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        decodeOpts.inPreferredConfig = highQuality
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;

        // May still return null if the full decode fails.
        return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), decodeOpts);
    }

    public static final File cacheFileFor(Context context, String url) {
        try {
            // This directory name must match the one in trimCache.
            File cacheDir = new File(context.getCacheDir(), "content_artwork_v2");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The file name is the hex SHA-256 of the URL
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(url.getBytes(Charsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Each byte prints as two lowercase hex digits, so every name is 64 characters
                // long whatever the URL length.
                builder.append(String.format("%02x", b));
            }
            return new File(cacheDir, builder.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void loadImage(
            String url,
            ImageView imageView,
            int placeholderRes,
            ImageView.ScaleType loadedScaleType,
            ImageView.ScaleType fallbackScaleType,
            int reqWidth,
            String alternateUrl,
            boolean highQuality,
            int flags) {
        // Each set flag bit replaces its argument with a default: 0x10 a FIT_CENTER fallback, 0x20
        // width 384, 0x40 no alternate URL, 0x80 standard quality. For flags 0x30, only the
        // fallback scale type and the width change.
        if ((flags & 0x10) != 0) fallbackScaleType = ImageView.ScaleType.FIT_CENTER;
        if ((flags & 0x20) != 0) reqWidth = 384;
        if ((flags & 0x40) != 0) alternateUrl = "";
        if ((flags & 0x80) != 0) highQuality = false;

        // Normalizes the URL by trimming and encoding spaces as %20. This string is the view tag,
        // the load URL and the base of the memory key.
        String urlKey = StringsKt.replace(StringsKt.trim(url).toString(), " ", "%20", false);
        String finalAlternateUrl = alternateUrl;

        // Set before any return, so the tag always holds the latest URL requested for this view,
        // even a non-remote one.
        imageView.setTag(urlKey);
        // Only http and https, in any letter case, are loaded. Anything else just shows the
        // placeholder, or clears the image when placeholderRes is 0.
        if (!StringsKt.startsWith(urlKey, "http://", true)
                && !StringsKt.startsWith(urlKey, "https://", true)) {
            imageView.setScaleType(fallbackScaleType);
            if (placeholderRes == 0) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }

        final String finalUrl = urlKey;

        int targetSize = reqWidth;
        boolean isHq = highQuality;

        // High-quality and normal bitmaps of one URL are cached under separate keys.
        String cacheKey = isHq ? (finalUrl + "#fq") : finalUrl;

        Bitmap cached = (Bitmap) bitmapMemoryCache.get(cacheKey);
        // A memory hit is applied at once with the loaded scale type, with no disk or network
        // work.
        if (cached != null) {
            imageView.setScaleType(loadedScaleType);
            imageView.setImageBitmap(cached);
            return;
        }

        imageView.setScaleType(fallbackScaleType);
        if (placeholderRes == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(placeholderRes);
        }

        // The background task gets the application context rather than the view's own context.
        Context context = imageView.getContext().getApplicationContext();
        scheduleTrim(context);

        Runnable loadTask = new ImageLoadTask(context, finalUrl, targetSize, isHq,
                finalAlternateUrl, imageView, placeholderRes, loadedScaleType, fallbackScaleType, cacheKey);
        artworkExecutor.execute(loadTask);
    }

    public static final boolean loadImageIfRemote(int placeholderRes, int targetSize,
                                                  ImageView.ScaleType loadedScaleType, ImageView.ScaleType fallbackScaleType,
                                                  ImageView imageView, String alternateUrl, String expectedUrl) {
        // Only trims; unlike loadImage, spaces are not encoded here.
        String urlKey = StringsKt.trim(alternateUrl).toString();
        if (StringsKt.startsWith(urlKey, "http://", true) || StringsKt.startsWith(urlKey, "https://", true)) {
            // The load is posted to the view's message queue rather than started here. The return
            // value only says whether the alternate URL was remote.
            imageView.post(new ImageLoadApplier(placeholderRes, targetSize, loadedScaleType, fallbackScaleType,
                    imageView, expectedUrl, urlKey));
            return true;
        }
        return false;
    }

    public static final void prefetch(Context context, Sequence items) {
        Intrinsics.checkNotNullParameter(context, "context");

        Context appContext = context.getApplicationContext();
        scheduleTrim(appContext);

        // The sequence is lazy and nothing runs until toList; distinct drops repeated URLs before
        // batching.
        Sequence mapped = SequencesKt.map(items, ArtworkFunction.mapper);
        Sequence filtered = SequencesKt.filter(mapped, ArtworkFunction.filter);
        Sequence transformed = SequencesKt.distinct(filtered);
        Sequence result = SequencesKt.filter(transformed, ArtworkFunction.finalFilter);

        List urls = SequencesKt.toList(result);
        if (urls.isEmpty()) return;

        // Split the URLs into at most three batches, one per prefetch worker
        int workerCount = Math.min(3, urls.size());
        // Ceiling division: 10 URLs give 3 workers and batches of 4, 4 and 2, and 2 URLs give two
        // batches of 1. 4 URLs give batches of 2 and 2, so only two tasks start.
        int batchSize = (urls.size() + workerCount - 1) / workerCount;

        List batches = CollectionsKt.chunked(urls, batchSize);
        for (Object batch : batches) {
            List batchUrls = (List) batch;
            TaskDispatcher dispatcher = new TaskDispatcher(batchUrls, 3, appContext);
            prefetchExecutor.execute(dispatcher);
        }
    }

    public static final void scheduleTrim(Context context) {
        // compareAndSet lets exactly one caller, across all threads, submit the task.
        if (!cacheTrimScheduled.compareAndSet(false, true)) return;
        StartupTask startupTask = new StartupTask(context, 0);
        artworkExecutor.execute(startupTask);
    }

    public static final void trimCache(Context context) {
        synchronized (cacheLock) {
            File cacheDir = new File(context.getCacheDir(), "content_artwork_v2");
            // listFiles returns null when the directory is missing or unreadable. That becomes an
            // empty list, a total of 0 and no deletion.
            File[] files = cacheDir.listFiles();
            List fileList = null;
            if (files != null) {
                ArrayList regularFiles = new ArrayList();
                for (File f : files) {
                    // Subdirectories are neither counted nor deleted.
                    if (f.isFile()) regularFiles.add(f);
                }
                fileList = regularFiles;
            }
            if (fileList == null) fileList = CollectionsKt.emptyList();

            long totalBytes = 0L;
            for (Object o : fileList) {
                totalBytes += ((File) o).length();
            }

            // Above 256 MB, delete files in comparator order until at most 200 MB remain
            if (totalBytes <= 268435456L) return;

            // Each size is read before its delete, and a failed delete leaves the total unchanged
            // while the loop moves on. With 300 MB in 50 MB files, two deletions reach 200 MB and
            // the loop stops.
            List sorted = CollectionsKt.sortedWith(fileList, new FileComparator(1));
            for (Object o : sorted) {
                File f = (File) o;
                if (totalBytes <= 209715200L) break;
                long size = f.length();
                if (f.delete()) {
                    totalBytes -= size;
                }
            }
        }
    }

    public static final void writeStreamToFile(File dest, InputStream source) {
        try {
            Thread currentThread = Thread.currentThread();
            long threadId = currentThread.getId();

            // The thread id in the temporary name keeps two threads downloading the same URL from
            // writing to the same file.
            File tmp = new File(dest.getParentFile(), dest.getName() + "." + threadId + ".tmp");
            try {
                Throwable sourceFailure = null;
                try {
                    BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(tmp), 8192);
                    Throwable outputFailure = null;
                    try {
                        byte[] buffer = new byte[8192];
                        long totalRead = 0L;
                        int bytesRead;
                        while ((bytesRead = source.read(buffer)) >= 0) {
                            totalRead += bytesRead;
                            // Bytes are counted as they arrive, so a body with no announced length
                            // is still capped at 15728640 bytes, which is 15 × 1024 × 1024.
                            if (totalRead > 15728640L) {
                                throw new IOException("Artwork response is too large");
                            }
                            output.write(buffer, 0, bytesRead);
                        }
                    } catch (Throwable t) {
                        outputFailure = t;
                        throw t;
                    } finally {
                        // The output is closed, and therefore flushed, before the rename below.
                        CloseableKt.closeFinally(output, outputFailure);
                    }
                } catch (Throwable t) {
                    sourceFailure = t;
                    throw t;
                } finally {
                    // The source stream is closed here on every path, so callers must not reuse
                    // it.
                    CloseableKt.closeFinally(source, sourceFailure);
                }

                // An existing file is removed first so that renameTo can take its name.
                if (dest.exists()) {
                    dest.delete();
                }
                tmp.renameTo(dest);
            } catch (Throwable t) {
                // On any failure the partial temporary file is deleted and the error is rethrown.
                tmp.delete();
                throw t;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

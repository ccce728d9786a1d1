/*
 * Loads, caches and applies the app's remote branding, which is a JSON config of asset URLs and
 * settings, plus the images it names. loadConfig returns the config held in the volatile
 * currentConfig, or else parses the bundled raw resource and falls back to the copy saved in
 * SharedPreferences. fetchRemoteConfig downloads a fresh copy, replaces currentConfig and saves
 * the raw JSON for later launches. parseConfig and parseSettings turn the JSON into a
 * BrandingConfig and, as a side effect, update AppUtils.appName and
 * BrandingEndpoints.refreshDnsUrl. The image helpers read asset URLs from the config and pass them
 * to ArtworkCache, or for buttons to a single-thread executor backed by bitmapCache.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.util.AppUtils;

import app.util.BrandingEndpoints;
import com.jallelia.player.R;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BrandingManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs button image loads one at a time, in the order they were submitted.
     */
    public static final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bitmaps keyed by image URL; on a hit, applyButtonBackground builds the background at once
     * instead of queuing a load.
     */
    public static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
    /**
     * Set by loadConfig and fetchRemoteConfig; volatile so a config stored on one thread is seen
     * by readers on others. A null value makes the next loadConfig read and parse storage again.
     */
    public static volatile BrandingConfig currentConfig = null;
    /**
     * The connection must open within 6 seconds and each read must finish within 10, while the
     * whole call, body included, is capped at 12.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(6L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .callTimeout(12L, TimeUnit.SECONDS)
        .build();
    
    public static final void applyButtonBackground(final int startColor, final int endColor, final int focusedStartColor, final Context context, final MaterialButton button, final String imageUrl) {
        if (!StringsKt.startsWith(imageUrl, "http://", true) && !StringsKt.startsWith(imageUrl, "https://", true)) {
            button.setBackground(null);
        } else {
            final Bitmap bitmap = (Bitmap)BrandingManager.bitmapCache.get(imageUrl);
            if (bitmap != null) {
                // The tint list is cleared first so the button's tint does not recolour the image
                // and gradient layers.
                button.setBackgroundTintList(null);
                button.setBackground(buildButtonBackground(context, bitmap, startColor, endColor, focusedStartColor));
            }
            else {
                // On a cache miss the whole request, colours included, is handed to the background
                // executor, and this method returns before any image is applied.
                BrandingManager.imageExecutor.execute(new BitmapLoadTask(startColor, endColor, focusedStartColor, context, button, imageUrl));
            }
        }
    }
    
    /**
     * Both assets are looked up by key in config and loaded through ArtworkCache at the sizes
     * prefetchImages uses: 1280 for the background and 512 for the logo.
     */
    public static final void applyBrandingImages(final BrandingConfig config, final ImageView backgroundView, final ImageView logoView) {
        final String backgroundUrl = config.getAsset("login_background");
        final ImageView.ScaleType centerCrop = ImageView.ScaleType.CENTER_CROP;
        ArtworkCache.loadImage(backgroundUrl, backgroundView, 0, centerCrop, centerCrop, 1280, null, true, 64);
        ArtworkCache.loadImage(config.getAsset("logo"), logoView, 0, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, 512, null, true, 64);
    }
    
    /**
     * Returns "" rather than null when no config can be loaded or getAsset returns null, so
     * callers can test the result with isBlank.
     */
    public static String getBrandingString(final Context context, final String key) {
        String asset = null;

        final BrandingConfig config = loadConfig(context);

        if (config != null) {
            asset = config.getAsset(key);
        }

        return (asset == null) ? "" : asset;
    }
    
    /**
     * Returns the first config found in this order: the in-memory currentConfig, then the bundled
     * default_branding resource, then the JSON saved by fetchRemoteConfig. The result is null when
     * neither stored text parses.
     */
    public static BrandingConfig loadConfig(final Context context) {
        final BrandingConfig cached = BrandingManager.currentConfig;
        if (cached != null) {
            return cached;
        }
        final SharedPreferences prefs = context.getSharedPreferences("remote_branding", Context.MODE_PRIVATE);
        // getString with a default of "" yields "" when nothing has been saved yet.
        final String savedJson
                = ((prefs.getString("config_json_v2", "") != null)
                ? prefs.getString("config_json_v2", "")
                : "");
        String bundledJson = "";
        try {
            final InputStream stream = context.getResources().openRawResource(R.raw.default_branding);
            final Charset charset = Charsets.UTF_8;
            final InputStreamReader reader = new InputStreamReader(stream, charset);
            final String text;
            // try-with-resources closes the reader, and with it the resource stream, even when
            // reading fails.
            try (BufferedReader bufferedReader = new BufferedReader(reader, 8192)) {
                text = TextStreamsKt.readText(bufferedReader);
            }
            bundledJson = text;
        } catch (final Exception ignored) {
            // No usable bundled config; the saved copy is used instead
        }
        // The bundled config wins over the saved one when it is present
        final String json = StringsKt.isBlank(bundledJson) ? savedJson : bundledJson;

        // The parse result is cached even when it is null, and a null makes the next call read
        // from storage again.
        return BrandingManager.currentConfig = parseConfig(json);
    }
    
    /**
     * The layers are, bottom to top: the image, a left-to-right gradient from startColor to endColor, and a
     * transparent shape outlined in borderColor. Both upper layers use 18 dp corners, which is 36 px at
     * density 2.0.
     */
    public static LayerDrawable buildButtonBackground(final Context context, final Bitmap bitmap, int startColor, final int endColor, final int borderColor) {
        // The radius is in pixels, so at density 3.0 it is 54 px.
        final float cornerRadius = context.getResources().getDisplayMetrics().density * 18.0f;
        final BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
        image.setGravity(Gravity.FILL);
        final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { startColor, endColor });
        gradient.setCornerRadius(cornerRadius);
        GradientDrawable border;
        // One dp of stroke. At density 0.75 the cast gives 0, so the check below raises it to 1 px
        // and the outline never disappears.
        int strokeWidth = (int)(context.getResources().getDisplayMetrics().density * 1.0f);
        border = new GradientDrawable();
        border.setCornerRadius(cornerRadius);
        border.setColor(Color.TRANSPARENT);
        border.setStroke((strokeWidth < 1) ? 1 : strokeWidth, borderColor);
        return new LayerDrawable(new Drawable[] { image, gradient, border });
    }
    
    /**
     * Makes a blocking HTTP call on the calling thread, so on Android it must run off the main
     * thread. Returns the new config, or null on a non-2xx status, an empty or unparseable body,
     * or any exception. In those cases currentConfig and the saved JSON are left as they were.
     */
    public static BrandingConfig fetchRemoteConfig(final Context context) {
        try {
            // Build request
            Request.Builder builder = new Request.Builder();
            // The millisecond timestamp makes each request URL unique. Together with the no-cache
            // headers, this keeps intermediate caches from serving an old config.
            builder.url(BrandingEndpoints.configUrl + "?fresh=" + System.currentTimeMillis());

            // The trimmed app name is used as the User-Agent, and a blank name falls back to a
            // fixed default.
            String appName = AppUtils.appName;
            String userAgentValue =
                    StringsKt.trim(
                            appName
                    ).toString();
            if (StringsKt.isBlank(userAgentValue)) {
                userAgentValue = "IPTV Player";
            }
            builder.header("User-Agent", userAgentValue);
            builder.header("Cache-Control", "no-cache");
            builder.header("Pragma", "no-cache");

            Request request = builder.build();

            // try-with-resources closes the response and its body on every path, including the
            // early return.
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // body.string() reads the whole body into memory. A missing body becomes "",
                    // which parseConfig turns into null.
                    String json = (body != null) ? body.string() : null;
                    if (json == null) json = "";

                    // By the time a successful parse returns, it has already updated
                    // AppUtils.appName and BrandingEndpoints.refreshDnsUrl.
                    BrandingConfig config = parseConfig(json);
                    if (config != null) {
                        // Keep the fetched config and persist the raw json
                        currentConfig = config;
                        context.getSharedPreferences("remote_branding", Context.MODE_PRIVATE)
                                .edit()
                                .putString("config_json_v2", json)
                                .apply();
                        return config;
                    }
                }
            }
        } catch (Exception e) {
            // network and parse errors leave the current config in place
        }

        return null;
    }
    
    /**
     * key is an asset key, not a URL. It is looked up in the cached config.
     */
    public static void loadImage(final Context context, final String key, final ImageView imageView, final int placeholderRes, final ImageView.ScaleType loadedScaleType, final ImageView.ScaleType fallbackScaleType) {
        // A key with no asset resolves to "", which is passed to ArtworkCache unchanged.
        ArtworkCache.loadImage(getBrandingString(context, key), imageView, placeholderRes, loadedScaleType, fallbackScaleType, 0, null, true, 96);
    }
    
    /**
     * imageUrl is the item's own image URL. content_fallback replaces it when imageUrl is blank or looks
     * generic, and otherwise serves as its error image.
     */
    public static void loadContentImage(final Context context, final String imageUrl, final ImageView imageView) {
        final String trimmedUrl = StringsKt.trim(imageUrl).toString();
        final String fallbackUrl = getBrandingString(context, "content_fallback");
        // true when a fallback exists and the primary URL is missing or looks like a placeholder
        boolean useFallback;
        if (!StringsKt.isBlank(fallbackUrl)) {
            if (!StringsKt.isBlank(trimmedUrl)) {
                final String lowerUrl = trimmedUrl.toLowerCase(Locale.ROOT);
                // Matching is done on the lowercased URL. For example, a URL ending in
                // "Poster_NoImage.jpg" contains "noimage" and is swapped for the fallback, and so
                // is any URL ending in /logo.png or /logo.webp.
                useFallback = StringsKt.contains(lowerUrl, "placeholder", false) || StringsKt.contains(lowerUrl, "default", false) || StringsKt.contains(lowerUrl, "noimage", false) || StringsKt.contains(lowerUrl, "no-image", false) || StringsKt.contains(lowerUrl, "brand_logo", false) || lowerUrl.endsWith("/logo.png") || lowerUrl.endsWith("/logo.webp");
            }
            else {
                useFallback = true;
            }
        }
        else {
            useFallback = false;
        }
        // With no fallback and a blank URL, primaryUrl ends up as "".
        String primaryUrl;
        if (useFallback) {
            primaryUrl = fallbackUrl;
        }
        else if (StringsKt.isBlank(trimmedUrl)) {
            primaryUrl = fallbackUrl;
        }
        else {
            primaryUrl = trimmedUrl;
        }
        // The error image is "" when the fallback is already the primary URL or the item has no
        // URL, so the fallback is not loaded twice. Only a real item URL gets fallbackUrl as its
        // error image.
        ArtworkCache.loadImage(primaryUrl, imageView, 0, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER, 320, (useFallback || StringsKt.isBlank(trimmedUrl)) ? "" : fallbackUrl, false, 128);
    }
    
    /**
     * Uses the same logo sizing as applyBrandingImages, but takes the URL from loadConfig through
     * getBrandingString.
     */
    public static void loadLogo(final Context context, final ImageView imageView) {
        ArtworkCache.loadImage(getBrandingString(context, "logo"), imageView, 0, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, 512, null, true, 64);
    }
    
    /**
     * Returns null for blank or malformed JSON, and any exception inside is swallowed. Missing
     * "assets" or "settings" objects are treated as empty, so every known asset key maps to "" and
     * every setting takes its default.
     */
    public static BrandingConfig parseConfig(final String json) {
        BrandingConfig config = null;
        if (StringsKt.isBlank(json)) {
            return config;
        }
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject assetsJson = root.optJSONObject("assets");
            JSONObject assets;
            if (assetsJson == null) {
                assets = new JSONObject();
            }
            else {
                assets = assetsJson;
            }
            final HashMap assetMap = new HashMap();
            // Only these eight keys are read, and other entries under "assets" are ignored.
            // optString gives "" for a key that is absent.
            final List<String> assetKeys = CollectionsKt.listOf("logo", "login_background", "subscribe_qr", "live_card", "movies_card", "series_card", "content_fallback", "special_category_icon");
            for (final String key : assetKeys) {
                final String rawValue = assets.optString(key);
                final String value = StringsKt.trim(rawValue).toString();
                String resolved;
                // Blank values and absolute http(s) URLs are kept as they are.
                if (StringsKt.isBlank(value) || StringsKt.startsWith(value, "http://", true) || StringsKt.startsWith(value, "https://", true)) {
                    resolved = value;
                }
                else {
                    // relative asset paths are resolved against the config URL
                    resolved = value;
                    try {
                        // URI.resolve replaces the last path segment of the config URL, so a value
                        // "img/logo.png" ends up beside the config file. If the config URL cannot
                        // be parsed, the raw value is kept.
                        resolved = new URI(BrandingEndpoints.configUrl).resolve(value).toString();
                    }
                    catch (final Exception malformed) {
                        resolved = value;
                    }
                }
                assetMap.put(key, resolved);
            }
            final JSONObject settingsJson = root.optJSONObject("settings");
            JSONObject settingsObject;
            if (settingsJson == null) {
                settingsObject = new JSONObject();
            }
            else {
                settingsObject = settingsJson;
            }
            final RemoteSettings settings = parseSettings(settingsObject);
            // A blank app_name leaves the current AppUtils.appName unchanged.
            if (!StringsKt.isBlank(settings.appName)) {
                AppUtils.appName = settings.appName;
            }
            final String rawRefreshDnsUrl = settings.refreshDnsUrl;
            final String refreshDnsUrl = StringsKt.trim(rawRefreshDnsUrl).toString();
            // refreshDnsUrl is always overwritten, either with the trimmed setting or, when that
            // is blank, with a built-in default.
            BrandingEndpoints.refreshDnsUrl = (StringsKt.isBlank(refreshDnsUrl) ? "https://branding.example/api/v1/refresh_dns.php" : refreshDnsUrl);
            config = new BrandingConfig(assetMap, settings);
        }
        catch (final Exception ignored) {}
        return config;
    }
    
    /**
     * Missing string settings come back from optString as "", except special_category_section,
     * which defaults to "LIVE".
     */
    public static RemoteSettings parseSettings(final JSONObject settings) {
        final String appName = settings.optString("app_name");
        final String serverName = settings.optString("server_name");
        final String loginTitle = settings.optString("login_title");
        final String welcomeTitle = settings.optString("welcome_title");
        final String subscribePanelTitle = settings.optString("subscribe_panel_title");
        final String pendingSlogan = settings.optString("pending_slogan");
        final String qrCaption = settings.optString("qr_caption");
        final String checkButtonText = settings.optString("check_button_text");
        final String freeTvText = settings.optString("free_tv_text");
        final String featuredTitle = settings.optString("featured_title");
        final String syncMessage = settings.optString("sync_message");
        final String subscribeUrl = settings.optString("subscribe_url");
        final String demoM3uUrl = settings.optString("demo_m3u_url");
        final String refreshDnsUrl = settings.optString("refresh_dns_url");
        final String sportsApiUrl = settings.optString("sports_api_url");
        final String specialCategoryTitle = settings.optString("special_category_title");
        final String specialCategoryId = settings.optString("special_category_id");
        String specialCategorySection;
        if (StringsKt.isBlank(specialCategorySection = settings.optString("special_category_section"))) {
            specialCategorySection = "LIVE";
        }
        // show_special_category defaults to false and every other flag defaults to true. Both
        // counts are clamped: featured_days 0 becomes 1 and 120 becomes 90, featured_limit 75
        // becomes 50, and missing values give 7 and 16.
        return new RemoteSettings(appName, serverName, loginTitle, welcomeTitle, subscribePanelTitle, pendingSlogan, qrCaption, checkButtonText, freeTvText, featuredTitle, syncMessage, subscribeUrl, demoM3uUrl, refreshDnsUrl, sportsApiUrl, specialCategoryTitle, specialCategoryId, specialCategorySection, settings.optBoolean("show_special_category", false), settings.optBoolean("show_subscribe", true), settings.optBoolean("show_free_tv", true), settings.optBoolean("login_credentials_enabled", true), settings.optBoolean("login_code_enabled", true), settings.optBoolean("login_xtream_enabled", true), settings.optBoolean("login_m3u_enabled", true), settings.optBoolean("show_live", true), settings.optBoolean("show_movies", true), settings.optBoolean("show_series", true), settings.optBoolean("show_radio", true), settings.optBoolean("show_catchup", true), settings.optBoolean("show_epg", true), settings.optBoolean("show_local_files", true), settings.optBoolean("show_featured", true), RangesKt.coerceIn(settings.optInt("featured_days", 7), 1, 90), RangesKt.coerceIn(settings.optInt("featured_limit", 16), 1, 50));
    }
    
    /**
     * Blocks the calling thread for up to 6 seconds while it downloads asset images not yet in
     * ArtworkCache's memory cache. loginAssetsOnly limits the work to the three login-screen keys.
     */
    public static void prefetchImages(final Context context, final BrandingConfig config, boolean loginAssetsOnly) {
        try {
            final List<String> assetKeys;
            if (loginAssetsOnly) {
                assetKeys = CollectionsKt.listOf("login_background", "logo", "subscribe_qr");
            }
            else {
                assetKeys = CollectionsKt.listOf("login_background", "logo", "subscribe_qr", "live_card", "movies_card", "series_card", "content_fallback", "special_category_icon");
            }
            final ArrayList<String> assetUrls = new ArrayList<String>(assetKeys.size());
            final Iterator<String> iterator = assetKeys.iterator();
            while (iterator.hasNext()) {
                assetUrls.add(config.getAsset(iterator.next()));
            }
            final ArrayList<String> remoteUrls = new ArrayList<String>();
            for (final String url : assetUrls) {
                if (StringsKt.startsWith(url, "http://", true) || StringsKt.startsWith(url, "https://", true)) {
                    remoteUrls.add(url);
                }
            }
            // Returns at once when no asset is an http(s) URL, so no latch is created.
            if (remoteUrls.isEmpty()) {
                return;
            }
            // Holds one count per remote URL. Each count is released either right away for an
            // image already cached, or through the completion callback handed to its download
            // task.
            final CountDownLatch latch = new CountDownLatch(remoteUrls.size());
            for (final String url : remoteUrls) {
                final String backgroundUrl = config.getAsset("login_background");
                // The background is prefetched at width 1280 and every other asset at 512,
                // matching applyBrandingImages.
                final int targetWidth = Intrinsics.areEqual(url, backgroundUrl) ? 1280 : 512;
                final Runnable onDone = latch::countDown;
                // Spaces are encoded after trimming, so " a b.png" becomes "a%20b.png".
                final String encodedUrl = StringsKt.replace(StringsKt.trim(url).toString(), " ", "%20", false);
                if (StringsKt.startsWith(encodedUrl, "http://", true) || StringsKt.startsWith(encodedUrl, "https://", true)) {
                    // Adding the "#fq" suffix forms the key that is checked in
                    // ArtworkCache.bitmapMemoryCache.
                    final String cacheKey = encodedUrl.concat("#fq");
                    if (ArtworkCache.bitmapMemoryCache.get(cacheKey) == null) {
                        final Context applicationContext = context.getApplicationContext();
                        ArtworkCache.scheduleTrim(applicationContext);
                        ArtworkCache.artworkExecutor.execute(new ImageDownloadTask(applicationContext, encodedUrl, targetWidth, onDone, cacheKey));
                        continue;
                    }
                }
                // Cached images, and URLs that no longer start with http(s) after encoding, count
                // down immediately so the wait never stalls on them.
                onDone.run();
            }
            // The boolean result is ignored, so after 6 seconds the method returns even if
            // downloads are still running.
            latch.await(6L, TimeUnit.SECONDS);
        } catch (Throwable thrown) {
            // Any throwable, including an InterruptedException from await, is rethrown unchanged
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Never returns null: without a config, or when the config has null settings, a default
     * RemoteSettings is returned.
     */
    public static RemoteSettings getSettings(final Context context) {
        final BrandingConfig config = loadConfig(context);
        RemoteSettings remoteSettings;
        if (config == null || (remoteSettings = config.settings) == null) {
            remoteSettings = new RemoteSettings();
        }
        return remoteSettings;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. Callers write throw
        // sneakyThrow(...) so the compiler treats the call as ending the method.
        throw (T) thrown;
    }
}

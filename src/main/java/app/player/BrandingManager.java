package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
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

/**
 * Process-wide branding state. The config is loaded lazily and cached in currentConfig. Button
 * images are decoded on one background thread, so they load one at a time.
 */
public final class BrandingManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
    public static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
    public static volatile BrandingConfig currentConfig = null;
    /**
     * A config fetch is capped at 6 s to connect, 10 s per read and 12 s for the whole call, so
     * callTimeout is what bounds a slow response.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(6L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .callTimeout(12L, TimeUnit.SECONDS)
        .build();
    
    /**
     * Only an http or https value gets an image background. Anything else, including an empty
     * string, clears the background. A cached bitmap is applied on the calling thread. A cache
     * miss hands loading to imageExecutor and leaves the button unchanged for now.
     */
    public static final void applyButtonBackground(final int startColor, final int endColor, final int focusedStartColor, final Context context, final MaterialButton materialButton, final String str) {
        if (!StringsKt.startsWith(str, "http://", true) && !StringsKt.startsWith(str, "https://", true)) {
            materialButton.setBackground(null);
        } else {
            final Bitmap bitmap = (Bitmap)BrandingManager.bitmapCache.get(str);
            if (bitmap != null) {
                // The tint is cleared first, or it would colour over the layered drawable.
                materialButton.setBackgroundTintList(null);
                materialButton.setBackground(buildButtonBackground(context, bitmap, startColor, endColor, focusedStartColor));
            }
            else {
                BrandingManager.imageExecutor.execute(new BitmapLoadTask(startColor, endColor, focusedStartColor, context, materialButton, str));
            }
        }
    }
    
    /**
     * The background is loaded at 1280 and the logo at 512, the same sizes prefetchImages uses, so
     * prefetched copies can be reused.
     */
    public static final void applyBrandingImages(final BrandingConfig brandingConfig, final ImageView imageView, final ImageView imageView2) {
        final String a = brandingConfig.getAsset("login_background");
        final ImageView.ScaleType centerCrop = ImageView.ScaleType.CENTER_CROP;
        ArtworkCache.loadImage(a, imageView, 0, centerCrop, centerCrop, 1280, null, true, 64);
        ArtworkCache.loadImage(brandingConfig.getAsset("logo"), imageView2, 0, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, 512, null, true, 64);
    }
    
    /**
     * Never returns null: a missing config or missing asset gives "".
     */
    public static String getBrandingString(final Context context, final String s) {
        String a = null;

        final BrandingConfig config = loadConfig(context);

        if (config != null) {
            a = config.getAsset(s);
        }

        return (a == null) ? "" : a;
    }
    
    /**
     * The first successful call parses either the bundled resource or the saved copy and caches
     * the result. Later calls return that object without touching disk. If parsing fails,
     * currentConfig stays null and the next call tries again.
     */
    public static BrandingConfig loadConfig(final Context context) {
        final BrandingConfig currentConfig = BrandingManager.currentConfig;
        if (currentConfig != null) {
            return currentConfig;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("remote_branding", 0);
        final String s
                = ((sharedPreferences.getString("config_json_v2", "") != null)
                ? sharedPreferences.getString("config_json_v2", "")
                : "");
        String s2 = "";
        try {
            final InputStream open = context.getResources().openRawResource(R.raw.default_branding);
            final Charset u = Charsets.UTF_8;
            final InputStreamReader inputStreamReader = new InputStreamReader(open, u);
            final String text;
            try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192)) {
                text = TextStreamsKt.readText(bufferedReader);
            }
            s2 = text;
        } catch (final Exception ex) {
            // No usable bundled config; the saved copy is used instead
        }
        // The bundled config wins over the saved one when it is present
        final String s3 = StringsKt.isBlank(s2) ? s : s2;

        // parseConfig gives null for blank or malformed JSON.
        return BrandingManager.currentConfig = parseConfig(s3);
    }
    
    /**
     * The layers are, bottom to top: the image, a left-to-right gradient from n to n2, and a
     * transparent shape outlined in n3. Both upper layers use 18 dp corners, which is 36 px at
     * density 2.0.
     */
    public static LayerDrawable buildButtonBackground(final Context context, final Bitmap bitmap, int n, final int n2, final int n3) {
        final float n4 = context.getResources().getDisplayMetrics().density * 18.0f;
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setGravity(119);
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { n, n2 });
        gradientDrawable.setCornerRadius(n4);
        GradientDrawable progressGradientDrawable;
        // The stroke is 1 dp, truncated to whole pixels and never under 1 px. At density 0.75 the
        // cast gives 0, so 1 is used.
        n = (int)(context.getResources().getDisplayMetrics().density * 1.0f);
        progressGradientDrawable = new GradientDrawable();
        progressGradientDrawable.setCornerRadius(n4);
        progressGradientDrawable.setColor(0);
        progressGradientDrawable.setStroke((n < 1) ? 1 : n, n3);
        return new LayerDrawable(new Drawable[] { bitmapDrawable, gradientDrawable, progressGradientDrawable });
    }
    
    /**
     * Makes a blocking network call. Returns null on any failure, on a non-2xx reply or when the
     * body does not parse. In those cases currentConfig and the saved copy stay unchanged.
     */
    public static BrandingConfig fetchRemoteConfig(final Context context) {
        try {
            // Build request
            Request.Builder builder = new Request.Builder();
            // The timestamp makes every URL unique, so together with the no-cache headers no cache
            // in between can answer with an old copy.
            builder.url(BrandingEndpoints.configUrl + "?fresh=" + System.currentTimeMillis());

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

            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String json = (body != null) ? body.string() : null;
                    if (json == null) json = "";

                    // Parsing already updates AppUtils.appName and
                    // BrandingEndpoints.refreshDnsUrl, before the config is stored.
                    BrandingConfig config = parseConfig(json);
                    if (config != null) {
                        // Keep the fetched config and persist the raw json
                        currentConfig = config;
                        // Saving the raw JSON lets a later loadConfig fall back to it when the
                        // bundled resource is blank.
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
     * s is an asset key, not a URL. It is looked up in the cached config.
     */
    public static void loadImage(final Context context, final String s, final ImageView imageView, final int n, final ImageView.ScaleType imageViewScaleType, final ImageView.ScaleType imageViewScaleType2) {
        ArtworkCache.loadImage(getBrandingString(context, s), imageView, n, imageViewScaleType, imageViewScaleType2, 0, null, true, 96);
    }
    
    /**
     * s is the item's own image URL. content_fallback replaces it when s is blank or looks
     * generic, and otherwise serves as its error image.
     */
    public static void loadContentImage(final Context context, final String s, final ImageView imageView) {
        final String s2 = StringsKt.trim(s).toString();
        final String brandingString = getBrandingString(context, "content_fallback");
        // true when a fallback exists and the primary URL is missing or looks like a placeholder
        boolean b;
        if (!StringsKt.isBlank(brandingString)) {
            if (!StringsKt.isBlank(s2)) {
                final String lowerCase = s2.toLowerCase(Locale.ROOT);
                // URLs containing these markers are treated as a generic image and swapped for the
                // fallback.
                b = StringsKt.contains(lowerCase, "placeholder", false) || StringsKt.contains(lowerCase, "default", false) || StringsKt.contains(lowerCase, "noimage", false) || StringsKt.contains(lowerCase, "no-image", false) || StringsKt.contains(lowerCase, "brand_logo", false) || lowerCase.endsWith("/logo.png") || lowerCase.endsWith("/logo.webp");
            }
            else {
                b = true;
            }
        }
        else {
            b = false;
        }
        // With no fallback and a blank URL, s3 ends up as "".
        String s3;
        if (b) {
            s3 = brandingString;
        }
        else if (StringsKt.isBlank(s2)) {
            s3 = brandingString;
        }
        else {
            s3 = s2;
        }
        // The fallback is passed as the error image only while the item's own URL is loaded. When
        // the fallback is already the primary, there is no second candidate.
        ArtworkCache.loadImage(s3, imageView, 0, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER, 320, (b || StringsKt.isBlank(s2)) ? "" : brandingString, false, 128);
    }
    
    public static void loadLogo(final Context context, final ImageView imageView) {
        ArtworkCache.loadImage(getBrandingString(context, "logo"), imageView, 0, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, 512, null, true, 64);
    }
    
    /**
     * Returns null for blank input or invalid JSON. A missing "assets" or "settings" object gives
     * empty values instead of failing. Every key in assetKeys always gets an entry in the map, ""
     * when absent.
     */
    public static BrandingConfig parseConfig(final String s) {
        BrandingConfig brandingConfig = null;
        if (StringsKt.isBlank(s)) {
            return brandingConfig;
        }
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final JSONObject optJSONObject = jsonObject.optJSONObject("assets");
            JSONObject assets;
            if (optJSONObject == null) {
                assets = new JSONObject();
            }
            else {
                assets = optJSONObject;
            }
            final HashMap hashMap = new HashMap();
            final List<String> assetKeys = CollectionsKt.listOf("logo", "login_background", "subscribe_qr", "live_card", "movies_card", "series_card", "content_fallback", "special_category_icon");
            for (final String next : assetKeys) {
                final String optString = assets.optString(next);
                final String string = StringsKt.trim(optString).toString();
                String s2;
                // Blank and absolute http(s) values are kept as they are.
                if (StringsKt.isBlank(string) || StringsKt.startsWith(string, "http://", true) || StringsKt.startsWith(string, "https://", true)) {
                    s2 = string;
                }
                else {
                    // relative asset paths are resolved against the config URL
                    s2 = string;
                    try {
                        // With configUrl ending "/b/config.json", "img/logo.png" resolves to the
                        // same host at "/b/img/logo.png".
                        s2 = new URI(BrandingEndpoints.configUrl).resolve(string).toString();
                    }
                    catch (final Exception ex) {
                        // A malformed URI keeps the raw relative string.
                        s2 = string;
                    }
                }
                hashMap.put(next, s2);
            }
            final JSONObject optJSONObject2 = jsonObject.optJSONObject("settings");
            JSONObject jsonObject2;
            if (optJSONObject2 == null) {
                jsonObject2 = new JSONObject();
            }
            else {
                jsonObject2 = optJSONObject2;
            }
            final RemoteSettings settings = parseSettings(jsonObject2);
            // The global app name is replaced only by a non-blank value. refreshDnsUrl is always
            // overwritten, with a built-in default when blank. Both happen on every successful
            // parse, even if the result is never stored.
            if (!StringsKt.isBlank(settings.appName)) {
                AppUtils.appName = settings.appName;
            }
            final String s3 = settings.refreshDnsUrl;
            final String string2 = StringsKt.trim(s3).toString();
            BrandingEndpoints.refreshDnsUrl = (StringsKt.isBlank(string2) ? "https://branding.example/api/v1/refresh_dns.php" : string2);
            brandingConfig = new BrandingConfig(hashMap, settings);
        }
        catch (final Exception ex2) {}
        return brandingConfig;
    }
    
    /**
     * Missing strings come back as "". Missing flags default to true, except
     * show_special_category, which defaults to false. featured_days is clamped to 1..90 (default
     * 7) and featured_limit to 1..50 (default 16): 0 becomes 1 and 200 becomes 50.
     */
    public static RemoteSettings parseSettings(final JSONObject jsonObject) {
        final String optString = jsonObject.optString("app_name");
        final String optString2 = jsonObject.optString("server_name");
        final String optString3 = jsonObject.optString("login_title");
        final String optString4 = jsonObject.optString("welcome_title");
        final String optString5 = jsonObject.optString("subscribe_panel_title");
        final String optString6 = jsonObject.optString("pending_slogan");
        final String optString7 = jsonObject.optString("qr_caption");
        final String optString8 = jsonObject.optString("check_button_text");
        final String optString9 = jsonObject.optString("free_tv_text");
        final String optString10 = jsonObject.optString("featured_title");
        final String optString11 = jsonObject.optString("sync_message");
        final String optString12 = jsonObject.optString("subscribe_url");
        final String optString13 = jsonObject.optString("demo_m3u_url");
        final String optString14 = jsonObject.optString("refresh_dns_url");
        final String optString15 = jsonObject.optString("sports_api_url");
        final String optString16 = jsonObject.optString("special_category_title");
        final String optString17 = jsonObject.optString("special_category_id");
        String s;
        // An absent or blank section falls back to "LIVE".
        if (StringsKt.isBlank(s = jsonObject.optString("special_category_section"))) {
            s = "LIVE";
        }
        return new RemoteSettings(optString, optString2, optString3, optString4, optString5, optString6, optString7, optString8, optString9, optString10, optString11, optString12, optString13, optString14, optString15, optString16, optString17, s, jsonObject.optBoolean("show_special_category", false), jsonObject.optBoolean("show_subscribe", true), jsonObject.optBoolean("show_free_tv", true), jsonObject.optBoolean("login_credentials_enabled", true), jsonObject.optBoolean("login_code_enabled", true), jsonObject.optBoolean("login_xtream_enabled", true), jsonObject.optBoolean("login_m3u_enabled", true), jsonObject.optBoolean("show_live", true), jsonObject.optBoolean("show_movies", true), jsonObject.optBoolean("show_series", true), jsonObject.optBoolean("show_radio", true), jsonObject.optBoolean("show_catchup", true), jsonObject.optBoolean("show_epg", true), jsonObject.optBoolean("show_local_files", true), jsonObject.optBoolean("show_featured", true), RangesKt.coerceIn(jsonObject.optInt("featured_days", 7), 1, 90), RangesKt.coerceIn(jsonObject.optInt("featured_limit", 16), 1, 50));
    }
    
    /**
     * Blocks the caller for up to 6 s while images download, so it must run off the main thread.
     * Only absolute http(s) assets are fetched, and with none it returns at once.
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
            final ArrayList<String> collection = new ArrayList<String>(assetKeys.size());
            final Iterator<String> iterator = assetKeys.iterator();
            while (iterator.hasNext()) {
                collection.add(config.getAsset(iterator.next()));
            }
            final ArrayList<String> list2 = new ArrayList<String>();
            for (final String s : collection) {
                if (StringsKt.startsWith(s, "http://", true) || StringsKt.startsWith(s, "https://", true)) {
                    list2.add(s);
                }
            }
            if (list2.isEmpty()) {
                return;
            }
            final CountDownLatch countDownLatch = new CountDownLatch(list2.size());
            for (final String s2 : list2) {
                final String a = config.getAsset("login_background");
                // login_background is decoded at 1280 and every other asset at 512.
                final int n = Intrinsics.areEqual(s2, a) ? 1280 : 512;
                // onDone goes to the download task. A URL that is already cached, or that stops
                // being http(s) after trimming, counts down at once below, so a fully cached set
                // never waits.
                final Runnable onDone = countDownLatch::countDown;
                // Spaces are encoded, so "a b.png" becomes "a%20b.png". That form plus "#fq" is
                // the memory-cache key being checked.
                final String u = StringsKt.replace(StringsKt.trim(s2).toString(), " ", "%20", false);
                if (StringsKt.startsWith(u, "http://", true) || StringsKt.startsWith(u, "https://", true)) {
                    final String concat = u.concat("#fq");
                    if (ArtworkCache.bitmapMemoryCache.get(concat) == null) {
                        final Context applicationContext = context.getApplicationContext();
                        ArtworkCache.scheduleTrim(applicationContext);
                        ArtworkCache.artworkExecutor.execute(new ImageDownloadTask(applicationContext, u, n, onDone, concat));
                        continue;
                    }
                }
                onDone.run();
            }
            // The await result is ignored. After 6 s the method returns even if downloads are
            // still running.
            countDownLatch.await(6L, TimeUnit.SECONDS);
        } catch (Throwable thrown) {
            // Any throwable, including InterruptedException from await, propagates unchecked.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Never returns null: with no config loaded, a default RemoteSettings is returned.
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
        throw (T) thrown;
    }
}

/*
 * Provides static helpers for an Android player app, in several groups. One group reads and writes
 * a per-profile JSON playlist cache that fills the shared PlaylistCache fields. Others set up
 * branding and language from resources and preferences, present windows and dialogs, measure focus
 * geometry between Rects, handle text and font layout, and perform small numeric and argument
 * checks. The cache round trip runs savePlaylistCache through writeSubscription, writeStreams and
 * writeCategories into a temporary file, and loadPlaylistCache back through readSubscription,
 * readStreams and readCategories, which all build on peekTokenSafely and readJsonAsString. State
 * shared between calls lives in appName, in the PlaylistCache and BrandingEndpoints fields, and in
 * the preference entries read and written here. The abstract members leave counting, filtering,
 * font callbacks and typeface creation to subclasses.
 */
package app.util;

import app.content.CategoryInfo;
import app.content.Channel;
import app.content.PlaylistCache;
import app.content.SubscriptionInfo;

import app.player.AppLanguageOption;
import app.player.BrandingManager;
import app.player.DialogButtonListener;
import app.player.DialogDismissClickListener;
import app.player.FocusShineListener;
import app.player.ShimmerDrawable;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.TextViewCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.flatbuffer.MetadataList;

import com.google.android.material.button.MaterialButton;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.primitives.Ints;
import com.jallelia.player.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ProtocolException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import okhttp3.Protocol;
import okhttp3.internal.http.StatusLine;

import okio.Okio;
import okio.Sink;
import okio.Source;

import org.json.JSONObject;

/**
 * Abstract only because of the abstract members declared near the end. Apart from the
 * constructors, the only instance methods are selectBestFontMatch and the two font-creation
 * methods; every other method is static and can be called without a subclass.
 */
public abstract class AppUtils {
    /**
     * Holds the display name settled by initAppBranding. It starts empty until that method runs.
     * It is volatile, so a name written on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile String appName = "";

    public AppUtils() {
        new ConcurrentHashMap<>();
    }

    /**
     * Takes the saved app language, or the device language when isBlank rejects it, and maps the
     * part selected by substringBefore up to '-' to uppercase codes. Languages without a case return
     * emptyList().
     */
    public static final List getCountryCodesForLanguage(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String appLanguageTag = getAppLanguageTag(activity);
        // A blank saved tag means the app follows the system, so the default locale's bare
        // language code, such as "fr", is used in its place.
        if (StringsKt.isBlank(appLanguageTag)) {
            appLanguageTag = Locale.getDefault().getLanguage();
        }
        Intrinsics.checkNotNullExpressionValue(appLanguageTag, "ifBlank(...)");
        // The whole tag is the fallback, so a tag without '-' is kept intact. For example, "pt-BR"
        // gives "pt" and "de" stays "de".
        String baseLanguage = StringsKt.substringBefore(appLanguageTag, '-', appLanguageTag);
        Locale locale = Locale.US;
        // Lowercased with Locale.US so the switch matches the same way whatever the device locale
        // is.
        String languageCode = baseLanguage.toLowerCase(locale);
        switch (languageCode) {
            case "ar":
                return ArraysKt.asList(new String[]{"AR", "ARAB"});
            case "de":
            case "fr":
            case "it":
            case "ru":
            case "tr":
                // These five languages use a single code equal to the language itself, so "de"
                // yields ["DE"].
                return singletonListOf(languageCode.toUpperCase(locale));
            case "en":
                return ArraysKt.asList(new String[]{"US", "USA", "CA", "UK", "AU", "NZ"});
            case "es":
                return ArraysKt.asList(new String[]{"ES", "SP"});
            case "hi":
                return ArraysKt.asList(new String[]{"HI", "IN"});
            case "ko":
                return ArraysKt.asList(new String[]{"KO", "KR"});
            case "pt":
                return ArraysKt.asList(new String[]{"PT", "BR"});
            case "ur":
                return ArraysKt.asList(new String[]{"UR", "PK"});
            case "zh":
                return ArraysKt.asList(new String[]{"ZH", "CN"});
            default:
                break;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Wraps only on API 26 and 27. It never wraps null and never wraps an OreoCallback a second time; on
     * other levels the callback is returned unchanged.
     */
    public static ActionMode.Callback wrapActionModeCallback(final ActionMode.Callback actionModeCallback, final TextView tv) {
        return TextViewCompat.wrapCustomSelectionActionModeCallback(tv, actionModeCallback);
    }

    /**
     * Writes each CategoryInfo as an object with "id" and "name" inside one JSON array, the shape
     * readCategories accepts. The list is cast unchecked, so an element of another type throws
     * ClassCastException partway through the array.
     */
    public static void writeCategories(final JsonWriter jsonWriter, final List list) throws IOException {
        jsonWriter.beginArray();
        for (final CategoryInfo category : (List<CategoryInfo>) list) {
            jsonWriter.beginObject();
            jsonWriter.name("id").value(category.id);
            jsonWriter.name("name").value(category.name);
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
    }

    public static final void makeEdgeToEdge(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Passing false stops the window from insetting content for the system bars, which lets
        // the layout extend beneath them.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        final int sdkInt = Build.VERSION.SDK_INT;
        // Display cutout modes exist from API 28. API 30 and above get ALWAYS, while API 28 and 29
        // get SHORT_EDGES.
        if (sdkInt >= Build.VERSION_CODES.P) {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = (sdkInt >= Build.VERSION_CODES.R) ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes is what pushes the changed cutout mode back to the window.
            window.setAttributes(attributes);
        }
        // Contrast enforcement exists from API 29. Turning it off keeps the system from drawing a
        // scrim behind the transparent bars.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            activity.getWindow().setStatusBarContrastEnforced(false);
            activity.getWindow().setNavigationBarContrastEnforced(false);
        }
        final Window activityWindow = activity.getWindow();
        final WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(activityWindow, activity.getWindow().getDecorView());
        // Hides both status and navigation bars. The behaviour set on the next line lets a swipe
        // show them briefly before they hide again.
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The older system UI visibility flags ask for the same sticky, immersive, fullscreen
        // layout through the deprecated API.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Keeps the screen on while the activity's window is shown (the player).
     */
    public static final void keepScreenOn(final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stores the device key the activation backend accepted, so later activations send it again.
     */
    public static final void rememberDeviceKey(final Context context, final String deviceKey) {
        // Written with apply(), so the write is asynchronous and this method returns before the
        // value reaches disk.
        context.getSharedPreferences("jallelia_prefs", 0).edit().putString("device_key", deviceKey).apply();
    }

    /**
     * Writes every Channel field under the exact key names readStreams looks for, so a list
     * written here is read back field for field. readStreams reads every value through its text,
     * so numbers and booleans written here come back through parsing.
     */
    public static void writeStreams(final JsonWriter jsonWriter, final List list) throws IOException {
        jsonWriter.beginArray();
        for (final Channel channel : (List<Channel>) list) {
            jsonWriter.beginObject();
            jsonWriter.name("id").value(channel.id);
            jsonWriter.name("name").value(channel.name);
            jsonWriter.name("streamUrl").value(channel.streamUrl);
            jsonWriter.name("groupTitle").value(channel.groupTitle);
            jsonWriter.name("mediaType").value(channel.mediaType);
            jsonWriter.name("categoryId").value(channel.categoryId);
            jsonWriter.name("added").value(channel.added);
            jsonWriter.name("logoUrl").value(channel.logoUrl);
            jsonWriter.name("epgId").value(channel.epgId);
            jsonWriter.name("hasCatchup").value(channel.hasCatchup);
            jsonWriter.name("catchupDays").value(channel.catchupDays);
            jsonWriter.name("catchupSource").value(channel.catchupSource);
            jsonWriter.name("rating").value(channel.rating);
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
    }

    /**
     * Null-tolerant equality. Two nulls are equal, and a null is never equal to a non-null.
     * Otherwise first.equals decides, so an asymmetric equals is only ever seen from first's side.
     */
    public static boolean safeEquals(final Object first, final Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Writes the six SubscriptionInfo fields as one object under the keys readSubscription reads.
     */
    public static void writeSubscription(final JsonWriter jsonWriter, final SubscriptionInfo subscriptionInfo) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("username").value(subscriptionInfo.username);
        jsonWriter.name("status").value(subscriptionInfo.status);
        jsonWriter.name("expiresAt").value(subscriptionInfo.expiresAt);
        jsonWriter.name("activeConnections").value(subscriptionInfo.activeConnections);
        jsonWriter.name("maxConnections").value(subscriptionInfo.maxConnections);
        jsonWriter.name("message").value(subscriptionInfo.message);
        jsonWriter.endObject();
    }

    /**
     * A key rejected by isBlank uses "guest". Each run of characters outside a-z, 0-9, '_', '.' and
     * '-' collapses to one "_", so keys that differ only in such characters share a file.
     */
    public static File getProfileCacheFile(final Context context, final String profileKey) {
        final String profileName = StringsKt.isBlank(profileKey) ? "guest" : profileKey;
        final Locale locale = Locale.US;
        // Lowercasing before the filter keeps letters that the pattern would otherwise replace.
        // For example, "Bob Smith" becomes "bob_smith".
        final String lowerName = profileName.toLowerCase(locale);
        final Pattern unsafeChars = Pattern.compile("[^a-z0-9_.-]+");
        Intrinsics.checkNotNullExpressionValue(unsafeChars, "compile(...)");
        final String safeName = unsafeChars.matcher(lowerName).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(safeName, "replaceAll(...)");
        // The cleaned name is cut to 80 characters, so two keys that share their first 80 cleaned
        // characters map to the same file. The file lives in the app's private files directory.
        return new File(context.getFilesDir(), "jallelia_playlist_" + StringsKt.take(safeName, 80) + ".json");
    }

    /**
     * Assembles a big-endian 32-bit int. The top byte is not masked because its sign extension is
     * shifted out by << 24. The other three are masked to 0..255 so that a negative byte cannot
     * set higher bits. Bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304.
     */
    public static int bytesToInt(final byte highest, final byte high, final byte low, final byte lowest) {
        return highest << 24 | (high & 0xFF) << 16 | (low & 0xFF) << 8 | (lowest & 0xFF);
    }

    /**
     * Returns element itself when its key equals key and null otherwise, which is the
     * single-element form of a context lookup.
     */
    public static CoroutineContext.Element filterByKey(final CoroutineContext.Element element, final CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!Intrinsics.areEqual(element.getKey(), key)) {
            return null;
        }
        return element;
    }

    /**
     * Returns the last value reached from start towards end in steps of step. For example, start=0, end=10, step
     * 3 gives 9, and start=10, end=0, step -3 gives 1. A zero step throws. An empty range (start >= end for a
     * positive step, start <= end for a negative one) returns end unchanged.
     */
    public static final int lastProgressionValue(final int start, final int end, final int step) {
        if (step > 0) {
            if (start < end) {
                // Both remainders are moved into [0, step) because Java's % keeps the sign of the
                // dividend: -7 % 3 is -1 and becomes 2.
                int endRemainder = end % step;
                if (endRemainder < 0) {
                    endRemainder += step;
                }
                int startRemainder = start % step;
                if (startRemainder < 0) {
                    startRemainder += step;
                }
                // Steps back from end to the nearest value congruent to start. With start=0, end=10, step 3:
                // (1 - 0 + 3) % 3 = 1, so the result is 9.
                return end - (endRemainder - startRemainder + step) % step;
            }
        } else {
            // Positive steps were handled above, so this test catches exactly zero.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                // The negative case works with the positive step size, so both remainders fall in
                // [0, -step).
                final int negatedStep = -step;
                int startRemainder = start % negatedStep;
                if (startRemainder < 0) {
                    startRemainder += negatedStep;
                }
                int endRemainder = end % negatedStep;
                if (endRemainder < 0) {
                    endRemainder += negatedStep;
                }
                // Mirror of the positive case: steps up from end to the nearest value congruent to
                // start. With start=10, end=0, step -3: (1 - 0 + 3) % 3 = 1, so the result is 1.
                return (startRemainder - endRemainder + negatedStep) % negatedStep + end;
            }
        }
        return end;
    }

    /**
     * Builds the parameters PrecomputedTextCompat needs to lay out text exactly as textView would.
     * From API 28 the platform supplies them directly. Below that, they are rebuilt from a copy of
     * the paint, the break strategy, the hyphenation frequency and a text-direction heuristic
     * chosen from the view's settings.
     */
    public static PrecomputedTextCompat.Params getTextLayoutParams(final TextView textView) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            return new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        }
        // The paint is copied, so building the parameters cannot alter the view's own paint.
        final TextPaint textPaint = new TextPaint(textView.getPaint());
        final int breakStrategy = textView.getBreakStrategy();
        final int hyphenationFrequency = textView.getHyphenationFrequency();
        TextDirectionHeuristic textDirection;
        // Password fields always lay out left to right, whatever the view's text direction.
        if (!(textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
            if (sdkInt < Build.VERSION_CODES.P || (textView.getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_PHONE) {
                final boolean rtl = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // Each explicit View text direction maps to its matching heuristic. The inherited
                // or first-strong default falls back to first-strong RTL or LTR according to the
                // view's layout direction.
                switch (textView.getTextDirection()) {
                    case View.TEXT_DIRECTION_ANY_RTL:
                        textDirection = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case View.TEXT_DIRECTION_LTR:
                        textDirection = TextDirectionHeuristics.LTR;
                        break;
                    case View.TEXT_DIRECTION_RTL:
                        textDirection = TextDirectionHeuristics.RTL;
                        break;
                    case View.TEXT_DIRECTION_LOCALE:
                        textDirection = TextDirectionHeuristics.LOCALE;
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                        textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                        textDirection = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (rtl) {
                            textDirection = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                            break;
                        }
                        textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                }
            } else {
                final byte directionality = Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    textDirection = TextDirectionHeuristics.LTR;
                } else {
                    textDirection = TextDirectionHeuristics.RTL;
                }
            }
        } else {
            textDirection = TextDirectionHeuristics.LTR;
        }
        return new PrecomputedTextCompat.Params.Builder(textPaint).setTextDirection(textDirection).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
    }

    /**
     * Searches from fromIndex inclusive to toIndex exclusive. Returns -1 when the value is absent or the range
     * is empty.
     */
    public static int indexOfInRange(final int value, int fromIndex, final int toIndex, final int[] array) {
        // There is no bounds check, so a range running past array.length throws
        // ArrayIndexOutOfBoundsException once that index is reached.
        while (fromIndex < toIndex) {
            if (array[fromIndex] == value) {
                return fromIndex;
            }
            ++fromIndex;
        }
        return -1;
    }

    /**
     * Loads branding strings into BrandingEndpoints.apiToken and .configUrl, then settles appName.
     * appName is taken from one string resource, then a second one, then "IPTV Player". An
     * "app_name" under "settings" in the branding JSON replaces it unless isBlank rejects it.
     */
    public static void initAppBranding(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // All resource and preference lookups below go through the application context rather than
        // the passed one.
        final Context applicationContext = context.getApplicationContext();
        Object apiToken;
        try {
            apiToken = applicationContext.getString(R.string.api_token);
        } catch (Throwable t) {
            // A failed lookup becomes a Result failure via wrapError. The instanceof test below
            // then turns that failure, or any non-String, into empty.
            apiToken = wrapError(t);
        }
        final Object empty = "";
        if (!(apiToken instanceof String)) {
            apiToken = "";
        }
        Intrinsics.checkNotNullExpressionValue(apiToken, "getOrDefault(...)");
        // The trimmed token is stored even when empty, unlike configUrl below.
        BrandingEndpoints.apiToken = StringsKt.trim((String) apiToken).toString();
        Object configUrl;
        try {
            configUrl = applicationContext.getString(R.string.branding_config_url);
        } catch (Throwable t) {
            configUrl = wrapError(t);
        }
        if (!(configUrl instanceof String)) {
            configUrl = "";
        }
        Intrinsics.checkNotNullExpressionValue(configUrl, "getOrDefault(...)");
        String configUrlText = StringsKt.trim((String) configUrl).toString();
        // BrandingEndpoints.configUrl is only assigned when the value passes isBlank, so an earlier value survives an
        // unusable resource.
        if (StringsKt.isBlank(configUrlText)) {
            configUrlText = null;
        }
        if (configUrlText != null) {
            BrandingEndpoints.configUrl = configUrlText;
        }
        // For example, a blank default_app_name and an app_name of "Player" give "Player".
        String defaultName = applicationContext.getString(R.string.default_app_name);
        if (StringsKt.isBlank(defaultName)) {
            defaultName = applicationContext.getString(R.string.app_name);
        }
        AppUtils.appName = StringsKt.isBlank(defaultName) ? "IPTV Player" : defaultName;
        String bundledConfig;
        try {
            // The bundled raw JSON takes precedence. The copy stored in "remote_branding"
            // preferences is used only when reading the resource fails or isBlank rejects its text.
            final InputStream brandingStream = applicationContext.getResources().openRawResource(R.raw.default_branding);
            Intrinsics.checkNotNullExpressionValue(brandingStream, "openRawResource(...)");
            final Charset charset = Charsets.UTF_8;
            final BufferedReader reader = new BufferedReader(new InputStreamReader(brandingStream, charset), 8192);
            try {
                bundledConfig = TextStreamsKt.readText(reader);
            } catch (Throwable t) {
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
            CloseableKt.closeFinally(reader, null);
        } catch (Exception ex) {
            bundledConfig = "";
        }
        // A stored null is mapped to empty on the next line, so the later isBlank test always gets
        // a string.
        final String savedConfigOrNull = applicationContext.getSharedPreferences("remote_branding", Context.MODE_PRIVATE).getString("config_json_v2", "");
        final String storedConfig = savedConfigOrNull == null ? "" : savedConfigOrNull;
        final String config = StringsKt.isBlank(bundledConfig) ? storedConfig : bundledConfig;
        Object configuredName = null;
        try {
            // An empty config or invalid JSON makes the constructor throw, and the resulting
            // failure also ends as an empty name. A missing or non-object "settings" leaves the
            // name empty.
            final JSONObject settings = new JSONObject(config).optJSONObject("settings");
            if (settings != null) {
                // optString gives empty when app_name is absent, so a missing key does not replace
                // the resource-based name.
                configuredName = settings.optString("app_name");
            }
            if (configuredName == null) {
                configuredName = "";
            }
        } catch (Throwable t) {
            configuredName = wrapError(t);
        }
        // empty is the literal "" captured earlier. It is used when configuredName holds a failure
        // rather than a String.
        final String brandName = (String) (configuredName instanceof String ? configuredName : empty);
        if (!StringsKt.isBlank(brandName)) {
            AppUtils.appName = brandName;
        }
    }

    /**
     * Returns true only when the error has a cause and contains finds "getsockname failed" in its
     * message.
     */
    public static final boolean isGetsockNameFailure(final AssertionError assertionError) {
        final Logger logger = Logger.getLogger("okio.Okio");
        final Throwable cause = assertionError.getCause();
        final boolean result = false;
        if (cause != null) {
            final String message = assertionError.getMessage();
            boolean contains = false;
            if (message != null) {
                contains = StringsKt.contains(message, "getsockname failed", false);
            }
            if (contains) {
                return true;
            }
        }
        return result;
    }

    /**
     * Directions are the View focus constants: 17 LEFT, 33 UP, 66 RIGHT, 130 DOWN; anything else
     * throws. Returns true when candidate lies further in that direction than source. For DOWN from
     * 0..100, a candidate at 50..150 qualifies and one at 0..100 does not.
     */
    public static boolean isInDirection(final int direction, final Rect source, final Rect candidate) {
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    // The LEFT, UP and RIGHT branches below mirror this one with the edges
                    // swapped. Each requires the candidate's far edge to lie strictly beyond the
                    // source's far edge in that direction.
                    final int sourceTop = source.top;
                    final int candidateTop = candidate.top;
                    return (sourceTop < candidateTop || source.bottom <= candidateTop) && source.bottom < candidate.bottom;
                }
                final int sourceLeft = source.left;
                final int candidateLeft = candidate.left;
                return (sourceLeft < candidateLeft || source.right <= candidateLeft) && source.right < candidate.right;
            }
            final int sourceBottom = source.bottom;
            final int candidateBottom = candidate.bottom;
            return (sourceBottom > candidateBottom || source.top >= candidateBottom) && source.top > candidate.top;
        }
        final int sourceRight = source.right;
        final int candidateRight = candidate.right;
        return (sourceRight > candidateRight || source.left >= candidateRight) && source.left > candidate.left;
    }

    /**
     * Returns an immutable one-element list. The element may be null, and any attempt to add,
     * remove or set throws UnsupportedOperationException.
     */
    public static List singletonListOf(final Object element) {
        final List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
        return list;
    }

    /**
     * Measures the gap from the source's leading edge to the nearest edge of the candidate along
     * direction, floored at 0 so that overlapping rectangles give 0. For DOWN with source bottom
     * 100 and candidate top 130, the gap is 30. A candidate top of 80 gives 0. Any other direction
     * throws.
     */
    public static int getGapInDirection(final int direction, final Rect source, final Rect candidate) {
        int higherEdge;
        int lowerEdge;
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    higherEdge = candidate.top;
                    lowerEdge = source.bottom;
                }
                else {
                    higherEdge = candidate.left;
                    lowerEdge = source.right;
                }
            }
            else {
                higherEdge = source.top;
                lowerEdge = candidate.bottom;
            }
        }
        else {
            higherEdge = source.left;
            lowerEdge = candidate.right;
        }
        return Math.max(0, higherEdge - lowerEdge);
    }

    /**
     * Uses Locale.US for uppercasing so results do not depend on the device locale, such as
     * Turkish dotted i. Names rejected by isBlank are dropped. Returns true at the first name
     * matching any code; an empty list or no names gives false.
     */
    public static final boolean matchesCountryCode(final String first, final String second, final String third, final List list) {
        Intrinsics.checkNotNullParameter(first, "first");
        Intrinsics.checkNotNullParameter(second, "second");
        Intrinsics.checkNotNullParameter(third, "third");
        // Names are checked in the order first, second, third, and the first match ends the
        // search.
        final Iterable names = ArraysKt.asList(new String[]{first, second, third});
        final ArrayList nonBlankNames = new ArrayList<>();
        for (final Object next : names) {
            if (!StringsKt.isBlank((String) next)) {
                nonBlankNames.add(next);
            }
        }
        final ArrayList upperNames = new ArrayList<>(nonBlankNames.size());
        for (final String name : (ArrayList<String>) nonBlankNames) {
            final Locale nameLocale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(nameLocale, "US");
            final String upperName = name.toUpperCase(nameLocale);
            Intrinsics.checkNotNullExpressionValue(upperName, "toUpperCase(...)");
            upperNames.add(upperName);
        }
        if (!upperNames.isEmpty()) {
            for (final String upperName : (ArrayList<String>) upperNames) {
                if (list.isEmpty()) {
                    continue;
                }
                for (final String code : (List<String>) list) {
                    final Locale codeLocale = Locale.US;
                    Intrinsics.checkNotNullExpressionValue(codeLocale, "US");
                    // Codes are uppercased for each comparison, so lowercase entries still match.
                    // For example, the code "de" matches the name "DE: Sport" through the "DE:"
                    // prefix. "DESPORT" matches none of the patterns because nothing separates the
                    // code from the rest.
                    final String upperCode = code.toUpperCase(codeLocale);
                    Intrinsics.checkNotNullExpressionValue(upperCode, "toUpperCase(...)");
                    // For the code "DE", the name is tested for equality with "DE", by startsWith
                    // against "DE:", "DE -", "DE |" and "DE ", and by contains against " DE:", "
                    // DE -", "[DE]" and "|DE|".
                    if (!Intrinsics.areEqual(upperName, upperCode) && !StringsKt.startsWith(upperName, upperCode.concat(":"), false) && !StringsKt.startsWith(upperName, upperCode.concat(" -"), false) && !StringsKt.startsWith(upperName, upperCode.concat(" |"), false) && !StringsKt.startsWith(upperName, upperCode.concat(" "), false) && !StringsKt.contains(upperName, " " + upperCode + ":", false) && !StringsKt.contains(upperName, " " + upperCode + " -", false) && !StringsKt.contains(upperName, "[" + upperCode + "]", false) && !StringsKt.contains(upperName, "|" + upperCode + "|", false)) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Suppliers already wrapped by Suppliers.memoize are returned as they are, so wrappers never
     * nest. Others get the serializable wrapper when Serializable and the plain one otherwise.
     */
    public static Supplier memoize(final Supplier supplier) {
        return Suppliers.memoize(supplier);
    }

    /**
     * Measures the distance between centres on the axis across direction: vertical centres for
     * LEFT and RIGHT, horizontal centres for UP and DOWN. Halving truncates, so a 5-wide rectangle
     * at left 0 has its centre at 2. Any other direction throws.
     */
    public static int getCenterDistance(final int direction, final Rect source, final Rect candidate) {
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            return Math.abs(source.width() / 2 + source.left - (candidate.width() / 2 + candidate.left));
        }
        return Math.abs(source.height() / 2 + source.top - (candidate.height() / 2 + candidate.top));
    }

    /**
     * The opposite of filterByKey: a matching key gives EmptyCoroutineContext, and any other key leaves
     * element.
     */
    public static CoroutineContext minusKey(final CoroutineContext.Element element, final CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    /**
     * Reduces any int into 0..65535 as if taken modulo 2^16. For example, 65537 gives 1 and -1
     * gives 65535. The second case needs the sign correction because Java's % keeps the dividend's
     * sign.
     */
    public static int toUnsigned16(final int value) {
        int wrapped = value % 65536;
        if (wrapped < 0) {
            wrapped += 65536;
        }
        return wrapped;
    }

    /**
     * Consumes exactly one JSON value and returns it as text. Strings and numbers come back as
     * their literal text and booleans as "true" or "false". Null, arrays, objects and unreadable
     * tokens give empty after being consumed. The readers therefore accept numbers and strings
     * interchangeably: 5 and "5" both give "5".
     */
    public static String readJsonAsString(final JsonReader jsonReader) throws IOException {
        final JsonToken token = peekTokenSafely(jsonReader);
        String text = "";
        if (token == null) {
            jsonReader.skipValue();
        }
        else {
            switch (token) {
                default: {
                    jsonReader.skipValue();
                    break;
                }
                case NULL: {
                    jsonReader.nextNull();
                    break;
                }
                case BOOLEAN: {
                    text = String.valueOf(jsonReader.nextBoolean());
                    break;
                }
                case STRING:
                case NUMBER: {
                    // On a NUMBER token nextString returns the number's source text, so "4.50"
                    // keeps its trailing zero.
                    final String value = jsonReader.nextString();
                    if (value != null) {
                        text = value;
                    }
                    break;
                }
            }
        }
        return text;
    }

    /**
     * Parses an HTTP/1.0, HTTP/1.1 or ICY status line into a protocol, a three-digit code and an
     * optional reason. For example, "HTTP/1.1 200 OK" gives HTTP_1_1, 200 and "OK". "ICY 200 OK"
     * keeps the HTTP_1_0 default with the code starting at index 4. Any other shape throws
     * ProtocolException.
     */
    public static StatusLine parseStatusLine(final String statusLine) throws ProtocolException {
        Intrinsics.checkNotNullParameter(statusLine, "statusLine");
        // Any other "HTTP/" prefix, such as HTTP/2, fails this test, then fails the ICY test and
        // is rejected.
        final boolean isHttp1 = StringsKt.startsWith(statusLine, "HTTP/1.", false);
        Protocol protocol = Protocol.HTTP_1_0;
        int codeStart;
        if (isHttp1) {
            // In "HTTP/1.x " the minor version digit is at index 7, the required space at index 8,
            // and the code starts at index 9.
            codeStart = 9;
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Only '0' and '1' are accepted. '0' keeps the HTTP_1_0 default set above.
            final int minorVersion = statusLine.charAt(7) - '0';
            if (minorVersion != 0) {
                if (minorVersion != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                protocol = Protocol.HTTP_1_1;
            }
        }
        else {
            if (!StringsKt.startsWith(statusLine, "ICY ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            codeStart = 4;
        }
        final int codeEnd = codeStart + 3;
        if (statusLine.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int code;
        try {
            final String codeText = statusLine.substring(codeStart, codeEnd);
            Intrinsics.checkNotNullExpressionValue(codeText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            code = Integer.parseInt(codeText);
        }
        catch (NumberFormatException ex) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        String message;
        // Text after the code must start with a space, which is dropped. A line ending right after
        // the code, such as "HTTP/1.1 404", gives an empty message.
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            message = statusLine.substring(codeStart + 4);
            Intrinsics.checkNotNullExpressionValue(message, "this as java.lang.String).substring(startIndex)");
        }
        else {
            message = "";
        }
        return new StatusLine(protocol, code, message);
    }

    public static JsonToken peekTokenSafely(final JsonReader jsonReader) {
        JsonToken peek = null;
        try {
            peek = jsonReader.peek();
        }
        catch (Exception ex) {}
        return peek;
    }

    /**
     * Shows the dialog, then makes its window background transparent and sets its width to 94% of
     * the screen width capped at 640dp, with height wrapping the content. On a 1080 px screen at
     * density 3, 94% is 1015 and the cap is 1920, so 1015 is used.
     */
    public static final void setDialogWidth(final Activity activity, final AlertDialog alertDialog) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            final int preferredWidth = (int) (displayMetrics.widthPixels * 0.94f);
            final int maxWidth = (int) (640 * displayMetrics.density);
            int width;
            if (preferredWidth > maxWidth) {
                width = maxWidth;
            }
            else {
                width = preferredWidth;
            }
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Finds the emoji metadata in an OpenType font buffer. It reads the table directory, locates
     * the "meta" table and then its emoji data map, and returns a MetadataList placed on that payload's
     * root. A missing table or entry, or any other failure, is thrown as an undeclared IOException
     * or the original throwable.
     */
    public static MetadataList readFontMetadata(final MappedByteBuffer mappedByteBuffer) {
        try {
            // duplicate() has its own position and a big-endian default order, so moving and
            // reordering it leaves the caller's mapped buffer where it was.
            final ByteBuffer buffer = mappedByteBuffer.duplicate();
            buffer.order(ByteOrder.BIG_ENDIAN);
            ((Buffer) buffer).position(buffer.position() + 4);
            final int tableCount = buffer.getShort() & 0xFFFF;
            // A count above 100 is treated as an unreadable header rather than scanned.
            if (tableCount > 100) {
                throw new IOException("Cannot read metadata.");
            }
            ((Buffer) buffer).position(buffer.position() + 6);
            long metaOffset = -1L;
            for (int index = 0; index < tableCount; index++) {
                final int tag = buffer.getInt();
                ((Buffer) buffer).position(buffer.position() + 4);
                final long offset = buffer.getInt() & 0xFFFFFFFFL;
                ((Buffer) buffer).position(buffer.position() + 4);
                // "meta" table tag
                if (1835365473 == tag) {
                    metaOffset = offset;
                    break;
                }
            }
            if (metaOffset != -1L) {
                ((Buffer) buffer).position(buffer.position() + (int) (metaOffset - buffer.position()));
                ((Buffer) buffer).position(buffer.position() + 12);
                final long entryCount = buffer.getInt() & 0xFFFFFFFFL;
                for (int index = 0; index < entryCount; index++) {
                    final int tag = buffer.getInt();
                    final long dataOffset = buffer.getInt() & 0xFFFFFFFFL;
                    // Each data map is a tag, an offset from the start of the meta table, and a
                    // length, which is read and ignored.
                    buffer.getInt();
                    // "Emji" or "emji" entry
                    if (1164798569 != tag && 1701669481 != tag) {
                        continue;
                    }
                    ((Buffer) buffer).position((int) (dataOffset + metaOffset));
                    final MetadataList metadataList = new MetadataList();
                    // The payload is little-endian. Its first int is the offset of the root table
                    // from that first int, which gives the absolute root position passed to
                    // __assign.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    final int rootOffset = buffer.position() + buffer.getInt(buffer.position());
                    metadataList.__assign(rootOffset, buffer);
                    return metadataList;
                }
            }
            throw new IOException("Cannot read metadata.");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a new list on each call. The first entry, with an empty tag, means following the
     * device language, which setAppLanguage maps to the empty locale list. Every other tag is one
     * that getCountryCodesForLanguage recognises.
     */
    public static final List getLanguageOptions() {
        return ArraysKt.asList(new AppLanguageOption[]{new AppLanguageOption("", "System Default", "Use device language"), new AppLanguageOption("en", "English", "English"), new AppLanguageOption("ar", "Arabic", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"), new AppLanguageOption("fr", "French", "Fran\u00e7ais"), new AppLanguageOption("es", "Spanish", "Espa\u00f1ol"), new AppLanguageOption("de", "German", "Deutsch"), new AppLanguageOption("it", "Italian", "Italiano"), new AppLanguageOption("pt", "Portuguese", "Portugu\u00eas"), new AppLanguageOption("tr", "Turkish", "T\u00fcrk\u00e7e"), new AppLanguageOption("hi", "Hindi", "\u0939\u093f\u0928\u094d\u0926\u0940"), new AppLanguageOption("ur", "Urdu", "\u0627\u0631\u062f\u0648"), new AppLanguageOption("ru", "Russian", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"), new AppLanguageOption("zh", "Chinese", "\u4e2d\u6587"), new AppLanguageOption("ko", "Korean", "\ud55c\uad6d\uc5b4")});
    }

    /**
     * Same rules as readStreams: non-array input gives emptyList(), and an entry is kept only when
     * isBlank accepts both id and name.
     */
    public static List readCategories(final JsonReader jsonReader) throws IOException {
        if (peekTokenSafely(jsonReader) != JsonToken.BEGIN_ARRAY) {
            // The non-array value is skipped so the reader is left positioned after it, and the
            // caller's object loop can continue with the next key.
            jsonReader.skipValue();
            return CollectionsKt.emptyList();
        }
        final ArrayList list = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if (peekTokenSafely(jsonReader) != JsonToken.BEGIN_OBJECT) {
                jsonReader.skipValue();
            }
            else {
                jsonReader.beginObject();
                String id = "";
                String name = "";
                while (jsonReader.hasNext()) {
                    final String nextName = jsonReader.nextName();
                    if (Intrinsics.areEqual(nextName, "id")) {
                        id = readJsonAsString(jsonReader);
                    }
                    else if (Intrinsics.areEqual(nextName, "name")) {
                        name = readJsonAsString(jsonReader);
                    }
                    else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                if (!StringsKt.isBlank(id) && !StringsKt.isBlank(name)) {
                    list.add(new CategoryInfo(id, name));
                }
            }
        }
        jsonReader.endArray();
        return list;
    }

    /**
     * Re-applies the tag stored under app_language_tag, the same entry getAppLanguageTag reads. A
     * missing or empty tag resets the app to the system language through setAppLanguage.
     */
    public static final void applySavedLanguage(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String languageTag;
        if ((languageTag = activity.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).getString("app_language_tag", "")) == null) {
            languageTag = "";
        }
        setAppLanguage(languageTag);
    }

    /**
     * Reads a JSON array of channel objects. A value that is not an array is skipped and emptyList()
     * is returned. Non-object elements and unknown keys are skipped. An element is dropped unless
     * isBlank accepts both its id and its name.
     */
    public static List readStreams(final JsonReader jsonReader) throws IOException {
        if (peekTokenSafely(jsonReader) != JsonToken.BEGIN_ARRAY) {
            jsonReader.skipValue();
            return CollectionsKt.emptyList();
        }
        final ArrayList list = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // channel stays null for skipped or rejected elements, so only complete entries reach
            // the list.
            Channel channel = null;
            if (peekTokenSafely(jsonReader) != JsonToken.BEGIN_OBJECT) {
                jsonReader.skipValue();
            }
            else {
                jsonReader.beginObject();
                long added = 0L;
                // Defaults for absent keys. "live" is also used when mediaType is present but
                // rejected by isBlank.
                String mediaType = "live";
                boolean hasCatchup = false;
                int catchupDays = 0;
                String id = "";
                String name = "";
                String streamUrl = "";
                String groupTitle = "";
                String categoryId = "";
                String logoUrl = "";
                String epgId = "";
                String catchupSource = "";
                float rating = 0.0f;
                while (jsonReader.hasNext()) {
                    final String nextName = jsonReader.nextName();
                    if (nextName != null) {
                        switch (nextName) {
                            case "catchupSource":
                                catchupSource = readJsonAsString(jsonReader);
                                continue;
                            case "hasCatchup": {
                                // Accepts a JSON boolean, or a string or number whose text is "1"
                                // or passes equals against "true". Null and any other token give
                                // false.
                                final JsonToken token = peekTokenSafely(jsonReader);
                                if (token == null) {
                                    jsonReader.skipValue();
                                    hasCatchup = false;
                                    continue;
                                }
                                switch (token) {
                                    case NULL:
                                        jsonReader.nextNull();
                                        hasCatchup = false;
                                        break;
                                    case STRING:
                                    case NUMBER: {
                                        final String value = jsonReader.nextString();
                                        hasCatchup = StringsKt.equals(value, "true", true) || Intrinsics.areEqual(value, "1");
                                        break;
                                    }
                                    case BOOLEAN:
                                        hasCatchup = jsonReader.nextBoolean();
                                        break;
                                    default:
                                        jsonReader.skipValue();
                                        hasCatchup = false;
                                        break;
                                }
                                continue;
                            }
                            case "rating": {
                                final String value = readJsonAsString(jsonReader);
                                Intrinsics.checkNotNullParameter(value, "<this>");
                                Double parsed;
                                try {
                                    if (StringsKt.toDoubleOrNull(value) != null) {
                                        parsed = Double.parseDouble(value);
                                    } else {
                                        parsed = null;
                                    }
                                } catch (NumberFormatException ex) {
                                    parsed = null;
                                }
                                rating = (float) (parsed != null ? parsed.doubleValue() : 0.0);
                                continue;
                            }
                            case "catchupDays": {
                                // Text that is not a plain integer, including "3.0", gives 0.
                                final Integer parsedDays = StringsKt.toIntOrNull(readJsonAsString(jsonReader));
                                catchupDays = parsedDays != null ? parsedDays.intValue() : 0;
                                continue;
                            }
                            case "streamUrl":
                                streamUrl = readJsonAsString(jsonReader);
                                continue;
                            case "id":
                                id = readJsonAsString(jsonReader);
                                continue;
                            case "name":
                                name = readJsonAsString(jsonReader);
                                continue;
                            case "added": {
                                // added is read through its text too, so both 1700000000 and
                                // "1700000000" parse, and anything unparsable gives 0.
                                final Long parsedAdded = StringsKt.toLongOrNull(readJsonAsString(jsonReader));
                                added = parsedAdded != null ? parsedAdded.longValue() : 0L;
                                continue;
                            }
                            case "epgId":
                                epgId = readJsonAsString(jsonReader);
                                continue;
                            case "logoUrl":
                                logoUrl = readJsonAsString(jsonReader);
                                continue;
                            case "groupTitle":
                                groupTitle = readJsonAsString(jsonReader);
                                continue;
                            case "categoryId":
                                categoryId = readJsonAsString(jsonReader);
                                continue;
                            case "mediaType": {
                                final String value = readJsonAsString(jsonReader);
                                mediaType = StringsKt.isBlank(value) ? "live" : value;
                                continue;
                            }
                            default:
                                break;
                        }
                    }
                    // Reached for keys the switch does not handle and for a null name, so their
                    // values are consumed and the loop stays aligned.
                    jsonReader.skipValue();
                }
                jsonReader.endObject();
                if (!StringsKt.isBlank(id) && !StringsKt.isBlank(name)) {
                    channel = new Channel(id, name, streamUrl, groupTitle, mediaType, categoryId, added, logoUrl, epgId, hasCatchup, catchupDays, catchupSource, rating);
                }
            }
            if (channel != null) {
                list.add(channel);
            }
        }
        jsonReader.endArray();
        return list;
    }

    /**
     * An empty array gives Collections.emptyList() rather than an Ints.asList wrapper.
     */
    public static List asIntList(final int... array) {
        return Ints.asList(array);
    }

    /**
     * Reads one subscription object, keeping the six known keys as text and skipping any others.
     * Keys absent from the object stay as empty strings. A value that is not an object is skipped,
     * and a default SubscriptionInfo comes back instead.
     */
    public static SubscriptionInfo readSubscription(final JsonReader jsonReader) throws IOException {
        if (peekTokenSafely(jsonReader) != JsonToken.BEGIN_OBJECT) {
            jsonReader.skipValue();
            return new SubscriptionInfo(null, null, null, null, 63);
        }
        jsonReader.beginObject();
        String username = "";
        String status = "";
        String expiresAt = "";
        String activeConnections = "";
        String maxConnections = "";
        String message = "";
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            if (nextName != null) {
                switch (nextName) {
                    case "status":
                        status = readJsonAsString(jsonReader);
                        continue;
                    case "activeConnections":
                        activeConnections = readJsonAsString(jsonReader);
                        continue;
                    case "username":
                        username = readJsonAsString(jsonReader);
                        continue;
                    case "maxConnections":
                        maxConnections = readJsonAsString(jsonReader);
                        continue;
                    case "expiresAt":
                        expiresAt = readJsonAsString(jsonReader);
                        continue;
                    case "message":
                        message = readJsonAsString(jsonReader);
                        continue;
                    default:
                        break;
                }
            }
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return new SubscriptionInfo(username, status, expiresAt, activeConnections, maxConnections, message);
    }

    /**
     * candidate can only beat current when candidate overlaps the source's beam and current does not.
     * Otherwise the result is false.
     */
    public static boolean isBetterCandidate(final int direction, final Rect source, final Rect candidate, final Rect current) {
        // An invalid direction already throws inside isOverlappingInDirection, before the explicit
        // checks below.
        final boolean inDirection = isOverlappingInDirection(direction, source, candidate);
        final boolean otherInDirection = isOverlappingInDirection(direction, source, current);
        final boolean defaultResult = false;
        if (!otherInDirection && inDirection) {
            if (direction != View.FOCUS_LEFT) {
                if (direction != View.FOCUS_UP) {
                    if (direction != View.FOCUS_RIGHT) {
                        if (direction != View.FOCUS_DOWN) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        // For DOWN, when current's top lies above the source's bottom, current is
                        // not fully beyond the source, so the beam-overlapping candidate wins at
                        // once. The UP, RIGHT and LEFT branches test the mirrored edges.
                        if (source.bottom > current.top) {
                            return true;
                        }
                    }
                    else if (source.right > current.left) {
                        return true;
                    }
                }
                else if (source.top < current.bottom) {
                    return true;
                }
            }
            else if (source.left < current.right) {
                return true;
            }
            // From here a candidate wins outright for LEFT and RIGHT. For UP and DOWN it wins only
            // when its gap is smaller than current's far-edge distance from the source, taken as
            // at least 1.
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                final int gapInDirection = getGapInDirection(direction, source, candidate);
                int higherEdge;
                int lowerEdge;
                if (direction != View.FOCUS_LEFT) {
                    if (direction != View.FOCUS_UP) {
                        if (direction != View.FOCUS_RIGHT) {
                            if (direction != View.FOCUS_DOWN) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }
                            higherEdge = current.bottom;
                            lowerEdge = source.bottom;
                        }
                        else {
                            higherEdge = current.right;
                            lowerEdge = source.right;
                        }
                    }
                    else {
                        higherEdge = source.top;
                        lowerEdge = current.top;
                    }
                }
                else {
                    higherEdge = source.left;
                    lowerEdge = current.left;
                }
                boolean better = defaultResult;
                // Worked example for DOWN: source bottom 100 and candidate top 130 give a gap of
                // 30. With current bottom 250 the bound is 150, so the candidate wins. With
                // current bottom 120 the bound is 20, and 30 is not smaller, so the result is
                // false.
                if (gapInDirection < Math.max(1, higherEdge - lowerEdge)) {
                    better = true;
                }
                return better;
            }
            return true;
        }
        return false;
    }

    /**
     * Restores the PlaylistCache state that savePlaylistCache wrote for profileKey. It returns
     * false when the file is missing or unreadable, or when cached_at is absent, unparsable or
     * more than a day old. It also returns false when every stream list is empty or any parse step
     * throws. The shared fields are assigned only after all of these checks pass, so a false
     * result leaves them untouched.
     */
    public static boolean loadPlaylistCache(final Context context, final String profileKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(profileKey, "profileKey");
        final File file = getProfileCacheFile(context, profileKey);
        if (!file.exists()) {
            return false;
        }
        SubscriptionInfo subscription;
        List live;
        BufferedReader reader;
        try {
            // Defaults for keys missing from the file. All eight lists start as the same empty
            // list until their key replaces them.
            subscription = new SubscriptionInfo(null, null, null, null, 63);
            live = CollectionsKt.emptyList();
            final Charset charset = Charsets.UTF_8;
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset), 8192);
        } catch (Throwable t) {
            return false;
        }
        List movies = live;
        List series = live;
        List radio = live;
        List liveCategories = live;
        List movieCategories = live;
        List seriesCategories = live;
        List radioCategories = live;
        String mode = "api";
        // Falls back to the profile key when the username is missing, and also when isBlank rejects
        // the stored value.
        String username = profileKey;
        String password = "";
        String m3uUrl = "";
        String host = "";
        boolean expired = false;
        // Set only by a cached_at of at most a day ago; a file without one is not accepted.
        boolean dated = false;
        try {
            try {
                final JsonReader jsonReader = new JsonReader(reader);
                try {
                    jsonReader.beginObject();
                    // The label lets an expired cached_at stop reading at once, so the rest of the
                    // file is never parsed.
                    readLoop:
                    while (jsonReader.hasNext()) {
                        final String nextName = jsonReader.nextName();
                        if (nextName != null) {
                            switch (nextName) {
                                case "movie_categories":
                                    movieCategories = readCategories(jsonReader);
                                    continue;
                                case "movies":
                                    movies = readStreams(jsonReader);
                                    continue;
                                case "series":
                                    series = readStreams(jsonReader);
                                    continue;
                                case "cached_at": {
                                    // cached_at is read through its text, so either a number or a
                                    // numeric string works. Non-numeric or non-positive values
                                    // fall through to the expired branch.
                                    final Long cachedAt = StringsKt.toLongOrNull(readJsonAsString(jsonReader));
                                    final long cachedAtMillis = cachedAt != null ? cachedAt.longValue() : 0L;
                                    // The cache is only used for one day after it was written.
                                    if (cachedAtMillis > 0L && System.currentTimeMillis() - cachedAtMillis <= 86400000L) {
                                        dated = true;
                                        continue;
                                    }
                                    expired = true;
                                    break readLoop;
                                }
                                case "m3u_url":
                                    m3uUrl = readJsonAsString(jsonReader);
                                    continue;
                                case "username":
                                    username = readJsonAsString(jsonReader);
                                    if (StringsKt.isBlank(username)) {
                                        username = profileKey;
                                    }
                                    continue;
                                case "series_categories":
                                    seriesCategories = readCategories(jsonReader);
                                    continue;
                                case "host":
                                    host = readJsonAsString(jsonReader);
                                    continue;
                                case "live":
                                    live = readStreams(jsonReader);
                                    continue;
                                case "mode":
                                    // A blank mode falls back to "api", the same default used when
                                    // the key is missing.
                                    mode = readJsonAsString(jsonReader);
                                    if (StringsKt.isBlank(mode)) {
                                        mode = "api";
                                    }
                                    continue;
                                case "radio":
                                    radio = readStreams(jsonReader);
                                    continue;
                                case "live_categories":
                                    liveCategories = readCategories(jsonReader);
                                    continue;
                                case "subscription":
                                    subscription = readSubscription(jsonReader);
                                    continue;
                                case "password":
                                    password = readJsonAsString(jsonReader);
                                    continue;
                                case "radio_categories":
                                    radioCategories = readCategories(jsonReader);
                                    continue;
                                default:
                                    break;
                            }
                        }
                        jsonReader.skipValue();
                    }
                    // After the early break the reader is still inside the object, so endObject
                    // would fail and is skipped. Closing still happens below.
                    if (!expired) {
                        jsonReader.endObject();
                    }
                } catch (Throwable t) {
                    // Both the JsonReader and the underlying reader go through closeFinally on every
                    // path, together with the pending throwable when there is one.
                    CloseableKt.closeFinally(jsonReader, t);
                    throw t;
                }
                CloseableKt.closeFinally(jsonReader, null);
            } catch (Throwable t) {
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
            CloseableKt.closeFinally(reader, null);
            if (expired || !dated) {
                return false;
            }
            // A cache with no streams of any kind is rejected even when fresh, the same rule
            // savePlaylistCache uses before writing.
            if (live.isEmpty() && movies.isEmpty() && series.isEmpty() && radio.isEmpty()) {
                return false;
            }
            // resetSession runs before the assignments, so whatever it clears is then replaced by
            // the values just read.
            PlaylistCache.resetSession();
            PlaylistCache.mode = mode;
            PlaylistCache.username = username;
            PlaylistCache.password = password;
            PlaylistCache.setM3uUrl(m3uUrl);
            PlaylistCache.setHost(host);
            PlaylistCache.live = live;
            PlaylistCache.movies = movies;
            PlaylistCache.series = series;
            PlaylistCache.radio = radio;
            PlaylistCache.liveCategories = liveCategories;
            PlaylistCache.movieCategories = movieCategories;
            PlaylistCache.seriesCategories = seriesCategories;
            PlaylistCache.radioCategories = radioCategories;
            PlaylistCache.subscription = subscription;
            // EPG data is not part of this file, so the per-channel map starts empty for the
            // restored session.
            PlaylistCache.epgByChannel = MapsKt.emptyMap();
            PlaylistCache.isLoading = false;
            PlaylistCache.isLoaded = true;
            PlaylistCache.lastError = "";
            BrandingEndpoints.loadEpgCache(context, profileKey);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tests whether candidate overlaps the source's beam, the band running across direction. For
     * UP and DOWN their horizontal spans must intersect, and for LEFT and RIGHT their vertical
     * spans. Touching edges count, so spans 0..100 and 100..200 overlap. Any other direction
     * throws.
     */
    public static boolean isOverlappingInDirection(final int direction, final Rect source, final Rect candidate) {
        if (direction != View.FOCUS_LEFT) {
            if (direction == View.FOCUS_UP) {
                return candidate.right >= source.left && candidate.left <= source.right;
            }
            if (direction != View.FOCUS_RIGHT) {
                if (direction == View.FOCUS_DOWN) {
                    return candidate.right >= source.left && candidate.left <= source.right;
                }
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
        }
        return candidate.bottom >= source.top && candidate.top <= source.bottom;
    }

    /**
     * Saturates rather than wrapping: 3,000,000,000 gives Integer.MAX_VALUE and -3,000,000,000
     * gives Integer.MIN_VALUE.
     */
    public static int toIntClamped(final long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Returns a read-only view of builder. When builder is empty, the shared emptyList() is
     * returned instead.
     */
    public static List finalizeBuffer(final List builder) {
        List result = Collections.unmodifiableList(builder);
        if (builder.size() <= 0) {
            result = CollectionsKt.emptyList();
        }
        return result;
    }

    /**
     * Writes the loaded PlaylistCache to the profile's file as one JSON object in the shape
     * loadPlaylistCache reads. Nothing is written when the cache is not loaded or all four stream
     * lists are empty.
     */
    public static void savePlaylistCache(final Context context, final String profileKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!PlaylistCache.isLoaded) {
            return;
        }
        if (PlaylistCache.live.isEmpty() && PlaylistCache.movies.isEmpty() && PlaylistCache.series.isEmpty() && PlaylistCache.radio.isEmpty()) {
            return;
        }
        final File file = getProfileCacheFile(context, profileKey);
        // Written to a temporary file first, so a failed write leaves the previous cache in place.
        final File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            final Charset charset = Charsets.UTF_8;
            final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), charset), 8192);
            try {
                final JsonWriter jsonWriter = new JsonWriter(writer);
                try {
                    jsonWriter.beginObject();
                    // Stamped at write time. loadPlaylistCache accepts the file for 86,400,000 ms,
                    // one day, after this moment.
                    jsonWriter.name("cached_at").value(System.currentTimeMillis());
                    jsonWriter.name("mode").value(PlaylistCache.mode);
                    jsonWriter.name("username").value(PlaylistCache.username);
                    jsonWriter.name("password").value(PlaylistCache.password);
                    jsonWriter.name("m3u_url").value(PlaylistCache.m3uUrl);
                    jsonWriter.name("host").value(PlaylistCache.host);
                    jsonWriter.name("subscription");
                    writeSubscription(jsonWriter, PlaylistCache.subscription);
                    jsonWriter.name("live");
                    writeStreams(jsonWriter, PlaylistCache.live);
                    jsonWriter.name("movies");
                    writeStreams(jsonWriter, PlaylistCache.movies);
                    jsonWriter.name("series");
                    writeStreams(jsonWriter, PlaylistCache.series);
                    jsonWriter.name("radio");
                    writeStreams(jsonWriter, PlaylistCache.radio);
                    jsonWriter.name("live_categories");
                    writeCategories(jsonWriter, PlaylistCache.liveCategories);
                    jsonWriter.name("movie_categories");
                    writeCategories(jsonWriter, PlaylistCache.movieCategories);
                    jsonWriter.name("series_categories");
                    writeCategories(jsonWriter, PlaylistCache.seriesCategories);
                    jsonWriter.name("radio_categories");
                    writeCategories(jsonWriter, PlaylistCache.radioCategories);
                    jsonWriter.endObject();
                } catch (Throwable t) {
                    CloseableKt.closeFinally(jsonWriter, t);
                    throw t;
                }
                CloseableKt.closeFinally(jsonWriter, null);
            } catch (Throwable t) {
                CloseableKt.closeFinally(writer, t);
                throw t;
            }
            CloseableKt.closeFinally(writer, null);
            if (file.exists()) {
                file.delete();
            }
            tempFile.renameTo(file);
        } catch (Throwable t) {
            // A failure during writing removes the partial temporary file, and the exception is
            // not propagated to the caller.
            tempFile.delete();
        }
    }

    /**
     * length is passed straight to Toast.makeText, so it takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static final void showToast(final AppCompatActivity activity, final String text, final int length) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "message");
        final Toast toast = Toast.makeText(activity, text, length);
        // Centres the toast on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Wraps content in a ScrollView with no scrollbar so tall dialog bodies can scroll.
     * fillViewport false leaves the content at its own height instead of stretching it.
     */
    public static final ScrollView wrapInScrollView(final Activity activity, final LinearLayout content) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFillViewport(false);
        scrollView.addView(content);
        return scrollView;
    }

    /**
     * The message comes first and the condition second. A false condition throws
     * IllegalArgumentException carrying message.
     */
    public static void checkArgument(final String message, final boolean condition) {
        if (condition) {
            return;
        }
        throw new IllegalArgumentException(message);
    }

    public static final void setOnBackPressedOwner(final View view, final OnBackPressedDispatcherOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(owner, "onBackPressedDispatcherOwner");
        // The numeric key is a resource id used as the tag key, so the owner can be read back with
        // view.getTag and the same id.
        view.setTag(2131362455, owner);
    }

    /**
     * Throws IllegalArgumentException without a message for negative input. Zero passes.
     */
    public static void checkNonNegative(final int value) {
        if (value >= 0) {
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Applies an app-wide locale list. A tag rejected by isBlank selects the empty list.
     * AppCompatDelegate.setApplicationLocales hands it to the LocaleManager on API 33+; below 33
     * it replaces the stored list, and only when it differs.
     */
    public static final void setAppLanguage(final String languageTag) {
        LocaleListCompat locales;
        if (StringsKt.isBlank(languageTag)) {
            locales = LocaleListCompat.getEmptyLocaleList();
        } else {
            locales = LocaleListCompat.forLanguageTags(languageTag);
        }
        Intrinsics.checkNotNull(locales);
        AppCompatDelegate.setApplicationLocales(locales);
    }

    /**
     * The message comes first and the reference second. A null reference throws
     * NullPointerException carrying message.
     */
    public static void checkNotNull(final String message, final Object reference) {
        if (reference != null) {
            return;
        }
        throw new NullPointerException(message);
    }

    /**
     * Below API 28 the top padding becomes firstBaselineToTopHeight plus the top metric, which is negative above the
     * baseline. With top -30 and firstBaselineToTopHeight 40 the padding is 10. A firstBaselineToTopHeight of 30 or less keeps the current
     * padding. includeFontPadding chooses between top and ascent.
     */
    public static void setFirstBaselineTopPadding(final TextView textView, final int firstBaselineToTopHeight) {
        // Checked before the API test, so a negative height throws on every API level.
        checkNonNegative(firstBaselineToTopHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
            return;
        }
        final Paint.FontMetricsInt metrics = textView.getPaint().getFontMetricsInt();
        int fontTop;
        if (textView.getIncludeFontPadding()) {
            fontTop = metrics.top;
        }
        else {
            fontTop = metrics.ascent;
        }
        if (firstBaselineToTopHeight > Math.abs(fontTop)) {
            textView.setPadding(textView.getPaddingLeft(), firstBaselineToTopHeight + fontTop, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Returns -1 when the permission itself is denied or no package can be found for this uid.
     * Returns -2 when the permission is granted but its app op is not allowed. Returns 0 when the
     * permission is granted and either has no app op or the op is allowed.
     */
    public static int checkAppOpPermission(final Context context, final String permission) {
        final int myPid = android.os.Process.myPid();
        final int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        final String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return 0;
        }
        // With no package name, the first package registered for this uid stands in.
        if (packageName == null) {
            final String[] packages = context.getPackageManager().getPackagesForUid(myUid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        final int currentUid = android.os.Process.myUid();
        final String ownPackageName = context.getPackageName();
        int mode;
        // For this app's own package on API 29+, the op is checked for the calling uid first. If
        // that gives 0, it is checked again with this uid and the package from
        // Context.getOpPackageName.
        if (currentUid == myUid && Objects.equals(ownPackageName, packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                // A missing AppOpsManager is treated as MODE_IGNORED, which leads to the -2 result
                // below.
                mode = appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = appOpsManager.checkOpNoThrow(op, myUid, context.getOpPackageName());
                }
            } else {
                // noteProxyOpNoThrow records the op on behalf of packageName as well as returning
                // its mode.
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        }
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return 0;
    }

    /**
     * The bottom padding becomes lastBaselineToBottomHeight minus the bottom metric. With bottom 8 and lastBaselineToBottomHeight 20 it is 12. A lastBaselineToBottomHeight
     * of 8 or less keeps the current padding.
     */
    public static void setLastBaselineBottomPadding(final TextView textView, final int lastBaselineToBottomHeight) {
        checkNonNegative(lastBaselineToBottomHeight);
        final Paint.FontMetricsInt metrics = textView.getPaint().getFontMetricsInt();
        int fontBottom;
        if (textView.getIncludeFontPadding()) {
            fontBottom = metrics.bottom;
        }
        else {
            fontBottom = metrics.descent;
        }
        if (lastBaselineToBottomHeight > Math.abs(fontBottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lastBaselineToBottomHeight - fontBottom);
        }
    }

    /**
     * Adds in long, where two ints cannot overflow, and throws when narrowing changes the value.
     * For example, Integer.MAX_VALUE + 1 is 2147483648 as a long, which narrows to
     * Integer.MIN_VALUE, so the check throws.
     */
    public static int checkedAdd(final int a, final int b) {
        final long sum = (long) a + b;
        final int result = (int) sum;
        if (sum != result) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return result;
    }

    /**
     * Sets extra line spacing so each line is exactly lineHeight. getFontMetricsInt(null) returns
     * the font's natural line height, and the difference is added with multiplier 1. A font height
     * of 16 and a lineHeight of 20 add 4, while a smaller lineHeight gives negative spacing.
     */
    public static void setExactLineHeight(final TextView textView, final int lineHeight) {
        checkNonNegative(lineHeight);
        final int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0f);
        }
    }

    /**
     * Throws IllegalArgumentException with a message such as "Out of range: 3000000000" when
     * narrowing changes the value, unlike toIntClamped, which saturates.
     */
    public static int toIntChecked(final long value) {
        final int narrowed = (int) value;
        Preconditions.checkArgument(narrowed == value, "Out of range: %s", value);
        return narrowed;
    }

    /**
     * tint is a colour int handed to DrawableCompat, which applies it for the current API level.
     */
    public static void setDrawableTint(final Drawable drawable, final int tint) {
        DrawableCompat.setTint(drawable, tint);
    }

    /**
     * The lower bound min is tested first, so if min > max the result is min for small value and max for
     * large value.
     */
    public static int clamp(final int value, final int min, final int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Builds a confirmation dialog entirely in code: a row with the branded logo and title, then
     * the message, then a right-aligned row with cancel and confirm buttons, all inside a scroll
     * view. The cancel button uses DialogDismissClickListener and the confirm button uses
     * DialogButtonListener with onConfirm. Confirm takes focus after the dialog is shown, so
     * remote or keyboard navigation starts there.
     */
    public static final void showConfirmDialog(final AppCompatActivity context, final String title, final String message, final String confirmText, final String cancelText, final Function0 onConfirm) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        final LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The panel width is the screen width less 48dp, capped at 520dp and then raised to at
        // least 320dp, so the minimum wins on narrow screens. For example, at density 2 on a 1280
        // px screen, 1280 - 96 = 1184, which is capped to 1040.
        int width = panel.getResources().getDisplayMetrics().widthPixels - dpToPx(48, context);
        final int maxWidth = dpToPx(520, context);
        if (width > maxWidth) {
            width = maxWidth;
        }
        final int minWidth = dpToPx(320, context);
        panel.setMinimumWidth(width < minWidth ? minWidth : width);
        panel.setPadding(dpToPx(20, context), dpToPx(16, context), dpToPx(20, context), dpToPx(18, context));
        panel.setBackgroundResource(R.drawable.dialog_panel_background);
        final LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView imageView = new ImageView(context);
        BrandingManager.loadLogo(context, imageView);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        header.addView(imageView, new LinearLayout.LayoutParams(dpToPx(108, context), dpToPx(42, context)));
        final TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(context.getColor(R.color.primary_text));
        titleView.setTextSize(19.0f);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setMaxLines(2);
        titleView.setPadding(dpToPx(14, context), 0, 0, 0);
        // Width 0 with weight 1 lets the title fill whatever space remains beside the fixed 108dp
        // logo.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        panel.addView(header);
        final TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(context.getColor(R.color.muted_text));
        messageView.setTextSize(13.0f);
        messageView.setPadding(0, dpToPx(14, context), 0, dpToPx(14, context));
        panel.addView(messageView);
        final LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        final MaterialButton cancelButton = new MaterialButton(context, null);
        cancelButton.setText(cancelText);
        cancelButton.setAllCaps(false);
        cancelButton.setMinHeight(0);
        cancelButton.setInsetTop(0);
        cancelButton.setInsetBottom(0);
        cancelButton.setTextColor(context.getColor(R.color.primary_text));
        cancelButton.setTextSize(12.0f);
        cancelButton.setBackgroundResource(R.drawable.bg_dialog_item);
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog, 12));
        buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(dpToPx(118, context), dpToPx(38, context)));
        final MaterialButton confirmButton = new MaterialButton(context, null);
        confirmButton.setText(confirmText);
        confirmButton.setAllCaps(false);
        confirmButton.setMinHeight(0);
        confirmButton.setInsetTop(0);
        confirmButton.setInsetBottom(0);
        confirmButton.setTextColor(context.getColor(R.color.text_on_accent));
        confirmButton.setTextSize(12.0f);
        confirmButton.setTypeface(confirmButton.getTypeface(), Typeface.BOLD);
        confirmButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.accent)));
        confirmButton.setOnClickListener(new DialogButtonListener(dialog, onConfirm, 1));
        final ViewGroup.MarginLayoutParams confirmParams = new LinearLayout.LayoutParams(dpToPx(128, context), dpToPx(38, context));
        confirmParams.setMarginStart(dpToPx(10, context));
        buttonRow.addView(confirmButton, confirmParams);
        panel.addView(buttonRow);
        dialog.setView(wrapInScrollView(context, panel));
        dialog.show();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Cleared after show() so that only the panel's own background resource shows behind
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        confirmButton.requestFocus();
    }

    /**
     * Truncates toward zero, so 1dp at density 1.5 is 1 px and 48dp at density 2.75 is 132 px.
     */
    public static final int dpToPx(final int dp, final AppCompatActivity activity) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    public static final Sink createSocketSink(final Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    /**
     * Looks for an installed system app that answers the emoji font provider intent, and builds a
     * FontRequest for it keyed by that app's signing certificates. Returns null when no system
     * provider exists or its package cannot be found.
     */
    public static FontRequestEmojiCompatConfig createEmojiConfig(final Context context) {
        // API 28 and above read signatures through the newer helper. Lower levels use the API 19
        // helper.
        final DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper fontHelper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
        final PackageManager packageManager = context.getPackageManager();
        checkNotNull("Package manager required to locate emoji font provider", packageManager);
        final Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        while (iterator.hasNext()) {
            final ProviderInfo candidate = iterator.next().providerInfo;
            if (candidate == null) {
                continue;
            }
            final ApplicationInfo applicationInfo = candidate.applicationInfo;
            // Only a provider from a system app is trusted.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = candidate;
                break;
            }
        }
        FontRequest providerRequest;
        if (providerInfo != null) {
            try {
                final String authority = providerInfo.authority;
                final String packageName = providerInfo.packageName;
                final Signature[] signatures = fontHelper.getSigningSignatures(packageManager, packageName);
                final ArrayList list = new ArrayList<>();
                // Each signature becomes one byte array, and all of them form a single certificate
                // set.
                for (int length = signatures.length, index = 0; index < length; ++index) {
                    list.add(signatures[index].toByteArray());
                }
                providerRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(list));
            }
            catch (PackageManager.NameNotFoundException ex) {
                // A NameNotFoundException from the signature lookup is logged at wtf level and
                // yields a null request.
                Log.wtf("emoji2.text.DefaultEmojiConfig", ex);
                providerRequest = null;
            }
        } else {
            providerRequest = null;
        }
        return providerRequest != null ? new FontRequestEmojiCompatConfig(context, providerRequest) : null;
    }

    public static final Source createSocketSource(final Socket socket) throws IOException {
        return Okio.source(socket);
    }

    /**
     * Boxes t as a Kotlin Result failure. Callers such as initAppBranding can then test the value
     * with instanceof String and fall back when it is a failure.
     */
    public static final Object wrapError(final Throwable t) {
        Intrinsics.checkNotNullParameter(t, "exception");
        return ResultKt.createFailure(t);
    }

    /**
     * A synchronous failure is reported to completion as a Result failure first, then rethrown.
     */
    public static void executeWithErrorHandling(final Function2 block, final Continuation receiver, final Continuation completion) {
        try {
            // Creates the coroutine from block with receiver and completion, wraps it for
            // completion's dispatcher through intercepted, and starts it by resuming with Unit.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable t) {
            completion.resumeWith(wrapError(t));
            throw t;
        }
    }

    /**
     * Rethrows the throwable held by a Result failure without wrapping it. Any other value passes through
     * silently.
     */
    public static final void throwIfFailure(final Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * The collection must hold non-null Numbers, each narrowed with intValue(); a null element
     * throws NullPointerException through getClass().
     */
    public static int[] toIntArray(final Collection collection) {
        final Object[] array = collection.toArray();
        final int length = array.length;
        final int[] ints = new int[length];
        for (int index = 0; index < length; ++index) {
            final Object element = array[index];
            element.getClass();
            // Narrowing follows Number.intValue, so a Double of 2.9 becomes 2.
            ints[index] = ((Number) element).intValue();
        }
        return ints;
    }

    /**
     * Parses an optional leading '-' followed by decimal digits and nothing else. An empty string,
     * a lone "-", any other character, or a value outside int range gives null. Characters at or
     * above 0x80 are rejected before the Character.digit lookup, so only ASCII characters are looked up.
     */
    public static Integer parseIntOrNull(final String text) {
        text.getClass();
        Long value = null;
        if (!text.isEmpty()) {
            final int start = text.charAt(0) == '-' ? 1 : 0;
            if (start != text.length()) {
                int index = start + 1;
                final char firstChar = text.charAt(start);
                byte digit;
                if (firstChar < '\u0080') {
                    digit = (byte) Character.digit(firstChar, 36);
                } else {
                    digit = -1;
                }
                if (digit >= 0 && digit < 10) {
                    // Accumulated negatively so that Long.MIN_VALUE can be represented.
                    long accumulator = -digit;
                    final long radix = 10;
                    // limit is the most negative value that can still be multiplied by 10 without
                    // overflow. A smaller accumulator stops parsing as invalid.
                    final long limit = Long.MIN_VALUE / radix;
                    boolean valid = true;
                    while (index < text.length()) {
                        final char ch = text.charAt(index++);
                        byte next;
                        if (ch < '\u0080') {
                            next = (byte) Character.digit(ch, 36);
                        } else {
                            next = -1;
                        }
                        if (next < 0 || next >= 10 || accumulator < limit) {
                            valid = false;
                            break;
                        }
                        accumulator *= radix;
                        // After the multiply, subtracting next must not go below Long.MIN_VALUE,
                        // and this comparison catches that case before the subtraction.
                        if (accumulator < next + Long.MIN_VALUE) {
                            valid = false;
                            break;
                        }
                        accumulator -= next;
                    }
                    if (valid) {
                        // For "-123" the accumulator already holds -123. Without a sign it is
                        // negated, and Long.MIN_VALUE cannot be negated, so that case gives null.
                        if (start != 0) {
                            value = accumulator;
                        } else if (accumulator != Long.MIN_VALUE) {
                            value = -accumulator;
                        }
                    }
                }
            }
        }
        // Values that fit a long but not an int, such as "3000000000", fail this narrowing test
        // and give null.
        return value != null && value.longValue() == value.intValue() ? Integer.valueOf(value.intValue()) : null;
    }

    /**
     * Gives view a focus listener built from scale, a shimmer drawable sized by screen density,
     * and an empty reference shared with that listener. It also registers an attach listener that
     * acts on detach.
     */
    public static final void attachFocusScale(final View view, final float scale) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        final ShimmerDrawable shimmerDrawable = new ShimmerDrawable(view.getResources().getDisplayMetrics().density);
        final Ref.ObjectRef ref = new Ref.ObjectRef();
        view.setOnFocusChangeListener(new FocusShineListener(scale, shimmerDrawable, ref));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                // The sweep repeats forever, so it is stopped when the view leaves the window.
                shimmerDrawable.animator.cancel();
            }
        });
    }

    /**
     * Returns the stored tag, or empty when none is stored. getCountryCodesForLanguage and
     * applySavedLanguage both treat empty as the system language.
     */
    public static final String getAppLanguageTag(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String languageTag;
        if ((languageTag = activity.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).getString("app_language_tag", "")) == null) {
            languageTag = "";
        }
        return languageTag;
    }

    /**
     * Returns the inner callback of an OreoCallback on API 26+, so wrapping and then unwrapping gives
     * back the original.
     */
    public static ActionMode.Callback unwrapActionModeCallback(final ActionMode.Callback callback) {
        return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback);
    }

    /**
     * The value of font.getWeight() is compared with 700 when style bit 1 is set, and with 400
     * otherwise. Each unit of difference costs 2, and a mismatch between font.isItalic() and style
     * bit 2 costs 1, so closeness comes first. Among equal scores the earlier font wins. An empty
     * array gives null.
     */
    public FontsContractCompat.FontInfo selectBestFontMatch(final int style, final FontsContractCompat.FontInfo[] fonts) {
        final int targetWeight = (style & 0x1) == 0 ? 400 : 700;
        final boolean italic = (style & 0x2) != 0;
        FontsContractCompat.FontInfo bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (final FontsContractCompat.FontInfo font : fonts) {
            // Example with style 1, meaning bold and upright: a 600-weight upright font scores
            // 200, and a 700-weight italic font scores 1, so the italic 700 is chosen.
            final int score = Math.abs(font.getWeight() - targetWeight) * 2 + (font.isItalic() == italic ? 0 : 1);
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    /**
     * The temporary file is deleted on every path, including success. Returns null when getTempFile
     * gives no file, copyToFile returns false, or a RuntimeException occurs.
     */
    public Typeface createFontFromStream(final Context context, final InputStream inputStream) {
        final File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
                // The Typeface is created from the temporary copy before the finally block deletes
                // that file.
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }

    /**
     * Copies the resource resourceId into a temporary file, builds the Typeface from it, and
     * deletes the file on every path. A missing temporary file, a failed copy or a
     * RuntimeException gives null.
     */
    public Typeface createFontFromResource(final Context context, final Resources resources, final int resourceId, final String path, final int style) {
        final File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, resources, resourceId)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        }
        catch (RuntimeException ex) {
            return null;
        }
        finally {
            tempFile.delete();
        }
    }

    /**
     * The abstract members below are left to subclasses, and no method in this class calls any of
     * them.
     */
    public abstract int getCount(Object state);

    public abstract void onFailure(int reason);

    public abstract void onTypeface(Typeface typeface, boolean flag);

    public abstract List filter(List items, String query);

    public abstract void updateSet(Object state, Set values);

    public abstract Typeface createFromFamilyEntry(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry entry, Resources resources, int style);

    public abstract Typeface createFromFontInfo(Context context, FontsContractCompat.FontInfo[] fonts, int style);

    public AppUtils(int variant) {
    }

    /**
     * The unchecked cast to T is erased, so thrown is rethrown exactly as it is. Because T is
     * inferred as an unchecked type at the call site, a checked throwable passes without being
     * declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Sets a MaterialButton's background to a downloaded image in two steps chosen by kind. Kind 0
 * downloads the URL with OkHttp, decodes the bytes and stores the bitmap in
 * BrandingManager.bitmapCache under that URL. It then posts a kind 1 copy of itself to the button.
 * Kind 1 installs the background that BrandingManager.buildButtonBackground builds from that
 * bitmap. Width, height and corner radius pass unchanged from the first step to the second, and a
 * thrown failure during download posts ButtonStateUpdate kind 6 instead.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.material.button.MaterialButton;

import app.util.AppUtils;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BitmapLoadTask implements Runnable {
    public final int kind;
    /**
     * Its type follows kind, and run casts it without checking, so a payload of the wrong type
     * throws ClassCastException.
     */
    public final Object payload;  // String url (kind 0) or Bitmap (kind 1)
    public final MaterialButton button;
    public final Context context;
    public final int width;
    public final int height;
    public final int cornerRadius;

    /**
     * Builds the display step: the bitmap is already decoded, so this step makes no network call.
     */
    public BitmapLoadTask(MaterialButton button, Context context, Bitmap bitmap,
                          int width, int height, int cornerRadius) {
        this.kind = 1;
        this.button = button;
        this.context = context;
        this.payload = bitmap;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    public BitmapLoadTask(int width, int height, int cornerRadius, Context context,
                          MaterialButton button, String url) {
        this.kind = 0;
        this.payload = url;
        this.button = button;
        this.context = context;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                String url = (String) payload;
                MaterialButton button = this.button;
                Context context = this.context;
                int width = this.width;
                int height = this.height;
                int cornerRadius = this.cornerRadius;

                Intrinsics.checkNotNullParameter(url, "$url");
                Intrinsics.checkNotNullParameter(button, "$button");
                Intrinsics.checkNotNullParameter(context, "$context");
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    // The User-Agent is the trimmed app name, or the literal "IPTV Player" when
                    // that name is empty or only whitespace.
                    String appName = StringsKt.trim(AppUtils.appName).toString();
                    requestBuilder.header("User-Agent", StringsKt.isBlank(appName) ? "IPTV Player" : appName);
                    Request request = requestBuilder.build();
                    // execute() blocks until the response arrives, so kind 0 has to run off the
                    // main thread; it changes the view only through button.post.
                    Response response = BrandingManager.httpClient.newCall(request).execute();
                    try {
                        // A non-2xx response, a missing body, or bytes BitmapFactory can't decode
                        // all reach the return below. The button is then left as it was, and the
                        // error state is not posted.
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                byte[] bytes = responseBody.bytes();
                                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                if (decoded != null) {
                                    // The bitmap is cached on this worker thread before the
                                    // display step is queued.
                                    BrandingManager.bitmapCache.put(url, decoded);
                                    // View.post queues the kind 1 task on the button's UI thread,
                                    // where changing the background is allowed.
                                    button.post(new BitmapLoadTask(button, context, decoded, width, height, cornerRadius));
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // close the response, then rethrow the original failure
                        CloseableKt.closeFinally(response, error);
                        throw error;
                    }
                    // On a normal exit the response is closed with no pending error. The return
                    // that follows skips the error-state post.
                    CloseableKt.closeFinally(response, null);
                    return;
                } catch (Exception ex) {
                    // any failure shows the error state below
                }
                // Reached only through the catch, for any Exception, including those rethrown
                // after the response was closed. Errors are not Exceptions, so they escape run
                // instead.
                button.post(new ButtonStateUpdate(6, button));
                break;
            default:
                MaterialButton shownButton = this.button;
                Context viewContext = this.context;
                Bitmap bitmap = (Bitmap) payload;

                Intrinsics.checkNotNullParameter(shownButton, "$button");
                Intrinsics.checkNotNullParameter(viewContext, "$context");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                // Clearing the tint list first stops the button's tint from colouring the image
                // background.
                shownButton.setBackgroundTintList(null);
                int backgroundHeight = this.height;
                int backgroundRadius = this.cornerRadius;
                shownButton.setBackground(BrandingManager.buildButtonBackground(viewContext, bitmap, this.width, backgroundHeight, backgroundRadius));
                break;
        }
    }
}

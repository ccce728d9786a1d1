package com.jallelia.player.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stub servers of stubs/ on 127.0.0.1,
 * launches the manifest's launcher activity under Robolectric, prints the text the screen shows and saves
 * a PNG of it to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Throwable {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8080));
        System.out.println("stub servers on " + server.baseUrl());
        prepareNativeGraphics();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        View root = activity.getWindow().getDecorView();
        settle(root);
        // Lets a start-up banner run its time on screen (6 s) and go, so nothing covers the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        settle(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper until the screen's texts and images have stopped changing for 2 s (at most 30 s), so
     * the background work of the start (branding fetch, image downloads, notifications) has shown.
     */
    private static void settle(View root) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        long stableSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() - stableSince < 2_000 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            StringBuilder now = new StringBuilder();
            describe(root, now);
            if (!now.toString().equals(last)) {
                last = now.toString();
                stableSince = System.currentTimeMillis();
            }
        }
    }

    private static void describe(View view, StringBuilder out) {
        out.append(view.getVisibility());
        if (view instanceof TextView) out.append(((TextView) view).getText());
        if (view instanceof ImageView) out.append(System.identityHashCode(((ImageView) view).getDrawable()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Two things native graphics needs here that plain tests do not. BitmapFactory.decodeFile closes its file
     * through Robolectric's FileDescriptor interceptor, which reaches into java.io by reflection: surefire's argLine
     * opens java.io (--add-opens=java.base/java.io=ALL-UNNAMED, pom.xml). And the native runtime sets up
     * its JNI class cache on the first decode of a file: done here on the main thread, since the app's image
     * threads doing it at the same time can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer").
     */
    private static void prepareNativeGraphics() throws Throwable {
        File png = File.createTempFile("warm-up", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

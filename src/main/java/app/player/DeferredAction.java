package app.player;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Runnable chosen by kind: 0 puts a bitmap on an ImageView. Any other kind does nothing: it
 * stands for handing the four fields to a private lambda of media3's DefaultAudioSink, which no
 * public API offers and no caller starts. The field types must match the kind, or run throws
 * ClassCastException.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;     // ImageView or AudioTrack
    public final Object key;        // URL string or AudioSink.Listener
    public final Object extra;      // ScaleType or Handler
    public final Object content;    // Bitmap or AudioTrackConfig

    public DeferredAction(Object target, Object key, Object extra, Object content, int kind) {
        this.target = target;
        this.key = key;
        this.extra = extra;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ImageView imageView = (ImageView) target;
                String url = (String) key;
                ImageView.ScaleType scaleType = (ImageView.ScaleType) extra;
                Bitmap bitmap = (Bitmap) content;

                Intrinsics.checkNotNullParameter(imageView, "$imageView");
                Intrinsics.checkNotNullParameter(url, "$url");
                Intrinsics.checkNotNullParameter(scaleType, "$scaleType");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                // Skipped when the view's tag no longer equals url, so a stale download never
                // overwrites a rebound view.
                if (Intrinsics.areEqual(imageView.getTag(), url)) {
                    imageView.setScaleType(scaleType);
                    imageView.setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }
}

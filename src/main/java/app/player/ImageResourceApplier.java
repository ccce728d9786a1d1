/*
 * Puts a fallback image on an ImageView, but only while the view is still tagged with cleanUrl. It
 * sets the fallback scale type first, then shows either the given drawable resource or no image at
 * all.
 */
package app.player;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageResourceApplier implements Runnable {
    public final ImageView imageView;
    public final String cleanUrl;
    public final ImageView.ScaleType fallbackScaleType;
    public final int fallbackResId;

    public ImageResourceApplier(ImageView imageView, String cleanUrl,
                                ImageView.ScaleType fallbackScaleType, int fallbackResId) {
        this.imageView = imageView;
        this.cleanUrl = cleanUrl;
        this.fallbackScaleType = fallbackScaleType;
        this.fallbackResId = fallbackResId;
    }

    @Override
    public void run() {
        ImageView imageView = this.imageView;
        String cleanUrl = this.cleanUrl;
        ImageView.ScaleType fallbackScaleType = this.fallbackScaleType;
        int fallbackResId = this.fallbackResId;

        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        Intrinsics.checkNotNullParameter(cleanUrl, "$cleanUrl");
        Intrinsics.checkNotNullParameter(fallbackScaleType, "$fallbackScaleType");
        if (Intrinsics.areEqual(imageView.getTag(), cleanUrl)) {
            // The scale type is set before the image, so the new drawable is first laid out with
            // the fallback scaling.
            imageView.setScaleType(fallbackScaleType);
            // Resource id 0 is never a valid resource, so it means no fallback: the image is
            // cleared instead of calling setImageResource.
            if (fallbackResId == 0) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setImageResource(fallbackResId);
            }
        }
    }
}

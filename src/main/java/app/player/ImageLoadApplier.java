/*
 * Starts a second image load from an alternate URL, but only while the ImageView is still tagged
 * with the URL of the first request. If the tag now holds anything else, run does nothing, so a
 * late retry can't replace what the view currently shows. Otherwise it calls
 * ArtworkCache.loadImage with the alternate URL and the stored placeholder, scale types and target
 * size.
 */
package app.player;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadApplier implements Runnable {
    public final ImageView imageView;
    public final String expectedUrl;
    public final String alternateUrl;
    public final int placeholderResId;
    public final ImageView.ScaleType loadedScaleType;
    public final ImageView.ScaleType fallbackScaleType;
    public final int targetSize;

    /**
     * The argument order differs from the field order: the view and both URLs come last.
     */
    public ImageLoadApplier(int placeholderResId,
                            int targetSize, ImageView.ScaleType loadedScaleType,
                            ImageView.ScaleType fallbackScaleType, ImageView imageView,
                            String expectedUrl, String alternateUrl) {
        this.placeholderResId = placeholderResId;
        this.targetSize = targetSize;
        this.loadedScaleType = loadedScaleType;
        this.fallbackScaleType = fallbackScaleType;
        this.imageView = imageView;
        this.expectedUrl = expectedUrl;
        this.alternateUrl = alternateUrl;
    }

    @Override
    public void run() {
        ImageView imageView = this.imageView;
        String expectedUrl = this.expectedUrl;
        String alternateUrl = this.alternateUrl;
        int placeholderResId = this.placeholderResId;
        int targetSize = this.targetSize;
        ImageView.ScaleType loadedScaleType = this.loadedScaleType;
        ImageView.ScaleType fallbackScaleType = this.fallbackScaleType;

        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        Intrinsics.checkNotNullParameter(expectedUrl, "$expectedUrl");
        Intrinsics.checkNotNullParameter(alternateUrl, "$cleanAlternate");
        Intrinsics.checkNotNullParameter(loadedScaleType, "$loadedScaleType");
        Intrinsics.checkNotNullParameter(fallbackScaleType, "$fallbackScaleType");
        // Intrinsics.areEqual accepts null, so a view with no tag fails the check and nothing is
        // loaded.
        if (Intrinsics.areEqual(imageView.getTag(), expectedUrl)) {
            // The alternate load reuses the same placeholder, target size and both scale types.
            ArtworkCache.loadImage(alternateUrl, imageView, placeholderResId, loadedScaleType, fallbackScaleType, targetSize, "", false, 128);
        }
    }
}

/*
 * Applies a branding config to a screen that shows a QR image. When invoked with a BrandingConfig,
 * it sets the background and logo images and loads the config's "subscribe_qr" asset into the QR
 * view with FIT_CENTER scaling. It then passes the config's settings to the ready callback.
 */
package app.player;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QrConfigBinder extends Lambda implements Function1 {
    public final ImageView backgroundView;
    public final ImageView logoView;
    public final Function1 onReady;
    public final ImageView qrView;

    public QrConfigBinder(ImageView backgroundView, ImageView logoView, ImageView qrView, DispatchLambda onReady) {
        super(1);
        this.logoView = logoView;
        this.backgroundView = backgroundView;
        this.qrView = qrView;
        this.onReady = onReady;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException for any argument that is not a BrandingConfig.
        BrandingConfig config = (BrandingConfig) value;
        Intrinsics.checkNotNullParameter(config, "config");
        BrandingManager.applyBrandingImages(config, this.backgroundView, this.logoView);
        String url = config.getAsset("subscribe_qr");
        ImageView target = this.qrView;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        ArtworkCache.loadImage(url, target, 0, scaleType, scaleType, 512, null, true, 64);
        // Called right after the image load is requested, so the callback can run before the QR
        // image appears.
        this.onReady.invoke(config.settings);
        return Unit.INSTANCE;
    }
}

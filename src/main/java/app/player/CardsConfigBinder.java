/*
 * Applies a branding config to a screen with three section cards. When invoked with a
 * BrandingConfig, it sets the background and logo images, then gives the live, movies and series
 * buttons their card artwork from the config's "live_card", "movies_card" and "series_card"
 * assets. Last, it hands the config's settings to the callback given at construction.
 */
package app.player;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CardsConfigBinder extends Lambda implements Function1 {
    public final ImageView backgroundView;
    public final Context context;
    public final ImageView logoView;
    public final MaterialButton moviesButton;
    public final MaterialButton seriesButton;
    public final MaterialButton liveButton;
    public final Function1 onConfig;

    public CardsConfigBinder(ImageView backgroundView, ImageView logoView, Context context, MaterialButton liveButton, MaterialButton moviesButton, MaterialButton seriesButton, SectionsKeyOrSettingsLambda onConfig) {
        super(1);
        this.logoView = logoView;
        this.backgroundView = backgroundView;
        this.context = context;
        this.liveButton = liveButton;
        this.moviesButton = moviesButton;
        this.seriesButton = seriesButton;
        this.onConfig = onConfig;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException if anything other than a BrandingConfig is passed,
        // before the null check runs.
        BrandingConfig config = (BrandingConfig) value;
        Intrinsics.checkNotNullParameter(config, "config");
        BrandingManager.applyBrandingImages(config, this.backgroundView, this.logoView);
        BrandingManager.applyButtonBackground(637667351, -587069417, 2012797304, this.context, this.liveButton, config.getAsset("live_card"));
        BrandingManager.applyButtonBackground(637995028, -586741740, -1996504825, this.context, this.moviesButton, config.getAsset("movies_card"));
        BrandingManager.applyButtonBackground(637930016, -586806752, -2006013698, this.context, this.seriesButton, config.getAsset("series_card"));
        // Runs only after all images and button backgrounds are applied, so the callback sees a
        // fully branded screen.
        this.onConfig.invoke(config.settings);
        return Unit.INSTANCE;
    }
}

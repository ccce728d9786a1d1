/*
 * Holds branding assets as a key-to-string map together with a RemoteSettings object, with value
 * equality, hashing and text over both fields.
 */
package app.player;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;


public final class BrandingConfig {
    public final Map assets;
    public final RemoteSettings settings;

    public BrandingConfig(HashMap assets, RemoteSettings settings) {
        this.assets = assets;
        this.settings = settings;
    }

    public final String getAsset(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = (String) assets.get(key);
        // A missing key, or a key mapped to null, gives an empty string, so getAsset never returns
        // null.
        return value == null ? "" : value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrandingConfig)) {
            return false;
        }
        BrandingConfig config = (BrandingConfig) other;
        if (!Intrinsics.areEqual(this.assets, config.assets)) {
            return false;
        }
        return Intrinsics.areEqual(settings, config.settings);
    }

    public final int hashCode() {
        // Matches equals: 31 times the assets hash plus the settings hash, so equal configs give
        // equal hashes.
        return settings.hashCode() + (assets.hashCode() * 31);
    }

    public final String toString() {
        return "BrandingConfig(assets=" + assets + ", settings=" + settings + ")";
    }
}

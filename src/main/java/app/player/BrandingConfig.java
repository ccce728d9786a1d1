package app.player;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;


public final class BrandingConfig {
    public final Map assets;
    public final RemoteSettings settings;

    public BrandingConfig(HashMap hashMap, RemoteSettings remoteSettings) {
        this.assets = hashMap;
        this.settings = remoteSettings;
    }

    /**
     * A missing key gives "" rather than null.
     */
    public final String getAsset(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String str = (String) assets.get(key);
        return str == null ? "" : str;
    }

    @Override
    public final boolean equals(Object obj) {
        // Value equality on both assets and settings.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrandingConfig)) {
            return false;
        }
        BrandingConfig brandingConfig = (BrandingConfig) obj;
        if (!Intrinsics.areEqual(this.assets, brandingConfig.assets)) {
            return false;
        }
        return Intrinsics.areEqual(settings, brandingConfig.settings);
    }

    public final int hashCode() {
        // Matches equals: assets.hashCode() * 31 + settings.hashCode(). Neither field may be null
        // here.
        return settings.hashCode() + (assets.hashCode() * 31);
    }

    public final String toString() {
        return "BrandingConfig(assets=" + assets + ", settings=" + settings + ")";
    }
}

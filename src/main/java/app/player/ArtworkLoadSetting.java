package app.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Function0 picked by kind. Kind 2 answers the catalogue adapter's "load artwork?" question; no
 * setting for it is stored anywhere, so artwork is always loaded.
 */
public final class ArtworkLoadSetting extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public ArtworkLoadSetting(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}

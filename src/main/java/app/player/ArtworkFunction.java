package app.player;

import kotlin.jvm.functions.Function1;

/**
 * The steps ArtworkCache.prefetch runs over a sequence of channels: mapper gives each channel's
 * logo URL with spaces encoded, filter keeps the http(s) ones, and finalFilter lets a URL through
 * only the first time it is queued (ArtworkCache.pendingKeys).
 */
public final class ArtworkFunction {
    public static final Function1 mapper = channel -> UrlFunction.ENCODE_SPACES.invoke(UrlFunction.IMAGE_URL.invoke(channel));
    public static final Function1 filter = UrlFunction.IS_HTTP_URL;
    public static final Function1 finalFilter = UrlFunction.ADD_TO_SET;

    private ArtworkFunction() {
    }
}

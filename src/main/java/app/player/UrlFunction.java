package app.player;

import java.util.Arrays;

import app.content.Channel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Shared single-argument functions; kind picks the behaviour of invoke.
 */
public final class UrlFunction extends Lambda implements Function1 {

    public static final UrlFunction ENCODE_SPACES = new UrlFunction(1, 0);
    public static final UrlFunction IS_HTTP_URL = new UrlFunction(1, 1);
    public static final UrlFunction ADD_TO_SET = new UrlFunction(1, 2);
    public static final UrlFunction NOT_BLANK = new UrlFunction(1, 3);
    public static final UrlFunction HEX_BYTE = new UrlFunction(1, 4);
    public static final UrlFunction IMAGE_URL = new UrlFunction(1, 5);
    public static final UrlFunction IMAGE_URL_FALLBACK = new UrlFunction(1, 6);
    public static final UrlFunction HAS_STREAM_OR_SERIES = new UrlFunction(1, 7);
    public static final UrlFunction ID = new UrlFunction(1, 8);

    public final int kind;

    public UrlFunction(int value, int kind) {
        super(value);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                String s0 = (String) obj;
                Intrinsics.checkNotNullParameter(s0, "it");
                // Trims, then replaces each space with %20; other characters are left as they are,
                // e.g. " a b.png " becomes "a%20b.png".
                return StringsKt.replace(StringsKt.trim(s0).toString(), " ", "%20", false);
            case 1:
                String s1 = (String) obj;
                Intrinsics.checkNotNullParameter(s1, "it");
                if (!StringsKt.startsWith(s1, "http://", true)) {
                    return StringsKt.startsWith(s1, "https://", true);
                }
                return true;
            case 2:
                String s2 = (String) obj;
                Intrinsics.checkNotNullParameter(s2, "it");
                return ArtworkCache.pendingKeys.add(s2);
            case 3:
                String s3 = (String) obj;
                Intrinsics.checkNotNullParameter(s3, "it");
                return !StringsKt.isBlank(s3);
            case 4:
                // Masking maps the byte to 0..255 so negatives print as two hex digits, e.g. -1
                // gives "FF" and 10 gives "0A".
                return String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) obj).byteValue() & 0xFF)}, 1));
            // Kinds 5 and 6 behave alike; both return the logo URL.
            case 5:
                Channel ch0 = (Channel) obj;
                Intrinsics.checkNotNullParameter(ch0, "it");
                return ch0.logoUrl;
            case 6:
                Channel ch1 = (Channel) obj;
                Intrinsics.checkNotNullParameter(ch1, "it");
                return ch1.logoUrl;
            case 7:
                Channel ch2 = (Channel) obj;
                Intrinsics.checkNotNullParameter(ch2, "it");
                // True when there is a stream URL, or when mediaType is "series" in any case, even
                // without a URL.
                if (StringsKt.isBlank(ch2.streamUrl) && !StringsKt.equals(ch2.mediaType, "series", true)) {
                    return false;
                }
                return true;
            default: // case 8
                Channel ch3 = (Channel) obj;
                Intrinsics.checkNotNullParameter(ch3, "it");
                return ch3.id;
        }
    }
}

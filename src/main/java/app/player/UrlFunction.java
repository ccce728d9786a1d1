package app.player;

import java.util.Arrays;

import app.content.Channel;
import functions.Function1;
import intrinsics.Intrinsics;
import intrinsics.KotlinLambda;
import text.StringUtils;
import text.TextUtils2;

/**
 * Shared single-argument functions; kind picks the behaviour of invoke.
 */
public final class UrlFunction extends KotlinLambda implements Function1 {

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
                Intrinsics.checkNotNullParameter("it", s0);
                // Trims, then replaces each space with %20; other characters are left as they are,
                // e.g. " a b.png " becomes "a%20b.png".
                return StringUtils.replace(TextUtils2.trim(s0).toString(), " ", "%20");
            case 1:
                String s1 = (String) obj;
                Intrinsics.checkNotNullParameter("it", s1);
                if (!StringUtils.startsWith(s1, "http://", true)) {
                    return StringUtils.startsWith(s1, "https://", true);
                }
                return true;
            case 2:
                String s2 = (String) obj;
                Intrinsics.checkNotNullParameter("it", s2);
                return ArtworkCacheKt.pendingKeys.add(s2);
            case 3:
                String s3 = (String) obj;
                Intrinsics.checkNotNullParameter("it", s3);
                return !StringUtils.isBlank(s3);
            case 4:
                // Masking maps the byte to 0..255 so negatives print as two hex digits, e.g. -1
                // gives "FF" and 10 gives "0A".
                return String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) obj).byteValue() & 0xFF)}, 1));
            // Kinds 5 and 6 behave alike; both return the logo URL.
            case 5:
                Channel ch0 = (Channel) obj;
                Intrinsics.checkNotNullParameter("it", ch0);
                return ch0.logoUrl;
            case 6:
                Channel ch1 = (Channel) obj;
                Intrinsics.checkNotNullParameter("it", ch1);
                return ch1.logoUrl;
            case 7:
                Channel ch2 = (Channel) obj;
                Intrinsics.checkNotNullParameter("it", ch2);
                // True when there is a stream URL, or when mediaType is "series" in any case, even
                // without a URL.
                if (StringUtils.isBlank(ch2.streamUrl) && !StringUtils.equalsIgnoreCase(ch2.mediaType, "series")) {
                    return false;
                }
                return true;
            default: // case 8
                Channel ch3 = (Channel) obj;
                Intrinsics.checkNotNullParameter("it", ch3);
                return ch3.id;
        }
    }
}

/*
 * Nine one-argument functions shared as constants, each picking a branch of invoke by kind. They
 * are string helpers for image URLs, a hex formatter for one byte, and field accessors and a
 * filter for Channel items. invoke casts the argument without checking, so its type must match the
 * kind.
 */
package app.player;

import java.util.Arrays;

import app.content.Channel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class UrlFunction extends Lambda implements Function1 {

    /**
     * Arity 1 is passed to Lambda, so each constant presents itself as a one-argument Kotlin
     * function.
     */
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

    public UrlFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                String rawUrl = (String) argument;
                Intrinsics.checkNotNullParameter(rawUrl, "it");
                // Only the space character is encoded, after trimming the ends: " a b.png "
                // becomes "a%20b.png", and every other character stays as it is.
                return StringsKt.replace(StringsKt.trim(rawUrl).toString(), " ", "%20", false);
            case 1:
                String url = (String) argument;
                Intrinsics.checkNotNullParameter(url, "it");
                if (!StringsKt.startsWith(url, "http://", true)) {
                    return StringsKt.startsWith(url, "https://", true);
                }
                return true;
            case 2:
                String key = (String) argument;
                Intrinsics.checkNotNullParameter(key, "it");
                // Returns the result of add on the shared ArtworkCache.pendingKeys and changes
                // that collection as a side effect.
                return ArtworkCache.pendingKeys.add(key);
            case 3:
                String text = (String) argument;
                Intrinsics.checkNotNullParameter(text, "it");
                return !StringsKt.isBlank(text);
            case 4:
                // Masks the byte to 0..255 and prints two uppercase hex digits: byte -1 becomes
                // "FF" and 10 becomes "0A".
                return String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) argument).byteValue() & 0xFF)}, 1));
            case 5:
                Channel imageChannel = (Channel) argument;
                Intrinsics.checkNotNullParameter(imageChannel, "it");
                return imageChannel.logoUrl;
            // Kind 6 returns the same logoUrl as kind 5.
            case 6:
                Channel fallbackImageChannel = (Channel) argument;
                Intrinsics.checkNotNullParameter(fallbackImageChannel, "it");
                return fallbackImageChannel.logoUrl;
            case 7:
                Channel channel = (Channel) argument;
                Intrinsics.checkNotNullParameter(channel, "it");
                // True for an item with a non-blank stream URL or a mediaType equal to "series" in
                // any case. For example, a movie with a blank URL gives false.
                if (StringsKt.isBlank(channel.streamUrl) && !StringsKt.equals(channel.mediaType, "series", true)) {
                    return false;
                }
                return true;
            default: // case 8
                Channel idChannel = (Channel) argument;
                Intrinsics.checkNotNullParameter(idChannel, "it");
                return idChannel.id;
        }
    }
}

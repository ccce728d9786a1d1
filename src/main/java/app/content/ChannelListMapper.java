/*
 * Only a 2xx code with a non-null body is parsed. Its bytes are decoded as UTF-8, split into a
 * lazy line sequence and handed to IptvClient.parseM3uLines, and the reader is closed on both the
 * success and failure paths.
 */
package app.content;

import app.iptv.IptvClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import okhttp3.ResponseBody;

/**
 * Maps a status code and response body to a Pair holding the channels parsed from an M3U body.
 */
public final class ChannelListMapper extends Lambda implements Function2 {
    public final IptvClient client;

    public ChannelListMapper(IptvClient client) {
        super(2);
        this.client = client;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int code = ((Number) first).intValue();
        ResponseBody body = (ResponseBody) second;
        // The range is 200 to 299 inclusive. For example, 204 with a body is parsed, while 199,
        // 300 or a null body return the code with an empty list.
        if (200 <= code && code < 300 && body != null) {
            InputStreamReader reader = new InputStreamReader(body.byteStream(), Charsets.UTF_8);
            BufferedReader buffered = new BufferedReader(reader, 8192);
            IptvClient client = this.client;
            List channels;
            try {
                channels = IptvClient.parseM3uLines(client, TextStreamsKt.lineSequence(buffered));
            } catch (Throwable e) {
                // Closes the reader, attaching any close failure to e as suppressed, then rethrows
                // e so the stream is released when parsing fails.
                CloseableKt.closeFinally(buffered, e);
                throw e;
            }
            // parseM3uLines must finish reading the lazy line sequence before this close, because
            // the sequence pulls its lines from this reader.
            CloseableKt.closeFinally(buffered, null);
            return new Pair(code, channels);
        }
        return new Pair(code, CollectionsKt.emptyList());
    }
}

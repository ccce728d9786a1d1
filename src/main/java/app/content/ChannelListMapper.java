package app.content;

import app.iptv.IptvClient;
import app.util.AppCharsets;
import app.util.CloseableUtils;
import app.util.LineIterable;
import app.util.ReaderFunction;
import app.net.HttpResponse;
import app.net.HttpResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a status code and response to an HttpResult holding the channels parsed from an M3U body.
 */
public final class ChannelListMapper extends Lambda implements Function2 {
    public final IptvClient $client;

    public ChannelListMapper(IptvClient iptvClient) {
        super(2);
        this.$client = iptvClient;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int code = ((Number) first).intValue();
        HttpResponse body = (HttpResponse) second;
        // Only a 2xx response with a body is parsed. Anything else yields an empty list with the
        // original code.
        if (200 <= code && code < 300 && body != null) {
            InputStreamReader reader = new InputStreamReader(body.body(), AppCharsets.CHARSET);
            BufferedReader buffered = new BufferedReader(reader, 8192);
            IptvClient iptvClient = this.$client;
            List channels;
            try {
                // The reader is closed on both paths. On failure, the parse error is passed to
                // close and then rethrown.
                channels = IptvClient.parseM3uChannels(iptvClient, new LineIterable(new ReaderFunction(2, buffered)));
            } catch (Throwable e) {
                CloseableUtils.close(buffered, e);
                throw e;
            }
            CloseableUtils.close(buffered, null);
            return new HttpResult(code, channels);
        }
        return new HttpResult(code, EmptyList.INSTANCE);
    }
}

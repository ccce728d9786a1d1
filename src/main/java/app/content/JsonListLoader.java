/*
 * Any other code, or a null body, returns an empty list without reading anything. Otherwise the
 * body's character stream is wrapped in a lenient JsonReader and IptvClient.readJsonList appends
 * parsed channels to a fresh ArrayList. The JsonReader and the underlying reader are closed in
 * nested finally blocks before that list is returned.
 */
package app.content;

import app.iptv.IptvClient;

import android.util.JsonReader;

import java.io.Reader;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import okhttp3.ResponseBody;

/**
 * Reads a JSON channel list from a 2xx response body. It passes category and listener to
 * readJsonList and returns the list that call filled.
 */
public final class JsonListLoader extends Lambda implements Function2 {
    public final String category;
    public final Function2 listener;
    public final IptvClient client;

    public JsonListLoader(IptvClient client, String category, Function2 listener) {
        super(2);
        this.client = client;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        try {
            int code = ((Number) first).intValue();
            ResponseBody body = (ResponseBody) second;
            // Code 404, or 200 with a null body, both return the empty list.
            if (!(200 <= code && code < 300) || body == null) {
                return CollectionsKt.emptyList();
            }
            ArrayList channels = new ArrayList();
            // Reuse the body's cached reader, creating it on first use.
            Reader source = body.charStream();
            IptvClient client = this.client;
            String category = this.category;
            Function2 listener = this.listener;
            Throwable sourceError = null;
            try {
                JsonReader jsonReader = new JsonReader(source);
                Throwable readerError = null;
                try {
                    // Lenient mode makes the reader accept input that strict parsing rejects, such
                    // as unquoted names.
                    jsonReader.setLenient(true);
                    IptvClient.readJsonList(client, jsonReader, category, channels, listener);
                } catch (Throwable e) {
                    readerError = e;
                    throw e;
                } finally {
                    // The inner close runs first. If it fails while readerError is set, the close
                    // failure is attached as suppressed and readerError still propagates.
                    CloseableKt.closeFinally(jsonReader, readerError);
                }
            } catch (Throwable e) {
                sourceError = e;
                throw e;
            } finally {
                // Closes the character stream even when creating, using or closing the JsonReader
                // failed.
                CloseableKt.closeFinally(source, sourceError);
            }
            return channels;
        } catch (Throwable e) {
            // Rethrows any failure, including checked IOExceptions from reading, without wrapping
            // it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

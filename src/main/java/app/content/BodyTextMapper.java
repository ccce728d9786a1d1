/*
 * Converts a status code and an optional OkHttp response body into a Pair of the code and the
 * body's text. A null body, or a null result from reading it, becomes an empty string.
 */
package app.content;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import okhttp3.ResponseBody;

public final class BodyTextMapper extends Lambda implements Function2 {
    public static final BodyTextMapper INSTANCE = new BodyTextMapper(2);

    public BodyTextMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        try {
            int code = ((Number) first).intValue();
            ResponseBody httpResponse = (ResponseBody) second;
            // string() reads the entire body into memory. A checked IOException from it leaves
            // through sneakyThrow unchanged.
            String text = httpResponse == null ? null : httpResponse.string();
            return new Pair(code, text == null ? "" : text);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

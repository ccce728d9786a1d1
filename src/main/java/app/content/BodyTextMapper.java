package app.content;

import app.net.HttpResponse;
import app.net.HttpResult;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BodyTextMapper extends Lambda implements Function2 {
    public static final BodyTextMapper INSTANCE = new BodyTextMapper(2);

    public BodyTextMapper(int arity) {
        super(arity);
    }

    /**
     * Unlike the list mappers, this keeps any status code with the body text. A missing response
     * or missing text becomes "".
     */
    @Override
    public final Object invoke(Object first, Object second) {
        int code = ((Number) first).intValue();
        HttpResponse httpResponse = (HttpResponse) second;
        String text = httpResponse == null ? null : httpResponse.bodyText();
        return new HttpResult(code, text == null ? "" : text);
    }
}

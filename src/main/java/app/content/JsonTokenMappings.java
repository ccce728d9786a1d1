/*
 * Builds a table indexed by JsonToken ordinal that maps NULL, STRING, NUMBER and BOOLEAN to 1
 * through 4 and leaves every other token at 0.
 */
package app.content;

import android.util.JsonToken;

// Switch indices for JsonToken constants; constants missing at runtime are skipped.
public abstract class JsonTokenMappings {
    public static final int[] JSON_TOKEN_CASES;

    static {
        // Sized from values() at class load, so the table matches the enum present at runtime.
        int[] indices = new int[JsonToken.values().length];
        try {
            indices[JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[JsonToken.STRING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[JsonToken.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[JsonToken.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        JSON_TOKEN_CASES = indices;
    }
}

/*
 * Fills lookup tables in a static block that map enum ordinals to small case numbers for switch
 * statements. Each assignment is guarded, so an enum constant missing at run time leaves its slot
 * 0 rather than failing class initialization.
 */
package app.content;

import android.util.JsonToken;

/**
 * Ordinal lookup tables for switches over {@link ContentType} and {@link JsonToken}.
 */
public abstract class SwitchMappings {
    public static final int[] JSON_TOKEN_SWITCH_MAP;

    static {
        int[] contentTypeMap = new int[ContentType.values().length];
        try {
            contentTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // JsonToken ordinals map to cases 1 to 6, and tokens not listed, such as END_ARRAY, stay
        // 0.
        int[] jsonTokenMap = new int[JsonToken.values().length];
        try {
            jsonTokenMap[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTokenMap[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTokenMap[JsonToken.NULL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTokenMap[JsonToken.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTokenMap[JsonToken.NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTokenMap[JsonToken.BOOLEAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Published only after every slot is filled.
        JSON_TOKEN_SWITCH_MAP = jsonTokenMap;
    }
}

package app.content;

/**
 * Shared steps of the value classes' hashCode and toString, and the numbered default names of
 * unnamed stream entries.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /**
     * One step of a value-class hash: (hash + value.hashCode()) * multiplier.
     */
    public static int combineHash(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /**
     * Appends the last field's value and the closing text, and returns the finished string.
     */
    public static String appendWithSuffix(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * For example, numbered(3, "Channel ") gives "Channel 3".
     */
    public static String numbered(int number, String prefix) {
        return prefix + number;
    }
}

package app.content;

/** The top-level content kinds. */
public enum ContentType {
    /**
     * SwitchMappings writes indexes 0 to 2 of an array sized by values(), so this enum needs at
     * least three constants.
     */
    LIVE,
    MOVIES,
    SERIES;
}

package app.emoji.metadata;

import L.F_2;

/**
 * Adds no members; EmojiInputConnection casts a loaded table to this type.
 */
public final class EmojiCharacterTable extends F_2 {
}

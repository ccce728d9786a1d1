package app.emoji.metadata;

import L.F_2;

/**
 * Adds no members; all behavior comes from F_2.
 */
public final class EmojiMetadataTable extends F_2 {
}

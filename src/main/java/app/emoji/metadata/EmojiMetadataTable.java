package app.emoji.metadata;

import androidx.emoji2.text.flatbuffer.Table;

/**
 * Adds no members; all behavior comes from Table.
 */
public final class EmojiMetadataTable extends Table {
}

/*
 * Adds no members of its own; all behavior comes from Table.
 */
package app.emoji.metadata;

import androidx.emoji2.text.flatbuffer.Table;

public final class EmojiCharacterTable extends Table {
}

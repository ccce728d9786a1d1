package app.player;

import androidx.recyclerview.widget.DiffUtil;

import app.content.Channel;

/**
 * Diff callback of the catalogue adapter: the same id is the same item, equal channels have the
 * same contents.
 */
public final class ChannelDiffCallback extends DiffUtil.ItemCallback {
    public final int kind;
    public final Object owner;

    public ChannelDiffCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((Channel) oldItem).id.equals(((Channel) newItem).id);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}

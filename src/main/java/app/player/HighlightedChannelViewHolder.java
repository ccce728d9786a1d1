/*
 * Holds the views of a wide channel row, which ChannelAdapter creates for view type 1.
 */
package app.player;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.bindings.ListItemViews;

public final class HighlightedChannelViewHolder extends RecyclerView.ViewHolder {
    public final ListItemViews binding;

    public HighlightedChannelViewHolder(ListItemViews views) {
        super(views.root);
        this.binding = views;
    }
}

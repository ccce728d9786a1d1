/*
 * Holds the views of a standard channel row, with the row's root as its item view.
 */
package app.player;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.bindings.ListItemViews;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ListItemViews binding;

    public ChannelViewHolder(ListItemViews views) {
        super(views.root);
        this.binding = views;
    }
}

package app.player;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.bindings.ItemBinding;

/**
 * Holder for one category row; the binding's root LinearLayout is the item view.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public ItemViewHolder(ItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}

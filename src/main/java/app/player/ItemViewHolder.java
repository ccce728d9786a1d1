package app.player;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.bindings.ItemBinding;

/**
 * The binding root must be a LinearLayout, or the cast throws ClassCastException.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public ItemViewHolder(ItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}

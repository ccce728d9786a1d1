/*
 * Shows a list of string items as selectable RecyclerView rows, each with a label and an optional
 * logo produced by provider functions. The row at selectedIndex is drawn fully opaque on the
 * selected background, and the others are dimmed on the plain one. Every bind attaches click and
 * long-click listeners that carry the adapter and the item. onCreateViewHolder builds rows from
 * the item_category layout and adds a focus scale.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.AppUtils;
import app.ui.bindings.ItemBinding;
import androidx.viewbinding.ViewBindings;
import com.jallelia.player.R;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ItemPickerAdapter extends RecyclerView.Adapter {
    public final List items;
    public int selectedIndex;
    public final Function1 onItemSelect;
    public final Function1 onItemLongPress;
    public final Function1 labelProvider;
    public final Function1 logoProvider;
    
    /**
     * The listener and provider objects are stored as Function1 values and invoked with the item
     * string. An initialItem that is not in items, or an empty list, selects index 0.
     */
    public ItemPickerAdapter(final List items, final String initialItem, final ChannelsLambda onItemSelect, final ChannelsLambda onItemLongPress, final CategoryNameResolver labelProvider, final ChannelLambda logoProvider) {
        this.items = items;
        this.onItemSelect = onItemSelect;
        this.onItemLongPress = onItemLongPress;
        this.labelProvider = labelProvider;
        this.logoProvider = logoProvider;
        final int index = items.indexOf(initialItem);
        this.selectedIndex = ((index < 0) ? 0 : index);
        this.setHasStableIds(true);
    }
    
    @Override
    public final int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public final long getItemId(final int position) {
        // IDs come from the item's hashCode, so equal strings share an ID and stable IDs hold only
        // while the items are distinct.
        return this.items.get(position).hashCode();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        // Items are cast to String, so the list must hold only strings.
        final String item = (String)this.items.get(position);
        final boolean selected = position == this.selectedIndex;
        final ItemBinding binding = itemViewHolder.binding;
        binding.label.setText((CharSequence)this.labelProvider.invoke(item));
        // Unselected rows are drawn at 78% opacity.
        binding.root.setAlpha(selected ? 1.0f : 0.78f);
        binding.root.setBackgroundResource(selected ? R.drawable.bg_dialog_item_selected : R.drawable.bg_dialog_item);
        final String logoUrl = (String)this.logoProvider.invoke(item);
        // A blank logo URL hides the icon as GONE so the label takes its space. Otherwise the icon
        // is made visible again, because a recycled row may have hidden it.
        if (StringsKt.isBlank(logoUrl)) {
            binding.icon.setVisibility(View.GONE);
        }
        else {
            binding.icon.setVisibility(View.VISIBLE);
            ArtworkCache.loadImage(logoUrl, binding.icon, R.drawable.bg_category_channel, ImageView.ScaleType.FIT_CENTER, null, 96, null, false, 208);
        }
        // Listeners are replaced on every bind so a recycled row reports its current item, not the
        // one it was first bound to.
        binding.root.setOnClickListener(new ActionClickListener(itemViewHolder, this, item, 0));
        binding.root.setOnLongClickListener(new ItemLongClickListener(this, item, 2));
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        final LinearLayout layout = (LinearLayout)view;
        // missingId tracks the view being looked up, so the exception names the first required
        // view that is absent.
        int missingId = R.id.iv_icon;
        final ImageView icon = (ImageView)ViewBindings.findChildViewById(view, R.id.iv_icon);
        if (icon != null) {
            missingId = R.id.tv_label;
            final TextView label = (TextView)ViewBindings.findChildViewById(view, R.id.tv_label);
            if (label != null) {
                final ItemBinding binding = new ItemBinding(layout, icon, label, 4);
                final RecyclerView.ViewHolder viewHolder = new ItemViewHolder(binding);
                final View itemView = viewHolder.itemView;
                // Attaches a focus scale factor of 1.04 to every row.
                AppUtils.attachFocusScale(itemView, 1.04f);
                return viewHolder;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}

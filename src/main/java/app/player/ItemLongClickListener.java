/*
 * Long-press handler shared by two adapter types. Ids 0 and 1 treat the adapter as a
 * ChannelAdapter and the item as a Channel passed to onItemLongClick. Any other id treats them as
 * an ItemPickerAdapter and a String category passed to onItemLongPress, and every branch consumes
 * the press.
 */
package app.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.content.Channel;

import java.io.Serializable;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int actionId;
    public final Serializable item;
    public final RecyclerView.Adapter adapter;

    /**
     * The adapter and item given here must match the branch for the id. A mismatch fails with a
     * ClassCastException only when the row is long-pressed.
     */
    public ItemLongClickListener(RecyclerView.Adapter adapter, Serializable item, int actionId) {
        this.actionId = actionId;
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int id = this.actionId;
        Serializable item = this.item;
        Object adapter = this.adapter;
        switch (id) {
            case 0:
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                Channel channel = (Channel) item;
                channelAdapter.onItemLongClick.invoke(channel);
                return true;
            case 1:
                ChannelAdapter rowAdapter = (ChannelAdapter) adapter;
                Channel rowChannel = (Channel) item;
                rowAdapter.onItemLongClick.invoke(rowChannel);
                return true;
            default:
                ItemPickerAdapter pickerAdapter = (ItemPickerAdapter) adapter;
                String category = (String) item;
                pickerAdapter.onItemLongPress.invoke(category);
                return true;
        }
    }
}

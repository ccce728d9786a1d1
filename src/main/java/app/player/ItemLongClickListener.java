package app.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.content.Channel;

import java.io.Serializable;

/**
 * Long-press handler for a list item. actionId determines how the adapter and item are cast.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int actionId;
    public final Serializable item;
    public final RecyclerView.Adapter adapter;

    public ItemLongClickListener(RecyclerView.Adapter adapter, Serializable serializable, int i) {
        this.actionId = i;
        this.adapter = adapter;
        this.item = serializable;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int id = this.actionId;
        Serializable serializable = this.item;
        Object obj = this.adapter;
        // Ids 0 and 1 need a ChannelAdapter with a Channel item. Any other id needs an
        // ItemPickerAdapter with a String item. A mismatch throws ClassCastException.
        switch (id) {
            case 0:
                ChannelAdapter channelAdapter = (ChannelAdapter) obj;
                Channel channel = (Channel) serializable;
                channelAdapter.subtitleMapper.invoke(channel);
                // Returning true consumes the long press, so no click follows it.
                return true;
            case 1:
                ChannelAdapter channelAdapter2 = (ChannelAdapter) obj;
                Channel channel2 = (Channel) serializable;
                channelAdapter2.subtitleMapper.invoke(channel2);
                return true;
            default:
                ItemPickerAdapter itemPickerAdapter = (ItemPickerAdapter) obj;
                String str = (String) serializable;
                itemPickerAdapter.onItemLongPress.invoke(str);
                return true;
        }
    }
}

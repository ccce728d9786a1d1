package app.player;

import android.view.View;

import app.content.Channel;

/**
 * Click handler for a channel row, bound to one adapter and one channel.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final int actionId;
    public final ChannelAdapter adapter;
    public final Channel channel;

    public ChannelClickListener(ChannelAdapter adapter, Channel channel, int actionId) {
        this.actionId = actionId;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both ids do the same thing and pass this row's channel to the adapter's onItemClick
        // (open the item); the options menu is on long press.
        switch (this.actionId) {
            case 0:
                ChannelAdapter adapter = this.adapter;
                Channel channel = this.channel;
                adapter.onItemClick.invoke(channel);
                return;
            default:
                ChannelAdapter rowAdapter = this.adapter;
                Channel rowChannel = this.channel;
                rowAdapter.onItemClick.invoke(rowChannel);
                return;
        }
    }
}

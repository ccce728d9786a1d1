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

    public ChannelClickListener(ChannelAdapter channelAdapter, Channel channel, int i) {
        this.actionId = i;
        this.adapter = channelAdapter;
        this.channel = channel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both ids do the same thing and pass this row's channel to the adapter's titleMapper
        // (open the item); the options menu is on long press.
        switch (this.actionId) {
            case 0:
                ChannelAdapter channelAdapter = this.adapter;
                Channel channel = this.channel;
                channelAdapter.titleMapper.invoke(channel);
                return;
            default:
                ChannelAdapter channelAdapter2 = this.adapter;
                Channel channel2 = this.channel;
                channelAdapter2.titleMapper.invoke(channel2);
                return;
        }
    }
}

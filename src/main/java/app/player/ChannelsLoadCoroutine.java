package app.player;

import com.jallelia.player.ui.ChannelsActivity;

/**
 * Coroutine body that indexes the activity's channels. f builds a fresh instance for each start,
 * so no state carries over between runs.
 */
public final class ChannelsLoadCoroutine extends g1.i_2 implements m1.p_2 {
    public final ChannelsActivity activity;

    public ChannelsLoadCoroutine(ChannelsActivity channelsActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = channelsActivity;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((ChannelsLoadCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new ChannelsLoadCoroutine(this.activity, continuation);
    }

    @Override
    public final Object i(Object obj) {
        K1.d_2.v0(obj);
        ChannelsActivity channelsActivity = this.activity;
        // allItems is read when the body runs, not when the coroutine is created.
        return ChannelsActivity.indexChannelsByKey(channelsActivity, channelsActivity.allItems);
    }
}

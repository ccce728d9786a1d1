package app.player;

import android.text.Editable;
import android.text.TextWatcher;

import com.jallelia.player.ui.ChannelsActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelsActivity this$0;

    public SearchTextWatcher(ChannelsActivity channelsActivity) {
        this.this$0 = channelsActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Each keystroke drops every pending callback and message on mainHandler and reschedules the
     * refresh 250 ms out, so it runs once typing pauses. Any other work posted to this handler is
     * cancelled as well.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ChannelsActivity channelsActivity = this.this$0;
        channelsActivity.mainHandler.removeCallbacksAndMessages(null);
        channelsActivity.mainHandler.postDelayed(new ChannelsRunnable(channelsActivity, 2), 250L);
    }
}

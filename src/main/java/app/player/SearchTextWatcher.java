/*
 * Debounces search typing. Each text change restarts a 250 ms timer on the activity's main
 * handler, so only the last change in a burst gets its ChannelsRunnable run.
 */
package app.player;

import android.text.Editable;
import android.text.TextWatcher;

import com.jallelia.player.ui.ChannelsActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelsActivity activity;

    public SearchTextWatcher(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        ChannelsActivity activity = this.activity;
        // A null token clears every pending callback and message on that handler, not only earlier
        // search runs.
        activity.mainHandler.removeCallbacksAndMessages(null);
        activity.mainHandler.postDelayed(new ChannelsRunnable(activity, 2), 250L);
    }
}

package app.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import kotlin.collections.CollectionsKt;

/**
 * One listener class for two uses, picked by $r8$classId. 0 handles the sort spinner of
 * ChannelsActivity; any other value does nothing.
 */
public final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int $r8$classId;
    public final Object this$0;

    public CategorySpinnerListener(int i, Object obj) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.$r8$classId) {
            case 0:
                // The selected view is restyled on every selection: 11sp text, vertically
                // centered, one bold line ending in an ellipsis. The unit 2 is COMPLEX_UNIT_SP,
                // gravity 16 is CENTER_VERTICAL and style 1 is BOLD.
                TextView textView = view instanceof TextView ? (TextView) view : null;
                ChannelsActivity channelsActivity = (ChannelsActivity) this.this$0;
                if (textView != null) {
                    textView.setTextColor(channelsActivity.getColor(R.color.primary_text));
                    textView.setTextSize(2, 11.0f);
                    textView.setGravity(16);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTypeface(textView.getTypeface(), 1);
                }
                // An index outside sortOptions, or an option whose value is null, falls back to
                // "Original Order".
                SortChoice sortChoice = (SortChoice) CollectionsKt.getOrNull(channelsActivity.sortOptions, i);
                String value;
                if (sortChoice == null || (value = sortChoice.value) == null) {
                    value = "Original Order";
                }
                channelsActivity.sortOrder = value;
                channelsActivity.applyFilters();
                return;
            default:
                // Other ids (an AppCompat ListPopupWindow's drop-down) reach package-private
                // AppCompat members and are not used by this app.
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.$r8$classId) {
        }
    }
}

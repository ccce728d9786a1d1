package app.player;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import kotlin.collections.CollectionsKt;

/**
 * One listener class for two uses, picked by kind. 0 handles the sort spinner of
 * ChannelsActivity; any other value does nothing.
 */
public final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public CategorySpinnerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                // The selected view is restyled on every selection: 11sp text, vertically
                // centered, one bold line ending in an ellipsis.
                TextView selectedView = view instanceof TextView ? (TextView) view : null;
                ChannelsActivity activity = (ChannelsActivity) this.target;
                if (selectedView != null) {
                    selectedView.setTextColor(activity.getColor(R.color.primary_text));
                    selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                    selectedView.setGravity(Gravity.CENTER_VERTICAL);
                    selectedView.setMaxLines(1);
                    selectedView.setEllipsize(TextUtils.TruncateAt.END);
                    selectedView.setTypeface(selectedView.getTypeface(), Typeface.BOLD);
                }
                // An index outside sortOptions, or an option whose value is null, falls back to
                // "Original Order".
                SortChoice sortChoice = (SortChoice) CollectionsKt.getOrNull(activity.sortOptions, position);
                String value;
                if (sortChoice == null || (value = sortChoice.value) == null) {
                    value = "Original Order";
                }
                activity.sortOrder = value;
                activity.applyFilters();
                return;
            default:
                // Other ids (an AppCompat ListPopupWindow's drop-down) reach package-private
                // AppCompat members and are not used by this app.
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (this.kind) {
        }
    }
}

/*
 * Spinner adapter whose rows show each entry with the sort_label string in front. Rows are built
 * from the item_sort_spinner layout.
 */
package app.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LabeledArrayAdapter extends ArrayAdapter {
    public final ChannelsActivity activity;

    public LabeledArrayAdapter(ChannelsActivity activity, ArrayList labels) {
        super(activity, R.layout.item_sort_spinner, labels);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View row = super.getView(position, convertView, parent);
        Intrinsics.checkNotNullExpressionValue(row, "getView(...)");
        TextView label = row instanceof TextView ? (TextView) row : null;
        if (label != null) {
            String item = (String) getItem(position);
            // For the item "Name", the row reads the sort_label text followed by ": Name". A null
            // item leaves only the prefix and ": ". A row that is not a TextView is returned
            // unchanged.
            label.setText(this.activity.getString(R.string.sort_label) + ": " + (item == null ? "" : item));
        }
        return row;
    }
}

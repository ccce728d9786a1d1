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

    public LabeledArrayAdapter(ChannelsActivity channelsActivity, ArrayList arrayList) {
        super(channelsActivity, R.layout.item_sort_spinner, arrayList);
        this.activity = channelsActivity;
    }

    /**
     * Each row reads as a fixed resource string, then ": ", then the item. For example, the item
     * "Sports" gives "<label>: Sports", and a null item shows just "<label>: ". A view that is not
     * a TextView is returned untouched.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view2 = super.getView(i, view, viewGroup);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(...)");
        TextView textView = view2 instanceof TextView ? (TextView) view2 : null;
        if (textView != null) {
            String item = (String) getItem(i);
            textView.setText(this.activity.getString(R.string.sort_label) + ": " + (item == null ? "" : item));
        }
        return view2;
    }
}

package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallelia.player.R;

/**
 * View binding for the item-grid rows: layout list_item_channel (inflate) and
 * list_item_channel_wide, which has the same ids (bind works for both).
 * icon = iv_artwork, detail = tv_name (channel name), subtitle = tv_programme ("Now" line),
 * title = tv_quality ("Next" line).
 */
public final class ListItemViews implements ViewBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView detail;
    public final TextView subtitle;
    public final TextView title;

    public ListItemViews(LinearLayout root, ImageView icon, TextView detail, TextView subtitle, TextView title) {
        this.root = root;
        this.icon = icon;
        this.detail = detail;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ListItemViews inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListItemViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemViews bind(View rootView) {
        int id = R.id.iv_artwork;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.tv_name;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail != null) {
                id = R.id.tv_programme;
                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    id = R.id.tv_quality;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        return new ListItemViews((LinearLayout) rootView, icon, detail, subtitle, title);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

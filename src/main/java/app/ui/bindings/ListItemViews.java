/*
 * Binds one row of the item grid. inflate always uses list_item_channel, while bind accepts a root
 * from either row layout and looks up the artwork, name, now and next views in that order. A null
 * lookup stops the chain and throws with the resource name of that id.
 */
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
 * icon = iv_artwork, name = tv_name (channel name), nowLine = tv_programme ("Now" line),
 * nextLine = tv_quality ("Next" line).
 */
public final class ListItemViews implements ViewBinding {
    /**
     * bind casts the root it receives to LinearLayout, so every row layout passed to bind needs a
     * LinearLayout as its top element.
     */
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView name;
    public final TextView nowLine;
    public final TextView nextLine;

    public ListItemViews(LinearLayout root, ImageView icon, TextView name, TextView nowLine, TextView nextLine) {
        this.root = root;
        this.icon = icon;
        this.name = name;
        this.nowLine = nowLine;
        this.nextLine = nextLine;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ListItemViews inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListItemViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; the row is added to parent only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemViews bind(View rootView) {
        // Each id assignment precedes its lookup, so on failure id names the view that was not
        // found: for example tv_programme when the artwork and name views exist but the now line
        // does not.
        int id = R.id.iv_artwork;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.tv_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name != null) {
                id = R.id.tv_programme;
                TextView nowLine = ViewBindings.findChildViewById(rootView, id);
                if (nowLine != null) {
                    id = R.id.tv_quality;
                    TextView nextLine = ViewBindings.findChildViewById(rootView, id);
                    if (nextLine != null) {
                        return new ListItemViews((LinearLayout) rootView, icon, name, nowLine, nextLine);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

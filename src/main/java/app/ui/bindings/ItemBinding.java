/*
 * Binds the category row layout item_category. inflate creates it, and bind finds the icon and
 * label below its LinearLayout root and wraps the three views, or throws naming the first missing
 * id.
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
 * View binding for layout item_category, the category-list row of ItemPickerAdapter: icon = iv_icon,
 * label = tv_label. The last constructor argument is the variant number the caller passes (4); it
 * selects nothing here.
 */
public final class ItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView label;

    public ItemBinding(LinearLayout root, ImageView icon, TextView label, int variant) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false; the view is added to parent by the code below only
        // when asked, and a true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBinding bind(View rootView) {
        // The icon is checked before the label; if both are absent the exception names iv_icon,
        // since id still holds the first failed lookup.
        int id = R.id.iv_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.tv_label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                return new ItemBinding((LinearLayout) rootView, icon, label, 4);
            }
        }
        // getResourceName gives the package:id/name form of the id left by the failed step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

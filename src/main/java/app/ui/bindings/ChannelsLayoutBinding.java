/*
 * Holds typed references to the channel screen's views, so each is found by id only once. inflate
 * creates the activity_channels layout and hands its root to bind. bind looks up eight required
 * children in a fixed order, builds the binding from them and throws as soon as one is missing.
 * getRoot returns the FrameLayout root.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallelia.player.R;

/**
 * View binding for layout activity_channels (ChannelsActivity). channelList is the same view as
 * itemGrid: ActivityAction reads the grid under that name.
 */
public final class ChannelsLayoutBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; bind casts the view it is given to FrameLayout, so the
     * layout's root element must be one.
     */
    private final FrameLayout rootView;
    public final LinearLayout header;
    public final EditText searchInput;
    public final ImageView ivBackground;
    public final RecyclerView categoryList;
    public final RecyclerView itemGrid;
    /**
     * Assigned from the itemGrid argument rather than from a lookup of its own, so the two fields
     * can never differ, and an adapter or layout manager set through one is seen through the
     * other.
     */
    public final RecyclerView channelList;
    public final Spinner sortSpinner;
    public final TextView title;
    public final TextView countLabel;

    public ChannelsLayoutBinding(FrameLayout rootView, LinearLayout header, EditText searchInput,
            ImageView ivBackground, RecyclerView categoryList, RecyclerView itemGrid, Spinner sortSpinner,
            TextView title, TextView countLabel) {
        this.rootView = rootView;
        this.header = header;
        this.searchInput = searchInput;
        this.ivBackground = ivBackground;
        this.categoryList = categoryList;
        this.itemGrid = itemGrid;
        this.channelList = itemGrid;
        this.sortSpinner = sortSpinner;
        this.title = title;
        this.countLabel = countLabel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the layout parameters declared on the root element are not
     * applied and nothing is attached.
     */
    public static ChannelsLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChannelsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; the view is added to parent below instead, and a true
        // attachToParent with a null parent throws on addView.
        View root = inflater.inflate(R.layout.activity_channels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChannelsLayoutBinding bind(View rootView) {
        // id is reassigned just before each lookup so that, when a lookup returns null, it still
        // names the missing view for the exception below; lookups search below rootView, not
        // rootView itself.
        int id = R.id.header;
        LinearLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = R.id.input_search;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput != null) {
                id = R.id.iv_background;
                ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
                if (ivBackground != null) {
                    id = R.id.rv_categories;
                    RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
                    if (categoryList != null) {
                        id = R.id.rv_channels;
                        RecyclerView itemGrid = ViewBindings.findChildViewById(rootView, id);
                        if (itemGrid != null) {
                            id = R.id.spinner_sort;
                            Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
                            if (sortSpinner != null) {
                                id = R.id.tv_title;
                                TextView title = ViewBindings.findChildViewById(rootView, id);
                                if (title != null) {
                                    id = R.id.tv_total_count;
                                    TextView countLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (countLabel != null) {
                                        return new ChannelsLayoutBinding((FrameLayout) rootView, header, searchInput,
                                            ivBackground, categoryList, itemGrid, sortSpinner, title, countLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into the
        // package:id/name form, for example ending in id/tv_title when only the title view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

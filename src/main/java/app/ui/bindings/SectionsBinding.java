/*
 * Binds the home screen layout to typed view references in the same way as the player binding:
 * inflate loads activity_sections and hands the root to bind, which fetches each required child by
 * ID and passes them to the constructor. Bind aborts at the first absent ID with a
 * NullPointerException naming it, so an instance exists only when every checked view was found.
 * The constructor fans the single featured scroll view out to three public fields, and the other
 * fields each hold one distinct looked-up view.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jallelia.player.R;

/**
 * View binding of layout activity_sections (home screen). The featured HorizontalScrollView is
 * read as featuredScroll by SectionsActivity, as scroller by SectionsKeyListener and as scrollView
 * by SectionsTickTask; the three fields hold the same view.
 */
public final class SectionsBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed FrameLayout because bind casts the root before
     * constructing.
     */
    private final FrameLayout rootView;

    /**
     * Unlike in the player binding, each looked-up field here carries the same name as the layout
     * ID it was found under.
     */
    public final MaterialButton btnCatchup;
    public final MaterialButton btnEpg;
    public final MaterialButton btnLive;
    public final MaterialButton btnLocalFiles;
    public final MaterialButton btnLogout;
    public final MaterialButton btnMovies;
    public final MaterialButton btnNotificationAction;
    public final MaterialButton btnOptions;
    public final MaterialButton btnRadio;
    public final MaterialButton btnReload;
    public final MaterialButton btnSeries;
    public final MaterialButton btnSettings;
    /**
     * This is an ImageButton, not a MaterialButton, so bind fails with ClassCastException if the
     * layout puts a MaterialButton under this ID.
     */
    public final ImageButton btnSpecialCategory;
    public final LinearLayout featuredRow;
    public final HorizontalScrollView featuredScroll;
    /**
     * scroller and scrollView have no layout ID of their own and are never looked up; they only
     * exist as copies of featuredScroll.
     */
    public final HorizontalScrollView scroller;
    public final HorizontalScrollView scrollView;
    public final ImageView ivBackground;
    public final ImageView ivBrandLogo;
    public final LinearLayout notificationBanner;
    public final LinearLayout rowSecondary;
    public final TextView tvAppTitle;
    public final TextView tvFeaturedTitle;
    public final TextView tvInfo;
    public final TextView tvNotificationMessage;
    public final TextView tvNotificationTitle;
    public final TextView tvSyncStatus;

    /**
     * The constructor takes one featuredScroll argument for three fields and stores all values
     * without null checks; bind is what ensures they are non-null.
     */
    public SectionsBinding(FrameLayout rootView, MaterialButton btnCatchup, MaterialButton btnEpg,
            MaterialButton btnLive, MaterialButton btnLocalFiles, MaterialButton btnLogout,
            MaterialButton btnMovies, MaterialButton btnNotificationAction, MaterialButton btnOptions,
            MaterialButton btnRadio, MaterialButton btnReload, MaterialButton btnSeries,
            MaterialButton btnSettings, ImageButton btnSpecialCategory, LinearLayout featuredRow,
            HorizontalScrollView featuredScroll, ImageView ivBackground, ImageView ivBrandLogo,
            LinearLayout notificationBanner, LinearLayout rowSecondary, TextView tvAppTitle,
            TextView tvFeaturedTitle, TextView tvInfo, TextView tvNotificationMessage,
            TextView tvNotificationTitle, TextView tvSyncStatus) {
        this.rootView = rootView;
        this.btnCatchup = btnCatchup;
        this.btnEpg = btnEpg;
        this.btnLive = btnLive;
        this.btnLocalFiles = btnLocalFiles;
        this.btnLogout = btnLogout;
        this.btnMovies = btnMovies;
        this.btnNotificationAction = btnNotificationAction;
        this.btnOptions = btnOptions;
        this.btnRadio = btnRadio;
        this.btnReload = btnReload;
        this.btnSeries = btnSeries;
        this.btnSettings = btnSettings;
        this.btnSpecialCategory = btnSpecialCategory;
        this.featuredRow = featuredRow;
        this.featuredScroll = featuredScroll;
        // Both aliases come from the one argument, so no constructor call can make them refer to
        // different views.
        this.scroller = featuredScroll;
        this.scrollView = featuredScroll;
        this.ivBackground = ivBackground;
        this.ivBrandLogo = ivBrandLogo;
        this.notificationBanner = notificationBanner;
        this.rowSecondary = rowSecondary;
        this.tvAppTitle = tvAppTitle;
        this.tvFeaturedTitle = tvFeaturedTitle;
        this.tvInfo = tvInfo;
        this.tvNotificationMessage = tvNotificationMessage;
        this.tvNotificationTitle = tvNotificationTitle;
        this.tvSyncStatus = tvSyncStatus;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout; bind only constructs after that cast
     * succeeds.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SectionsBinding inflate(LayoutInflater inflater) {
        // With a null parent no LayoutParams are built for the root, so its layout_ attributes
        // wait until it is attached elsewhere.
        return inflate(inflater, null, false);
    }

    public static SectionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root is returned and bound; with true, inflate
        // would return parent instead. The parent still provides LayoutParams.
        View root = inflater.inflate(R.layout.activity_sections, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SectionsBinding bind(View rootView) {
        // Tracks the ID being looked up, so after a break the message below names the missing
        // view.
        int id;
        // Lookups run in alphabetical order of ID, and any null breaks to the throw; when several
        // views are missing, the alphabetically first is reported, e.g. with btnLive and tvInfo
        // both absent the error names btnLive.
        missingId: {
            id = R.id.btnCatchup;
            // The result's type is inferred from the local variable, so a view of the wrong class
            // under this ID throws ClassCastException here instead of the missing-view error.
            MaterialButton btnCatchup = ViewBindings.findChildViewById(rootView, id);
            if (btnCatchup == null) break missingId;
            id = R.id.btnEpg;
            MaterialButton btnEpg = ViewBindings.findChildViewById(rootView, id);
            if (btnEpg == null) break missingId;
            id = R.id.btnLive;
            MaterialButton btnLive = ViewBindings.findChildViewById(rootView, id);
            if (btnLive == null) break missingId;
            id = R.id.btnLocalFiles;
            MaterialButton btnLocalFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnLocalFiles == null) break missingId;
            id = R.id.btnLogout;
            MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) break missingId;
            id = R.id.btnMovies;
            MaterialButton btnMovies = ViewBindings.findChildViewById(rootView, id);
            if (btnMovies == null) break missingId;
            id = R.id.btnNotificationAction;
            MaterialButton btnNotificationAction = ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationAction == null) break missingId;
            id = R.id.btnOptions;
            MaterialButton btnOptions = ViewBindings.findChildViewById(rootView, id);
            if (btnOptions == null) break missingId;
            id = R.id.btnRadio;
            MaterialButton btnRadio = ViewBindings.findChildViewById(rootView, id);
            if (btnRadio == null) break missingId;
            id = R.id.btnReload;
            MaterialButton btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) break missingId;
            id = R.id.btnSeries;
            MaterialButton btnSeries = ViewBindings.findChildViewById(rootView, id);
            if (btnSeries == null) break missingId;
            id = R.id.btnSettings;
            MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) break missingId;
            id = R.id.btnSpecialCategory;
            ImageButton btnSpecialCategory = ViewBindings.findChildViewById(rootView, id);
            if (btnSpecialCategory == null) break missingId;
            id = R.id.featuredRow;
            LinearLayout featuredRow = ViewBindings.findChildViewById(rootView, id);
            if (featuredRow == null) break missingId;
            id = R.id.featuredScroll;
            // The one scroll view that bind finds; the constructor later copies it into all three
            // scroll fields.
            HorizontalScrollView featuredScroll = ViewBindings.findChildViewById(rootView, id);
            if (featuredScroll == null) break missingId;
            id = R.id.ivBackground;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) break missingId;
            id = R.id.ivBrandLogo;
            ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivBrandLogo == null) break missingId;
            id = R.id.notificationBanner;
            LinearLayout notificationBanner = ViewBindings.findChildViewById(rootView, id);
            if (notificationBanner == null) break missingId;
            // rowPrimary and statusPanel must be in the layout but have no field.
            id = R.id.rowPrimary;
            // The view is only tested for null and then dropped, so any later use of rowPrimary or
            // statusPanel has to look it up again.
            if (ViewBindings.<LinearLayout>findChildViewById(rootView, id) == null) break missingId;
            id = R.id.rowSecondary;
            LinearLayout rowSecondary = ViewBindings.findChildViewById(rootView, id);
            if (rowSecondary == null) break missingId;
            id = R.id.statusPanel;
            if (ViewBindings.<LinearLayout>findChildViewById(rootView, id) == null) break missingId;
            id = R.id.tvAppTitle;
            TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppTitle == null) break missingId;
            id = R.id.tvFeaturedTitle;
            TextView tvFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeaturedTitle == null) break missingId;
            id = R.id.tvInfo;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) break missingId;
            id = R.id.tvNotificationMessage;
            TextView tvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationMessage == null) break missingId;
            id = R.id.tvNotificationTitle;
            TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationTitle == null) break missingId;
            id = R.id.tvSyncStatus;
            TextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncStatus == null) break missingId;
            // The FrameLayout cast comes after all lookups; a root of another type throws
            // ClassCastException even when every child was found.
            return new SectionsBinding((FrameLayout) rootView, btnCatchup, btnEpg, btnLive,
                    btnLocalFiles, btnLogout, btnMovies, btnNotificationAction, btnOptions, btnRadio,
                    btnReload, btnSeries, btnSettings, btnSpecialCategory, featuredRow,
                    featuredScroll, ivBackground, ivBrandLogo, notificationBanner, rowSecondary,
                    tvAppTitle, tvFeaturedTitle, tvInfo, tvNotificationMessage, tvNotificationTitle,
                    tvSyncStatus);
        }
        // getResourceName returns the full package:id/name form of the last ID attempted, which is
        // always the first one in lookup order that was found null.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Gathers the login screen's views into one object so the login code reads them as fields. inflate
 * creates activity_login and passes its root to bind. bind looks up forty-seven ids in a fixed
 * order, nested so that the first null result ends the chain and throws with that id's name.
 * Forty-one of the found views go to the constructor after the ConstraintLayout root; six are only
 * checked for presence. Most views get a field named after their id, some are stored again under
 * an alias, and three are stored only under an alias.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jallelia.player.R;

/**
 * View binding for layout activity_login (the login screen). The constructor takes the views in
 * the order LoginActivity.bindViews passes them. LoginClickListener, LoginDeferredAction and
 * DispatchLambda read some of them under other names; those fields point at the same views:
 * usernameInput = etUsername, passwordInput = etPassword, activeCodeInput = etM3u (the active
 * code field), serverInput = etXtreamHost, m3uUrlInput = etM3uUrl, focusView = btnLogin,
 * welcomeTitle = tvLoginTitle, sloganText = tv_slogan, subscribeTitle = tv_subscribe_title,
 * freeTvButton = btnDemo, freeTvSection = iv_free_tv, subscribeButton = btnSubscribe,
 * subscribeSection = subscribePanel, credentialsTab/codeTab/xtreamTab/m3uTab = tvMode*,
 * loginMethodTabs = loginModeRow.
 */
public final class LoginBinding implements ViewBinding {
    /**
     * Top view of activity_login, returned by getRoot; bind casts the view it gets to
     * ConstraintLayout, so the layout's root element must be one.
     */
    public final ConstraintLayout rootView;
    /**
     * Found first in bind; if login_panel is missing, the exception names it before any other id
     * is tried.
     */
    public final ConstraintLayout loginPanel;
    public final LinearLayout bottomActions;
    public final MaterialButton btnExtra;
    public final MaterialButton btnCopyDeviceKey;
    public final MaterialButton btnDemo;
    public final MaterialButton btnLogin;
    public final MaterialButton btnNotificationDismiss;
    public final MaterialButton btnSubscribe;
    public final LinearLayout credentialsRow;
    public final LinearLayout deviceCard;
    /**
     * Holds the view found under et_active_code (the constructor's etActiveCode), not et_m3u_url;
     * the view under et_m3u_url is in etM3uUrl.
     */
    public final TextInputEditText etM3u;
    public final TextInputEditText etM3uUrl;
    public final TextInputEditText etPassword;
    public final TextInputEditText etUsername;
    public final TextInputEditText etXtreamHost;
    public final ImageView ivBackground;
    public final ImageView ivBrandLogo;
    public final ImageView ivSubscribeQr;
    public final ImageView ivBadge;
    /**
     * Likewise holds the TextInputLayout found under layout_active_code (the constructor's
     * layoutActiveCode), not an M3U layout.
     */
    public final TextInputLayout layoutM3u;
    public final TextInputLayout layoutM3uUrl;
    public final TextInputLayout layoutPassword;
    public final TextInputLayout layoutUsername;
    public final TextInputLayout layoutXtreamHost;
    /**
     * The view found under guideline_subscribe; bind requires it like any stored view.
     */
    public final Guideline guideline;
    public final LinearLayout loginModeRow;
    public final LinearLayout notificationBanner;
    public final ConstraintLayout subscribePanel;
    public final TextView tvDeviceKey;
    public final TextView tvLoginTitle;
    public final TextView tvModeCode;
    public final TextView tvModeCredentials;
    public final TextView tvModeM3u;
    public final TextView tvModeXtream;
    public final TextView tvNotificationMessage;
    public final TextView tvNotificationTitle;
    public final TextView tvSubscribeHint;
    /**
     * Found under subscribe_divider into a View-typed local, so a view of any class under that id
     * satisfies bind.
     */
    public final View subscribeDivider;
    /**
     * Alias fields start here. None has a lookup of its own; each is set in the constructor from
     * the same argument as its counterpart above. Being final, an alias and its source can never
     * end up naming different views.
     */
    public final TextInputEditText usernameInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText activeCodeInput;
    public final TextInputEditText serverInput;
    public final TextInputEditText m3uUrlInput;
    /**
     * Typed as View although it holds the btnLogin MaterialButton, so code reading focusView gets
     * only View methods unless it casts.
     */
    public final View focusView;
    public final TextView welcomeTitle;
    /**
     * tvSlogan, and tvSubscribeTitle in the next field, have no id-named field, so these aliases
     * are the only way to reach them.
     */
    public final TextView sloganText;
    public final TextView subscribeTitle;
    public final MaterialButton freeTvButton;
    /**
     * Typed as View and filled with the ImageView found under iv_free_tv, which no other field
     * keeps.
     */
    public final View freeTvSection;
    public final MaterialButton subscribeButton;
    /**
     * Same ConstraintLayout object as subscribePanel.
     */
    public final ConstraintLayout subscribeSection;
    public final TextView credentialsTab;
    public final TextView codeTab;
    public final TextView xtreamTab;
    public final TextView m3uTab;
    public final LinearLayout loginMethodTabs;

    /**
     * Parameters follow the order in which bind finds the views, root first and the six
     * presence-only ids left out. Any caller must keep that order: many neighbouring parameters
     * share a type, so a swap would still compile and silently mix up fields.
     */
    public LoginBinding(ConstraintLayout rootView,
            ConstraintLayout loginPanel,
            LinearLayout bottomActions,
            MaterialButton btnExtra,
            MaterialButton btnCopyDeviceKey,
            MaterialButton btnDemo,
            MaterialButton btnLogin,
            MaterialButton btnNotificationDismiss,
            MaterialButton btnSubscribe,
            LinearLayout credentialsRow,
            LinearLayout deviceCard,
            TextInputEditText etActiveCode,
            TextInputEditText etM3uUrl,
            TextInputEditText etPassword,
            TextInputEditText etUsername,
            TextInputEditText etXtreamHost,
            ImageView ivBackground,
            ImageView ivBrandLogo,
            ImageView ivFreeTv,
            ImageView ivSubscribeQr,
            ImageView ivBadge,
            TextInputLayout layoutActiveCode,
            TextInputLayout layoutM3uUrl,
            TextInputLayout layoutPassword,
            TextInputLayout layoutUsername,
            TextInputLayout layoutXtreamHost,
            Guideline guideline,
            LinearLayout loginModeRow,
            LinearLayout notificationBanner,
            ConstraintLayout subscribePanel,
            TextView tvSlogan,
            TextView tvDeviceKey,
            TextView tvLoginTitle,
            TextView tvModeCode,
            TextView tvModeCredentials,
            TextView tvModeM3u,
            TextView tvModeXtream,
            TextView tvNotificationMessage,
            TextView tvNotificationTitle,
            TextView tvSubscribeHint,
            TextView tvSubscribeTitle,
            View subscribeDivider) {
        this.rootView = rootView;
        this.loginPanel = loginPanel;
        this.bottomActions = bottomActions;
        this.btnExtra = btnExtra;
        this.btnCopyDeviceKey = btnCopyDeviceKey;
        this.btnDemo = btnDemo;
        this.btnLogin = btnLogin;
        this.btnNotificationDismiss = btnNotificationDismiss;
        this.btnSubscribe = btnSubscribe;
        this.credentialsRow = credentialsRow;
        this.deviceCard = deviceCard;
        // The active-code argument lands both in etM3u here and in activeCodeInput further down.
        this.etM3u = etActiveCode;
        this.etM3uUrl = etM3uUrl;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.etXtreamHost = etXtreamHost;
        // ivFreeTv is not assigned in this block; it is kept only as freeTvSection further down.
        this.ivBackground = ivBackground;
        this.ivBrandLogo = ivBrandLogo;
        this.ivSubscribeQr = ivSubscribeQr;
        this.ivBadge = ivBadge;
        this.layoutM3u = layoutActiveCode;
        this.layoutM3uUrl = layoutM3uUrl;
        this.layoutPassword = layoutPassword;
        this.layoutUsername = layoutUsername;
        this.layoutXtreamHost = layoutXtreamHost;
        this.guideline = guideline;
        this.loginModeRow = loginModeRow;
        this.notificationBanner = notificationBanner;
        this.subscribePanel = subscribePanel;
        // tvSlogan gets no field of its own here; only sloganText below receives it.
        this.tvDeviceKey = tvDeviceKey;
        this.tvLoginTitle = tvLoginTitle;
        this.tvModeCode = tvModeCode;
        this.tvModeCredentials = tvModeCredentials;
        this.tvModeM3u = tvModeM3u;
        this.tvModeXtream = tvModeXtream;
        this.tvNotificationMessage = tvNotificationMessage;
        this.tvNotificationTitle = tvNotificationTitle;
        this.tvSubscribeHint = tvSubscribeHint;
        // tvSubscribeTitle likewise goes only to subscribeTitle below.
        this.subscribeDivider = subscribeDivider;
        this.usernameInput = etUsername;
        this.passwordInput = etPassword;
        this.activeCodeInput = etActiveCode;
        this.serverInput = etXtreamHost;
        this.m3uUrlInput = etM3uUrl;
        // The login button doubles as focusView, exposed with the wider View type.
        this.focusView = btnLogin;
        this.welcomeTitle = tvLoginTitle;
        this.sloganText = tvSlogan;
        this.subscribeTitle = tvSubscribeTitle;
        this.freeTvButton = btnDemo;
        // The only place the iv_free_tv ImageView is kept, seen through the View type.
        this.freeTvSection = ivFreeTv;
        this.subscribeButton = btnSubscribe;
        this.subscribeSection = subscribePanel;
        this.credentialsTab = tvModeCredentials;
        this.codeTab = tvModeCode;
        this.xtreamTab = tvModeXtream;
        this.m3uTab = tvModeM3u;
        this.loginMethodTabs = loginModeRow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root's layout parameters from XML are not applied, and the view stays
     * detached until the caller adds it.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false in every case; when attachToParent is true the view is added to
        // parent below, and parent must then not be null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        // Each step sets id before its lookup and nests the rest inside the null check, so the
        // first absent view stops the chain with id still naming it. Views are searched below
        // rootView, not in rootView itself.
        int id = R.id.login_panel;
        ConstraintLayout loginPanel = ViewBindings.findChildViewById(rootView, id);
        if (loginPanel != null) {
            id = R.id.bottom_actions;
            LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
            if (bottomActions != null) {
                id = R.id.btn_extra;
                // Assigning to a MaterialButton local casts the result, so a view of another class
                // under btn_extra would throw ClassCastException instead of the missing-view
                // exception; the same holds for every typed local below.
                MaterialButton btnExtra = ViewBindings.findChildViewById(rootView, id);
                if (btnExtra != null) {
                    id = R.id.btn_copy_device_key;
                    MaterialButton btnCopyDeviceKey = ViewBindings.findChildViewById(rootView, id);
                    if (btnCopyDeviceKey != null) {
                        id = R.id.btn_demo;
                        MaterialButton btnDemo = ViewBindings.findChildViewById(rootView, id);
                        if (btnDemo != null) {
                            id = R.id.btn_login;
                            MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
                            if (btnLogin != null) {
                                id = R.id.btn_notification_dismiss;
                                MaterialButton btnNotificationDismiss = ViewBindings.findChildViewById(rootView, id);
                                if (btnNotificationDismiss != null) {
                                    id = R.id.btn_subscribe;
                                    MaterialButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
                                    if (btnSubscribe != null) {
                                        id = R.id.credentials_row;
                                        LinearLayout credentialsRow = ViewBindings.findChildViewById(rootView, id);
                                        if (credentialsRow != null) {
                                            id = R.id.device_card;
                                            LinearLayout deviceCard = ViewBindings.findChildViewById(rootView, id);
                                            if (deviceCard != null) {
                                                // device_key_box must be present for bind to
                                                // succeed, but no field keeps it.
                                                id = R.id.device_key_box;
                                                if (ViewBindings.<LinearLayout>findChildViewById(rootView, id) != null) {
                                                    // The active-code field is found here, between
                                                    // device_card and et_m3u_url, and ends up in both
                                                    // etM3u and activeCodeInput.
                                                    id = R.id.et_active_code;
                                                    TextInputEditText etActiveCode = ViewBindings.findChildViewById(rootView, id);
                                                    if (etActiveCode != null) {
                                                        id = R.id.et_m3u_url;
                                                        TextInputEditText etM3uUrl = ViewBindings.findChildViewById(rootView, id);
                                                        if (etM3uUrl != null) {
                                                            id = R.id.et_password;
                                                            TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
                                                            if (etPassword != null) {
                                                                id = R.id.et_username;
                                                                TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
                                                                if (etUsername != null) {
                                                                    id = R.id.et_xtream_host;
                                                                    TextInputEditText etXtreamHost = ViewBindings.findChildViewById(rootView, id);
                                                                    if (etXtreamHost != null) {
                                                                        // barrier_inputs, like device_key_box, is checked
                                                                        // for presence only.
                                                                        id = R.id.barrier_inputs;
                                                                        if (ViewBindings.<Barrier>findChildViewById(rootView, id) != null) {
                                                                            id = R.id.iv_background;
                                                                            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
                                                                            if (ivBackground != null) {
                                                                                id = R.id.iv_brand_logo;
                                                                                ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
                                                                                if (ivBrandLogo != null) {
                                                                                    // iv_free_tv is looked up as an ImageView and stored
                                                                                    // only through freeTvSection.
                                                                                    id = R.id.iv_free_tv;
                                                                                    ImageView ivFreeTv = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (ivFreeTv != null) {
                                                                                        id = R.id.iv_subscribe_qr;
                                                                                        ImageView ivSubscribeQr = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ivSubscribeQr != null) {
                                                                                            id = R.id.iv_badge;
                                                                                            ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (ivBadge != null) {
                                                                                                // The view under layout_active_code fills layoutM3u.
                                                                                                id = R.id.layout_active_code;
                                                                                                TextInputLayout layoutActiveCode = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (layoutActiveCode != null) {
                                                                                                    id = R.id.layout_m3u_url;
                                                                                                    TextInputLayout layoutM3uUrl = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (layoutM3uUrl != null) {
                                                                                                        id = R.id.layout_password;
                                                                                                        TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (layoutPassword != null) {
                                                                                                            id = R.id.layout_username;
                                                                                                            TextInputLayout layoutUsername = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (layoutUsername != null) {
                                                                                                                id = R.id.layout_xtream_host;
                                                                                                                TextInputLayout layoutXtreamHost = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (layoutXtreamHost != null) {
                                                                                                                    // background_scrim must exist for bind to succeed
                                                                                                                    // but is not kept.
                                                                                                                    id = R.id.background_scrim;
                                                                                                                    if (ViewBindings.<View>findChildViewById(rootView, id) != null) {
                                                                                                                        // The view under guideline_subscribe becomes the
                                                                                                                        // guideline field.
                                                                                                                        id = R.id.guideline_subscribe;
                                                                                                                        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (guideline != null) {
                                                                                                                            id = R.id.login_mode_row;
                                                                                                                            LinearLayout loginModeRow = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (loginModeRow != null) {
                                                                                                                                id = R.id.notification_banner;
                                                                                                                                LinearLayout notificationBanner = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (notificationBanner != null) {
                                                                                                                                    // notification_text is required but not stored; the
                                                                                                                                    // banner's title and message views are looked up
                                                                                                                                    // separately below.
                                                                                                                                    id = R.id.notification_text;
                                                                                                                                    if (ViewBindings.<LinearLayout>findChildViewById(rootView, id) != null) {
                                                                                                                                        id = R.id.subscribe_panel;
                                                                                                                                        ConstraintLayout subscribePanel = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (subscribePanel != null) {
                                                                                                                                            // tv_slogan is stored only as sloganText.
                                                                                                                                            id = R.id.tv_slogan;
                                                                                                                                            TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (tvSlogan != null) {
                                                                                                                                                id = R.id.tv_device_key;
                                                                                                                                                TextView tvDeviceKey = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (tvDeviceKey != null) {
                                                                                                                                                    // tv_device_key_label is checked for presence only;
                                                                                                                                                    // the key text view is tvDeviceKey from the step
                                                                                                                                                    // before.
                                                                                                                                                    id = R.id.tv_device_key_label;
                                                                                                                                                    if (ViewBindings.<TextView>findChildViewById(rootView, id) != null) {
                                                                                                                                                        id = R.id.tv_login_title;
                                                                                                                                                        TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (tvLoginTitle != null) {
                                                                                                                                                            id = R.id.tv_mode_code;
                                                                                                                                                            TextView tvModeCode = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (tvModeCode != null) {
                                                                                                                                                                id = R.id.tv_mode_credentials;
                                                                                                                                                                TextView tvModeCredentials = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (tvModeCredentials != null) {
                                                                                                                                                                    id = R.id.tv_mode_m3u;
                                                                                                                                                                    TextView tvModeM3u = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (tvModeM3u != null) {
                                                                                                                                                                        id = R.id.tv_mode_xtream;
                                                                                                                                                                        TextView tvModeXtream = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (tvModeXtream != null) {
                                                                                                                                                                            id = R.id.tv_notification_message;
                                                                                                                                                                            TextView tvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (tvNotificationMessage != null) {
                                                                                                                                                                                id = R.id.tv_notification_title;
                                                                                                                                                                                TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (tvNotificationTitle != null) {
                                                                                                                                                                                    // tv_qr_caption is checked for presence only, like
                                                                                                                                                                                    // the other five unstored ids.
                                                                                                                                                                                    id = R.id.tv_qr_caption;
                                                                                                                                                                                    if (ViewBindings.<TextView>findChildViewById(rootView, id) != null) {
                                                                                                                                                                                        id = R.id.tv_subscribe_hint;
                                                                                                                                                                                        TextView tvSubscribeHint = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (tvSubscribeHint != null) {
                                                                                                                                                                                            // tv_subscribe_title is stored only as
                                                                                                                                                                                            // subscribeTitle.
                                                                                                                                                                                            id = R.id.tv_subscribe_title;
                                                                                                                                                                                            TextView tvSubscribeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (tvSubscribeTitle != null) {
                                                                                                                                                                                                // Last lookup. Because the local is View-typed, any
                                                                                                                                                                                                // view class under subscribe_divider passes.
                                                                                                                                                                                                id = R.id.subscribe_divider;
                                                                                                                                                                                                View subscribeDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (subscribeDivider != null) {
                                                                                                                                                                                                    // Every lookup succeeded. The root is cast to
                                                                                                                                                                                                    // ConstraintLayout, and the views are passed in the
                                                                                                                                                                                                    // constructor's parameter order, which matches the
                                                                                                                                                                                                    // lookup order with the presence-only views left
                                                                                                                                                                                                    // out.
                                                                                                                                                                                                    return new LoginBinding((ConstraintLayout) rootView, loginPanel, bottomActions, btnExtra, btnCopyDeviceKey, btnDemo, btnLogin, btnNotificationDismiss, btnSubscribe, credentialsRow, deviceCard, etActiveCode, etM3uUrl, etPassword, etUsername, etXtreamHost, ivBackground, ivBrandLogo, ivFreeTv, ivSubscribeQr, ivBadge, layoutActiveCode, layoutM3uUrl, layoutPassword, layoutUsername, layoutXtreamHost, guideline, loginModeRow, notificationBanner, subscribePanel, tvSlogan, tvDeviceKey, tvLoginTitle, tvModeCode, tvModeCredentials, tvModeM3u, tvModeXtream, tvNotificationMessage, tvNotificationTitle, tvSubscribeHint, tvSubscribeTitle, subscribeDivider);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any failed lookup, with id holding the first id whose view was null.
        // getResourceName turns it into the package:id/name form, for example ending in
        // id/btn_login when the login button is absent although all earlier views were found.
        String missingName = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so a caller catching only other exception types will
        // not intercept a layout that lacks one of these views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

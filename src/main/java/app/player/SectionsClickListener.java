/*
 * Single click handler for the sections screen, where actionId picks the button: reload, account
 * info, log out, live, movies, series, a special category, radio, local files, catch-up, settings
 * and EPG. Most content buttons first check the shared PlaylistCache flags, showing a sync toast
 * while a load runs, and otherwise start ChannelsActivity with a section key in the intent extras.
 * The account and settings cases build their dialogs in code, wrap the content in a scroll view
 * and size it through AppUtils. Log out only asks for confirmation and hands the follow-up to
 * SectionsAction.
 */
package app.player;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.content.Channel;
import app.content.ContentType;
import app.content.CookieStore;
import app.content.PlaylistCache;
import app.content.SubscriptionInfo;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.button.MaterialButton;
import com.jallelia.player.R;
import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.SectionsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SectionsClickListener implements View.OnClickListener {
    public final int actionId;
    public final SectionsActivity activity;

    public SectionsClickListener(SectionsActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SectionsActivity sectionsActivity = this.activity;
        switch (this.actionId) {
            case 0:
                sectionsActivity.reloadPlaylist();
                return;
            case 1:
                // Every blank subscription field gets a placeholder. The identity first falls back
                // to the cached playlist username and only then to N/A.
                SubscriptionInfo subscriptionInfo = PlaylistCache.subscription;
                String identity = subscriptionInfo.username;
                if (StringsKt.isBlank(identity)) {
                    identity = PlaylistCache.username;
                    if (StringsKt.isBlank(identity)) {
                        identity = "N/A";
                    }
                }
                String status = subscriptionInfo.status;
                // isBlank also treats whitespace-only values as missing, so a status made of
                // spaces shows Unknown.
                String statusText = StringsKt.isBlank(status) ? "Unknown" : status;
                String expiresAt = subscriptionInfo.expiresAt;
                String expiresText = StringsKt.isBlank(expiresAt) ? "N/A" : expiresAt;
                String activeConnections = subscriptionInfo.activeConnections;
                if (StringsKt.isBlank(activeConnections)) {
                    activeConnections = "0";
                }
                String maxConnections = subscriptionInfo.maxConnections;
                // Worked example: activeConnections blank and maxConnections "2" gives "0/2"; both
                // blank gives "0/?".
                String connections = activeConnections + "/" + (StringsKt.isBlank(maxConnections) ? "?" : maxConnections);
                // The dialog is created before its content so the close button's listener below
                // can hold a reference to it.
                AlertDialog dialog = new AlertDialog.Builder(sectionsActivity).create();
                LinearLayout content = new LinearLayout(sectionsActivity);
                // Vertical orientation. The 520dp minimum width keeps the three info cards in
                // one row from being squeezed.
                content.setOrientation(LinearLayout.VERTICAL);
                content.setMinimumWidth(sectionsActivity.dpToPx(520));
                content.setPadding(sectionsActivity.dpToPx(20), sectionsActivity.dpToPx(16), sectionsActivity.dpToPx(20), sectionsActivity.dpToPx(18));
                content.setBackgroundResource(R.drawable.dialog_panel_background);
                LinearLayout header = new LinearLayout(sectionsActivity);
                header.setOrientation(LinearLayout.HORIZONTAL);
                // CENTER_VERTICAL centres the logo and title vertically in the header row.
                header.setGravity(Gravity.CENTER_VERTICAL);
                ImageView logo = new ImageView(sectionsActivity);
                BrandingManager.loadLogo(sectionsActivity, logo);
                logo.setAdjustViewBounds(true);
                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The logo is fixed at 110 by 44 dp, and adjustViewBounds with FIT_CENTER scales
                // the image inside that box while keeping its aspect ratio.
                header.addView(logo, new LinearLayout.LayoutParams(sectionsActivity.dpToPx(110), sectionsActivity.dpToPx(44)));
                TextView title = new TextView(sectionsActivity);
                title.setText(sectionsActivity.getString(R.string.account_info_title));
                title.setTextColor(sectionsActivity.getColor(R.color.primary_text));
                title.setTextSize(20.0f);
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
                title.setPadding(sectionsActivity.dpToPx(12), 0, 0, 0);
                // Zero width with weight 1 lets the title take all the header width left after the
                // logo.
                header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                content.addView(header);
                TextView identityView = new TextView(sectionsActivity);
                identityView.setText(identity);
                identityView.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                identityView.setTextSize(11.0f);
                identityView.setMaxLines(2);
                // The same END truncation is reused for the counts line below.
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                identityView.setEllipsize(truncateAt);
                identityView.setPadding(0, sectionsActivity.dpToPx(6), 0, sectionsActivity.dpToPx(12));
                content.addView(identityView);
                LinearLayout tiles = new LinearLayout(sectionsActivity);
                tiles.setOrientation(LinearLayout.HORIZONTAL);
                tiles.setGravity(Gravity.CENTER_VERTICAL);
                // Three tiles go in the order Status, Expires, Conn, and only the last is added
                // with the flag set to true.
                SectionsActivity.addInfoTile(tiles, sectionsActivity, "Status", statusText, false);
                SectionsActivity.addInfoTile(tiles, sectionsActivity, "Expires", expiresText, false);
                SectionsActivity.addInfoTile(tiles, sectionsActivity, "Conn", connections, true);
                content.addView(tiles);
                // Counts come from the in-memory cache lists at the moment of the click.
                int liveCount = PlaylistCache.live.size();
                int movieCount = PlaylistCache.movies.size();
                int seriesCount = PlaylistCache.series.size();
                int radioCount = PlaylistCache.radio.size();
                // listLocalMediaFiles is called here and again by case 9, so this count reflects
                // the files present when the dialog opens.
                int localCount = sectionsActivity.listLocalMediaFiles().size();
                // The five counts are passed positionally: live channels, movies, series, radio,
                // local files. The format string must use them in this order.
                String countsText = sectionsActivity.getString(R.string.account_counts_format, Integer.valueOf(liveCount), Integer.valueOf(movieCount), Integer.valueOf(seriesCount), Integer.valueOf(radioCount), Integer.valueOf(localCount));
                TextView countsView = new TextView(sectionsActivity);
                countsView.setText(countsText);
                countsView.setTextColor(sectionsActivity.getColor(R.color.accent));
                countsView.setTextSize(12.0f);
                countsView.setGravity(Gravity.CENTER);
                countsView.setMaxLines(2);
                countsView.setEllipsize(truncateAt);
                countsView.setPadding(0, sectionsActivity.dpToPx(12), 0, 0);
                content.addView(countsView);
                // The recent total sums, over six section keys, the size of the list CookieStore
                // returns for the recent group. For example, 3 LIVE and 2 MOVIES entries with the
                // other lists empty give 5.
                Iterator sectionKeys = ArraysKt.asList(new String[]{"LIVE", "MOVIES", "SERIES", "RADIO", "CATCHUP", "LOCAL"}).iterator();
                int recentCount = 0;
                while (sectionKeys.hasNext()) {
                    String section = (String) sectionKeys.next();
                    recentCount = CookieStore.INSTANCE.getValues(sectionsActivity, "recent", section).size() + recentCount;
                }
                // Same summation over the same six keys, this time for the favorites group.
                Iterator favoriteKeys = ArraysKt.asList(new String[]{"LIVE", "MOVIES", "SERIES", "RADIO", "CATCHUP", "LOCAL"}).iterator();
                int favoriteCount = 0;
                while (favoriteKeys.hasNext()) {
                    String section = (String) favoriteKeys.next();
                    favoriteCount = CookieStore.INSTANCE.getValues(sectionsActivity, "favorites", section).size() + favoriteCount;
                }
                TextView listsView = new TextView(sectionsActivity);
                // Recent and favourite totals share one line, separated by three spaces.
                listsView.setText(sectionsActivity.getString(R.string.recent_count_label) + " " + recentCount + "   " + sectionsActivity.getString(R.string.favorites_count_label) + " " + favoriteCount);
                listsView.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                listsView.setTextSize(11.0f);
                listsView.setGravity(Gravity.CENTER);
                listsView.setMaxLines(2);
                listsView.setEllipsize(TextUtils.TruncateAt.END);
                listsView.setPadding(0, sectionsActivity.dpToPx(6), 0, 0);
                content.addView(listsView);
                // The subscription message line is added only when the message is non-blank.
                if (!StringsKt.isBlank(subscriptionInfo.message)) {
                    TextView messageView = new TextView(sectionsActivity);
                    messageView.setText(subscriptionInfo.message);
                    messageView.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                    messageView.setTextSize(11.0f);
                    messageView.setGravity(Gravity.CENTER);
                    messageView.setMaxLines(2);
                    messageView.setEllipsize(TextUtils.TruncateAt.END);
                    messageView.setPadding(0, sectionsActivity.dpToPx(8), 0, 0);
                    content.addView(messageView);
                }
                // Zeroed minimum sizes and insets let the 90 by 32 dp layout params below set the
                // button's actual size instead of the MaterialButton defaults.
                MaterialButton closeButton = new MaterialButton(sectionsActivity, null);
                closeButton.setText(sectionsActivity.getString(R.string.close));
                closeButton.setAllCaps(false);
                closeButton.setMinHeight(0);
                closeButton.setMinWidth(0);
                closeButton.setMinimumWidth(0);
                closeButton.setInsetTop(0);
                closeButton.setInsetBottom(0);
                closeButton.setGravity(Gravity.CENTER);
                closeButton.setTextColor(sectionsActivity.getColor(R.color.text_on_accent));
                closeButton.setTextSize(11.0f);
                closeButton.setMaxLines(1);
                closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
                closeButton.setBackgroundTintList(ColorStateList.valueOf(sectionsActivity.getColor(R.color.accent)));
                closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 10));
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(sectionsActivity.dpToPx(90), sectionsActivity.dpToPx(32));
                // Gravity.END puts the close button at the trailing edge.
                closeParams.gravity = Gravity.END;
                closeParams.topMargin = sectionsActivity.dpToPx(14);
                content.addView(closeButton, closeParams);
                // Wrapping in a scroll view lets a short screen still scroll down to the close
                // button.
                dialog.setView(AppUtils.wrapInScrollView(sectionsActivity, content));
                // The dialog is rebuilt on every click, so counts and subscription fields are read
                // fresh each time it opens.
                AppUtils.setDialogWidth(sectionsActivity, dialog);
                return;
            case 2:
                // Log out goes through a confirmation dialog, with SectionsAction id 2 passed as
                // its action.
                AppUtils.showConfirmDialog(sectionsActivity, "Log out?", "This will close the current playlist session and return to the activation screen.", "Log out", "Cancel", new SectionsAction(sectionsActivity, 2));
                return;
            case 3:
                sectionsActivity.openSection(ContentType.LIVE);
                return;
            case 4:
                // Settings dialog: a title, a subtitle and five options. addDialogOption adds each
                // one with a SectionsAction whose ids run 3 to 7 in display order: parental lock,
                // language, DNS refresh, playlist reload and local files.
                AlertDialog settingsDialog = new AlertDialog.Builder(sectionsActivity).create();
                LinearLayout settingsContent = new LinearLayout(sectionsActivity);
                settingsContent.setOrientation(LinearLayout.VERTICAL);
                settingsContent.setPadding(sectionsActivity.dpToPx(18), sectionsActivity.dpToPx(16), sectionsActivity.dpToPx(18), sectionsActivity.dpToPx(18));
                settingsContent.setBackgroundResource(R.drawable.dialog_panel_background);
                TextView settingsTitle = new TextView(sectionsActivity);
                settingsTitle.setText(sectionsActivity.getString(R.string.settings_title));
                settingsTitle.setTextColor(sectionsActivity.getColor(R.color.primary_text));
                settingsTitle.setTextSize(20.0f);
                settingsTitle.setTypeface(settingsTitle.getTypeface(), Typeface.BOLD);
                settingsContent.addView(settingsTitle);
                TextView settingsSubtitle = new TextView(sectionsActivity);
                settingsSubtitle.setText(sectionsActivity.getString(R.string.settings_subtitle));
                settingsSubtitle.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                settingsSubtitle.setTextSize(12.0f);
                settingsSubtitle.setPadding(0, sectionsActivity.dpToPx(4), 0, sectionsActivity.dpToPx(10));
                settingsContent.addView(settingsSubtitle);
                String parentalTitle = sectionsActivity.getString(R.string.settings_parental_lock);
                String parentalDetail = sectionsActivity.getString(R.string.settings_parental_lock_detail);
                // Each option receives the settings dialog along with its action.
                SectionsActivity.addDialogOption(sectionsActivity, settingsContent, settingsDialog, parentalTitle, parentalDetail, new SectionsAction(sectionsActivity, 3));
                String languageTitle = sectionsActivity.getString(R.string.app_language);
                // The detail text of the language option is the label of the option whose tag
                // equals the current app language tag.
                String appLanguageTag = AppUtils.getAppLanguageTag(sectionsActivity);
                Iterator options = AppUtils.getLanguageOptions().iterator();
                Object selected = null;
                while (options.hasNext()) {
                    Object option = options.next();
                    // Objects.equals compares null-safely, so a null current tag matches an option
                    // whose tag is also null, and the first match wins.
                    if (Objects.equals(((AppLanguageOption) option).tag, appLanguageTag)) {
                        selected = option;
                        break;
                    }
                }
                AppLanguageOption currentOption = (AppLanguageOption) selected;
                String languageLabel = currentOption != null ? currentOption.label : null;
                // No match, or a match with a null label, leaves the detail as System Default.
                if (languageLabel == null) {
                    languageLabel = "System Default";
                }
                SectionsActivity.addDialogOption(sectionsActivity, settingsContent, settingsDialog, languageTitle, languageLabel, new SectionsAction(sectionsActivity, 4));
                String dnsTitle = sectionsActivity.getString(R.string.refresh_dns);
                String dnsDetail = sectionsActivity.getString(R.string.refresh_dns_detail);
                SectionsActivity.addDialogOption(sectionsActivity, settingsContent, settingsDialog, dnsTitle, dnsDetail, new SectionsAction(sectionsActivity, 5));
                String reloadTitle = sectionsActivity.getString(R.string.reload_playlist);
                String reloadDetail = sectionsActivity.getString(R.string.reload_playlist_detail);
                SectionsActivity.addDialogOption(sectionsActivity, settingsContent, settingsDialog, reloadTitle, reloadDetail, new SectionsAction(sectionsActivity, 6));
                String localFilesTitle = sectionsActivity.getString(R.string.manage_local_files);
                String localFilesDetail = sectionsActivity.getString(R.string.manage_local_files_detail);
                SectionsActivity.addDialogOption(sectionsActivity, settingsContent, settingsDialog, localFilesTitle, localFilesDetail, new SectionsAction(sectionsActivity, 7));
                settingsDialog.setView(AppUtils.wrapInScrollView(sectionsActivity, settingsContent));
                AppUtils.setDialogWidth(sectionsActivity, settingsDialog);
                return;
            case 5:
                // The special category checks only isLoaded and not isLoading.
                if (PlaylistCache.isLoaded) {
                    String section = sectionsActivity.state.specialCategorySection;
                    // Locale.US makes the upper-casing independent of the device locale, so a
                    // section "live" becomes "LIVE" even under a Turkish locale.
                    Locale locale = Locale.US;
                    String sectionKey = section.toUpperCase(locale);
                    Intent intent = new Intent(sectionsActivity, ChannelsActivity.class);
                    // The initial category id and custom title are read from the activity state at
                    // click time.
                    intent.putExtra("section", sectionKey);
                    intent.putExtra("initial_category", sectionsActivity.state.specialCategoryId);
                    intent.putExtra("lock_category", true);
                    intent.putExtra("custom_title", sectionsActivity.state.specialCategoryTitle);
                    sectionsActivity.startActivity(intent);
                    return;
                }
                AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", Toast.LENGTH_SHORT);
                return;
            case 6:
                sectionsActivity.openSection(ContentType.MOVIES);
                return;
            case 7:
                sectionsActivity.openSection(ContentType.SERIES);
                return;
            case 8:
                // Radio is refused while a load is running or while the cache is not loaded, and
                // refreshState is called after the toast.
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", Toast.LENGTH_SHORT);
                    sectionsActivity.refreshState();
                    return;
                } else if (PlaylistCache.radio.isEmpty()) {
                    AppUtils.showToast(sectionsActivity, "No radio channels found in this playlist.", Toast.LENGTH_LONG);
                    return;
                } else {
                    Intent radioIntent = new Intent(sectionsActivity, ChannelsActivity.class);
                    radioIntent.putExtra("section", "RADIO");
                    sectionsActivity.startActivity(radioIntent);
                    return;
                }
            case 9:
                // This case checks no PlaylistCache flags. It only requires the local media scan
                // to return at least one file.
                if (sectionsActivity.listLocalMediaFiles().isEmpty()) {
                    AppUtils.showToast(sectionsActivity, "No downloaded files found yet.", Toast.LENGTH_LONG);
                    return;
                }
                Intent localIntent = new Intent(sectionsActivity, ChannelsActivity.class);
                localIntent.putExtra("section", "LOCAL");
                sectionsActivity.startActivity(localIntent);
                return;
            case 10:
                // Catch-up uses the same loading guard as radio and EPG.
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", Toast.LENGTH_SHORT);
                } else {
                    // Catch-up filters the live channels on hasCatchup. The filtered list is used
                    // only to test for at least one channel, and ChannelsActivity gets just the
                    // section key plus the cached username and password.
                    Iterable channels = PlaylistCache.live;
                    ArrayList catchupChannels = new ArrayList();
                    for (Object channel : channels) {
                        if (((Channel) channel).hasCatchup) {
                            catchupChannels.add(channel);
                        }
                    }
                    if (!catchupChannels.isEmpty()) {
                        Intent catchupIntent = new Intent(sectionsActivity, ChannelsActivity.class);
                        catchupIntent.putExtra("username", PlaylistCache.username);
                        catchupIntent.putExtra("password", PlaylistCache.password);
                        catchupIntent.putExtra("section", "CATCHUP");
                        sectionsActivity.startActivity(catchupIntent);
                        return;
                    }
                    // When no channel has catch-up, a non-blank PlaylistCache.lastError is shown
                    // in place of the generic message.
                    AppUtils.showToast(sectionsActivity, !StringsKt.isBlank(PlaylistCache.lastError) ? PlaylistCache.lastError : "No Catch Up channels found in this playlist.", Toast.LENGTH_LONG);
                }
                // refreshState runs after either toast, but not after a successful launch, which
                // returns early.
                sectionsActivity.refreshState();
                return;
            default:
                // Any other id, negative ones included, lands in the EPG branch.
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", Toast.LENGTH_SHORT);
                    sectionsActivity.refreshState();
                    return;
                } else if (PlaylistCache.epgByChannel.isEmpty()) {
                    // refreshPending and epgRequested are both set before the launch, so a second
                    // tap while the EPG is still empty only gets the background toast and does not
                    // start another load.
                    if (!sectionsActivity.refreshPending && !PlaylistCache.epgRequested) {
                        sectionsActivity.refreshPending = true;
                        PlaylistCache.epgRequested = true;
                        AppUtils.showToast(sectionsActivity, "Loading EPG...", Toast.LENGTH_SHORT);
                        // lifecycleScope ties the EpgLoadJob to the activity, so it is cancelled
                        // when the activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sectionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EpgLoadJob(sectionsActivity));
                        return;
                    }
                    AppUtils.showToast(sectionsActivity, "EPG is loading in the background...", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // Once any EPG data is cached, the EPG section opens directly.
                    Intent epgIntent = new Intent(sectionsActivity, ChannelsActivity.class);
                    epgIntent.putExtra("section", "EPG");
                    sectionsActivity.startActivity(epgIntent);
                    return;
                }
        }
    }
}

package app.player;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Handles every button on the sections screen. actionId picks the action: 0 to 10 are handled
 * explicitly, and any other id opens the EPG.
 */
public final class SectionsClickListener implements View.OnClickListener {
    public final int actionId;
    public final SectionsActivity activity;

    public SectionsClickListener(SectionsActivity sectionsActivity, int i) {
        this.actionId = i;
        this.activity = sectionsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SectionsActivity sectionsActivity = this.activity;
        switch (this.actionId) {
            case 0:
                sectionsActivity.reloadPlaylist();
                return;
            case 1:
                PlaylistCache playlistCache = PlaylistCache.INSTANCE;
                SubscriptionInfo subscriptionInfo = PlaylistCache.subscription;
                // The identity line falls back from username to portal URL, then to "N/A", so it
                // never shows blank.
                String str = subscriptionInfo.username;
                if (StringsKt.isBlank(str)) {
                    str = PlaylistCache.username;
                    if (StringsKt.isBlank(str)) {
                        str = "N/A";
                    }
                }
                String str2 = subscriptionInfo.status;
                String str3 = StringsKt.isBlank(str2) ? "Unknown" : str2;
                String str4 = subscriptionInfo.expiresAt;
                String str5 = StringsKt.isBlank(str4) ? "N/A" : str4;
                String str6 = subscriptionInfo.activeConnections;
                if (StringsKt.isBlank(str6)) {
                    str6 = "0";
                }
                String str7 = subscriptionInfo.maxConnections;
                // Missing counts still render. Active "2" with max blank gives "2/?", and both
                // blank give "0/?".
                String connections = str6 + "/" + (StringsKt.isBlank(str7) ? "?" : str7);
                AlertDialog create = new AlertDialog.Builder(sectionsActivity).create();
                LinearLayout linearLayout = new LinearLayout(sectionsActivity);
                // Orientation 1 is vertical. The 520dp minimum width keeps the three info cards in
                // one row from being squeezed.
                linearLayout.setOrientation(1);
                linearLayout.setMinimumWidth(sectionsActivity.dpToPx(520));
                linearLayout.setPadding(sectionsActivity.dpToPx(20), sectionsActivity.dpToPx(16), sectionsActivity.dpToPx(20), sectionsActivity.dpToPx(18));
                linearLayout.setBackgroundResource(R.drawable.dialog_panel_background);
                LinearLayout linearLayout2 = new LinearLayout(sectionsActivity);
                linearLayout2.setOrientation(0);
                // Gravity 16 centres the logo and title vertically in the header row.
                linearLayout2.setGravity(16);
                ImageView imageView = new ImageView(sectionsActivity);
                Handler handler = BrandingManager.mainHandler;
                BrandingManager.loadLogo(sectionsActivity, imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                linearLayout2.addView(imageView, new LinearLayout.LayoutParams(sectionsActivity.dpToPx(110), sectionsActivity.dpToPx(44)));
                TextView textView = new TextView(sectionsActivity);
                textView.setText(sectionsActivity.getString(R.string.account_info_title));
                textView.setTextColor(sectionsActivity.getColor(R.color.primary_text));
                textView.setTextSize(20.0f);
                textView.setTypeface(textView.getTypeface(), 1);
                textView.setPadding(sectionsActivity.dpToPx(12), 0, 0, 0);
                // Width 0 with weight 1 lets the title take whatever width the 110dp logo leaves.
                linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout.addView(linearLayout2);
                TextView textView2 = new TextView(sectionsActivity);
                textView2.setText(str);
                textView2.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                textView2.setTextSize(11.0f);
                textView2.setMaxLines(2);
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                textView2.setEllipsize(truncateAt);
                textView2.setPadding(0, sectionsActivity.dpToPx(6), 0, sectionsActivity.dpToPx(12));
                linearLayout.addView(textView2);
                LinearLayout linearLayout3 = new LinearLayout(sectionsActivity);
                linearLayout3.setOrientation(0);
                linearLayout3.setGravity(16);
                SectionsActivity.addInfoTile(linearLayout3, sectionsActivity, "Status", str3, false);
                SectionsActivity.addInfoTile(linearLayout3, sectionsActivity, "Expires", str5, false);
                // The last card is the only one passed true.
                SectionsActivity.addInfoTile(linearLayout3, sectionsActivity, "Conn", connections, true);
                linearLayout.addView(linearLayout3);
                int size = PlaylistCache.live.size();
                int size2 = PlaylistCache.movies.size();
                int size3 = PlaylistCache.series.size();
                int size4 = PlaylistCache.radio.size();
                // Local files are listed again on every open, so this count reflects the disk when
                // the dialog opens, not a cached value.
                int size5 = sectionsActivity.listLocalMediaFiles().size();
                // The five counts are passed positionally: live channels, movies, series, radio,
                // local files. The format string must use them in this order.
                String string = sectionsActivity.getString(R.string.account_counts_format, Integer.valueOf(size), Integer.valueOf(size2), Integer.valueOf(size3), Integer.valueOf(size4), Integer.valueOf(size5));
                TextView textView3 = new TextView(sectionsActivity);
                textView3.setText(string);
                textView3.setTextColor(sectionsActivity.getColor(R.color.accent));
                textView3.setTextSize(12.0f);
                textView3.setGravity(17);
                textView3.setMaxLines(2);
                textView3.setEllipsize(truncateAt);
                textView3.setPadding(0, sectionsActivity.dpToPx(12), 0, 0);
                linearLayout.addView(textView3);
                // Recent items are summed over the six section keys. For example, 3 LIVE and 2
                // MOVIES entries give 5. A key missing here is not counted.
                Iterator it = ArraysKt.asList(new String[]{"LIVE", "MOVIES", "SERIES", "RADIO", "CATCHUP", "LOCAL"}).iterator();
                int i4 = 0;
                while (it.hasNext()) {
                    String str8 = (String) it.next();
                    i4 = CookieStore.INSTANCE.getValues(sectionsActivity, "recent", str8).size() + i4;
                }
                Iterator it2 = ArraysKt.asList(new String[]{"LIVE", "MOVIES", "SERIES", "RADIO", "CATCHUP", "LOCAL"}).iterator();
                int i5 = 0;
                while (it2.hasNext()) {
                    String str9 = (String) it2.next();
                    i5 = CookieStore.INSTANCE.getValues(sectionsActivity, "favorites", str9).size() + i5;
                }
                TextView textView4 = new TextView(sectionsActivity);
                textView4.setText(sectionsActivity.getString(R.string.recent_count_label) + " " + i4 + "   " + sectionsActivity.getString(R.string.favorites_count_label) + " " + i5);
                textView4.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                textView4.setTextSize(11.0f);
                textView4.setGravity(17);
                textView4.setMaxLines(2);
                textView4.setEllipsize(TextUtils.TruncateAt.END);
                textView4.setPadding(0, sectionsActivity.dpToPx(6), 0, 0);
                linearLayout.addView(textView4);
                // The server message row is added only when the message is non-blank.
                if (!StringsKt.isBlank(subscriptionInfo.message)) {
                    TextView textView5 = new TextView(sectionsActivity);
                    textView5.setText(subscriptionInfo.message);
                    textView5.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                    textView5.setTextSize(11.0f);
                    textView5.setGravity(17);
                    textView5.setMaxLines(2);
                    textView5.setEllipsize(TextUtils.TruncateAt.END);
                    textView5.setPadding(0, sectionsActivity.dpToPx(8), 0, 0);
                    linearLayout.addView(textView5);
                }
                MaterialButton materialButton = new MaterialButton(sectionsActivity, null);
                materialButton.setText(sectionsActivity.getString(R.string.close));
                materialButton.setAllCaps(false);
                // Minimum sizes and insets are zeroed so the button keeps exactly the 90x32dp set
                // below.
                materialButton.setMinHeight(0);
                materialButton.setMinWidth(0);
                materialButton.setMinimumWidth(0);
                materialButton.setInsetTop(0);
                materialButton.setInsetBottom(0);
                materialButton.setGravity(17);
                materialButton.setTextColor(sectionsActivity.getColor(R.color.text_on_accent));
                materialButton.setTextSize(11.0f);
                materialButton.setMaxLines(1);
                materialButton.setTypeface(materialButton.getTypeface(), 1);
                materialButton.setBackgroundTintList(ColorStateList.valueOf(sectionsActivity.getColor(R.color.accent)));
                materialButton.setOnClickListener(new DialogDismissClickListener(create, 10));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sectionsActivity.dpToPx(90), sectionsActivity.dpToPx(32));
                // 8388613 is Gravity.END, which puts the close button at the trailing edge.
                layoutParams.gravity = 8388613;
                layoutParams.topMargin = sectionsActivity.dpToPx(14);
                linearLayout.addView(materialButton, layoutParams);
                // The content is wrapped in a scroll view so the dialog can still be scrolled on
                // short screens.
                create.setView(AppUtils.wrapInScrollView(sectionsActivity, linearLayout));
                AppUtils.setDialogWidth(sectionsActivity, create);
                return;
            case 2:
                // Nothing happens unless the confirm button runs SectionsAction 2. Cancel only
                // closes the dialog.
                AppUtils.showConfirmDialog(sectionsActivity, "Log out?", "This will close the current playlist session and return to the activation screen.", "Log out", "Cancel", new SectionsAction(sectionsActivity, 2));
                return;
            case 3:
                sectionsActivity.openSection(ContentType.LIVE);
                return;
            case 4:
                AlertDialog create2 = new AlertDialog.Builder(sectionsActivity).create();
                LinearLayout linearLayout4 = new LinearLayout(sectionsActivity);
                linearLayout4.setOrientation(1);
                linearLayout4.setPadding(sectionsActivity.dpToPx(18), sectionsActivity.dpToPx(16), sectionsActivity.dpToPx(18), sectionsActivity.dpToPx(18));
                linearLayout4.setBackgroundResource(R.drawable.dialog_panel_background);
                TextView textView6 = new TextView(sectionsActivity);
                textView6.setText(sectionsActivity.getString(R.string.settings_title));
                textView6.setTextColor(sectionsActivity.getColor(R.color.primary_text));
                textView6.setTextSize(20.0f);
                textView6.setTypeface(textView6.getTypeface(), 1);
                linearLayout4.addView(textView6);
                TextView textView7 = new TextView(sectionsActivity);
                textView7.setText(sectionsActivity.getString(R.string.settings_subtitle));
                textView7.setTextColor(sectionsActivity.getColor(R.color.muted_text));
                textView7.setTextSize(12.0f);
                textView7.setPadding(0, sectionsActivity.dpToPx(4), 0, sectionsActivity.dpToPx(10));
                linearLayout4.addView(textView7);
                String string2 = sectionsActivity.getString(R.string.settings_parental_lock);
                String string3 = sectionsActivity.getString(R.string.settings_parental_lock_detail);
                // Each row is wired to SectionsAction ids 3 to 7 in display order. Moving a row
                // without its id changes what it does.
                SectionsActivity.addDialogOption(sectionsActivity, linearLayout4, create2, string2, string3, new SectionsAction(sectionsActivity, 3));
                String string4 = sectionsActivity.getString(R.string.app_language);
                String appLanguageTag = AppUtils.getAppLanguageTag(sectionsActivity);
                Iterator it3 = AppUtils.getLanguageOptions().iterator();
                Object obj = null;
                while (it3.hasNext()) {
                    Object next = it3.next();
                    // Objects.equals also matches a null tag on both sides. The first matching
                    // option wins.
                    if (Objects.equals(((AppLanguageOption) next).tag, appLanguageTag)) {
                        obj = next;
                        break;
                    }
                }
                AppLanguageOption appLanguageOption = (AppLanguageOption) obj;
                String str10 = appLanguageOption != null ? appLanguageOption.label : null;
                // A language tag with no matching option is shown as "System Default".
                if (str10 == null) {
                    str10 = "System Default";
                }
                SectionsActivity.addDialogOption(sectionsActivity, linearLayout4, create2, string4, str10, new SectionsAction(sectionsActivity, 4));
                String string5 = sectionsActivity.getString(R.string.refresh_dns);
                String string6 = sectionsActivity.getString(R.string.refresh_dns_detail);
                SectionsActivity.addDialogOption(sectionsActivity, linearLayout4, create2, string5, string6, new SectionsAction(sectionsActivity, 5));
                String string7 = sectionsActivity.getString(R.string.reload_playlist);
                String string8 = sectionsActivity.getString(R.string.reload_playlist_detail);
                SectionsActivity.addDialogOption(sectionsActivity, linearLayout4, create2, string7, string8, new SectionsAction(sectionsActivity, 6));
                String string9 = sectionsActivity.getString(R.string.manage_local_files);
                String string10 = sectionsActivity.getString(R.string.manage_local_files_detail);
                SectionsActivity.addDialogOption(sectionsActivity, linearLayout4, create2, string9, string10, new SectionsAction(sectionsActivity, 7));
                create2.setView(AppUtils.wrapInScrollView(sectionsActivity, linearLayout4));
                AppUtils.setDialogWidth(sectionsActivity, create2);
                return;
            case 5:
                PlaylistCache playlistCache2 = PlaylistCache.INSTANCE;
                if (PlaylistCache.isLoaded) {
                    String str11 = sectionsActivity.state.specialCategorySection;
                    Locale locale = Locale.US;
                    // Locale.US keeps the upper-casing independent of the device language. Under a
                    // Turkish locale, "i" would otherwise become a dotted capital.
                    String upperCase = str11.toUpperCase(locale);
                    Intent intent = new Intent(sectionsActivity, (Class<?>) ChannelsActivity.class);
                    intent.putExtra("section", upperCase);
                    intent.putExtra("initial_category", sectionsActivity.state.specialCategoryId);
                    // The channel screen opens locked to the initial category from the current
                    // state.
                    intent.putExtra("lock_category", true);
                    intent.putExtra("custom_title", sectionsActivity.state.specialCategoryTitle);
                    sectionsActivity.startActivity(intent);
                    return;
                }
                // Toast length 0 is short, and 1 is long.
                AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", 0);
                return;
            case 6:
                sectionsActivity.openSection(ContentType.MOVIES);
                return;
            case 7:
                sectionsActivity.openSection(ContentType.SERIES);
                return;
            case 8:
                PlaylistCache playlistCache3 = PlaylistCache.INSTANCE;
                // While the cache is loading or the flag is false, the screen state is refreshed
                // instead of opening the radio list.
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", 0);
                    sectionsActivity.refreshState();
                    return;
                } else if (PlaylistCache.radio.isEmpty()) {
                    AppUtils.showToast(sectionsActivity, "No radio channels found in this playlist.", 1);
                    return;
                } else {
                    Intent intent2 = new Intent(sectionsActivity, (Class<?>) ChannelsActivity.class);
                    intent2.putExtra("section", "RADIO");
                    sectionsActivity.startActivity(intent2);
                    return;
                }
            case 9:
                // Downloaded files are checked on every tap, so files added since the last visit
                // are found.
                if (sectionsActivity.listLocalMediaFiles().isEmpty()) {
                    AppUtils.showToast(sectionsActivity, "No downloaded files found yet.", 1);
                    return;
                }
                Intent intent3 = new Intent(sectionsActivity, (Class<?>) ChannelsActivity.class);
                intent3.putExtra("section", "LOCAL");
                sectionsActivity.startActivity(intent3);
                return;
            case 10:
                PlaylistCache playlistCache4 = PlaylistCache.INSTANCE;
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", 0);
                } else {
                    Iterable iterable = PlaylistCache.live;
                    ArrayList arrayList = new ArrayList();
                    for (Object obj2 : iterable) {
                        // Only entries with catch-up enabled count. The section opens only when at
                        // least one exists.
                        if (((Channel) obj2).hasCatchup) {
                            arrayList.add(obj2);
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        Intent intent4 = new Intent(sectionsActivity, (Class<?>) ChannelsActivity.class);
                        intent4.putExtra("username", PlaylistCache.username);
                        intent4.putExtra("password", PlaylistCache.password);
                        intent4.putExtra("section", "CATCHUP");
                        sectionsActivity.startActivity(intent4);
                        return;
                    }
                    // The cached last error takes priority over the generic message when it is
                    // non-blank.
                    AppUtils.showToast(sectionsActivity, !StringsKt.isBlank(PlaylistCache.lastError) ? PlaylistCache.lastError : "No Catch Up channels found in this playlist.", 1);
                }
                // This runs after either toast. It is skipped only when the catch-up screen was
                // launched.
                sectionsActivity.refreshState();
                return;
            default:
                PlaylistCache playlistCache5 = PlaylistCache.INSTANCE;
                if (PlaylistCache.isLoading || !PlaylistCache.isLoaded) {
                    AppUtils.showToast(sectionsActivity, "Sync in progress. Please wait a moment...", 0);
                    sectionsActivity.refreshState();
                    return;
                } else if (PlaylistCache.epgByChannel.isEmpty()) {
                    // Both flags are set before the coroutine starts, so a second tap during the
                    // load only shows the background-loading toast instead of starting another
                    // load.
                    if (!sectionsActivity.refreshPending && !PlaylistCache.epgRequested) {
                        sectionsActivity.refreshPending = true;
                        PlaylistCache.epgRequested = true;
                        AppUtils.showToast(sectionsActivity, "Loading EPG...", 0);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sectionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EpgLoadJob(sectionsActivity));
                        return;
                    }
                    AppUtils.showToast(sectionsActivity, "EPG is loading in the background...", 0);
                    return;
                } else {
                    Intent intent5 = new Intent(sectionsActivity, (Class<?>) ChannelsActivity.class);
                    intent5.putExtra("section", "EPG");
                    sectionsActivity.startActivity(intent5);
                    return;
                }
        }
    }
}

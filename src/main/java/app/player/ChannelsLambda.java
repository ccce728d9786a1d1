/*
 * Packs six callbacks for the channel list screen into one Function1, where kind picks the body
 * that invoke runs and activity gives that body the screen's state. One case turns a downloaded
 * file into a Channel, one builds the two EPG text lines for a row, one opens a tapped channel,
 * and one builds and shows a channel's options menu. Another selects a category behind an optional
 * lock code, and the last shows a category's options menu. Lock and favorite state come from
 * CookieStore lists keyed by the activity's current section, so a change of section changes the
 * results.
 */
package app.player;

import android.net.Uri;

import app.content.Channel;
import app.content.CookieStore;
import app.content.EpgProgram;
import app.util.AppUtils;
import com.jallelia.player.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * invoke casts arg to the type its kind expects (File, Channel or String), so an argument of
 * another type throws ClassCastException.
 */
public final class ChannelsLambda extends Lambda implements Function1 {
    /**
     * Set once at construction. Values 0 to 4 pick a branch, and every other value falls to the
     * category options branch.
     */
    public final int kind;
    /**
     * The screen that every branch reads and calls. Its section field is read fresh on each invoke
     * and is not captured when the object is built.
     */
    public final ChannelsActivity activity;

    public ChannelsLambda(ChannelsActivity activity, int kind) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only the menu and category branches read lock and favorite lists from this store.
        CookieStore cookieStore = CookieStore.INSTANCE;
        ChannelsActivity channelsActivity = this.activity;
        switch (this.kind) {
            case 0:
                File file = (File) arg;
                Intrinsics.checkNotNull(file);
                channelsActivity.getClass();
                Locale locale = Locale.US;
                String extension = FilesKt.getExtension(file).toLowerCase(locale);
                // Audio files are listed as radio, everything else as movie.
                int hashCode = extension.hashCode();
                String mediaType = "movie";
                // The hash tests only decide which equals test runs. The equals test decides the
                // result, so an unrelated extension with a colliding hash is still a movie.
                if (hashCode != 96323) {
                    if (hashCode != 106458) {
                        if (hashCode == 108272 && extension.equals("mp3")) {
                            mediaType = "radio";
                        }
                    } else if (extension.equals("m4a")) {
                        mediaType = "radio";
                    }
                } else if (extension.equals("aac")) {
                    mediaType = "radio";
                }
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // The name is cut only when it has a "."; otherwise the full file name is kept.
                int dotIndex = StringsKt.lastIndexOf(name, ".", StringsKt.getLastIndex(name), false);
                if (dotIndex != -1) {
                    // The search starts at the last character and goes backwards, so
                    // "show.part1.mp4" gives "show.part1". A name whose only dot comes first, such
                    // as ".mp4", becomes empty.
                    name = name.substring(0, dotIndex);
                    Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                }
                // Uri.fromFile gives a file URI string for the same file whose absolute path is
                // passed as the first constructor argument.
                String uri = Uri.fromFile(file).toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                // File.lastModified returns 0 when the file is missing or cannot be read, so such
                // entries carry a zero timestamp.
                return new Channel(absolutePath, name, uri, "Downloaded", mediaType, "Downloaded", file.lastModified(), null, null, false, 0, null, 0.0f, 8064);
            case 1:
                Channel channel = (Channel) arg;
                Intrinsics.checkNotNullParameter(channel, "channel");
                // Rows get EPG text only in the LIVE, CATCHUP and EPG sections. Every other
                // section gets an empty pair.
                String section = channelsActivity.section;
                boolean isLive = Intrinsics.areEqual(section, "LIVE");
                String secondLine = "";
                if (!isLive && !Intrinsics.areEqual(section, "CATCHUP") && !Intrinsics.areEqual(section, "EPG")) {
                    arg = new Pair("", "");
                } else {
                    List programs = channelsActivity.epgForChannel(channel);
                    // An empty program list shows an explanation only in the EPG section. LIVE and
                    // CATCHUP rows stay blank.
                    if (programs.isEmpty()) {
                        if (Intrinsics.areEqual(section, "EPG")) {
                            arg = new Pair("No EPG data for this channel", "");
                        } else {
                            arg = new Pair("", "");
                        }
                    } else {
                        // One timestamp is taken so that both searches and the percentage below
                        // use the same instant.
                        Date date = new Date();
                        long time = date.getTime();
                        // Find the program that is airing now.
                        Iterator programIterator = programs.iterator();
                        Object laterProgram = null;
                        int index = 0;
                        while (true) {
                            if (programIterator.hasNext()) {
                                EpgProgram program = (EpgProgram) programIterator.next();
                                // Both ends are inclusive. A program still counts as current at
                                // exactly its end time, and when two programs touch, the earlier
                                // one in list order wins.
                                if (time <= program.endEpochMillis && program.startEpochMillis <= time) {
                                    break;
                                }
                                index++;
                            } else {
                                // Index -1 makes getOrNull below return null, which sends control
                                // into the no-current-program branch.
                                index = -1;
                                break;
                            }
                        }
                        EpgProgram current = (EpgProgram) CollectionsKt.getOrNull(programs, index);
                        if (current == null) {
                            // Nothing airing: show the first program that starts later.
                            Iterator laterIterator = programs.iterator();
                            while (true) {
                                if (laterIterator.hasNext()) {
                                    Object candidate = laterIterator.next();
                                    // A strictly later start is required. The first match in list
                                    // order is taken, which is not necessarily the earliest start
                                    // time.
                                    if (((EpgProgram) candidate).startEpochMillis > time) {
                                        laterProgram = candidate;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            EpgProgram upcoming = (EpgProgram) laterProgram;
                            if (upcoming != null) {
                                String nextLine = "Next " + ChannelsActivity.formatTime(upcoming.startEpochMillis) + "  " + upcoming.title;
                                if (nextLine != null) {
                                    secondLine = nextLine;
                                }
                            }
                            // Returns at once. With nothing covering now and one program starting
                            // later, the pair is "No current program" plus a "Next" line. If
                            // nothing starts later, the second line stays empty.
                            return new Pair("No current program", secondLine);
                        }
                        // The following program is simply the next list entry after the current
                        // one, and it is null when the current one is last.
                        EpgProgram following = (EpgProgram) CollectionsKt.getOrNull(programs, index + 1);
                        long endMillis = current.endEpochMillis;
                        long startMillis = current.startEpochMillis;
                        // Elapsed share of the program, truncated and clamped to 0..100. A zero or
                        // negative length gives 0 instead of dividing by zero. For example, start
                        // 10:00, end 11:00 and now 10:15 give 15/60 = 0.25, which times 100 is 25.
                        int percent = endMillis > startMillis ? RangesKt.coerceIn((int) ((((float) (date.getTime() - startMillis)) / ((float) (current.endEpochMillis - current.startEpochMillis))) * 100), 0, 100) : 0;
                        String nowLine = "Now " + ChannelsActivity.formatTime(current.startEpochMillis) + "-"
                                + ChannelsActivity.formatTime(current.endEpochMillis) + "  " + percent + "%  "
                                + current.title;
                        if (following != null) {
                            String followingLine = "Next " + ChannelsActivity.formatTime(following.startEpochMillis) + "  " + following.title;
                            if (followingLine != null) {
                                secondLine = followingLine;
                            }
                        }
                        arg = new Pair(nowLine, secondLine);
                    }
                }
                // arg is reused to hold the result pair for every path that does not return early.
                return arg;
            case 2:
                Channel tappedChannel = (Channel) arg;
                Intrinsics.checkNotNullParameter(tappedChannel, "channel");
                // The channel is handed to the activity unchanged, and Unit is returned because
                // only the effect matters.
                channelsActivity.openItem(tappedChannel);
                return Unit.INSTANCE;
            case 3:
                Channel menuChannel = (Channel) arg;
                Intrinsics.checkNotNullParameter(menuChannel, "channel");
                String lockSection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(lockSection, "section");
                // Whether the channel's id is in this section's lockedItems list decides if the
                // lock entry reads lock or unlock. Favorites below are worked out the same way.
                boolean isLocked = cookieStore.getValues(channelsActivity, "lockedItems", lockSection).contains(menuChannel.id);
                String favoriteSection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(favoriteSection, "section");
                boolean isFavorite = cookieStore.getValues(channelsActivity, "favorites", favoriteSection).contains(menuChannel.id);
                // Entries are added in display order: catch-up if offered, then delete or
                // download, hide, lock and favorite.
                ArrayList actions = new ArrayList();
                // Catch-up is offered only for live channels whose hasCatchup flag is set.
                if (Intrinsics.areEqual(menuChannel.mediaType, "live") && menuChannel.hasCatchup) {
                    String catchUpLabel = channelsActivity.getString(R.string.catch_up);
                    Intrinsics.checkNotNullExpressionValue(catchUpLabel, "getString(...)");
                    String catchUpDesc = channelsActivity.getString(R.string.catch_up_desc);
                    Intrinsics.checkNotNullExpressionValue(catchUpDesc, "getString(...)");
                    ChannelActionAction catchUpAction = new ChannelActionAction(channelsActivity, menuChannel, 1);
                    actions.add(new PlayerMenuAction(catchUpLabel, catchUpDesc, R.drawable.ic_catch_up, catchUpAction));
                }
                // Items in the LOCAL section offer delete in place of download.
                if (Intrinsics.areEqual(channelsActivity.section, "LOCAL")) {
                    String deleteLabel = channelsActivity.getString(R.string.menu_delete);
                    Intrinsics.checkNotNullExpressionValue(deleteLabel, "getString(...)");
                    String deleteDesc = channelsActivity.getString(R.string.menu_delete_desc);
                    Intrinsics.checkNotNullExpressionValue(deleteDesc, "getString(...)");
                    ChannelActionAction deleteAction = new ChannelActionAction(channelsActivity, menuChannel, 2);
                    actions.add(new PlayerMenuAction(deleteLabel, deleteDesc, R.drawable.ic_download, deleteAction));
                } else {
                    String downloadLabel = channelsActivity.getString(R.string.menu_download);
                    Intrinsics.checkNotNullExpressionValue(downloadLabel, "getString(...)");
                    String downloadDesc = channelsActivity.getString(R.string.menu_download_desc);
                    Intrinsics.checkNotNullExpressionValue(downloadDesc, "getString(...)");
                    ChannelActionAction downloadAction = new ChannelActionAction(channelsActivity, menuChannel, 3);
                    actions.add(new PlayerMenuAction(downloadLabel, downloadDesc, R.drawable.ic_download, downloadAction));
                }
                String hideLabel = channelsActivity.getString(R.string.menu_hide);
                Intrinsics.checkNotNullExpressionValue(hideLabel, "getString(...)");
                String hideDesc = channelsActivity.getString(R.string.menu_hide_desc);
                Intrinsics.checkNotNullExpressionValue(hideDesc, "getString(...)");
                ChannelActionAction hideAction = new ChannelActionAction(channelsActivity, menuChannel, 4);
                actions.add(new PlayerMenuAction(hideLabel, hideDesc, R.drawable.ic_hide, hideAction));
                // The label follows the current state, but the same action id 6 is attached
                // whichever label is shown. Favorite below works the same way with id 7.
                String lockLabel = channelsActivity.getString(isLocked ? R.string.menu_unlock : R.string.menu_lock);
                Intrinsics.checkNotNullExpressionValue(lockLabel, "getString(...)");
                String lockDesc = channelsActivity.getString(R.string.menu_lock_desc);
                Intrinsics.checkNotNullExpressionValue(lockDesc, "getString(...)");
                ChannelActionAction lockAction = new ChannelActionAction(channelsActivity, menuChannel, 6);
                actions.add(new PlayerMenuAction(lockLabel, lockDesc, R.drawable.ic_lock, lockAction));
                String favoriteLabel = channelsActivity.getString(isFavorite ? R.string.menu_remove_favorite : R.string.menu_add_favorite);
                Intrinsics.checkNotNullExpressionValue(favoriteLabel, "getString(...)");
                String favoriteDesc = channelsActivity.getString(R.string.menu_favorite_desc);
                Intrinsics.checkNotNullExpressionValue(favoriteDesc, "getString(...)");
                ChannelActionAction favoriteAction = new ChannelActionAction(channelsActivity, menuChannel, 7);
                actions.add(new PlayerMenuAction(favoriteLabel, favoriteDesc, R.drawable.ic_favorite, favoriteAction));
                List menuActions = AppUtils.finalizeBuffer(actions);
                String subtitle = menuChannel.groupTitle;
                // A blank group title is replaced by a string resource as the dialog subtitle.
                if (StringsKt.isBlank(subtitle)) {
                    subtitle = channelsActivity.getString(R.string.channel_options);
                    Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
                }
                // The channel name is the dialog title, and the group title or its fallback is the
                // subtitle.
                channelsActivity.showOptionsDialog(menuChannel.name, subtitle, menuActions);
                return Unit.INSTANCE;
            case 4:
                String category = (String) arg;
                Intrinsics.checkNotNullParameter(category, "category");
                String categorySection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(categorySection, "section");
                // A locked category needs the profile's lockCode. When the stored code is blank,
                // the category action runs without a prompt.
                if (cookieStore.getValues(channelsActivity, "lockedCategories", categorySection).contains(category)) {
                    CategoryAction selectCategory = new CategoryAction(channelsActivity, category, 0);
                    // The code comes from the current profile in the stored data, read fresh on
                    // every tap.
                    String lockCode = CookieStore.getProfile(channelsActivity, cookieStore.readStore(channelsActivity)).optString("lockCode");
                    Intrinsics.checkNotNullExpressionValue(lockCode, "optString(...)");
                    if (StringsKt.isBlank(lockCode)) {
                        selectCategory.invoke();
                    } else {
                        // PinCodeCheck holds the expected code and the category action, so the
                        // action runs from the dialog's callback and not here.
                        channelsActivity.showLockCodeDialog("Enter lock code", new PinCodeCheck(lockCode, selectCategory, channelsActivity));
                    }
                } else {
                    // Unlocked categories switch at once with no dialog: the category is stored on
                    // the activity and then applyFilters is called.
                    channelsActivity.category = category;
                    channelsActivity.applyFilters();
                }
                return Unit.INSTANCE;
            default:
                String optionsCategory = (String) arg;
                Intrinsics.checkNotNullParameter(optionsCategory, "category");
                channelsActivity.getClass();
                // These four built-in categories get no options dialog, so invoking with one of
                // them does nothing.
                switch (optionsCategory) {
                    case "All Categories":
                    case "Favorites":
                    case "Continue Watching":
                    case "Just Added":
                        break;
                    default:
                        String optionsSection = channelsActivity.section;
                        Intrinsics.checkNotNullParameter(optionsSection, "section");
                        // This reads the same lockedCategories list as the selection branch, so
                        // the label agrees with whether selecting the category would ask for the
                        // code.
                        boolean categoryLocked = cookieStore.getValues(channelsActivity, "lockedCategories", optionsSection).contains(optionsCategory);
                        String optionsTitle = channelsActivity.getString(R.string.category_options);
                        Intrinsics.checkNotNullExpressionValue(optionsTitle, "getString(...)");
                        String hideCategoryLabel = channelsActivity.getString(R.string.menu_hide);
                        Intrinsics.checkNotNullExpressionValue(hideCategoryLabel, "getString(...)");
                        String hideCategoryDesc = channelsActivity.getString(R.string.menu_hide_desc);
                        Intrinsics.checkNotNullExpressionValue(hideCategoryDesc, "getString(...)");
                        CategoryAction hideCategory = new CategoryAction(channelsActivity, optionsCategory, 1);
                        PlayerMenuAction hideCategoryAction = new PlayerMenuAction(hideCategoryLabel, hideCategoryDesc, R.drawable.ic_hide, hideCategory);
                        String lockCategoryLabel = channelsActivity.getString(categoryLocked ? R.string.menu_unlock : R.string.menu_lock);
                        Intrinsics.checkNotNullExpressionValue(lockCategoryLabel, "getString(...)");
                        String lockCategoryDesc = channelsActivity.getString(R.string.menu_lock_desc);
                        Intrinsics.checkNotNullExpressionValue(lockCategoryDesc, "getString(...)");
                        // The category name is the title. The menu has exactly two entries, hide
                        // and then lock or unlock, and both act on this category.
                        channelsActivity.showOptionsDialog(optionsCategory, optionsTitle, CollectionsKt.listOf(new PlayerMenuAction[]{hideCategoryAction, new PlayerMenuAction(lockCategoryLabel, lockCategoryDesc, R.drawable.ic_lock, new CategoryAction(channelsActivity, optionsCategory, 3))}));
                        break;
                }
                return Unit.INSTANCE;
        }
    }
}

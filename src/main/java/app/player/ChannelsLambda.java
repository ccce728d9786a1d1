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
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One-argument function for ChannelsActivity. kind selects the case, and the argument must have
 * the type that case casts it to.
 */
public final class ChannelsLambda extends Lambda implements Function1 {
    public final int kind;
    public final ChannelsActivity activity;

    public ChannelsLambda(ChannelsActivity channelsActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = channelsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        CookieStore cookieStore = CookieStore.INSTANCE;
        ChannelsActivity channelsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Builds a Channel for a downloaded file from its absolute path, its display name,
                // its file URI, "Downloaded" labels and its modification time.
                File file = (File) obj;
                Intrinsics.checkNotNull(file);
                Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.getClass();
                Locale locale = Locale.US;
                String lowerCase2 = FilesKt.getExtension(file).toLowerCase(locale);
                // Audio files are listed as radio, everything else as movie.
                int hashCode = lowerCase2.hashCode();
                String str = "movie";
                // Each hashCode branch still checks equals, so a different extension sharing a
                // hash stays "movie". Matching uses the lower-cased extension, so "MP3" also
                // counts as radio.
                if (hashCode != 96323) {
                    if (hashCode != 106458) {
                        if (hashCode == 108272 && lowerCase2.equals("mp3")) {
                            str = "radio";
                        }
                    } else if (lowerCase2.equals("m4a")) {
                        str = "radio";
                    }
                } else if (lowerCase2.equals("aac")) {
                    str = "radio";
                }
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // The name is cut only when it has a "."; otherwise the full file name is kept.
                int lastIndexOf$default = StringsKt.lastIndexOf(name, ".", StringsKt.getLastIndex(name), false);
                if (lastIndexOf$default != -1) {
                    name = name.substring(0, lastIndexOf$default);
                    Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                }
                String uri = Uri.fromFile(file).toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                return new Channel(absolutePath, name, uri, "Downloaded", str, "Downloaded", file.lastModified(), null, null, false, 0, null, 0.0f, 8064);
            case 1:
                Channel channel = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel, "channel");
                String str2 = channelsActivity.section;
                // Returns a pair of lines (now, next). Only the LIVE, CATCHUP and EPG sections
                // consult the guide; any other section gets two empty strings.
                boolean areEqual = Intrinsics.areEqual(str2, "LIVE");
                String str3 = "";
                if (!areEqual && !Intrinsics.areEqual(str2, "CATCHUP") && !Intrinsics.areEqual(str2, "EPG")) {
                    obj = new Pair("", "");
                } else {
                    List list = channelsActivity.epgForChannel(channel);
                    if (list.isEmpty()) {
                        // Only the EPG section reports missing data; LIVE and CATCHUP show blank
                        // lines.
                        if (Intrinsics.areEqual(str2, "EPG")) {
                            obj = new Pair("No EPG data for this channel", "");
                        } else {
                            obj = new Pair("", "");
                        }
                    } else {
                        Date date = new Date();
                        long time = date.getTime();
                        // Find the program that is airing now.
                        Iterator it = list.iterator();
                        Object obj2 = null;
                        int index = 0;
                        while (true) {
                            if (it.hasNext()) {
                                EpgProgram epgProgram = (EpgProgram) it.next();
                                // Both bounds are inclusive, so at the instant one program ends
                                // and the next starts, the earlier one in list order counts as
                                // current.
                                if (time <= epgProgram.endEpochMillis && epgProgram.startEpochMillis <= time) {
                                    break;
                                }
                                index++;
                            } else {
                                index = -1;
                                break;
                            }
                        }
                        // index stays -1 when no program covers the current time.
                        EpgProgram epgProgram2 = (EpgProgram) CollectionsKt.getOrNull(list, index);
                        if (epgProgram2 == null) {
                            // Nothing airing: show the first program that starts later.
                            Iterator it2 = list.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    Object next = it2.next();
                                    // Takes the first later-starting program in list order, which
                                    // is not necessarily the earliest by start time.
                                    if (((EpgProgram) next).startEpochMillis > time) {
                                        obj2 = next;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            EpgProgram epgProgram3 = (EpgProgram) obj2;
                            if (epgProgram3 != null) {
                                String nextLine = "Next " + ChannelsActivity.formatTime(epgProgram3.startEpochMillis) + "  " + epgProgram3.title;
                                if (nextLine != null) {
                                    str3 = nextLine;
                                }
                            }
                            return new Pair("No current program", str3);
                        }
                        // "Next" is whatever follows the current program in list order. After the
                        // last entry there is none, and the second line stays empty.
                        EpgProgram epgProgram4 = (EpgProgram) CollectionsKt.getOrNull(list, index + 1);
                        long j = epgProgram2.endEpochMillis;
                        long j2 = epgProgram2.startEpochMillis;
                        // Percent elapsed: start 10:00, end 11:00 and now 10:15 give 25. The end >
                        // start test avoids dividing by zero or by a negative span; such programs
                        // show 0.
                        int coerceIn = j > j2 ? RangesKt.coerceIn((int) ((((float) (date.getTime() - j2)) / ((float) (epgProgram2.endEpochMillis - epgProgram2.startEpochMillis))) * 100), 0, 100) : 0;
                        String nowLine = "Now " + ChannelsActivity.formatTime(epgProgram2.startEpochMillis) + "-"
                                + ChannelsActivity.formatTime(epgProgram2.endEpochMillis) + "  " + coerceIn + "%  "
                                + epgProgram2.title;
                        if (epgProgram4 != null) {
                            String nextLine2 = "Next " + ChannelsActivity.formatTime(epgProgram4.startEpochMillis) + "  " + epgProgram4.title;
                            if (nextLine2 != null) {
                                str3 = nextLine2;
                            }
                        }
                        obj = new Pair(nowLine, str3);
                    }
                }
                return obj;
            case 2:
                Channel channel2 = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel2, "channel");
                Regex companion2 = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.openItem(channel2);
                return Unit.INSTANCE;
            case 3:
                Channel channel3 = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel3, "channel");
                String str4 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(str4, "section");
                // Lock and favorite state are looked up per section, so the same channel id can be
                // locked in one section and not in another.
                boolean contains = cookieStore.getValues(channelsActivity, "lockedItems", str4).contains(channel3.id);
                String str5 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(str5, "section");
                boolean contains2 = cookieStore.getValues(channelsActivity, "favorites", str5).contains(channel3.id);
                ArrayList arrayList = new ArrayList();
                // Menu items appear in the order they are added. Catch-up comes first, and only
                // for live channels with hasCatchup. Next comes the LOCAL or non-LOCAL action,
                // then the remaining three.
                if (Intrinsics.areEqual(channel3.mediaType, "live") && channel3.hasCatchup) {
                    String string = channelsActivity.getString(R.string.catch_up);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = channelsActivity.getString(R.string.catch_up_desc);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    ChannelActionAction channelActionAction = new ChannelActionAction(channelsActivity, channel3, 1);
                    arrayList.add(new PlayerMenuAction(string, string2, R.drawable.ic_catch_up, channelActionAction));
                }
                if (Intrinsics.areEqual(channelsActivity.section, "LOCAL")) {
                    String string3 = channelsActivity.getString(R.string.menu_delete);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    String string4 = channelsActivity.getString(R.string.menu_delete_desc);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    ChannelActionAction channelActionAction2 = new ChannelActionAction(channelsActivity, channel3, 2);
                    arrayList.add(new PlayerMenuAction(string3, string4, R.drawable.ic_download, channelActionAction2));
                } else {
                    String string5 = channelsActivity.getString(R.string.menu_download);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    String string6 = channelsActivity.getString(R.string.menu_download_desc);
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                    ChannelActionAction channelActionAction3 = new ChannelActionAction(channelsActivity, channel3, 3);
                    arrayList.add(new PlayerMenuAction(string5, string6, R.drawable.ic_download, channelActionAction3));
                }
                String string7 = channelsActivity.getString(R.string.menu_hide);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                String string8 = channelsActivity.getString(R.string.menu_hide_desc);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                ChannelActionAction channelActionAction4 = new ChannelActionAction(channelsActivity, channel3, 4);
                arrayList.add(new PlayerMenuAction(string7, string8, R.drawable.ic_hide, channelActionAction4));
                // The label follows the current state, but the action attached (6 for lock, 7 for
                // favorite) is the same either way.
                String string9 = channelsActivity.getString(contains ? R.string.menu_unlock : R.string.menu_lock);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                String string10 = channelsActivity.getString(R.string.menu_lock_desc);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                ChannelActionAction channelActionAction5 = new ChannelActionAction(channelsActivity, channel3, 6);
                arrayList.add(new PlayerMenuAction(string9, string10, R.drawable.ic_lock, channelActionAction5));
                String string11 = channelsActivity.getString(contains2 ? R.string.menu_remove_favorite : R.string.menu_add_favorite);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(...)");
                String string12 = channelsActivity.getString(R.string.menu_favorite_desc);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(...)");
                ChannelActionAction channelActionAction6 = new ChannelActionAction(channelsActivity, channel3, 7);
                arrayList.add(new PlayerMenuAction(string11, string12, R.drawable.ic_favorite, channelActionAction6));
                List finalizeBuffer = AppUtils.finalizeBuffer(arrayList);
                String str6 = channel3.groupTitle;
                ChannelsActivity channelsActivity2 = this.activity;
                // A blank group title is replaced by a string resource as the dialog subtitle.
                if (StringsKt.isBlank(str6)) {
                    str6 = channelsActivity2.getString(R.string.channel_options);
                    Intrinsics.checkNotNullExpressionValue(str6, "getString(...)");
                }
                channelsActivity2.showOptionsDialog(channel3.name, str6, finalizeBuffer);
                return Unit.INSTANCE;
            case 4:
                String str7 = (String) obj;
                Intrinsics.checkNotNullParameter(str7, "category");
                String str8 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(str8, "section");
                // A locked category needs the profile's lockCode. When the stored code is blank,
                // the category action runs without a prompt.
                if (cookieStore.getValues(channelsActivity, "lockedCategories", str8).contains(str7)) {
                    CategoryAction categoryAction = new CategoryAction(channelsActivity, str7, 0);
                    String optString = CookieStore.getProfile(channelsActivity, cookieStore.readStore(channelsActivity)).optString("lockCode");
                    Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                    if (StringsKt.isBlank(optString)) {
                        categoryAction.invoke();
                    } else {
                        channelsActivity.showLockCodeDialog("Enter lock code", new PinCodeCheck(optString, categoryAction, channelsActivity));
                    }
                } else {
                    // An unlocked category is applied at once and the list is filtered again.
                    channelsActivity.category = str7;
                    channelsActivity.applyFilters();
                }
                return Unit.INSTANCE;
            default:
                String str9 = (String) obj;
                Intrinsics.checkNotNullParameter(str9, "category");
                Regex companion3 = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.getClass();
                // The four built-in categories get no options menu; every other category gets the
                // two-item menu.
                switch (str9) {
                    case "All Categories":
                    case "Favorites":
                    case "Continue Watching":
                    case "Just Added":
                        break;
                    default:
                        String str10 = channelsActivity.section;
                        Intrinsics.checkNotNullParameter(str10, "section");
                        boolean contains3 = cookieStore.getValues(channelsActivity, "lockedCategories", str10).contains(str9);
                        String string13 = channelsActivity.getString(R.string.category_options);
                        Intrinsics.checkNotNullExpressionValue(string13, "getString(...)");
                        String string14 = channelsActivity.getString(R.string.menu_hide);
                        Intrinsics.checkNotNullExpressionValue(string14, "getString(...)");
                        String string15 = channelsActivity.getString(R.string.menu_hide_desc);
                        Intrinsics.checkNotNullExpressionValue(string15, "getString(...)");
                        CategoryAction categoryAction2 = new CategoryAction(channelsActivity, str9, 1);
                        PlayerMenuAction menuAction = new PlayerMenuAction(string14, string15, R.drawable.ic_hide, categoryAction2);
                        String string16 = channelsActivity.getString(contains3 ? R.string.menu_unlock : R.string.menu_lock);
                        Intrinsics.checkNotNullExpressionValue(string16, "getString(...)");
                        String string17 = channelsActivity.getString(R.string.menu_lock_desc);
                        Intrinsics.checkNotNullExpressionValue(string17, "getString(...)");
                        channelsActivity.showOptionsDialog(str9, string13, CollectionsKt.listOf(new PlayerMenuAction[]{menuAction, new PlayerMenuAction(string16, string17, R.drawable.ic_lock, new CategoryAction(channelsActivity, str9, 3))}));
                        break;
                }
                return Unit.INSTANCE;
        }
    }
}

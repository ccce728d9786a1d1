package app.player;

import android.net.Uri;

import app.content.Channel;
import app.content.CookieStore;
import app.content.EpgProgram;
import app.text.StringUtils;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One-argument function for ChannelsActivity. kind selects the case, and the argument must have
 * the type that case casts it to.
 */
public final class ChannelsLambda extends n1.h_2 implements m1.l_2 {
    public final int kind;
    public final ChannelsActivity activity;

    public ChannelsLambda(ChannelsActivity channelsActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = channelsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        CookieStore cookieStore = CookieStore.instance;
        ChannelsActivity channelsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Builds a Channel for a downloaded file from its absolute path, its display name,
                // its file URI, "Downloaded" labels and its modification time.
                File file = (File) obj;
                n1.g_2.b(file);
                n1.j_2 companion = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.getClass();
                Locale locale = Locale.US;
                String lowerCase2 = StringUtils.toLowerCase(locale, "US", k1.a_2.m(file), locale, "toLowerCase(...)");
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
                n1.g_2.d("getAbsolutePath(...)", absolutePath);
                String name = file.getName();
                n1.g_2.d("getName(...)", name);
                // The name is cut only when u1.g_2.G returns an index other than -1; otherwise the
                // full file name is kept.
                int lastIndexOf$default = u1.g_2.G(name, ".", 6);
                if (lastIndexOf$default != -1) {
                    name = name.substring(0, lastIndexOf$default);
                    n1.g_2.d("substring(...)", name);
                }
                String uri = Uri.fromFile(file).toString();
                n1.g_2.d("toString(...)", uri);
                return new Channel(absolutePath, name, uri, "Downloaded", str, "Downloaded", file.lastModified(), null, null, false, 0, null, 0.0f, 8064);
            case 1:
                Channel channel = (Channel) obj;
                n1.g_2.e("channel", channel);
                String str2 = channelsActivity.section;
                // Returns a pair of lines (now, next). Only the LIVE, CATCHUP and EPG sections
                // consult the guide; any other section gets two empty strings.
                boolean areEqual = n1.g_2.a(str2, "LIVE");
                String str3 = "";
                if (!areEqual && !n1.g_2.a(str2, "CATCHUP") && !n1.g_2.a(str2, "EPG")) {
                    obj = new a1.b_2("", "");
                } else {
                    List list = channelsActivity.epgForChannel(channel);
                    if (list.isEmpty()) {
                        // Only the EPG section reports missing data; LIVE and CATCHUP show blank
                        // lines.
                        if (n1.g_2.a(str2, "EPG")) {
                            obj = new a1.b_2("No EPG data for this channel", "");
                        } else {
                            obj = new a1.b_2("", "");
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
                        EpgProgram epgProgram2 = (EpgProgram) b1.j_2.M0(list, index);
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
                            return new a1.b_2("No current program", str3);
                        }
                        // "Next" is whatever follows the current program in list order. After the
                        // last entry there is none, and the second line stays empty.
                        EpgProgram epgProgram4 = (EpgProgram) b1.j_2.M0(list, index + 1);
                        long j = epgProgram2.endEpochMillis;
                        long j2 = epgProgram2.startEpochMillis;
                        // Percent elapsed: start 10:00, end 11:00 and now 10:15 give 25. The end >
                        // start test avoids dividing by zero or by a negative span; such programs
                        // show 0.
                        int coerceIn = j > j2 ? i.I_2.c((int) ((((float) (date.getTime() - j2)) / ((float) (epgProgram2.endEpochMillis - epgProgram2.startEpochMillis))) * 100), 0, 100) : 0;
                        String nowLine = "Now " + ChannelsActivity.formatTime(epgProgram2.startEpochMillis) + "-"
                                + ChannelsActivity.formatTime(epgProgram2.endEpochMillis) + "  " + coerceIn + "%  "
                                + epgProgram2.title;
                        if (epgProgram4 != null) {
                            String nextLine2 = "Next " + ChannelsActivity.formatTime(epgProgram4.startEpochMillis) + "  " + epgProgram4.title;
                            if (nextLine2 != null) {
                                str3 = nextLine2;
                            }
                        }
                        obj = new a1.b_2(nowLine, str3);
                    }
                }
                return obj;
            case 2:
                Channel channel2 = (Channel) obj;
                n1.g_2.e("channel", channel2);
                n1.j_2 companion2 = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.openItem(channel2);
                return a1.g_2.c;
            case 3:
                Channel channel3 = (Channel) obj;
                n1.g_2.e("channel", channel3);
                String str4 = channelsActivity.section;
                n1.g_2.e("section", str4);
                // Lock and favorite state are looked up per section, so the same channel id can be
                // locked in one section and not in another.
                boolean contains = cookieStore.getValues(channelsActivity, "lockedItems", str4).contains(channel3.id);
                String str5 = channelsActivity.section;
                n1.g_2.e("section", str5);
                boolean contains2 = cookieStore.getValues(channelsActivity, "favorites", str5).contains(channel3.id);
                c1.b_2 arrayList = new c1.b_2();
                // Menu items appear in the order they are added. Catch-up comes first, and only
                // for live channels with hasCatchup. Next comes the LOCAL or non-LOCAL action,
                // then the remaining three.
                if (n1.g_2.a(channel3.mediaType, "live") && channel3.hasCatchup) {
                    String string = channelsActivity.getString(2131886141);
                    n1.g_2.d("getString(...)", string);
                    String string2 = channelsActivity.getString(2131886142);
                    n1.g_2.d("getString(...)", string2);
                    ChannelActionAction channelActionAction = new ChannelActionAction(channelsActivity, channel3, 1);
                    arrayList.add(new MenuAction(string, string2, 2131230984, channelActionAction));
                }
                if (n1.g_2.a(channelsActivity.section, "LOCAL")) {
                    String string3 = channelsActivity.getString(2131886164);
                    n1.g_2.d("getString(...)", string3);
                    String string4 = channelsActivity.getString(2131886171);
                    n1.g_2.d("getString(...)", string4);
                    ChannelActionAction channelActionAction2 = new ChannelActionAction(channelsActivity, channel3, 2);
                    arrayList.add(new MenuAction(string3, string4, 2131230991, channelActionAction2));
                } else {
                    String string5 = channelsActivity.getString(2131886175);
                    n1.g_2.d("getString(...)", string5);
                    String string6 = channelsActivity.getString(2131886176);
                    n1.g_2.d("getString(...)", string6);
                    ChannelActionAction channelActionAction3 = new ChannelActionAction(channelsActivity, channel3, 3);
                    arrayList.add(new MenuAction(string5, string6, 2131230991, channelActionAction3));
                }
                String string7 = channelsActivity.getString(2131886250);
                n1.g_2.d("getString(...)", string7);
                String string8 = channelsActivity.getString(2131886252);
                n1.g_2.d("getString(...)", string8);
                ChannelActionAction channelActionAction4 = new ChannelActionAction(channelsActivity, channel3, 4);
                arrayList.add(new MenuAction(string7, string8, 2131230990, channelActionAction4));
                // The label follows the current state, but the action attached (6 for lock, 7 for
                // favorite) is the same either way.
                String string9 = channelsActivity.getString(contains ? 2131886466 : 2131886274);
                n1.g_2.d("getString(...)", string9);
                String string10 = channelsActivity.getString(2131886401);
                n1.g_2.d("getString(...)", string10);
                ChannelActionAction channelActionAction5 = new ChannelActionAction(channelsActivity, channel3, 6);
                arrayList.add(new MenuAction(string9, string10, 2131230997, channelActionAction5));
                String string11 = channelsActivity.getString(contains2 ? 2131886427 : 2131886115);
                n1.g_2.d("getString(...)", string11);
                String string12 = channelsActivity.getString(2131886243);
                n1.g_2.d("getString(...)", string12);
                ChannelActionAction channelActionAction6 = new ChannelActionAction(channelsActivity, channel3, 7);
                arrayList.add(new MenuAction(string11, string12, 2131231017, channelActionAction6));
                c1.b_2 finalizeBuffer = K1.d_2.i(arrayList);
                String str6 = channel3.groupTitle;
                ChannelsActivity channelsActivity2 = this.activity;
                // When u1.o_2.s accepts the group title, a string resource replaces it as the
                // dialog subtitle.
                if (u1.o_2.s(str6)) {
                    str6 = channelsActivity2.getString(2131886156);
                    n1.g_2.d("getString(...)", str6);
                }
                channelsActivity2.showOptionsDialog(channel3.name, str6, finalizeBuffer);
                return a1.g_2.c;
            case 4:
                String str7 = (String) obj;
                n1.g_2.e("category", str7);
                String str8 = channelsActivity.section;
                n1.g_2.e("section", str8);
                // A locked category needs the profile's lockCode. When u1.o_2.s accepts the stored
                // code, the category action runs without a prompt.
                if (cookieStore.getValues(channelsActivity, "lockedCategories", str8).contains(str7)) {
                    CategoryAction categoryAction = new CategoryAction(channelsActivity, str7, 0);
                    String optString = CookieStore.getProfile(channelsActivity, cookieStore.readStore(channelsActivity)).optString("lockCode");
                    n1.g_2.d("optString(...)", optString);
                    if (u1.o_2.s(optString)) {
                        categoryAction.a();
                    } else {
                        channelsActivity.showLockCodeDialog("Enter lock code", new PinCodeCheck(optString, categoryAction, channelsActivity));
                    }
                } else {
                    // An unlocked category is applied at once and the list is filtered again.
                    channelsActivity.category = str7;
                    channelsActivity.applyFilters();
                }
                return a1.g_2.c;
            default:
                String str9 = (String) obj;
                n1.g_2.e("category", str9);
                n1.j_2 companion3 = ChannelsActivity.NON_ALPHANUMERIC;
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
                        n1.g_2.e("section", str10);
                        boolean contains3 = cookieStore.getValues(channelsActivity, "lockedCategories", str10).contains(str9);
                        String string13 = channelsActivity.getString(2131886148);
                        n1.g_2.d("getString(...)", string13);
                        String string14 = channelsActivity.getString(2131886250);
                        n1.g_2.d("getString(...)", string14);
                        String string15 = channelsActivity.getString(2131886252);
                        n1.g_2.d("getString(...)", string15);
                        CategoryAction categoryAction2 = new CategoryAction(channelsActivity, str9, 1);
                        MenuAction menuAction = new MenuAction(string14, string15, 2131230990, categoryAction2);
                        String string16 = channelsActivity.getString(contains3 ? 2131886466 : 2131886274);
                        n1.g_2.d("getString(...)", string16);
                        String string17 = channelsActivity.getString(2131886401);
                        n1.g_2.d("getString(...)", string17);
                        channelsActivity.showOptionsDialog(str9, string13, b1.k.F0(new MenuAction[]{menuAction, new MenuAction(string16, string17, 2131230997, new CategoryAction(channelsActivity, str9, 3))}));
                        break;
                }
                return a1.g_2.c;
        }
    }
}

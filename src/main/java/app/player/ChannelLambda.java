/*
 * One Function1 class holds three unrelated callbacks, and the variant field picks which one runs.
 * Variant 0 stores a lock code in the current profile and then runs a Function0 callback. Variant
 * 1 turns a category name into a display name through a map. Any other variant reports whether a
 * channel's text contains one of a built-in list of keywords. The activity and argument fields are
 * cast differently in each variant, so a caller must pair each variant with the matching types, or
 * invoke throws ClassCastException.
 */
package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.content.Channel;
import app.content.CookieStore;

public final class ChannelLambda extends Lambda implements Function1 {
    public final int variant;
    public final AppCompatActivity activity;
    /**
     * Holds a Function0 for variant 0 and a Map of display names for the other variants.
     */
    public final Object argument;

    public ChannelLambda(AppCompatActivity activity, Object argument, int variant) {
        super(1);
        this.variant = variant;
        this.activity = activity;
        this.argument = argument;
    }

    /**
     * This constructor always sets variant 1, the category lookup.
     */
    public ChannelLambda(Map map, ChannelsActivity activity) {
        super(1);
        this.variant = 1;
        this.argument = map;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            String none = "";
            Object argument = this.argument;
            AppCompatActivity activity = this.activity;
            switch (variant) {
                case 0: {
                    String code = (String) arg;
                    Intrinsics.checkNotNullParameter(code, "code");
                    CookieStore store = CookieStore.INSTANCE;
                    ChannelsActivity channelsActivity = (ChannelsActivity) activity;
                    Intrinsics.checkNotNullParameter(channelsActivity, "context");
                    // The whole store is read, the profile inside it is changed, and the same
                    // object is written back. The callback runs only after writeStore returns, so
                    // a failed write skips it.
                    JSONObject profiles = store.readStore(channelsActivity);
                    CookieStore.getProfile(channelsActivity, profiles).put("lockCode", code);
                    store.writeStore(channelsActivity, profiles);
                    ((Function0) argument).invoke();
                    return Unit.INSTANCE;
                }
                case 1: {
                    String category = (String) arg;
                    Intrinsics.checkNotNullParameter(category, "category");
                    ((ChannelsActivity) activity).getClass();
                    // Category names are normalized before the lookup, so the map's keys must
                    // already be in normalized form. A missing key yields an empty string rather
                    // than null.
                    String key = ChannelsActivity.normalizeName(category);
                    String categoryName = (String) ((Map) argument).get(key);
                    return categoryName != null ? categoryName : none;
                }
                default: {
                    Channel channel = (Channel) arg;
                    Intrinsics.checkNotNullParameter(channel, "it");
                    // The getClass() call here only forces a null check on the activity.
                    activity.getClass();
                    Map map = (Map) argument;
                    String categoryId = channel.categoryId;
                    String idName = (String) map.get(categoryId);
                    String idText = idName == null ? "" : idName;
                    String group = channel.groupTitle;
                    String groupName = (String) map.get(group);
                    String groupText = groupName != null ? groupName : none;
                    // The raw group, id and name, plus the mapped names for both group and
                    // id, are joined, so a keyword in any one of them flags the channel. Unmapped
                    // names add empty strings.
                    String joined = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{group, categoryId, channel.name, idText, groupText}), " ", "", "", -1, "...", null);
                    Locale locale = Locale.US;
                    String haystack = joined.toLowerCase(locale);
                    List keywords = CollectionsKt.listOf(new String[]{"adult", "xxx", "porn", "18+", "+18", "mature", "erotic",
                            "sex"});
                    boolean empty = keywords.isEmpty();
                    boolean matches = false;
                    // The loop stops at the first keyword found as a substring. For group
                    // "Movies", id "12", name "XXX Night" and no mapped names, the lower-cased
                    // text "movies 12 xxx night  " contains "xxx", so true is returned. The match
                    // ignores case only because the text was lower-cased and every keyword is
                    // already lower case.
                    if (!empty) {
                        Iterator iterator = keywords.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return matches;
                            }
                        } while (!StringsKt.contains(haystack, (String) iterator.next(), false));
                        matches = true;
                    }
                    return matches;
                }
            }
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    // Lets checked exceptions (e.g. from JSONObject.put) pass through invoke unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw (T) error;
    }
}

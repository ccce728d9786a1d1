package app.player;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.SectionsActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.content.Channel;
import app.content.ProfileStore;
import app.text.TextCase;

/**
 * One Function1 serving three callbacks picked by variant: 0 saves a lock code, 1 looks up a
 * category name, and any other value tests a channel against adult keywords. The activity and
 * argument are cast per variant, so a mismatched pairing fails with ClassCastException inside
 * invoke.
 */
public final class ChannelLambda extends Lambda implements Function1 {
    public final int variant;
    public final i.j_2 activity;
    public final Object argument;

    public ChannelLambda(i.j_2 activity, Object argument, int variant) {
        super(1);
        this.variant = variant;
        this.activity = activity;
        this.argument = argument;
    }

    /**
     * Always variant 1. The map must be keyed by normalized category names, because invoke
     * normalizes before looking up.
     */
    public ChannelLambda(Map map, ChannelsActivity activity) {
        super(1);
        this.variant = 1;
        this.argument = map;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            String none = "";
            Object argument = this.argument;
            i.j_2 activity = this.activity;
            switch (variant) {
                case 0: {
                    String code = (String) obj;
                    n1.g_2.e("code", code);
                    ProfileStore store = ProfileStore.INSTANCE;
                    ChannelsActivity channelsActivity = (ChannelsActivity) activity;
                    n1.g_2.e("context", channelsActivity);
                    JSONObject profiles = store.load(channelsActivity);
                    // The code is put into the current profile inside the loaded object, so saving
                    // the whole `profiles` object persists it. The callback runs only after the
                    // save.
                    ProfileStore.currentProfile(channelsActivity, profiles).put("lockCode", code);
                    store.save(channelsActivity, profiles);
                    ((m1.a_2) argument).a();
                    return a1.g_2.c;
                }
                case 1: {
                    String category = (String) obj;
                    n1.g_2.e("category", category);
                    n1.j_2 companion = ChannelsActivity.COMPANION;
                    ((ChannelsActivity) activity).getClass();
                    String key = ChannelsActivity.normalizeName(category);
                    String categoryName = (String) ((Map) argument).get(key);
                    // A missing name gives the empty string, never null.
                    return categoryName != null ? categoryName : none;
                }
                default: {
                    Channel channel = (Channel) obj;
                    n1.g_2.e("it", channel);
                    int stable = SectionsActivity.STABLE;
                    ((SectionsActivity) activity).getClass();
                    Map map = (Map) argument;
                    String categoryId = channel.categoryId;
                    String categoryName = (String) map.get(categoryId);
                    String categoryText = categoryName == null ? "" : categoryName;
                    String category = channel.category;
                    String categoryName2 = (String) map.get(category);
                    String categoryText2 = categoryName2 != null ? categoryName2 : none;
                    // The raw category, id and name, plus the mapped names for both category and
                    // id, are joined, so a keyword in any one of them flags the channel. Unmapped
                    // names add empty strings.
                    String joined = b1.j_2.O0(b1.k.F0(new String[]{category, categoryId, channel.name, categoryText, categoryText2}), " ", null, null, null, 62);
                    Locale locale = Locale.US;
                    // Lowercased with Locale.US so the match does not depend on the device locale.
                    // The keywords below are already lowercase.
                    String haystack = TextCase.lowercase(locale, "US", joined, locale, "toLowerCase(...)");
                    List keywords = b1.k.F0(new String[]{"adult", "xxx", "porn", "18+", "+18", "mature", "erotic",
                            "sex"});
                    // Stops at the first keyword found and returns true. An empty list, or no hit,
                    // returns false.
                    boolean empty = keywords.isEmpty();
                    boolean matches = false;
                    if (!empty) {
                        Iterator iterator = keywords.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return matches;
                            }
                        } while (!u1.g_2.y(haystack, (String) iterator.next()));
                        matches = true;
                    }
                    return matches;
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Lets checked exceptions (e.g. from JSONObject.put) pass through invoke unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}

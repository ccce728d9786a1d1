/*
 * Keeps the profile's recently played items per section. record adds the channel's id through
 * CookieStore.addValue, then rebuilds the section's recentItems array with the channel first,
 * followed by each older entry with a different id. It then writes the whole store back. Any
 * exception, including a JSON or storage error, is rethrown as IllegalStateException.
 */
package app.player;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.content.Channel;
import app.content.CookieStore;

/**
 * Records a played item for "Continue Watching": its id in the profile list recent[section] and the
 * item itself at the head of recentItems[section] (one entry per id). The only writer of both.
 */
public final class Navigator {
    public static void record(Context context, String section, Channel channel) {
        try {
            CookieStore store = CookieStore.INSTANCE;
            store.addValue(context, "recent", section, channel.id);
            // The root is read only after addValue, so the write below starts from the store as it
            // stands after that call.
            JSONObject root = store.readStore(context);
            JSONObject recentItems = CookieStore.getOrCreateObject(CookieStore.getProfile(context, root), "recentItems");
            JSONArray old = recentItems.optJSONArray(section);
            JSONArray items = new JSONArray();
            items.put(new JSONObject()
                    .put("id", channel.id)
                    .put("name", channel.name)
                    .put("streamUrl", channel.streamUrl)
                    .put("groupTitle", channel.groupTitle)
                    .put("mediaType", channel.mediaType)
                    .put("categoryId", channel.categoryId)
                    .put("added", channel.added)
                    .put("logoUrl", channel.logoUrl)
                    .put("epgId", channel.epgId)
                    .put("hasCatchup", channel.hasCatchup)
                    .put("catchupDays", channel.catchupDays)
                    .put("catchupSource", channel.catchupSource)
                    .put("rating", (double) channel.rating));
            // Older entries keep their order. For example, old [B, A, C] played as A gives [A, B,
            // C]. Entries that are not JSON objects are dropped.
            for (int i = 0; old != null && i < old.length(); i++) {
                JSONObject item = old.optJSONObject(i);
                if (item != null && !channel.id.equals(item.optString("id"))) {
                    items.put(item);
                }
            }
            recentItems.put(section, items);
            store.writeStore(context, root);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Keeps per-profile lists of strings in one JSON file in the app's files directory, with the
 * profile id held in the app's private preferences. Each public operation reads the whole file,
 * finds or creates the profile object through getProfile, changes one list and writes the whole
 * file back. getProfile may create the profile by copying data from an account entry already in
 * the file. readStore and writeStore are each synchronized on the instance, but a full
 * read-change-write sequence is not one synchronized step.
 */
package app.content;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persistent per-account UI state stored as a single JSON file in filesDir:
 * <pre>
 * {
 *   "accounts": {
 *     "profile|&lt;id&gt;": {
 *       "&lt;section&gt;": { "&lt;list&gt;": ["value", ...] }
 *     }
 *   }
 * }
 * </pre>
 */
public final class CookieStore {
    /**
     * Shared instance: the instance methods and the lock taken by readStore and writeStore belong
     * to it.
     */
    public static final CookieStore INSTANCE = new CookieStore();

    /**
     * Returns the live profile object inside store, so changes to it become part of store and
     * reach disk only when the caller later passes store to writeStore. It may also add "accounts"
     * and a new profile entry to store as a side effect.
     */
    public static JSONObject getProfile(Context context, JSONObject store) {
        try {
            JSONObject accounts = store.optJSONObject("accounts");
            if (accounts == null) {
                accounts = new JSONObject();
                store.put("accounts", accounts);
            }

            SharedPreferences prefs =
                    context.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE);

            // The profile id is created once and kept in the app prefs.
            String profileId = prefs.getString("cookie_profile_id", "");
            if (profileId == null) profileId = "";
            // A blank id falls back to device_key, or to a fresh random UUID when that is blank
            // too. The new id is saved only under cookie_profile_id, so later calls reuse it.
            if (StringsKt.isBlank(profileId)) {
                String deviceKey = prefs.getString("device_key", "");
                if (deviceKey == null) deviceKey = "";
                if (StringsKt.isBlank(deviceKey)) {
                    deviceKey = UUID.randomUUID().toString();
                }
                profileId = deviceKey;
                prefs.edit().putString("cookie_profile_id", profileId).apply();
            }

            // For example, id "abc" gives the account key "profile|abc".
            String profileAccountKey = "profile|" + profileId;

            JSONObject existing = accounts.optJSONObject(profileAccountKey);
            // Once the profile entry exists it is returned as is, so the matching and copying
            // below run only the first time.
            if (existing != null) return existing;

            // Reuse the data of the account that matches server and user.
            String matchedKey;
            // In api mode the key is "api|" plus the lowercased user, for example user "Bob" gives
            // "api|bob" and a blank user gives "api|guest". PlaylistCache.mode must be non-null
            // here.
            if (PlaylistCache.mode.equals("api")) {
                String user = StringsKt.isBlank(PlaylistCache.username)
                        ? "guest"
                        : PlaylistCache.username;
                matchedKey = "api|" + user.toLowerCase(Locale.US);
            } else {
                String host = StringsKt.isBlank(PlaylistCache.host)
                        ? "m3u"
                        : PlaylistCache.host;

                host = StringsKt.removePrefix(host, "http://");
                host = StringsKt.removePrefix(host, "https://");
                host = StringsKt.trimEnd(host, '/');
                host = host.toLowerCase(Locale.US);

                String user = StringsKt.isBlank(PlaylistCache.username)
                        ? "guest"
                        : PlaylistCache.username;

                matchedKey = host + "|" + user.toLowerCase(Locale.US);
            }

            JSONObject matched = accounts.optJSONObject(matchedKey);
            if (matched != null) {
                // The copy is made through a string round trip, so the profile and the matched
                // account do not share nested objects.
                JSONObject cloned = new JSONObject(matched.toString());
                accounts.put(profileAccountKey, cloned);
                return cloned;
            }

            // Otherwise copy the first other account that holds data.
            JSONObject fallback = null;
            // Takes the first non-empty account in the order accounts.keys() returns it, skipping
            // the profile's own key.
            Iterator<String> keys = accounts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (profileAccountKey.equals(key)) continue;

                JSONObject value = accounts.optJSONObject(key);
                if (value != null && value.length() > 0) {
                    fallback = new JSONObject(value.toString());
                    break;
                }
            }

            // With nothing to copy the profile starts as an empty object.
            if (fallback == null) fallback = new JSONObject();

            accounts.put(profileAccountKey, fallback);
            return fallback;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Keeps array order and drops duplicates. A null array gives the shared empty set.
     */
    public static Set parseStringSet(JSONArray array) {
        if (array == null) return SetsKt.emptySet();

        LinkedHashSet<String> out = new LinkedHashSet<>();

        for (int index = 0; index < array.length(); index++) {
            String value = array.optString(index);
            if (!StringsKt.isBlank(value)) out.add(value);
        }

        return out;
    }
    /**
     * Attaches a new child to root, so anything written into it is saved with root.
     */
    public static JSONObject getOrCreateObject(JSONObject root, String key) throws JSONException {
        JSONObject child = root.optJSONObject(key);
        if (child == null) {
            child = new JSONObject();
            root.put(key, child);
        }
        return child;
    }
    /**
     * Read-only: never writes the file, so a profile created by getProfile here lives only in this
     * in-memory store. Blank values are dropped, as in parseStringSet.
     */
    public final Set getValues(Context context, String key, String arrayKey) {
        JSONObject store = readStore(context);
        JSONObject profile = getProfile(context, store);
        JSONObject account = profile.optJSONObject(key);

        JSONArray values = null;

        if (account != null) {
            values = account.optJSONArray(arrayKey);
        }

        // A missing section or list gives the shared empty set.
        if (values == null) return SetsKt.emptySet();

        LinkedHashSet<String> out = new LinkedHashSet<>();

        for (int index = 0; index < values.length(); index++) {
            String value = values.optString(index);
            if (!StringsKt.isBlank(value)) out.add(value);
        }

        return out;
    }
    /**
     * Does nothing for a blank value. An existing value keeps its place, and a new one goes to the
     * end. Example: ["a","b"] plus "c" gives ["a","b","c"], while plus "a" leaves ["a","b"].
     */
    public final void addValue(Context context, String key, String arrayKey, String value) {
        try {
            if (StringsKt.isBlank(value)) return;

            JSONObject store = readStore(context);
            JSONObject profile = getProfile(context, store);
            JSONObject account = getOrCreateObject(profile, key);

            Set<String> current = parseStringSet(account.optJSONArray(arrayKey));
            LinkedHashSet<String> next = new LinkedHashSet<>(current);

            next.add(value);

            account.put(arrayKey, new JSONArray(CollectionsKt.toList(next)));
            writeStore(context, store);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Returns true when the value was added and false when it was removed. Example: ["a","b"]
     * toggled with "a" gives ["b"] and false, and toggling "a" again gives ["b","a"] and true,
     * since it goes back in at the end.
     */
    public final boolean toggleValue(Context context, String key, String arrayKey, String value) {
        try {
            JSONObject store = readStore(context);
            JSONObject profile = getProfile(context, store);
            JSONObject account = getOrCreateObject(profile, key);

            Set<String> current = parseStringSet(account.optJSONArray(arrayKey));
            LinkedHashSet<String> next = new LinkedHashSet<>(current);

            boolean added;

            if (next.contains(value)) {
                next.remove(value);
                added = false;
            } else {
                next.add(value);
                added = true;
            }

            account.put(arrayKey, new JSONArray(CollectionsKt.toList(next)));
            writeStore(context, store);
            return added;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A missing file and a file that does not parse both give a new {"accounts":{}}. The parse
     * error is discarded, so the next writeStore replaces the unreadable content.
     */
    public final synchronized JSONObject readStore(Context context) {
        try {
            File file = new File(context.getFilesDir(), "jallelia_cookies.json");

            if (!file.exists()) {
                return new JSONObject().put("accounts", new JSONObject());
            }

            try {
                return new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
            } catch (Exception ignored) {
                return new JSONObject().put("accounts", new JSONObject());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    public final synchronized void writeStore(Context context, JSONObject store) throws IOException, JSONException {
        File file = new File(context.getFilesDir(), "jallelia_cookies.json");
        // Written as 2-space indented UTF-8 JSON.
        byte[] bytes = store.toString(2).getBytes(Charsets.UTF_8);

        // FileOutputStream truncates the file, so each write replaces the whole store.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables pass through
        // without being declared. Callers write "throw sneakyThrow(t)" so the compiler knows the
        // call does not return.
        throw (T) thrown;
    }
}

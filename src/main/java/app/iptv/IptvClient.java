/*
 * Fetches IPTV content over HTTP and turns the replies into app models. Server calls build
 * player_api.php or get.php URLs from a host and credentials, then pass through executeRequest,
 * where a parser callback reads the status code and body before the response is closed. The JSON,
 * M3U and form replies become Channel, CategoryInfo, CastMember, AppNotification,
 * ApiPlaylistResult and SubscriptionInfo values, and device calls go through postForm. The
 * TaskRunner constructor fills the same fields with connection-pool state used by
 * acquirePooledConnection and countLiveCalls, so each instance method works only on an instance
 * from the constructor whose field types it casts to.
 */
package app.iptv;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.content.SubscriptionInfo;
import app.content.ApiPlaylistResult;
import app.content.AppNotification;
import app.content.CastMember;
import app.content.CategoryInfo;
import app.content.Channel;
import app.content.ItemSelector;
import app.content.ContentType;
import app.content.JsonListLoader;
import app.content.SortComparator;
import app.content.ChannelListMapper;
import app.content.MovieDetails;
import app.content.M3uRequest;
import app.content.ResponseParser;
import app.content.StreamParser;
import app.content.BodyTextMapper;
import app.util.AppUtils;
import app.util.BrandingEndpoints;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.platform.Platform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IptvClient {
    /**
     * Holds the OkHttpClient when built with the no-argument constructor, and a TaskRunner queue
     * when built with the pool constructor; execute casts it to OkHttpClient.
     */
    public final Object client;
    /**
     * In the pool constructor this is the keep-alive duration in nanoseconds, which countLiveCalls
     * subtracts from the current time; the no-argument constructor stores a fixed large value
     * instead.
     */
    public final long limit;
    public final int maxCount;
    /**
     * Either the Regex that normalize uses to strip non-alphanumeric runs, or, in the pool
     * constructor, a Task that never reschedules.
     */
    public final Object normalizer;
    /**
     * Either the episode-marker Regex read by categorizeChannels, or, in the pool constructor, the
     * ConcurrentLinkedQueue of RealConnection objects that acquirePooledConnection scans.
     */
    public final Serializable episodePattern;

    /**
     * Builds the HTTP client shared by every request method in this class, and the two regexes
     * used for matching channel keys and episodes.
     */
    public IptvClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        // These dispatcher limits apply to calls queued through the dispatcher: at most 64 in
        // flight overall and 16 per host.
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(16);
        builder.dispatcher(dispatcher);
        // Keeps up to 16 idle connections alive for 10 minutes, so repeated player_api.php and
        // get.php calls to one host can reuse a connection.
        builder.connectionPool(new ConnectionPool(16, 10L, TimeUnit.MINUTES));
        // HTTP/2 is preferred when the server offers it, and HTTP/1.1 is the fallback; OkHttp
        // requires HTTP/1.1 to be in this list.
        builder.protocols(ArraysKt.asList(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1}));
        builder.retryOnConnectionFailure(true);
        // A short connect timeout makes unreachable hosts fail quickly, while the long read
        // timeout leaves time for large playlists to download.
        builder.connectTimeout(8L, TimeUnit.SECONDS);
        builder.readTimeout(90L, TimeUnit.SECONDS);
        this.client = builder.build();
        this.limit = 209715200L;
        this.maxCount = 250000;
        // Matches each run of characters outside a-z and 0-9; normalize applies it after
        // lowercasing, so uppercase letters never reach it.
        this.normalizer = new Regex("[^a-z0-9]+");
        // Applied to lowercased text, so "Show S01E05" and "s1 e12" both match: one to three
        // digits after s and after e, with optional whitespace between them.
        this.episodePattern = new Regex("s\\d{1,3}\\s*e\\d{1,3}");
    }

    /**
     * Whole hours and the leftover minutes are shown and seconds are dropped. For example, 3725
     * gives hours 1 and minutes 2, so "1h 2m"; 125 gives "2m"; 30 gives "0m"; zero or a negative
     * value gives "".
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0L) {
            return "";
        }
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        StringBuilder builder;
        if (hours > 0L) {
            builder = new StringBuilder();
            builder.append(hours);
            builder.append("h ");
        } else {
            builder = new StringBuilder();
        }
        return builder.append(minutes).append("m").toString();
    }

    /**
     * Returns epoch milliseconds, or 0 for blank or unparseable text. The owner argument is not
     * read.
     */
    public static final long parseXmltvTime(IptvClient owner, String text) {
        boolean blank = StringsKt.isBlank(text);
        long millis = 0L;
        if (!blank) {
            // A space means the value carries its own zone offset
            String pattern = StringsKt.contains(text, " ", false) ? "yyyyMMddHHmmss Z" : "yyyyMMddHHmmss";
            // Locale.US keeps the digit parsing independent of the device language.
            DateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (!StringsKt.contains(text, " ", false)) {
                // Without this line the formatter would use the device's default zone; forcing UTC
                // makes a bare timestamp mean UTC. The zone pattern is used only when the text has
                // a space.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            // A parse failure leaves millis at 0, so callers cannot tell a bad value from a
            // missing one.
            try {
                Date date = format.parse(text);
                if (date != null) {
                    millis = date.getTime();
                }
            } catch (Exception e) {}
        }
        return millis;
    }

    /**
     * Works as a small state machine over the trimmed lines. The outer loop resets the attributes
     * of the pending entry, and the inner loop reads lines: an #EXTINF line overwrites those
     * attributes, and a stream URL line emits one Channel and jumps back to the outer loop. Any
     * other line, such as #EXTM3U or player directives, is ignored. The list is returned when the
     * lines run out, and an #EXTINF with no URL after it produces nothing.
     */
    public static final ArrayList parseM3uLines(IptvClient owner, Sequence lines) {
        ArrayList list = new ArrayList<>();
        Iterator iterator = lines.iterator();
        entries: while (true) {
            int catchupDays = 0;
            String name = "";
            String tvgId = "";
            String type = "";
            String catchup = "";
            String group = "";
            String logo = "";
            String catchupSource = "";
            float rating = 0.0F;
            while (iterator.hasNext()) {
                // The byte-order mark is stripped after trimming, so a first line that starts with
                // one is still recognised as a directive.
                String line = StringsKt.removePrefix(StringsKt.trim((String) iterator.next()).toString(), "\ufeff");
                // Matched case-insensitively, so "#extinf" also counts. Each attribute lookup
                // returns "" when the attribute is absent.
                if (StringsKt.startsWith(line, "#EXTINF", true)) {
                    tvgId = attributeValue(line, "tvg-id");
                    group = attributeValue(line, "group-title");
                    type = attributeValue(line, "tvg-type");
                    logo = attributeValue(line, "tvg-logo");
                    catchup = attributeValue(line, "catchup");
                    catchupSource = attributeValue(line, "catchup-source");
                    // catchup-days takes precedence and timeshift is the fallback. If neither
                    // value parses as an int, for example when both are absent, catchupDays is 0.
                    Integer days = StringsKt.toIntOrNull(attributeValue(line, "catchup-days"));
                    if (days == null && (days = StringsKt.toIntOrNull(attributeValue(line, "timeshift"))) == null) {
                        catchupDays = 0;
                    } else {
                        catchupDays = days;
                    }
                    // rating is read first, then tvg-rating; 0 means no rating.
                    Float ratingValue = StringsKt.toFloatOrNull(attributeValue(line, "rating"));
                    if (ratingValue == null && (ratingValue = StringsKt.toFloatOrNull(attributeValue(line, "tvg-rating"))) == null) {
                        rating = 0.0F;
                    } else {
                        rating = ratingValue;
                    }
                    name = attributeValue(line, "tvg-name");
                    // The display title after the comma that follows the last attribute wins over
                    // tvg-name; the title itself may hold commas.
                    String title = StringsKt.trim(StringsKt.substringAfter(StringsKt.substringAfterLast(line, "\"", line), ",", line)).toString();
                    // A blank display title keeps the tvg-name value read just above.
                    if (StringsKt.isBlank(title)) {
                        continue;
                    }
                    name = title;
                    continue;
                }
                // Blank lines do not reset the pending attributes, so an #EXTINF line still pairs
                // with a URL that comes after empty lines.
                if (StringsKt.isBlank(line)) {
                    continue;
                }
                Locale locale = Locale.US;
                String lowerLine = line.toLowerCase(locale);
                // Only these five schemes count as stream lines. A relative path or any other text
                // is skipped without ending the pending entry.
                if (!StringsKt.startsWith(lowerLine, "http://", false) && !StringsKt.startsWith(lowerLine, "https://", false)
                        && !StringsKt.startsWith(lowerLine, "rtmp://", false) && !StringsKt.startsWith(lowerLine, "rtsp://", false)
                        && !StringsKt.startsWith(lowerLine, "udp://", false)) {
                    continue;
                }
                if (StringsKt.isBlank(name)) {
                    name = "Unknown Channel";
                }
                // Without a tvg-id, both the channel id and the EPG id fall back to the display
                // name, so two entries with the same name share an id.
                String id = StringsKt.isBlank(tvgId) ? name : tvgId;
                if (StringsKt.isBlank(type)) {
                    type = "live";
                }
                String epgId = StringsKt.isBlank(tvgId) ? name : tvgId;
                // Any one of a catchup mode, a catchup source or a positive day count marks the
                // channel as having catchup.
                boolean hasCatchup = !StringsKt.isBlank(catchup) || !StringsKt.isBlank(catchupSource) || catchupDays > 0;
                // The group title fills both the group slot and the category-id slot, so later
                // category lookups for M3U channels use the group name. The stream line itself is
                // the URL.
                list.add(new Channel(id, name, line, group, type, group, 0L, logo, epgId, hasCatchup, catchupDays,
                        catchupSource, rating, 64));
                // Jumping to the outer label resets every per-entry field, so attributes from one
                // #EXTINF never carry over to the next URL.
                continue entries;
            }
            return list;
        }
    }

    /**
     * The reader must be positioned at the start of a value. A top-level array is read directly.
     * For a top-level object, every array found under key is appended, including repeats, and all
     * other members or non-array values are skipped. Any other value is skipped and leaves the
     * list unchanged. Checked I/O errors are rethrown unchecked.
     */
    public static final void readJsonList(IptvClient owner, JsonReader reader, String key, ArrayList list, Function2 parser) {
        try {
            JsonToken token = null;
            try {
                // If peek fails, the token stays null and the value is skipped.
                token = reader.peek();
            } catch (Exception e) {}
            if (token == JsonToken.BEGIN_ARRAY) {
                readArray(reader, list, parser);
            } else if (token == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    if (Intrinsics.areEqual(reader.nextName(), key)) {
                        JsonToken valueToken = null;
                        try {
                            valueToken = reader.peek();
                        } catch (Exception e) {}
                        if (valueToken == JsonToken.BEGIN_ARRAY) {
                            readArray(reader, list, parser);
                            continue;
                        }
                    }
                    // Reached for other keys, and for the matching key when its value is not an
                    // array, so the reader always advances past each value.
                    reader.skipValue();
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces each channel's group title with the name of its category, looked up by categoryId.
     * Channels with no match or a blank name, and channels whose title already equals that name,
     * are kept as the same instance. If either list is empty, the channels list itself is
     * returned.
     */
    public static List applyCategoryNames(List channels, List categories) {
        if (!channels.isEmpty() && !categories.isEmpty()) {
            // Sizes the map so it does not rehash at the default load factor. For example, 30
            // categories give 30 / 0.75 + 1 = 41, and anything below 16 is raised to 16.
            int capacity = (int) (categories.size() / 0.75F + 1.0F);
            int size = capacity < 16 ? 16 : capacity;
            LinkedHashMap names = new LinkedHashMap<>(size);
            for (CategoryInfo category : (List<CategoryInfo>) categories) {
                // A duplicate category id keeps the name that comes last.
                names.put(category.id, category.name);
            }
            ArrayList result = new ArrayList<>(channels.size());
            for (Channel channel : (List<Channel>) channels) {
                String groupName = (String) names.get(channel.categoryId);
                if (groupName == null) {
                    groupName = "";
                }
                if (!StringsKt.isBlank(groupName) && !groupName.equals(channel.groupTitle)) {
                    // Only the group title is replaced; all other fields come from the original
                    // channel.
                    channel = Channel.copy(channel, null, null, null, groupName, null, 8183);
                }
                result.add(channel);
            }
            return result;
        }
        return channels;
    }

    /**
     * Builds minimal details from list data alone, when richer details are not at hand.
     */
    public static MovieDetails fallbackDetails(Channel channel) {
        String name = channel.name;
        float rating = channel.rating;
        Float ratingValue = rating;
        String ratingText = null;
        // Written as a negated comparison so that NaN, zero and negative ratings all give an empty
        // label. For example, 7.5 becomes "7.5".
        if (!(rating > 0.0F)) {
            ratingValue = null;
        }
        if (ratingValue != null) {
            ratingText = ratingValue.toString();
        }
        String ratingLabel = ratingText == null ? "" : ratingText;
        String group = channel.groupTitle;
        String logo = channel.logoUrl;
        return new MovieDetails(name, logo, group, ratingLabel, 1908);
    }

    /**
     * Tries the keys actors, cast, credits and people in that order and returns the first
     * non-empty result. A value may be an array, an object wrapping a cast, actors or items array,
     * or a string. The string is parsed as JSON when it starts with [ or {, and otherwise split on
     * commas. If no key gives anyone, the result is an empty list.
     */
    public static List parseCast(JSONObject object) {
        Iterator iterator = ArraysKt.asList(new String[]{"actors", "cast", "credits", "people"}).iterator();
        List cast;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset on every pass, so a key that yields nothing does not leave a result from an
            // earlier key.
            cast = CollectionsKt.emptyList();
            if (!hasNext) {
                return cast;
            }
            Object value = object.opt((String) iterator.next());
            if (value == null) {
                continue;
            }
            if (value instanceof JSONArray) {
                cast = parseCastArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                JSONObject container = (JSONObject) value;
                JSONArray array = container.optJSONArray("cast");
                if (array == null) {
                    array = container.optJSONArray("actors");
                    if (array == null) {
                        array = container.optJSONArray("items");
                    }
                }
                if (array != null) {
                    cast = parseCastArray(array);
                }
            } else if (value instanceof String) {
                String text = StringsKt.trim((String) value).toString();
                if (!StringsKt.isBlank(text)) {
                    if (!StringsKt.startsWith(text, "[", false) && !StringsKt.startsWith(text, "{", false)) {
                        // Plain comma-separated names
                        List parts = StringsKt.split(text, new char[]{','}, false, 0);
                        ArrayList trimmed = new ArrayList<>(parts.size());
                        for (String part : (Iterable<String>) parts) {
                            trimmed.add(StringsKt.trim(part).toString());
                        }
                        ArrayList resultList = new ArrayList<>();
                        for (Object nameObj : trimmed) {
                            String memberName = (String) nameObj;
                            if (!StringsKt.isBlank(memberName)) {
                                resultList.add(nameObj);
                            }
                        }
                        // The same cap of 12 that parseCastArray applies.
                        List firstNames = CollectionsKt.take(resultList, 12);
                        ArrayList actorList = new ArrayList<>(firstNames.size());
                        cast = actorList;
                        for (String memberName : (Iterable<String>) firstNames) {
                            actorList.add(new CastMember(memberName));
                        }
                    } else {
                        try {
                            if (StringsKt.startsWith(text, "[", false)) {
                                cast = parseCastArray(new JSONArray(text));
                            } else {
                                JSONObject container = new JSONObject(text);
                                JSONArray array = container.optJSONArray("cast");
                                if (array == null) {
                                    array = container.optJSONArray("actors");
                                    if (array == null) {
                                        array = container.optJSONArray("items");
                                    }
                                }
                                if (array != null) {
                                    cast = parseCastArray(array);
                                }
                            }
                        } catch (JSONException e) {}
                    }
                }
            }
            // An empty result, whatever its cause, moves the search on to the next key.
            if (!cast.isEmpty()) {
                break;
            }
        }
        return cast;
    }

    /**
     * A plain "cast" string that is not JSON is returned untouched and not trimmed. Anything else
     * goes through parseCast, and each member is mapped by ItemSelector.keySelector and joined
     * with ", ". A limit of -1 means no truncation, so the "..." marker is never added.
     */
    public static String castText(JSONObject object) {
        String cast = object.optString("cast");
        if (!StringsKt.isBlank(cast) && !StringsKt.startsWith(StringsKt.trim(cast).toString(), "[", false)
                && !StringsKt.startsWith(StringsKt.trim(cast).toString(), "{", false)) {
            return cast;
        }
        return CollectionsKt.joinToString(parseCast(object), ", ", "", "", -1, "...", ItemSelector.keySelector);
    }

    /**
     * Maps each channel through groupSelector, keeps the first occurrence of each mapped value in
     * its original order, and maps the survivors through pairFactory. The sequence is lazy until
     * toList walks it once.
     */
    public static List transformChannels(List channels) {
        Sequence sequence = CollectionsKt.asSequence(channels);
        ItemSelector channelMapper = ItemSelector.groupSelector;
        Sequence mapped = SequencesKt.map(sequence, channelMapper);
        Sequence filtered = SequencesKt.distinct(mapped);
        ItemSelector resultMapper = ItemSelector.pairFactory;
        return SequencesKt.toList(SequencesKt.map(filtered, resultMapper));
    }

    /**
     * Trims the value, then applies form encoding, so spaces become '+' and '&' becomes %26: "a
     * b&c" gives "a+b%26c". Callers put the result into query strings and paths.
     */
    public static String urlEncode(String rawString) {
        try {
            String encoded = URLEncoder.encode(StringsKt.trim(rawString).toString(), "UTF-8");
            return encoded;
        } catch (Throwable thrown) {
            // UTF-8 is always supported, so this path handles only unexpected failures, rethrown
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks for attribute=" case-insensitively and returns the text up to the next double quote.
     * If that is missing or empty, it tries attribute=' with single quotes the same way, and
     * otherwise returns "". For example, `tvg-id="a.1"` gives "a.1". Only the first occurrence is
     * used, and the match is a plain substring search with no boundary check.
     */
    public static String attributeValue(String line, String attribute) {
        String doubleQuoted = attribute.concat("=\"");
        int start = StringsKt.indexOf(line, doubleQuoted, 0, true);
        String value;
        if (start >= 0) {
            int valueStart = doubleQuoted.length() + start;
            int valueEnd = StringsKt.indexOf(line, '"', valueStart, false);
            // An empty double-quoted value falls through to the single-quote search, not straight
            // to "".
            if (valueEnd > valueStart) {
                value = line.substring(valueStart, valueEnd);
                return value;
            }
        }
        String singleQuoted = attribute.concat("='");
        int singleStart = StringsKt.indexOf(line, singleQuoted, 0, true);
        if (singleStart < 0) {
            return "";
        }
        int valueStart = singleQuoted.length() + singleStart;
        int valueEnd = StringsKt.indexOf(line, '\'', valueStart, false);
        if (valueEnd <= valueStart) {
            return "";
        }
        value = line.substring(valueStart, valueEnd);
        return value;
    }

    /**
     * Always consumes exactly one value. JSON null gives "", strings and numbers are returned as
     * text, booleans become "true" or "false", and an object or array is skipped and gives "". A
     * peek failure leaves the token null and skips the value.
     */
    public static String readString(JsonReader reader) throws IOException {
        JsonToken token = null;
        try {
            token = reader.peek();
        } catch (Exception e) {}
        String value = "";
        if (token == JsonToken.NULL) {
            reader.nextNull();
        } else if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
            String text = reader.nextString();
            if (text != null) {
                value = text;
            }
        } else if (token == JsonToken.BOOLEAN) {
            value = String.valueOf(reader.nextBoolean());
        } else {
            reader.skipValue();
        }
        return value;
    }

    /**
     * Object entries take their name from name, actor or title, and their image from the first
     * non-blank of five keys; entries with no name are dropped. A non-blank string entry becomes a
     * name-only member. The loop stops as soon as 12 members have been collected.
     */
    public static ArrayList parseCastArray(JSONArray array) {
        ArrayList list = new ArrayList<>();
        int length = array.length();
        for (int index = 0; index < length; index++) {
            Object item = array.opt(index);
            if (item instanceof JSONObject) {
                JSONObject object = (JSONObject) item;
                String name = object.optString("name");
                if (StringsKt.isBlank(name)) {
                    name = object.optString("actor");
                }
                if (StringsKt.isBlank(name)) {
                    name = object.optString("title");
                }
                String image = object.optString("image");
                if (StringsKt.isBlank(image)) {
                    image = object.optString("profile_path");
                }
                if (StringsKt.isBlank(image)) {
                    image = object.optString("profile");
                }
                if (StringsKt.isBlank(image)) {
                    image = object.optString("profile_image");
                }
                if (StringsKt.isBlank(image)) {
                    image = object.optString("photo");
                }
                if (!StringsKt.isBlank(name)) {
                    // Only a relative path that starts with "/" gets the image host prefix;
                    // absolute http or https URLs and blank values are kept as they are.
                    String imageUrl = StringsKt.trim(image).toString();
                    // Relative paths are TMDB profile paths
                    if (!StringsKt.isBlank(imageUrl) && !StringsKt.startsWith(imageUrl, "http://", true)
                            && !StringsKt.startsWith(imageUrl, "https://", true) && StringsKt.startsWith(imageUrl, "/", false)) {
                        imageUrl = "https://image.tmdb.org/t/p/w185".concat(imageUrl);
                    }
                    list.add(new CastMember(name, imageUrl));
                }
            } else if (item instanceof String && !StringsKt.isBlank((CharSequence) item)) {
                String name = StringsKt.trim((String) item).toString();
                list.add(new CastMember(name));
            }
            // Checked after each element, so the list never grows beyond 12 even if the array has
            // more entries.
            if (list.size() >= 12) {
                break;
            }
        }
        return list;
    }

    /**
     * A missing notifications array gives an empty list. Entries that are not objects, or whose
     * trimmed message is blank, are skipped. A missing id becomes 0. The title is trimmed, while
     * target_type and created_at are kept as sent.
     */
    public static List parseNotifications(JSONObject object) {
        ArrayList notifications = new ArrayList();
        JSONArray array = object.optJSONArray("notifications");
        if (array == null) {
            array = new JSONArray();
        }
        int length = array.length();
        for (int index = 0; index < length; index++) {
            JSONObject item = array.optJSONObject(index);
            if (item != null) {
                String rawMessage = item.optString("message");
                String message = StringsKt.trim(rawMessage).toString();
                if (!StringsKt.isBlank(message)) {
                    long id = item.optLong("id");
                    String rawTitle = item.optString("title");
                    String title = StringsKt.trim(rawTitle).toString();
                    String targetType = item.optString("target_type");
                    String createdAt = item.optString("created_at");
                    notifications.add(new AppNotification(id, title, message, targetType, createdAt));
                }
            }
        }
        return notifications;
    }

    /**
     * The index counts every element, including skipped non-objects, so the parser receives each
     * object's position in the original array. The parser must consume the whole object it is
     * handed, or the next hasNext and endArray calls will read from the wrong place. A null result
     * drops that element.
     */
    public static void readArray(JsonReader reader, ArrayList list, Function2 parser) throws IOException {
        reader.beginArray();
        int index = 0;
        while (reader.hasNext()) {
            JsonToken token = null;
            try {
                token = reader.peek();
            } catch (Exception e) {}
            if (token == JsonToken.BEGIN_OBJECT) {
                Channel channel = (Channel) parser.invoke(reader, index);
                if (channel != null) {
                    list.add(channel);
                }
            } else {
                reader.skipValue();
            }
            index++;
        }
        reader.endArray();
    }

    /**
     * Sends register_only=1 with the device key and reads the JSON reply. A blank body is treated
     * as {}. When "success" is absent, any 2xx status counts as success. trialDaysLeft is -1 when
     * the field is missing. A body that is not JSON throws JSONException.
     */
    public ApiPlaylistResult registerDevice(String deviceKey, String appVersion, String deviceInfo) throws JSONException {
        Pair response = postForm(appVersion, deviceInfo,
                MapsKt.mapOf(new Pair("device_key", deviceKey), new Pair("register_only", "1")));
        CharSequence body = (CharSequence) response.getSecond();
        String text = (String) (StringsKt.isBlank(body) ? "{}" : body);
        JSONObject object = new JSONObject(text);
        int code = ((Number) response.getFirst()).intValue();
        // A false "success" in the body wins over a 2xx status, and a true one wins over an error
        // status.
        boolean success = object.optBoolean("success", 200 <= code && code < 300);
        String status = object.optString("status");
        String stream = object.optString("stream");
        // The host field fills two result slots.
        String host = object.optString("host");
        String serverHost = object.optString("host");
        String username = object.optString("username");
        String password = object.optString("password");
        String expireAt = object.optString("expire_at");
        String message = object.optString("message");
        boolean isTrial = object.optBoolean("is_trial", false);
        int trialDaysLeft = object.optInt("trial_days_left", -1);
        List notifications = parseNotifications(object);
        return new ApiPlaylistResult(success, status, serverHost, stream, host, username, password, expireAt, message,
                isTrial, trialDaysLeft, notifications);
    }

    /**
     * The parser receives the status code and the body, which has not been read yet. The response
     * is closed right after the parser returns or throws, so the parser must finish reading the
     * body and must not return anything that still depends on it.
     */
    public Object executeRequest(String url, Map headers, Function2 parser) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        String userAgent = StringsKt.trim(AppUtils.appName).toString();
        // A blank app name falls back to a fixed user agent.
        requestBuilder.header("User-Agent", StringsKt.isBlank(userAgent) ? "IPTV Player" : userAgent);
        for (Map.Entry pair : (Set<Map.Entry>) headers.entrySet()) {
            String headerKey = (String) pair.getKey();
            String headerValue = (String) pair.getValue();
            if (!StringsKt.isBlank(headerKey) && !StringsKt.isBlank(headerValue)) {
                // header() replaces an earlier value, so a caller header named User-Agent
                // overrides the default. Blank keys and values are dropped.
                requestBuilder.header(headerKey, headerValue);
            }
        }
        Request request = requestBuilder.build();
        Response response = execute(request);
        Object result;
        try {
            result = parser.invoke(response.code(), response.body());
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                // If closing fails too, that failure is attached as suppressed to the parser's
                // error, which still propagates.
                CloseableKt.closeFinally(response, error);
            }
        }
        CloseableKt.closeFinally(response, null);
        return result;
    }

    /**
     * Puts each channel into exactly one of three lists and rewrites its media type to "live",
     * "movie" or "series". The rules are tested in order and the first match decides. For example,
     * a channel typed "live" with a URL containing "/movie/" becomes a movie, because "live"
     * matches none of the type rules. A channel with no type and no group hints whose name is
     * "Show S01E02" becomes a series.
     */
    public Triple categorizeChannels(List channelsList) {
        ArrayList<Channel> live = new ArrayList<Channel>();
        ArrayList<Channel> movies = new ArrayList<Channel>();
        ArrayList<Channel> series = new ArrayList<Channel>();
        for (Channel currentChannel : (List<Channel>) channelsList) {
            String category = currentChannel.groupTitle.toLowerCase(Locale.US);
            String typeLower = currentChannel.mediaType.toLowerCase(Locale.US);
            String urlLower = currentChannel.streamUrl.toLowerCase(Locale.US);
            String titleLower = currentChannel.name.toLowerCase(Locale.US);
            Regex pattern = (Regex) this.episodePattern;
            boolean titleHasEpisode = pattern.toPattern().matcher(titleLower).find();
            // The URL is checked for an episode marker only when the title has none.
            boolean hasEpisodeMarker = titleHasEpisode || pattern.toPattern().matcher(urlLower).find();

            // Declared type first, then URL path, episode markers, group name and file extension
            ContentType newType = StringsKt.contains(typeLower, "movie", false) || StringsKt.contains(typeLower, "vod", false)
                    ? ContentType.MOVIES
                    : StringsKt.contains(typeLower, "series", false) || StringsKt.contains(typeLower, "tvshow", false) || StringsKt.contains(typeLower, "tv show", false) || StringsKt.contains(typeLower, "show", false)
                    ? ContentType.SERIES
                    : StringsKt.contains(urlLower, "/movie/", false) || StringsKt.contains(urlLower, "/vod/", false)
                    ? ContentType.MOVIES
                    : StringsKt.contains(urlLower, "/series/", false) || StringsKt.contains(urlLower, "/tv-shows/", false) || hasEpisodeMarker
                    ? ContentType.SERIES
                    : StringsKt.contains(category, "movie", false) || StringsKt.contains(category, "vod", false) || StringsKt.contains(category, "film", false)
                    ? ContentType.MOVIES
                    : StringsKt.contains(category, "series", false) || StringsKt.contains(category, "shows", false) || StringsKt.contains(category, "tv show", false)
                    ? ContentType.SERIES
                    : urlLower.endsWith(".mkv") || urlLower.endsWith(".mp4") || urlLower.endsWith(".avi") || urlLower.endsWith(".mov")
                    ? ContentType.MOVIES
                    : ContentType.LIVE;

            switch (newType) {
                case MOVIES: {
                    // The copy differs from the original only in its media type, so the output
                    // reflects the chosen category.
                    movies.add(Channel.copy(currentChannel, null, null, null, null, "movie", 8175));
                    break;
                }
                case SERIES: {
                    series.add(Channel.copy(currentChannel, null, null, null, null, "series", 8175));
                    break;
                }
                default: {
                    live.add(Channel.copy(currentChannel, null, null, null, null, "live", 8175));
                }
            }
        }
        // The order is live, movies, series; fetchStreams relies on the first slot holding the
        // live channels.
        return new Triple(live, movies, series);
    }

    /**
     * Returns normally only when the login is confirmed, and throws IllegalStateException for a
     * non-2xx status or a rejected login. Transport errors propagate unchecked from execute.
     */
    public void checkLogin(String host, String username, String password) {
        String hostText = StringsKt.trim(host).toString();
        boolean authorized = true;
        String loginUrl = StringsKt.trimEnd(hostText, '/') + "/player_api.php?username=" + urlEncode(username) + "&password="
                + urlEncode(password);
        Pair pair = (Pair) this.executeRequest(loginUrl, MapsKt.emptyMap(), BodyTextMapper.INSTANCE);
        Object status = pair.getFirst();
        Object body = pair.getSecond();
        int code = ((Number) status).intValue();
        if (200 > code || code >= 300) {
            throw new IllegalStateException(("Xtream auth request failed: " + pair.getFirst()).toString());
        }
        try {
            JSONObject userInfo = new JSONObject((String) body).optJSONObject("user_info");
            // The auth value is accepted either as the number 1 or the string "1"; a missing
            // user_info object means the login failed.
            if (userInfo == null || userInfo.optInt("auth", 0) != 1 && !Intrinsics.areEqual(userInfo.optString("auth"), "1")) {
                authorized = false;
            }
        } catch (Exception exception) {
            // When the body is not valid JSON, the raw text is searched for "auth":1 written
            // without spaces.
            authorized = StringsKt.contains((CharSequence) body, "\"auth\":1", false);
        }
        if (!authorized) {
            throw new IllegalStateException("Xtream login failed (invalid username/password, expired line, or provider blocked this app).".toString());
        }
    }

    /**
     * Works only on an instance built with the pool constructor, because it casts episodePattern
     * to the connection queue. It returns true once the call holds a connection for this address;
     * when multiplexedOnly is set, only multiplexed connections are considered.
     */
    public boolean acquirePooledConnection(Address address, RealCall call, ArrayList routes, boolean multiplexedOnly) {
        Iterator iterator = ((ConcurrentLinkedQueue) this.episodePattern).iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            int multiplexed = 0;
            if (!hasNext) {
                return false;
            }
            RealConnection connection = (RealConnection) iterator.next();
            // The check and the acquisition happen under one lock on the connection, so its state
            // cannot change between isEligible and acquireConnectionNoEvents. Each continue leaves
            // the block and releases the lock.
            synchronized (connection) {
                if (multiplexedOnly) {
                    if (connection.isMultiplexed$okhttp()) {
                        multiplexed = 1;
                    }
                    if (multiplexed == 0) {
                        continue;
                    }
                }
                if (connection.isEligible$okhttp(address, routes)) {
                    call.acquireConnectionNoEvents(connection);
                    return true;
                }
            }
        }
    }

    /**
     * Builds lookup keys from the EPG id, the channel id and the name, in that order. Each is
     * normalized, duplicates are removed keeping the first, and blanks are dropped. For example,
     * "News.One", "news-one" and "News One" all normalize to "newsone", so the result holds that
     * single key.
     */
    public ArrayList channelKeys(Channel channel) {
        String[] names = new String[3];
        String channelId = channel.id;
        String fullName = channel.name;
        names[0] = channel.epgId;
        names[1] = channelId;
        names[2] = fullName;
        List candidates = ArraysKt.asList(names);
        ArrayList normalList = new ArrayList<>(candidates.size());
        for (String raw : (Iterable<String>) candidates) {
            normalList.add(normalize(raw));
        }
        // LinkedHashSet removes duplicates while keeping the order of first appearance, so the
        // EPG-based key stays first.
        Iterable unique = CollectionsKt.toList(new LinkedHashSet<>(normalList));
        ArrayList keys = new ArrayList<>();
        for (Object key : unique) {
            if (!StringsKt.isBlank((String) key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Lowercases with Locale.US and removes every run of characters other than a-z and 0-9: "Sport
     * 1 HD" becomes "sport1hd". If nothing is left, as with a name written only in non-Latin
     * script, it returns the trimmed lowercase original so the name still yields a key.
     */
    public String normalize(String original) {
        Locale locale = Locale.US;
        String converted = original.toLowerCase(locale);
        String normalized = ((Regex) this.normalizer).replace(converted, "");
        if (StringsKt.isBlank(normalized)) {
            String lower = original.toLowerCase(locale);
            normalized = StringsKt.trim(lower).toString();
        }
        return normalized;
    }

    /**
     * Picks the API action from the content type. The body may be a top-level array or an object
     * with a "categories" array, and entries need both a non-blank id and name. A non-2xx status,
     * a blank body or any exception gives an empty list, so callers cannot tell a failure from a
     * server with no categories.
     */
    public List fetchCategories(String host, String username, String password, ContentType type) {
        try {
            String hostText = StringsKt.trim(host).toString();
            String hostClean = StringsKt.trimEnd(hostText, '/');
            String actionName;
            switch (type) {
                case LIVE: {
                    actionName = "get_live_categories";
                    break;
                }
                case MOVIES: {
                    actionName = "get_vod_categories";
                    break;
                }
                case SERIES: {
                    actionName = "get_series_categories";
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            String catUrl = hostClean + "/player_api.php?username=" + urlEncode(username) + "&password="
                    + urlEncode(password) + "&action=" + actionName;
            Pair catResp = (Pair) this.executeRequest(catUrl, MapsKt.emptyMap(), BodyTextMapper.INSTANCE);
            Object catBody = catResp.getSecond();
            int code = ((Number) catResp.getFirst()).intValue();
            boolean ok = 200 <= code && code < 300;
            if (ok && !StringsKt.isBlank((CharSequence) catBody)) {
                String catText = StringsKt.trim((String) catBody).toString();
                JSONArray array;
                // The body is trimmed before this check, so leading whitespace does not hide an
                // array.
                if (StringsKt.startsWith(catText, "[", false)) {
                    array = new JSONArray(catText);
                } else {
                    JSONArray categories = new JSONObject(catText).optJSONArray("categories");
                    array = categories == null ? new JSONArray() : categories;
                }
                ArrayList list = new ArrayList(array.length());
                int count = array.length();
                int idx = 0;
                while (idx < count) {
                    JSONObject categoryObject = array.optJSONObject(idx);
                    if (categoryObject != null) {
                        String catId = categoryObject.optString("category_id");
                        String catName = categoryObject.optString("category_name");
                        if (!StringsKt.isBlank(catId)) {
                            if (!StringsKt.isBlank(catName)) {
                                list.add(new CategoryInfo(catId, catName));
                            }
                        }
                    }
                    ++idx;
                }
                return list;
            }
            return CollectionsKt.emptyList();
        } catch (Exception exception) {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Cleans up the pasted link, splits off optional request headers, downloads the playlist and
     * parses it through ChannelListMapper. Throws IllegalStateException for a link without an http
     * or https scheme, for a 403 status and for any other non-2xx status; transport errors
     * propagate unchecked.
     */
    public List fetchM3uPlaylist(String m3uUrl) {
        String userUrl = StringsKt.trim(m3uUrl).toString();
        // Take the link out of markdown-style "(https://...)" text, then strip stray brackets
        MatchResult bracketLink = new Regex("\\((https?://[^)]+)\\)").find(userUrl, 0);
        // When a link in parentheses is present, only its inner URL is kept and the surrounding
        // text is dropped.
        String cleanedUrl = bracketLink != null ? bracketLink.getGroupValues().get(1) : userUrl;
        cleanedUrl = StringsKt.removeSuffix(StringsKt.removePrefix(cleanedUrl, "["), "]");
        if (!StringsKt.startsWith(cleanedUrl, "http://", true) && !StringsKt.startsWith(cleanedUrl, "https://", true)) {
            throw new IllegalStateException("Invalid M3U URL".toString());
        }

        // Request headers may follow a '|' as key=value pairs joined by '&'
        int pipeIndex = StringsKt.indexOf(cleanedUrl, '|', 0, false);
        M3uRequest requestData;
        if (pipeIndex < 0) {
            requestData = new M3uRequest(cleanedUrl, MapsKt.emptyMap());
        } else {
            String baseUrl = cleanedUrl.substring(0, pipeIndex);
            baseUrl = StringsKt.trim(baseUrl).toString();
            String headers = cleanedUrl.substring(pipeIndex + 1);
            String headerSpec = StringsKt.trim(headers).toString();
            if (StringsKt.isBlank(headerSpec)) {
                requestData = new M3uRequest(baseUrl, MapsKt.emptyMap());
            } else {
                Map headerMap = new LinkedHashMap();
                for (String chunk : StringsKt.split(headerSpec, new char[]{'&'}, false, 0)) {
                    int index = StringsKt.indexOf(chunk, '=', 0, false);
                    // index > 0 requires a non-empty name, and index < length - 1 requires at
                    // least one character after '='; chunks that fail either test are skipped.
                    if (index > 0 && index < chunk.length() - 1) {
                        String key = chunk.substring(0, index);
                        String headerName = StringsKt.trim(key).toString();
                        String value = chunk.substring(index + 1);
                        String headerValue = StringsKt.trim(value).toString();
                        if (!StringsKt.isBlank(headerName) && !StringsKt.isBlank(headerValue)) {
                            // A repeated header name keeps the value that comes last.
                            headerMap.put(headerName, headerValue);
                        }
                    }
                }
                requestData = new M3uRequest(baseUrl, headerMap);
            }
        }
        ChannelListMapper parser = new ChannelListMapper(this);
        Pair response = (Pair) this.executeRequest(requestData.url, requestData.headers, parser);
        // A 403 is checked first so it gets its own message before the general status check.
        if (((Number) response.getFirst()).intValue() == 403) {
            throw new IllegalStateException("Playlist server blocked access: 403 Forbidden".toString());
        }
        Object status = response.getFirst();
        int code = ((Number) status).intValue();
        boolean ok = 200 <= code && code < 300;
        if (!ok) {
            throw new IllegalStateException(("Request failed: " + status).toString());
        }
        return (List) response.getSecond();
    }

    /**
     * Posts the device key and active code with notification_only=1 and parses whatever
     * notifications come back. A blank body gives an empty list; transport and JSON errors are
     * rethrown unchecked.
     */
    public List fetchNotifications(String deviceKey, String activeCode, String appVersion, String deviceInfo) {
        try {
            CharSequence body = (CharSequence) postForm(appVersion, deviceInfo,
                    MapsKt.mapOf(new Pair("device_key", deviceKey), new Pair("active_code", activeCode),
                    new Pair("notification_only", "1"))).getSecond();
            String text = (String) (StringsKt.isBlank(body) ? "{}" : body);
            return parseNotifications(new JSONObject(text));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Live streams try the player API first, then four get.php playlist variants; of a get.php
     * list only the live entries are returned. Movies and series only use the player API. Any
     * failure there is swallowed, and the fallback list is returned with no M3U retry.
     */
    public List fetchStreams(String host, String username, String password, ContentType type) {
        String hostText = StringsKt.trim(host).toString();
        String hostClean = StringsKt.trimEnd(hostText, '/');
        // Credentials are encoded once and reused in every URL below, including path-based stream
        // URLs that the item parsers may build.
        String userEncoded = urlEncode(username);
        String passEncoded = urlEncode(password);
        switch (type) {
            case LIVE: {
                List playlist = CollectionsKt.emptyList();
                try {
                    String apiUrl = hostClean + "/player_api.php?username=" + userEncoded + "&password=" + passEncoded + "&action=get_live_streams";
                    StreamParser itemParser = new StreamParser(this, hostClean, userEncoded, passEncoded, 0);
                    JsonListLoader listLoader = new JsonListLoader(this, "channels", itemParser);
                    // Any exception during the API attempt, whether transport, status or parsing,
                    // is swallowed here and leaves the list empty.
                    playlist = (List) this.executeRequest(apiUrl, MapsKt.emptyMap(), listLoader);
                } catch (Exception ignore) {
                }
                if (!playlist.isEmpty()) {
                    return playlist;
                }

                // Fall back to the get.php playlist formats
                List<String> m3uUrls = ArraysKt.asList(new String[]{
                        hostClean + "/get.php?username=" + userEncoded + "&password=" + passEncoded + "&type=m3u_plus&output=ts",
                        hostClean + "/get.php?username=" + userEncoded + "&password=" + passEncoded + "&type=m3u_plus&output=m3u8",
                        hostClean + "/get.php?username=" + userEncoded + "&password=" + passEncoded + "&type=m3u&output=ts",
                        hostClean + "/get.php?username=" + userEncoded + "&password=" + passEncoded + "&type=m3u&output=m3u8"
                });
                // Stays -1 only if no get.php attempt ran; otherwise it holds the status of the
                // last attempt.
                int lastCode = -1;
                for (String m3uUrl : m3uUrls) {
                    // The variants are tried in order. A 2xx reply with an empty list moves on to
                    // the next one. Unlike the API attempt, transport errors here are not caught
                    // and end the method.
                    Pair resp = (Pair) this.executeRequest(m3uUrl, MapsKt.emptyMap(), new ChannelListMapper(this));
                    lastCode = ((Number) resp.getFirst()).intValue();
                    int code = ((Number) resp.getFirst()).intValue();
                    boolean ok = 200 <= code && code < 300;
                    if (ok) {
                        playlist = (List) resp.getSecond();
                        if (!playlist.isEmpty()) {
                            // The get.php list holds movies and series too: only its live entries are handed on.
                            return (List) categorizeChannels(playlist).getFirst();
                        }
                    }
                }

                // Only the status of the final variant is checked, so an 884 from an earlier
                // attempt does not pick this message.
                if (lastCode == 884) {
                    throw new IllegalStateException("Server returned 884 and no live list from API. Ask provider for full M3U link and use M3U mode.".toString());
                }
                throw new IllegalStateException(("Xtream channels load failed (last code: " + lastCode + ") and API returned no channels.").toString());
            }
            case MOVIES: {
                List playlist = CollectionsKt.emptyList();
                try {
                    String apiUrl = hostClean + "/player_api.php?username=" + userEncoded + "&password=" + passEncoded + "&action=get_vod_streams";
                    StreamParser itemParser = new StreamParser(this, hostClean, userEncoded, passEncoded, 1);
                    JsonListLoader listLoader = new JsonListLoader(this, "movies", itemParser);
                    playlist = (List) this.executeRequest(apiUrl, MapsKt.emptyMap(), listLoader);
                } catch (Exception ignore) {
                }
                // Empty both when the server has no movies and when the request failed.
                return playlist;
            }
            case SERIES: {
                List playlist = CollectionsKt.emptyList();
                try {
                    String apiUrl = hostClean + "/player_api.php?username=" + userEncoded + "&password=" + passEncoded + "&action=get_series";
                    ResponseParser itemParser = new ResponseParser(this);
                    JsonListLoader listLoader = new JsonListLoader(this, "series", itemParser);
                    playlist = (List) this.executeRequest(apiUrl, MapsKt.emptyMap(), listLoader);
                } catch (Exception ignore) {
                }
                return playlist;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Requests get_series_info for the series id and flattens the "episodes" object, keyed by
     * season, into Channels in sorted season order. Any non-2xx status, blank body, missing
     * episodes object or exception gives an empty list.
     */
    public List fetchSeriesEpisodes(String host, String username, String password, Channel series) {
        String seriesId = series.id;
        try {
            String hostText = StringsKt.trim(host).toString();
            String hostClean = StringsKt.trimEnd(hostText, '/');
            String userEncoded = urlEncode(username);
            String passEncoded = urlEncode(password);

            String infoUrl = hostClean + "/player_api.php?username=" + userEncoded + "&password=" + passEncoded + "&action=get_series_info&series_id=" + urlEncode(seriesId);
            Pair infoResp = (Pair) this.executeRequest(infoUrl, MapsKt.emptyMap(), BodyTextMapper.INSTANCE);
            int code = ((Number) infoResp.getFirst()).intValue();
            boolean ok = 200 <= code && code < 300;
            if (!ok || StringsKt.isBlank((CharSequence) infoResp.getSecond())) {
                return CollectionsKt.emptyList();
            }
            String infoText = (String) infoResp.getSecond();
            JSONObject episodesBySeason = new JSONObject(infoText).optJSONObject("episodes");
            if (episodesBySeason == null) {
                return CollectionsKt.emptyList();
            }
            ArrayList playlist = new ArrayList<>();
            Iterator<String> seasonKeys = episodesBySeason.keys();
            Sequence keySequence = SequencesKt.asSequence(seasonKeys);
            // constrainOnce makes the key iterator explicit as a single-pass source; toList walks
            // it once before sorting.
            List sortedSeasons = CollectionsKt.sortedWith(SequencesKt.toList(SequencesKt.constrainOnce(keySequence)), new SortComparator(1));
            for (Object seasonObj : sortedSeasons) {
                String seasonKey = (String) seasonObj;
                JSONArray episodeArray = episodesBySeason.optJSONArray(seasonKey);
                if (episodeArray == null) continue;
                int count = episodeArray.length();
                for (int index = 0; index < count; index++) {
                    JSONObject episodeObject = episodeArray.optJSONObject(index);
                    if (episodeObject == null) {
                        continue;
                    }
                    String epId = episodeObject.optString("id");
                    // stream_id is the fallback id; an episode with neither id is skipped because
                    // its URL could not be built.
                    if (StringsKt.isBlank(epId)) {
                        epId = episodeObject.optString("stream_id");
                    }
                    if (StringsKt.isBlank(epId)) {
                        continue;
                    }
                    String extension = episodeObject.optString("container_extension");
                    if (StringsKt.isBlank(extension)) {
                        extension = "mp4";
                    }
                    String epTitle = episodeObject.optString("title");
                    if (StringsKt.isBlank(epTitle)) {
                        epTitle = episodeObject.optString("name");
                    }
                    if (StringsKt.isBlank(epTitle)) {
                        // The fallback title uses the position in the season array, counted from
                        // 1.
                        epTitle = "Episode " + (index + 1);
                    }
                    Integer number = StringsKt.toIntOrNull(seasonKey);
                    // A "season" field in the episode wins. Otherwise the season key is used if
                    // numeric, and if not, 0, which shows as S00.
                    int seasonNumber = episodeObject.optInt("season", number != null ? number.intValue() : 0);
                    // Without episode_num, the position in the array counted from 1 is used. For
                    // example, index 0 in season key "2" gives the label "Name S02E01 - title".
                    int epNumber = episodeObject.optInt("episode_num", index + 1);
                    JSONObject infoBox = episodeObject.optJSONObject("info");
                    String image = infoBox != null ? infoBox.optString("movie_image") : null;
                    String poster = image != null ? image : "";
                    // Poster priority is info.movie_image, then the episode's own movie_image,
                    // then the series logo.
                    if (StringsKt.isBlank(poster)) {
                        poster = episodeObject.optString("movie_image");
                    }
                    if (StringsKt.isBlank(poster)) {
                        poster = series.logoUrl;
                    }
                    // Prefixing the series id keeps episode ids from different series distinct
                    // even when their episode ids repeat.
                    String epSrcId = "series:" + seriesId + ":" + epId;
                    String titleLabel = series.name + " S" + StringsKt.padStart(String.valueOf(seasonNumber), 2, '0') + "E"
                            + StringsKt.padStart(String.valueOf(epNumber), 2, '0') + " - " + epTitle;
                    // The credentials are already URL-encoded and are used here as path segments;
                    // the container extension defaults to mp4.
                    String epUrl = hostClean + "/series/" + userEncoded + "/" + passEncoded + "/" + epId + "." + extension;

                    // The episode takes the series name as its group and the series category id;
                    // the episode number fills the numeric slot.
                    playlist.add(new Channel(epSrcId, titleLabel, epUrl, series.name, "series", series.categoryId,
                            epNumber, poster, null, false, 0, null, 0.0f, 0x1F00));
                }
            }
            return playlist;
        } catch (Exception exception) {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Never throws. Non-2xx statuses, a missing user_info and exceptions are all reported as an
     * SubscriptionInfo carrying a message.
     */
    public SubscriptionInfo fetchAccountInfo(String host, String username, String password) {
        try {
            String hostText = StringsKt.trim(host).toString();
            String hostClean = StringsKt.trimEnd(hostText, '/');
            String infoUrl = hostClean + "/player_api.php?username=" + urlEncode(username) + "&password=" + urlEncode(password);
            Pair infoResp = (Pair) this.executeRequest(infoUrl, MapsKt.emptyMap(), BodyTextMapper.INSTANCE);
            int code = ((Number) infoResp.getFirst()).intValue();
            if (200 > code || code >= 300) {
                // For example, a 500 reply gives the message "Status 500".
                return new SubscriptionInfo(null, null, null, "Status " + infoResp.getFirst(), 31);
            }
            JSONObject infoObj = new JSONObject((String) infoResp.getSecond()).optJSONObject("user_info");
            if (infoObj == null) {
                return new SubscriptionInfo(null, null, null, "No subscription details", 31);
            }
            String expRaw = infoObj.optString("exp_date");
            boolean hasExpiry = !StringsKt.isBlank((CharSequence) expRaw);
            // A blank value or the literal text "null" counts as having no expiry.
            if (!hasExpiry || expRaw.equals("null")) {
                expRaw = null;
            }
            // A non-numeric expiry also gives null, which later becomes an empty date text.
            Number expDate = expRaw != null ? StringsKt.toLongOrNull(expRaw) : null;
            String accountName = infoObj.optString("username");
            String statusRaw = infoObj.optString("status");
            String expText = null;
            if (expDate != null) {
                long epoch = expDate.longValue();
                // exp_date is read as seconds since the epoch and turned into milliseconds.
                // SimpleDateFormat uses the device's default zone here, so the day shown can
                // depend on the device.
                expText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(epoch * 1000L));
            }
            if (expText == null) {
                expText = "";
            }
            String cons = infoObj.optString("active_cons");
            String maxCons = infoObj.optString("max_connections");
            return new SubscriptionInfo(accountName, statusRaw, expText, cons, maxCons, "");
        } catch (Exception e2) {
            String string = e2.getMessage();
            // The exception message is shown to the user, with "Unavailable" used when it has
            // none.
            return new SubscriptionInfo(null, null, null, string != null ? string : "Unavailable", 31);
        }
    }

    /**
     * Posts the fields, in map iteration order, to the branding endpoint and returns the status
     * code and the whole body text, with "" for a missing body. The body is read completely before
     * the response is closed. Transport errors are rethrown unchecked.
     */
    public Pair postForm(String appVersion, String deviceInfo, Map fields) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            formBuilder.add(key, value);
        }
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        String baseUrl = BrandingEndpoints.refreshDnsUrl;
        // When a token is set it is appended as t=, after '&' if the URL already has a query and
        // after '?' if not: "…/api" becomes "…/api?t=TOKEN". The token is appended without
        // encoding.
        requestBuilder.url(!StringsKt.isBlank(BrandingEndpoints.apiToken)
                ? baseUrl + (StringsKt.contains(baseUrl, '?', false) ? "&" : "?") + "t=" + BrandingEndpoints.apiToken : baseUrl);
        String userAgent = StringsKt.trim(AppUtils.appName).toString();
        requestBuilder.header("User-Agent", StringsKt.isBlank(userAgent) ? "IPTV Player" : userAgent);
        // The app version and device info travel as headers, not form fields, on every device
        // call.
        requestBuilder.header("X-APP-VERSION", appVersion);
        requestBuilder.header("X-DEVICE-INFO", deviceInfo);
        requestBuilder.method("POST", formBody);
        Request request = requestBuilder.build();
        Response response = execute(request);
        Pair result;
        try {
            Integer code = response.code();
            ResponseBody body = response.body();
            String text;
            if (body != null) {
                text = body.string();
            } else {
                text = null;
            }
            String bodyText = text == null ? "" : text;
            result = new Pair(code, bodyText);
        } catch (Throwable th) {
            try {
                throw sneakyThrow(th);
            } finally {
                CloseableKt.closeFinally(response, th);
            }
        }
        CloseableKt.closeFinally(response, null);
        return result;
    }

    /**
     * Works only on an instance built with the pool constructor, because limit must hold the
     * keep-alive in nanoseconds, and now is a nanosecond time. It returns how many calls on the
     * connection are still reachable. A cleared reference means a call was garbage-collected
     * without releasing the connection: it is logged as a leak with its recorded stack trace and
     * removed, and the connection stops taking new exchanges.
     */
    public int countLiveCalls(RealConnection connection, long now) {
        List calls = connection.getCalls();
        int index = 0;
        while (index < calls.size()) {
            Reference reference = (Reference) calls.get(index);
            if (reference.get() != null) {
                // The index advances only for live references; after a removal, the next element
                // has moved into the current index.
                index++;
                continue;
            }
            RealCall.CallReference callReference = (RealCall.CallReference) reference;
            String message = "A connection to " + connection.route().address().url().host() + " was leaked. Did you forget to close a response body?";
            Platform platform = Platform.Companion.get();
            platform.logCloseableLeak(message, callReference.getCallStackTrace());
            calls.remove(index);
            connection.setNoNewExchanges(true);
            if (calls.isEmpty()) {
                // Backdating the idle time by the whole keep-alive makes the connection look idle
                // for the full duration, so it can be evicted at once.
                connection.setIdleAtNs$okhttp(now - this.limit);
                return 0;
            }
        }
        return calls.size();
    }

    /**
     * Posts the credentials, active code and failed host with the device key, then reads the reply
     * with the same rules as registerDevice: a blank body becomes {}, and "success" falls back to
     * a 2xx status. Every error, including JSON parsing, is rethrown unchecked.
     */
    public ApiPlaylistResult activate(String deviceKey, String username, String password, String activeCode,
            String appVersion, String deviceInfo, String failedHost) {
        try {
            Pair response = postForm(appVersion, deviceInfo,
                    MapsKt.mapOf(new Pair("device_key", deviceKey), new Pair("username", username),
                    new Pair("password", password), new Pair("active_code", activeCode),
                    new Pair("failed_host", failedHost)));
            CharSequence body = (CharSequence) response.getSecond();
            String text = (String) (StringsKt.isBlank(body) ? "{}" : body);
            JSONObject object = new JSONObject(text);
            int code = ((Number) response.getFirst()).intValue();
            // The body's "success" value wins over the status code when both are present.
            boolean success = object.optBoolean("success", 200 <= code && code < 300);
            String status = object.optString("status");
            String stream = object.optString("stream");
            String host = object.optString("host");
            String serverHost = object.optString("host");
            String accountName = object.optString("username");
            String accountPassword = object.optString("password");
            String expireAt = object.optString("expire_at");
            String message = object.optString("message");
            boolean isTrial = object.optBoolean("is_trial", false);
            int trialDaysLeft = object.optInt("trial_days_left", -1);
            List notifications = parseNotifications(object);
            return new ApiPlaylistResult(success, status, serverHost, stream, host, accountName, accountPassword,
                    expireAt, message, isTrial, trialDaysLeft, notifications);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the fields up for pool bookkeeping instead of API use. For example, a keep-alive of 5
     * minutes is stored as 300,000,000,000 nanoseconds in limit. Every final field is assigned
     * before keepAlive is checked, so a non-positive value throws IllegalArgumentException only
     * after that.
     */
    public IptvClient(TaskRunner taskRunner, int maxIdle, long keepAlive, TimeUnit timeUnit) {
        this.maxCount = maxIdle;
        this.limit = timeUnit.toNanos(keepAlive);
        this.client = taskRunner.newQueue();
        String name = Util.okHttpName + " ConnectionPool";
        // The pool's cleanup loop is not part of this class, so its task does not reschedule.
        this.normalizer = new Task(name, true) {
            @Override
            public long runOnce() {
                return -1L;
            }
        };
        // The queue's iterator tolerates changes made while iterating, so acquirePooledConnection
        // can scan it while connections are added or removed.
        this.episodePattern = new ConcurrentLinkedQueue<>();
        if (keepAlive <= 0L) {
            String message = "keepAliveDuration <= 0: " + keepAlive;
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Runs the request on the shared client. Checked I/O errors are rethrown without being
     * declared.
     */
    private Response execute(Request request) {
        try {
            // Blocks the calling thread until the response headers arrive. The caller owns the
            // Response and must close it; executeRequest and postForm both do.
            return ((OkHttpClient) this.client).newCall(request).execute();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, passes through
        // unchanged. Callers write throw before the call so the statement visibly ends that path.
        throw (T) thrown;
    }
}

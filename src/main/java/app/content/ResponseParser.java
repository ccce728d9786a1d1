/*
 * Turns provider responses into content data for an IptvClient. Given a channel-id set, it streams
 * an XMLTV body through a pull parser and groups programmes by normalized channel id. Without a
 * set, it reads one series object from a JsonReader into a Channel. The client supplies the size
 * limit, the programme cap, id normalization and XMLTV time parsing. The XMLTV pass is a single
 * forward scan with the current channel and programme held in locals, so display names help match
 * only the programmes that come after their channel element.
 */
package app.content;

import android.util.JsonReader;
import android.util.Xml;

import app.iptv.IptvClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;

/**
 * Function object with two uses: kind 0 parses an XMLTV response body into EPG
 * programmes keyed by normalized channel id, kind 1 reads one series entry from JSON.
 */
public final class ResponseParser extends Lambda implements Function2 {
    /**
     * Set by the constructor: 0 for XMLTV and 1 for series. invoke treats any value other than 0
     * as the series reader.
     */
    public final int kind;
    public final IptvClient client;
    /** Channel ids for kind 0, category names by category id for kind 1. */
    public final Object lookup;

    /**
     * Builds the series reader. invoke then expects a JsonReader positioned at an object as the
     * first argument and the entry's index as the second.
     */
    public ResponseParser(IptvClient client) {
        super(2);
        this.kind = 1;
        this.client = client;
        this.lookup = MapsKt.emptyMap();
    }

    /**
     * Builds the XMLTV parser. The raw ids are normalized anew on each invoke, and an empty set,
     * or one with only blank ids, disables filtering.
     */
    public ResponseParser(IptvClient client, Set ids) {
        super(2);
        this.kind = 0;
        this.client = client;
        this.lookup = ids;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        try {
            switch (kind) {
                case 0: {
                    // The first argument is the HTTP status code and the second is the body, which
                    // may be null.
                    int code = ((Number) first).intValue();
                    ResponseBody response = (ResponseBody) second;

                    Map result = MapsKt.emptyMap();

                    // Only a 2xx status with a non-null response is parsed. Every other case
                    // returns an empty map.
                    if (200 <= code && code < 300 && response != null) {
                        // OkHttp reports an unknown length as -1, which passes this check. A body
                        // with a declared length over client.limit is not parsed and gives an
                        // empty map.
                        if (response.contentLength() <= client.limit) {
                            XmlPullParser parser = Xml.newPullParser();

                            // Maps each normalized channel id to its programmes in document order,
                            // and they are sorted only at the end.
                            HashMap programmesById = new HashMap();

                            // Maps each raw channel id to its display names. LinkedHashSet keeps
                            // their first-seen order and drops repeats.
                            HashMap channelNames = new HashMap();

                            Set channelIds = (Set) lookup;
                            // Ids are compared in normalized form on both sides, so the set and
                            // each candidate go through the same client.normalize.
                            ArrayList normalized = new ArrayList(channelIds.size());
                            for (String id : (Iterable<String>) channelIds) {
                                normalized.add(client.normalize(id));
                            }
                            ArrayList notBlank = new ArrayList();
                            for (Object id : normalized) {
                                if (!StringsKt.isBlank((String) id)) {
                                    notBlank.add(id);
                                }
                            }
                            // Blank normalized ids are removed so that an empty set reliably means
                            // keep all programmes.
                            Set normalizedIds = CollectionsKt.toSet(notBlank);

                            // Keep programmes from 12 hours ago up to 7 days ahead
                            long now = new Date().getTime();
                            // Example: with now at 100,000,000 ms, windowStart is 56,800,000 and
                            // maxEnd is 704,800,000.
                            long windowStart = now - 43200000L;
                            long maxEnd = now + 604800000L;

                            // Parse state carried between events: the channel element being read,
                            // and the attributes and title of the current programme.
                            String currentChannel = "";
                            String programmeChannel = "";
                            String start = "";
                            String end = "";
                            String title = "";

                            // Ids the current programme will be filed under, and it is replaced at
                            // each programme start tag.
                            Collection ids = CollectionsKt.emptyList();

                            int programCount = 0;

                            try (InputStream input = response.byteStream()) {
                                parser.setInput(input, "UTF-8");

                                int eventType = parser.getEventType();

                                // The cap counts programmes kept inside the window across all
                                // channels, so parsing stops once client.maxCount is reached.
                                while (eventType != XmlPullParser.END_DOCUMENT && programCount < client.maxCount) {
                                    switch (eventType) {
                                        case XmlPullParser.START_TAG: {
                                            String tag = parser.getName();
                                            if (tag == null) {
                                                break;
                                            }
                                            switch (tag) {
                                                case "channel": {
                                                    String id = parser.getAttributeValue(null, "id");
                                                    // The id stays current until the channel end tag, so
                                                    // display-name elements outside a channel are
                                                    // ignored because currentChannel is blank.
                                                    currentChannel = id != null ? id : "";
                                                    break;
                                                }
                                                case "display-name": {
                                                    // nextText leaves the parser on the matching end
                                                    // tag, so the parser.next() at the loop bottom
                                                    // continues after it.
                                                    String name = parser.nextText();
                                                    if (name == null) name = "";
                                                    if (!StringsKt.isBlank(currentChannel) && !StringsKt.isBlank(name)) {
                                                        Set currentEntries = (Set) channelNames.get(currentChannel);
                                                        if (currentEntries == null) {
                                                            currentEntries = new LinkedHashSet();
                                                            channelNames.put(currentChannel, currentEntries);
                                                        }
                                                        currentEntries.add(name);
                                                    }
                                                    break;
                                                }
                                                case "programme": {
                                                    // Cache channel ID and timestamps when we enter a new <programme> tag
                                                    String channelAttribute = parser.getAttributeValue(null, "channel");
                                                    // A missing attribute becomes "", and a blank
                                                    // channel makes the end-tag check drop the
                                                    // programme.
                                                    programmeChannel = channelAttribute != null ? channelAttribute : "";

                                                    String startValue = parser.getAttributeValue(null, "start");
                                                    start = startValue != null ? startValue : "";

                                                    String stopValue = parser.getAttributeValue(null, "stop");
                                                    end = stopValue != null ? stopValue : "";

                                                    // Only names from channel elements parsed earlier
                                                    // are known here, and names for later channels are
                                                    // never used.
                                                    Set names = (Set) channelNames.get(programmeChannel);
                                                    if (names == null) names = SetsKt.emptySet();

                                                    // The raw programme channel comes first, followed by
                                                    // its display names. Example: channel "ch.one" named
                                                    // "Channel One" gives ["ch.one", "Channel One"]. If
                                                    // only normalize("Channel One") is in the id set,
                                                    // only that name survives the filter.
                                                    List candidates = CollectionsKt.plus((Collection) CollectionsKt.listOf(programmeChannel), (Iterable) names);

                                                    // Filter IDs using the normalized channel id set
                                                    if (!normalizedIds.isEmpty()) {
                                                        List matching = new ArrayList();

                                                        for (Object candidate : candidates) {
                                                            String normalizedId = client.normalize((String) candidate);
                                                            if (normalizedIds.contains(normalizedId)) {
                                                                matching.add(candidate);
                                                            }
                                                        }
                                                        // If no candidate matches, ids is empty and the
                                                        // programme is dropped at its end tag.
                                                        candidates = matching;
                                                    }
                                                    // Cleared so a programme without a title element
                                                    // does not inherit the previous programme's title.
                                                    title = "";
                                                    ids = candidates;
                                                    break;
                                                }
                                                case "title": {
                                                    // A later title element overwrites an earlier one,
                                                    // and this case runs for a title element anywhere in
                                                    // the document.
                                                    String titleText = parser.nextText();
                                                    if (titleText == null) titleText = "";
                                                    title = titleText;
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }
                                            break;
                                        }
                                        case XmlPullParser.END_TAG: {
                                            String tag = parser.getName();
                                            if ("channel".equals(tag)) {
                                                // Clearing here keeps display-name elements after
                                                // the channel from being attributed to it.
                                                currentChannel = "";
                                            } else if ("programme".equals(tag) && !StringsKt.isBlank(programmeChannel)
                                                    && !StringsKt.isBlank(title) && !ids.isEmpty()) {

                                                // Times are parsed only once the programme is
                                                // complete and has a channel, a title and candidate
                                                // ids.
                                                long eventStart = IptvClient.parseXmltvTime(client, start);
                                                long eventEnd = IptvClient.parseXmltvTime(client, end);

                                                // Ignore old shows and far-future shows outside our dynamic boundaries
                                                if (eventEnd >= windowStart && eventStart <= maxEnd) {

                                                    EpgProgram program = new EpgProgram(title, eventStart, eventEnd);
                                                    // A display name that normalizes like the id adds
                                                    // the programme to that list once.
                                                    HashSet seenIds = new HashSet();

                                                    for (Object candidate : ids) {

                                                        if (StringsKt.isBlank((String) candidate)) continue;
                                                        String normalizedCandidate = client.normalize((String) candidate);
                                                        // Skips ids that normalize to blank and ids already
                                                        // used for this programme, so a display name that
                                                        // normalizes like the channel id does not add the
                                                        // programme twice.
                                                        if (StringsKt.isBlank(normalizedCandidate) || !seenIds.add(normalizedCandidate)) continue;

                                                        List programmes = (List) programmesById.get(normalizedCandidate);

                                                        if (programmes == null) {
                                                            programmes = new ArrayList();
                                                            programmesById.put(normalizedCandidate, programmes);
                                                        }

                                                        // The same EpgProgram instance is shared by every
                                                        // list it is added to.
                                                        programmes.add(program);
                                                    }

                                                    // Counted once per kept programme, however many ids
                                                    // it was filed under.
                                                    programCount++;
                                                }
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // The loop stops at the document end, or once the cap is
                                    // reached before the next event.
                                    eventType = parser.next();
                                }
                            }

                            // Capacity is sized for the 0.75 load factor, so filling the map does
                            // not rehash. Key order follows the HashMap's iteration order.
                            result = new LinkedHashMap((int) (programmesById.size() / 0.75F + 1.0F));

                            for (Object entryObject : programmesById.entrySet()) {
                                Map.Entry entry = (Map.Entry) entryObject;
                                // sortedWith is stable, so programmes with equal start times keep
                                // their document order.
                                result.put(entry.getKey(), CollectionsKt.sortedWith((List) entry.getValue(), new SortComparator(0)));
                            }
                            return result;
                        }
                    }

                    // Non-2xx status, a null body or an over-limit length all end here with the
                    // empty map.
                    return result;
                }
                default: {
                    JsonReader reader = (JsonReader) first;
                    int index = ((Number) second).intValue();

                    reader.beginObject();
                    long lastModified = 0L;
                    String name = "";
                    String seriesId = "";
                    String cover = "";
                    String coverBig = "";
                    String streamIcon = "";
                    String categoryId = "";
                    float rating = 0.0F;

                    // Keys other than those below, and null names, have their values skipped so
                    // the reader stays aligned.
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        if (key == null) {
                            reader.skipValue();
                            continue;
                        }
                        switch (key) {
                            // Both keys write the same rating, so whichever appears later in the
                            // object wins.
                            case "rating":
                            case "rating_5based": {
                                // An unreadable rating resets it to 0
                                Float parsed = StringsKt.toFloatOrNull(IptvClient.readString(reader));
                                rating = parsed != null ? parsed : 0.0F;
                                break;
                            }
                            case "series_id":
                                seriesId = IptvClient.readString(reader);
                                break;
                            case "last_modified": {
                                // A missing or non-numeric value leaves 0.
                                Long parsed = StringsKt.toLongOrNull(IptvClient.readString(reader));
                                lastModified = parsed != null ? parsed.longValue() : 0L;
                                break;
                            }
                            case "name":
                                name = IptvClient.readString(reader);
                                break;
                            case "cover":
                                cover = IptvClient.readString(reader);
                                break;
                            case "category_id":
                                categoryId = IptvClient.readString(reader);
                                break;
                            case "stream_icon":
                                streamIcon = IptvClient.readString(reader);
                                break;
                            case "cover_big":
                                coverBig = IptvClient.readString(reader);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    // Consuming the closing brace leaves the reader on the next array element for
                    // the caller.
                    reader.endObject();

                    if (StringsKt.isBlank(seriesId)) {
                        // A null result marks an entry without a series id, and the caller has to
                        // skip it.
                        return null;
                    }
                    // Unnamed series are numbered by their position
                    if (StringsKt.isBlank(name)) {
                        // The index is zero-based, so the entry at index 4 is named "Series 5".
                        index++;
                        name = "Series " + index;
                    }
                    // A category id not found in lookup gives an empty category name.
                    String categoryName = (String) ((Map) lookup).get(categoryId);
                    if (categoryName == null) {
                        categoryName = "";
                    }
                    if (StringsKt.isBlank(cover)) {
                        cover = coverBig;
                    }
                    // Image fallback order: cover, then cover_big, then stream_icon.
                    String image = StringsKt.isBlank(cover) ? streamIcon : cover;
                    return new Channel(seriesId, name, "", categoryName, "series", categoryId, lastModified,
                            image, null, false, 0, null, rating, 3840);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where it is called, which lets checked throwables from
        // the parser and reader escape invoke undeclared.
        throw (T) thrown;
    }
}

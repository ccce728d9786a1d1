/*
 * Parses one JSON object from a stream list into a Channel, or returns null when the object has no
 * stream_id. The reader must sit at the start of the object, and the method consumes it through
 * endObject so the caller can move on to the next element. kind selects the shape: 0 reads a live
 * stream and builds a .ts URL under /live/. Any other value reads a movie and builds a URL under
 * /movie/ unless an absolute direct_source is given. The element's position supplies a fallback
 * name.
 */
package app.content;

import android.util.JsonReader;

import app.iptv.IptvClient;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class StreamParser extends Lambda implements Function2 {
    public final IptvClient client;
    /**
     * Category id to name lookup. The constructor sets it to an empty map, and a lookup that
     * misses gives an empty category name.
     */
    public final Map categoryNames;
    public final String baseUrl;
    public final String username;
    public final String password;
    /**
     * 0 selects the live-stream branch of invoke; every other value falls to the movie branch.
     */
    public final int kind;

    public StreamParser(IptvClient client, String baseUrl, String username, String password, int kind) {
        super(2);
        this.kind = kind;
        this.client = client;
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.categoryNames = MapsKt.emptyMap();
    }

    @Override
    public final Object invoke(Object reader, Object index) {
        try {
            switch (this.kind) {
                case 0: {
                    JsonReader jsonReader = (JsonReader) reader;
                    int position = ((Number) index).intValue();
                    // Throws before anything is read if the reader is null.
                    Intrinsics.checkNotNullParameter(jsonReader, "reader");
                    IptvClient iptvClient = this.client;
                    // Throws NullPointerException here if client is null. The value is not used
                    // again in this branch.
                    iptvClient.getClass();
                    jsonReader.beginObject();
                    String streamId = "";
                    String name = "";
                    String poster = "";
                    String logo = "";
                    String categoryId = "";
                    // Raw values of tv_archive and tv_archive_duration; together they decide
                    // catch-up support below.
                    int tvArchivePresent = 0;
                    int tvArchiveDuration = 0;
                    long added = 0;
                    String epgChannelId = "";
                    float rating = 0.0f;
                    // Every value is consumed, by readString or skipValue, so the reader is
                    // positioned on the next name or the closing brace.
                    while (jsonReader.hasNext()) {
                        String key = jsonReader.nextName();
                        if (key != null) {
                            switch (key) {
                                case "channel_id":
                                    // Only used when no EPG channel id has been read yet.
                                    if (StringsKt.isBlank(epgChannelId)) {
                                        epgChannelId = IptvClient.readString(jsonReader);
                                    } else {
                                        jsonReader.skipValue();
                                    }
                                    break;
                                // rating and rating_5based write the same variable, so whichever
                                // appears later in the object wins, and a non-float value gives 0.
                                // For example, rating "4.2" followed by rating_5based "x" leaves
                                // 0.
                                case "rating": {
                                    Float parsed = StringsKt.toFloatOrNull(IptvClient.readString(jsonReader));
                                    rating = parsed != null ? parsed.floatValue() : 0.0f;
                                    break;
                                }
                                case "stream_id":
                                    streamId = IptvClient.readString(jsonReader);
                                    break;
                                case "logo":
                                    logo = IptvClient.readString(jsonReader);
                                    break;
                                case "name":
                                    name = IptvClient.readString(jsonReader);
                                    break;
                                // A missing or non-numeric added value leaves 0. For example,
                                // "123" parses to 123 and "" gives 0.
                                case "added": {
                                    Long parsedAdded = StringsKt.toLongOrNull(IptvClient.readString(jsonReader));
                                    added = parsedAdded != null ? parsedAdded.longValue() : 0L;
                                    break;
                                }
                                case "tv_archive_duration": {
                                    Integer parsedDuration = StringsKt.toIntOrNull(IptvClient.readString(jsonReader));
                                    tvArchiveDuration = parsedDuration != null ? parsedDuration.intValue() : 0;
                                    break;
                                }
                                case "rating_5based": {
                                    Float parsed = StringsKt.toFloatOrNull(IptvClient.readString(jsonReader));
                                    rating = parsed != null ? parsed.floatValue() : 0.0f;
                                    break;
                                }
                                case "category_id":
                                    categoryId = IptvClient.readString(jsonReader);
                                    break;
                                // This key always overwrites, so it beats channel_id in either
                                // order. Both {"channel_id":"a","epg_channel_id":"b"} and the
                                // reverse order give "b".
                                case "epg_channel_id":
                                    epgChannelId = IptvClient.readString(jsonReader);
                                    break;
                                case "stream_icon":
                                    poster = IptvClient.readString(jsonReader);
                                    break;
                                case "tv_archive": {
                                    Integer parsedArchive = StringsKt.toIntOrNull(IptvClient.readString(jsonReader));
                                    tvArchivePresent = parsedArchive != null ? parsedArchive.intValue() : 0;
                                    break;
                                }
                                default:
                                    jsonReader.skipValue();
                                    break;
                            }
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    // Consumes the closing brace; without it the caller's next read would still be
                    // inside this object.
                    jsonReader.endObject();
                    // An object with a missing or blank stream_id, such as "  ", yields null.
                    if (!StringsKt.isBlank(streamId)) {
                        // A blank name falls back to StringHelpers.numbered with position + 1, so
                        // the element at index 0 is numbered 1.
                        String channelName = !StringsKt.isBlank(name) ? name : StringHelpers.numbered(position + 1, "Channel ");
                        String mappedName = (String) this.categoryNames.get(categoryId);
                        String categoryName = mappedName == null ? "" : mappedName;
                        // For example, baseUrl B, username u, password p and stream_id 42 give
                        // B/live/u/p/42.ts.
                        String streamUrl = this.baseUrl + "/live/" + this.username + "/" + this.password + "/" + streamId + ".ts";
                        // stream_icon is preferred; logo is used only when stream_icon is blank.
                        String icon = StringsKt.isBlank(poster) ? logo : poster;
                        // With no EPG id from either key, the stream_id serves as the guide key.
                        String epgId = StringsKt.isBlank(epgChannelId) ? streamId : epgChannelId;
                        // Catch-up is on when tv_archive is exactly 1 or the archive duration is
                        // positive. For example, tv_archive 0 with duration 3 gives true, and
                        // tv_archive 2 with duration 0 gives false.
                        boolean supportsCatchup = tvArchivePresent == 1 || tvArchiveDuration > 0;
                        return new Channel(streamId, channelName, streamUrl, categoryName, "live", categoryId, added, icon, epgId, supportsCatchup, tvArchiveDuration, null, rating, 2048);
                    }
                    return null;
                }
                default: {
                    // The movie branch uses the same loop shape, reading container, direct-source
                    // and artwork keys instead of EPG and archive keys.
                    JsonReader jsonReader = (JsonReader) reader;
                    int position = ((Number) index).intValue();
                    Intrinsics.checkNotNullParameter(jsonReader, "reader");
                    IptvClient iptvClient = this.client;
                    iptvClient.getClass();
                    jsonReader.beginObject();
                    String streamId = "";
                    String name = "";
                    String poster = "";
                    String cover = "";
                    String categoryId = "";
                    String containerExtension = "";
                    String directSource = "";
                    String movieImage = "";
                    long added = 0;
                    float rating = 0.0f;
                    while (jsonReader.hasNext()) {
                        String key = jsonReader.nextName();
                        if (key != null) {
                            switch (key) {
                                case "container_extension":
                                    containerExtension = IptvClient.readString(jsonReader);
                                    break;
                                // As in the live branch, the later of rating and rating_5based
                                // wins.
                                case "rating": {
                                    Float parsed = StringsKt.toFloatOrNull(IptvClient.readString(jsonReader));
                                    rating = parsed != null ? parsed.floatValue() : 0.0f;
                                    break;
                                }
                                case "movie_image":
                                    movieImage = IptvClient.readString(jsonReader);
                                    break;
                                case "direct_source":
                                    directSource = IptvClient.readString(jsonReader);
                                    break;
                                case "stream_id":
                                    streamId = IptvClient.readString(jsonReader);
                                    break;
                                case "name":
                                    name = IptvClient.readString(jsonReader);
                                    break;
                                case "added": {
                                    Long parsedAdded = StringsKt.toLongOrNull(IptvClient.readString(jsonReader));
                                    added = parsedAdded != null ? parsedAdded.longValue() : 0L;
                                    break;
                                }
                                case "cover":
                                    cover = IptvClient.readString(jsonReader);
                                    break;
                                case "rating_5based": {
                                    Float parsed = StringsKt.toFloatOrNull(IptvClient.readString(jsonReader));
                                    rating = parsed != null ? parsed.floatValue() : 0.0f;
                                    break;
                                }
                                case "category_id":
                                    categoryId = IptvClient.readString(jsonReader);
                                    break;
                                case "stream_icon":
                                    poster = IptvClient.readString(jsonReader);
                                    break;
                                default:
                                    jsonReader.skipValue();
                                    break;
                            }
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    if (!StringsKt.isBlank(streamId)) {
                        // A blank container_extension defaults to mp4.
                        String ext = StringsKt.isBlank(containerExtension) ? "mp4" : containerExtension;
                        String streamUrl =
                                StringsKt.startsWith(directSource, "http://", true) ||
                            StringsKt.startsWith(directSource, "https://", true)
                            ? directSource
                            : this.baseUrl + "/movie/" + this.username + "/" + this.password + "/" + streamId + "." + ext;
                        String movieName = !StringsKt.isBlank(name) ? name : StringHelpers.numbered(position + 1, "Movie ");
                        String mappedName = (String) this.categoryNames.get(categoryId);
                        String categoryName = mappedName == null ? "" : mappedName;
                        // Artwork falls back in order: stream_icon, then cover, then movie_image.
                        // If all three are blank, the poster is blank.
                        String icon = StringsKt.isBlank(poster) ? cover : poster;
                        String finalPoster = StringsKt.isBlank(icon) ? movieImage : icon;
                        // Movies carry no EPG id and no catch-up, so those arguments are null,
                        // false and 0.
                        return new Channel(streamId, movieName, streamUrl, categoryName, "movie", categoryId, added, finalPoster, null, false, 0, null, rating, 3840);
                    }
                    return null;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

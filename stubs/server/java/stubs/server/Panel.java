package stubs.server;

import static stubs.server.StubServer.bool;
import static stubs.server.StubServer.daysFromNow;
import static stubs.server.StubServer.dbl;
import static stubs.server.StubServer.decode;
import static stubs.server.StubServer.encode;
import static stubs.server.StubServer.format;
import static stubs.server.StubServer.list;
import static stubs.server.StubServer.maps;
import static stubs.server.StubServer.nowSeconds;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.o;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Seen;

/**
 * The IPTV panel part of the stand-in: player_api.php, get.php, xmltv.php, the stream paths and
 * the plain M3U lists, all built from the catalogue in the data file.
 */
final class Panel {
    private static final String M3U_TYPE = "audio/x-mpegurl; charset=utf-8";

    private final StubServer server;
    private final Map<String, Object> data;

    Panel(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    /** The account with this username and password, or null. */
    private Map<String, Object> account(String username, String password) {
        Map<String, Object> account = server.find("accounts", "username", username == null ? "" : username);
        return account != null && str(account, "password").equals(password) ? account : null;
    }

    // ---- player_api.php ----

    Reply playerApi(Map<String, String> query) {
        Map<String, Object> account = account(query.get("username"), query.get("password"));
        if (account == null) {
            return Reply.json(200, o("user_info", o("auth", 0)));
        }
        String action = query.getOrDefault("action", "");
        String category = query.getOrDefault("category_id", "");
        switch (action) {
            // With no action the reply holds only user_info, whereas an IPTV panel's
            // player_api.php also sends a server_info object beside it, so a client that reads
            // server_info finds nothing here.
            case "":
                return Reply.json(200, o("user_info", userInfo(account)));
            case "get_live_categories":
                return Reply.json(200, categories("live"));
            case "get_vod_categories":
                return Reply.json(200, categories("vod"));
            case "get_series_categories":
                return Reply.json(200, categories("series"));
            case "get_live_streams": {
                List<Object> result = new ArrayList<>();
                if (!bool(account, "live_api_empty")) {
                    for (String kind : new String[]{"live", "radio"}) {
                        for (Map<String, Object> item : maps(data.get(kind))) {
                            if (category.isEmpty() || category.equals(str(item, "category"))) {
                                result.add(liveItem(item));
                            }
                        }
                    }
                }
                return Reply.json(200, result);
            }
            case "get_vod_streams": {
                List<Object> result = new ArrayList<>();
                for (Map<String, Object> movie : maps(data.get("movies"))) {
                    if (category.isEmpty() || category.equals(str(movie, "category"))) {
                        result.add(movieItem(movie));
                    }
                }
                return Reply.json(200, result);
            }
            case "get_series": {
                List<Object> result = new ArrayList<>();
                for (Map<String, Object> series : maps(data.get("series"))) {
                    if (category.isEmpty() || category.equals(str(series, "category"))) {
                        result.add(seriesItem(series));
                    }
                }
                return Reply.json(200, result);
            }
            case "get_vod_info": {
                Map<String, Object> movie = server.find("movies", "id", query.getOrDefault("vod_id", ""));
                return movie == null ? Reply.json(404, o("error", "VOD not found")) : Reply.json(200, vodInfo(movie));
            }
            case "get_series_info": {
                Map<String, Object> series = server.find("series", "id", query.getOrDefault("series_id", ""));
                return series == null ? Reply.json(404, o("error", "Series not found")) : Reply.json(200, seriesInfo(series));
            }
            default:
                return Reply.json(200, List.of());
        }
    }

    private Map<String, Object> userInfo(Map<String, Object> account) {
        return o("username", str(account, "username"), "password", str(account, "password"), "message", "",
                "auth", 1, "status", str(account, "status"),
                "exp_date", String.valueOf(daysFromNow(dbl(account, "exp_days"))),
                "is_trial", bool(account, "is_trial") ? "1" : "0",
                "active_cons", str(account, "active_cons"),
                "created_at", String.valueOf(daysFromNow(-dbl(account, "created_days_ago"))),
                "max_connections", str(account, "max_connections"));
    }

    private List<Object> categories(String kind) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> category : maps(obj(data.get("categories")).get(kind))) {
            result.add(o("category_id", str(category, "id"), "category_name", str(category, "name")));
        }
        return result;
    }

    private String categoryName(String kind, String id) {
        for (Map<String, Object> category : maps(obj(data.get("categories")).get(kind))) {
            if (str(category, "id").equals(id)) {
                return str(category, "name");
            }
        }
        return "";
    }

    private Map<String, Object> liveItem(Map<String, Object> item) {
        long archive = num(item, "archive_days");
        return o("name", str(item, "name"),
                "stream_id", num(item, "id"), "stream_icon", str(item, "logo"), "epg_channel_id", str(item, "epg"),
                "added", String.valueOf(daysFromNow(-dbl(item, "added_days_ago"))), "category_id", str(item, "category"),
                "tv_archive", archive > 0 ? 1 : 0, "direct_source", "", "tv_archive_duration", archive);
    }

    private Map<String, Object> movieItem(Map<String, Object> movie) {
        double rating = dbl(movie, "rating");
        return o("name", str(movie, "name"), "title", str(movie, "name"),
                "stream_id", num(movie, "id"), "stream_icon", str(movie, "poster"), "rating", str(movie, "rating"),
                "rating_5based", Math.round(rating * 5.0) / 10.0,
                "added", String.valueOf(daysFromNow(-dbl(movie, "added_days_ago"))), "category_id", str(movie, "category"),
                "container_extension", str(movie, "ext"), "direct_source", "");
    }

    private Map<String, Object> seriesItem(Map<String, Object> series) {
        double rating = dbl(series, "rating");
        return o("name", str(series, "name"), "title", str(series, "name"),
                "series_id", num(series, "id"), "cover", str(series, "cover"), "plot", str(series, "plot"),
                "cast", str(series, "cast"), "director", str(series, "director"), "genre", str(series, "genre"),
                "releaseDate", str(series, "release"),
                "last_modified", String.valueOf(daysFromNow(-dbl(series, "modified_days_ago"))),
                "rating", str(series, "rating"), "rating_5based", Math.round(rating * 5.0) / 10.0,
                "category_id", str(series, "category"));
    }

    private Map<String, Object> vodInfo(Map<String, Object> movie) {
        List<Object> actors = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> person : maps(movie.get("cast"))) {
            actors.add(o("name", str(person, "name"), "profile_path", str(person, "photo")));
            names.add(str(person, "name"));
        }
        Map<String, Object> info = o("name", str(movie, "name"), "movie_image", str(movie, "poster"),
                "cover_big", str(movie, "poster"),
                "plot", str(movie, "plot"), "genre", str(movie, "genre"), "director", str(movie, "director"),
                "cast", String.join(", ", names), "actors", actors, "rating", str(movie, "rating"),
                "releasedate", str(movie, "release"), "duration_secs", num(movie, "duration_secs"),
                "country", str(movie, "country"));
        Map<String, Object> movieData = o("stream_id", num(movie, "id"), "name", str(movie, "name"),
                "added", String.valueOf(daysFromNow(-dbl(movie, "added_days_ago"))), "category_id", str(movie, "category"),
                "container_extension", str(movie, "ext"), "stream_icon", str(movie, "poster"), "direct_source", "");
        return o("info", info, "movie_data", movieData);
    }

    private Map<String, Object> seriesInfo(Map<String, Object> series) {
        Map<String, Object> episodes = o();
        for (Map<String, Object> season : maps(series.get("seasons"))) {
            long number = num(season, "number");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> episode : maps(season.get("episodes"))) {
                long added = daysFromNow(-dbl(episode, "added_days_ago"));
                list.add(o("id", str(episode, "id"), "episode_num", list.size() + 1, "title", str(episode, "title"),
                        "container_extension", str(episode, "ext"),
                        "info", o("movie_image", str(series, "cover"), "plot", str(series, "plot"),
                                "duration_secs", num(episode, "duration_secs"), "releasedate", format("yyyy-MM-dd", added),
                                "rating", str(series, "rating")),
                        "added", String.valueOf(added), "season", number, "direct_source", ""));
            }
            episodes.put(String.valueOf(number), list);
        }
        Map<String, Object> info = o("name", str(series, "name"), "cover", str(series, "cover"), "plot", str(series, "plot"),
                "cast", str(series, "cast"), "director", str(series, "director"), "genre", str(series, "genre"),
                "releaseDate", str(series, "release"), "rating", str(series, "rating"),
                "category_id", str(series, "category"));
        return o("info", info, "episodes", episodes);
    }

    // ---- M3U ----

    Reply getPhp(Map<String, String> query) {
        Map<String, Object> account = account(query.get("username"), query.get("password"));
        if (account == null) {
            return Reply.text(401, "text/plain", "Unauthorized");
        }
        boolean plus = !"m3u".equals(query.get("type"));
        // Choosing m3u8 changes only the extension written into the live URLs; the stream paths
        // they point to answer the same way for either extension.
        String ext = "m3u8".equals(query.get("output")) ? "m3u8" : "ts";
        return Reply.text(200, M3U_TYPE,
                m3u(account, List.of("live:*", "radio:*", "movie:*", "series:*"), plus, ext, ""));
    }

    Reply playlist(String name, Seen request) {
        Map<String, Object> playlist = server.find("playlists", "name", name);
        if (playlist == null) {
            return Reply.text(404, "text/plain", "Not Found");
        }
        for (Map.Entry<String, Object> required : obj(playlist.get("require_headers")).entrySet()) {
            String sent = request.header(required.getKey());
            if (sent == null || !sent.trim().equals(String.valueOf(required.getValue()))) {
                return Reply.text(403, "text/plain", "Forbidden");
            }
        }
        Map<String, Object> account = server.find("accounts", "username", str(playlist, "account"));
        List<String> items = new ArrayList<>();
        for (Object item : list(playlist.get("items"))) {
            items.add(item.toString());
        }
        return Reply.text(200, M3U_TYPE, m3u(account, items, true, "ts", str(playlist, "url_suffix")));
    }

    /**
     * Items are "kind:id" or "kind:*" with kind live, radio, movie or series (a series stands for
     * all its episodes). Names and attribute values hold no comma, as the app's parser needs.
     */
    private String m3u(Map<String, Object> account, List<String> items, boolean plus, String liveExt, String suffix) {
        String user = encode(str(account, "username"));
        String pass = encode(str(account, "password"));
        String base = server.baseUrl();
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (String selector : items) {
            String kind = selector.substring(0, selector.indexOf(':'));
            String id = selector.substring(selector.indexOf(':') + 1);
            String listName = kind.equals("movie") ? "movies" : kind;
            for (Map<String, Object> item : maps(data.get(listName))) {
                if (!id.equals("*") && !id.equals(str(item, "id"))) {
                    continue;
                }
                switch (kind) {
                    case "live":
                    case "radio": {
                        String attributes = "tvg-id=\"" + str(item, "epg") + "\"";
                        long archive = num(item, "archive_days");
                        if (archive > 0) {
                            attributes += " catchup=\"default\" catchup-days=\"" + archive + "\" catchup-source=\"" + base
                                    + "/timeshift/" + user + "/" + pass + "/{duration}/{utc}/" + str(item, "id") + ".ts\"";
                        }
                        entry(out, plus, attributes, str(item, "name"), str(item, "logo"), categoryName("live", str(item, "category")),
                                base + "/live/" + user + "/" + pass + "/" + str(item, "id") + "." + liveExt + suffix);
                        break;
                    }
                    case "movie":
                        entry(out, plus, "tvg-id=\"\"", str(item, "name"), str(item, "poster"), categoryName("vod", str(item, "category")),
                                base + "/movie/" + user + "/" + pass + "/" + str(item, "id") + "." + str(item, "ext") + suffix);
                        break;
                    default:
                        for (Map<String, Object> season : maps(item.get("seasons"))) {
                            int number = 0;
                            for (Map<String, Object> episode : maps(season.get("episodes"))) {
                                String title = String.format(Locale.US, "%s S%02d E%02d", str(item, "name"), num(season, "number"), ++number);
                                entry(out, plus, "tvg-id=\"\"", title, str(item, "cover"), categoryName("series", str(item, "category")),
                                        base + "/series/" + user + "/" + pass + "/" + str(episode, "id") + "." + str(episode, "ext") + suffix);
                            }
                        }
                }
            }
        }
        return out.toString();
    }

    private static void entry(StringBuilder out, boolean plus, String attributes, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1");
        if (plus) {
            out.append(' ').append(attributes).append(" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        out.append(',').append(name).append('\n').append(url).append('\n');
    }

    // ---- XMLTV ----

    Reply xmltv(Map<String, String> query) {
        if (account(query.get("username"), query.get("password")) == null) {
            return Reply.text(401, "text/plain", "Unauthorized");
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stub panel\">\n");
        for (Map<String, Object> channel : maps(data.get("live"))) {
            if (!str(channel, "epg").isEmpty()) {
                out.append("  <channel id=\"").append(xml(str(channel, "epg"))).append("\"><display-name>")
                        .append(xml(str(channel, "name"))).append("</display-name></channel>\n");
            }
        }
        // Offsets count from the start of the current half hour, so the slots have round times.
        long anchor = nowSeconds() / 1800L * 1800L;
        for (Map<String, Object> programme : maps(data.get("programmes"))) {
            long start = anchor + num(programme, "start_min") * 60L;
            long stop = start + num(programme, "length_min") * 60L;
            out.append("  <programme start=\"").append(format("yyyyMMddHHmmss", start)).append(" +0000\" stop=\"")
                    .append(format("yyyyMMddHHmmss", stop)).append(" +0000\" channel=\"").append(xml(str(programme, "channel")))
                    .append("\"><title lang=\"en\">").append(xml(str(programme, "title"))).append("</title></programme>\n");
        }
        return Reply.text(200, "application/xml; charset=utf-8", out.append("</tv>\n").toString());
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- streams ----

    /** /live|movie|series/U/P/ID.ext and /timeshift/U/P/MINUTES/yyyy-MM-dd:HH-mm/ID.ext */
    Reply stream(String path) {
        String[] parts = path.split("/");
        String kind = parts[1];
        int expected = kind.equals("timeshift") ? 7 : 5;
        if (parts.length != expected) {
            return Reply.text(404, "text/plain", "Not Found");
        }
        if (account(decode(parts[2]), decode(parts[3])) == null) {
            return Reply.text(401, "text/plain", "Unauthorized");
        }
        String file = decode(parts[expected - 1]);
        String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        Map<String, Object> item = null;
        switch (kind) {
            case "live":
                item = server.find("live", "id", id);
                if (item == null) {
                    item = server.find("radio", "id", id);
                }
                break;
            case "movie":
                item = server.find("movies", "id", id);
                break;
            case "series":
                for (Map<String, Object> series : maps(data.get("series"))) {
                    for (Map<String, Object> season : maps(series.get("seasons"))) {
                        for (Map<String, Object> episode : maps(season.get("episodes"))) {
                            if (str(episode, "id").equals(id)) {
                                item = episode;
                            }
                        }
                    }
                }
                break;
            default: {
                item = server.find("live", "id", id);
                if (item == null || num(item, "archive_days") <= 0) {
                    return Reply.text(404, "text/plain", "No archive for this channel");
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                long start;
                try {
                    start = format.parse(decode(parts[5])).getTime() / 1000L;
                    // The duration segment is only checked to be a whole number and is then
                    // ignored, so it never shapes the reply, unlike a panel's timeshift, which
                    // plays that many minutes of archive from the start time.
                    Integer.parseInt(parts[4]);
                } catch (ParseException | NumberFormatException e) {
                    return Reply.text(400, "text/plain", "Bad timeshift request");
                }
                if (start > nowSeconds() || start < nowSeconds() - num(item, "archive_days") * 86400L - 3600L) {
                    return Reply.text(404, "text/plain", "Outside the archive window");
                }
            }
        }
        if (item == null) {
            return Reply.text(404, "text/plain", "Not Found");
        }
        // Every stream path, whether live, radio, movie, episode or timeshift, answers with the
        // same short generated WAV tone whatever extension was asked for, where a panel sends the
        // channel or file itself; only the pitch differs, set from the id's hash, for example 330
        // Hz plus a 55 Hz step for each unit of the hash modulo 8.
        Map<String, Object> settings = obj(data.get("server"));
        double hertz = 330.0 + (Math.abs(id.hashCode()) % 8) * 55.0;
        return new Reply(200, "audio/wav",
                Media.wav((int) num(settings, "media_sample_rate"), dbl(settings, "media_seconds"), hertz));
    }
}

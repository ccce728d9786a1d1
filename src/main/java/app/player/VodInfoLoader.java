/*
 * Coroutine body that turns one Channel into a MovieDetails. It reads the stored credentials and
 * requests action=get_vod_info for the channel id. It then merges the info and movie_data objects
 * of the JSON reply, taking each field from the first non-blank source in a fixed order, with the
 * channel's own data last. Missing credentials give a minimal MovieDetails built from the channel.
 * A bad status, a blank body, a blank id or any exception gives IptvClient.fallbackDetails.
 */
package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

import org.json.JSONObject;

import app.content.BodyTextMapper;
import app.content.Channel;
import app.content.MovieDetails;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.iptv.IptvClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import app.util.AppUtils;

/* Loads the VOD details of a movie from the player API, falling back to the channel's own data. */
public final class VodInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelsActivity activity;
    public final Channel channel;

    public VodInfoLoader(ChannelsActivity activity, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke binds a new copy to the continuation and runs it at once, so no state carries
        // over between launches.
        return ((VodInfoLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VodInfoLoader(this.activity, this.channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        AppUtils.throwIfFailure(resumeValue);
        EpgAccess creds = ChannelsActivity.loadCredentials();
        String host = creds.host;
        String username = creds.username;
        String password = creds.password;
        Channel channel = this.channel;
        // All three credentials must be non-blank; otherwise no request is made, and the result
        // carries only the channel's name, logo URL and group title.
        if (StringsKt.isBlank(host) || StringsKt.isBlank(username) || StringsKt.isBlank(password)) {
            return new MovieDetails(channel.name, channel.logoUrl, channel.groupTitle, null, 2036);
        }
        IptvClient repository = this.activity.repository;
        String id = channel.id;
        try {
            String baseUrl = StringsKt.trimEnd(StringsKt.trim(host).toString(), '/');
            // The cleaned host is checked again, since a host of only slashes passes the first
            // test but is blank here; the channel id is checked as well.
            if (StringsKt.isBlank(baseUrl) || StringsKt.isBlank(username) || StringsKt.isBlank(password)
                    || StringsKt.isBlank(id)) {
                return IptvClient.fallbackDetails(channel);
            }
            // Username, password and id are each passed through IptvClient.urlEncode before joining
            // into the query.
            Pair result = (Pair) repository.executeRequest(baseUrl + "/player_api.php?username="
                    + IptvClient.urlEncode(username) + "&password=" + IptvClient.urlEncode(password)
                    + "&action=get_vod_info&vod_id=" + IptvClient.urlEncode(id), MapsKt.emptyMap(), BodyTextMapper.INSTANCE);
            Object status = result.getFirst();
            Object body = result.getSecond();
            // The first element of the pair is read as the status number and the second as the
            // body text. A value of another type throws, which leads to the fallback in the catch.
            int statusCode = ((Number) status).intValue();
            // Only a 2xx status with a non-blank body is parsed; a 404, or a 200 with an empty
            // body, returns fallbackDetails.
            if (statusCode < 200 || statusCode >= 300 || StringsKt.isBlank((CharSequence) body)) {
                return IptvClient.fallbackDetails(channel);
            }
            JSONObject root = new JSONObject((String) body);
            JSONObject info = root.optJSONObject("info");
            // A missing or non-object "info" becomes an empty object, so each optString below
            // gives an empty string instead of throwing.
            if (info == null) {
                info = new JSONObject();
            }
            JSONObject movieData = root.optJSONObject("movie_data");
            if (movieData == null) {
                movieData = new JSONObject();
            }
            String name = movieData.optString("name");
            if (StringsKt.isBlank(name)) {
                name = info.optString("name");
            }
            // Title order: the movie_data name, then the info name, then the channel's own name.
            String title = StringsKt.isBlank(name) ? channel.name : name;
            // Poster order: info movie_image, info cover_big, movie_data stream_icon, then the
            // channel's logo URL.
            String poster = info.optString("movie_image");
            if (StringsKt.isBlank(poster)) {
                poster = info.optString("cover_big");
            }
            if (StringsKt.isBlank(poster)) {
                poster = movieData.optString("stream_icon");
            }
            if (StringsKt.isBlank(poster)) {
                poster = channel.logoUrl;
            }
            // The plot tries plot, description and overview in turn, and it may stay empty.
            String plot = info.optString("plot");
            if (StringsKt.isBlank(plot)) {
                plot = info.optString("description");
            }
            if (StringsKt.isBlank(plot)) {
                plot = info.optString("overview");
            }
            String genre = info.optString("genre");
            String cast = IptvClient.castText(info);
            List castMembers = IptvClient.parseCast(info);
            String director = info.optString("director");
            String rating = info.optString("rating");
            // A channel rating of 7.5 becomes "7.5"; a rating of 0 or below gives an empty string.
            if (StringsKt.isBlank(rating)) {
                // use the channel's own rating when it is set
                rating = channel.rating > 0.0F ? Float.toString(channel.rating) : "";
            }
            String releaseDate = info.optString("releasedate");
            if (StringsKt.isBlank(releaseDate)) {
                // Both spellings of the key are tried, the all-lowercase one first.
                releaseDate = info.optString("releaseDate");
            }
            String duration = info.optString("duration");
            if (StringsKt.isBlank(duration)) {
                // A missing or non-numeric duration_secs makes toLongOrNull return null, so
                // duration ends as an empty string; a number is passed to
                // IptvClient.formatDuration.
                Number seconds = StringsKt.toLongOrNull(info.optString("duration_secs"));
                String formatted = seconds != null ? IptvClient.formatDuration(seconds.longValue()) : null;
                duration = formatted != null ? formatted : "";
            }
            String country = info.optString("country");
            return new MovieDetails(title, poster, plot, genre, cast, castMembers, director, rating, releaseDate,
                    duration, country);
        } catch (Exception e) {
            // Any exception, such as malformed JSON in the body or a failure thrown by
            // executeRequest, returns fallbackDetails instead of failing the coroutine.
            return IptvClient.fallbackDetails(channel);
        }
    }
}

/*
 * Coroutine body that works out guide credentials from the shared static PlaylistCache fields and
 * fetches the XMLTV guide through the activity's IptvClient. invoke builds a fresh instance with
 * create and runs invokeSuspend with Unit. When mode is "api", invokeSuspend first tries a host,
 * username and password taken from the m3u URL, and otherwise uses the stored PlaylistCache
 * values. It then collects search keys from the live channels and hands them, with the guide URL,
 * to a ResponseParser inside executeRequest.
 */
package app.player;

import android.net.Uri;

import app.content.Channel;
import app.content.PlaylistCache;
import app.content.ResponseParser;
import app.iptv.IptvClient;
import app.util.AppUtils;

import com.jallelia.player.ui.SectionsActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Loads EPG data for the live categories and returns a map. On any missing credential or exception
 * it returns the empty map as it is.
 */
public final class EpgLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the API client. create passes this same activity to each new instance.
     */
    public final SectionsActivity activity;

    public EpgLoadCoroutine(SectionsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    /**
     * Runs the new instance at once with Unit as the resumed value and returns whatever
     * invokeSuspend returns, normally the guide map.
     */
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EpgLoadCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The value argument is ignored. Only the activity and the new continuation carry over.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EpgLoadCoroutine(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        SectionsActivity owner = activity;
        // Dereferences the activity, so a null activity fails here rather than inside the request.
        owner.getClass();
        EpgAccess epgAccess = null;
        // For "api" portals, EPG credentials come from the username and password query parameters
        // of a URI built from PlaylistCache.m3uUrl.
        if (PlaylistCache.mode.equals("api")) {
            Object parsed;
            try {
                // Only the text before the first '|' is parsed, so "a|b" parses "a". With no '|'
                // the whole URL is parsed.
                parsed = Uri.parse(StringsKt.substringBefore(PlaylistCache.m3uUrl, '|', PlaylistCache.m3uUrl));
            } catch (Throwable error) {
                // A parse error is kept as a wrapped value instead of being thrown. The instanceof
                // check below turns it into null.
                parsed = AppUtils.wrapError(error);
            }
            // A null uri makes every later read from it yield null, and those nulls fall back to
            // empty strings.
            if (!(parsed instanceof Uri)) {
                parsed = null;
            }
            Uri uri = (Uri) parsed;
            String host = StringsKt.trimEnd(PlaylistCache.host, '/');
            // If host gives no usable host, the host is rebuilt from the parsed URI. The
            // scheme defaults to http, and an empty authority leaves the host empty.
            if (StringsKt.isBlank(host)) {
                String scheme = uri != null ? uri.getScheme() : null;
                if (scheme == null) {
                    scheme = "";
                }
                if (StringsKt.isBlank(scheme)) {
                    scheme = "http";
                }
                String encodedAuthority = uri != null ? uri.getEncodedAuthority() : null;
                if (encodedAuthority == null) {
                    encodedAuthority = "";
                }
                host = StringsKt.isBlank(encodedAuthority) ? "" : scheme + "://" + encodedAuthority;
            }
            String username = uri != null ? uri.getQueryParameter("username") : null;
            if (username == null) {
                username = "";
            }
            String rawPassword = uri != null ? uri.getQueryParameter("password") : null;
            String password = rawPassword != null ? rawPassword : "";
            // All three parts must pass the isBlank check, or this path is dropped in favor of
            // the fallback below.
            epgAccess = !StringsKt.isBlank(host) && !StringsKt.isBlank(username) && !StringsKt.isBlank(password)
                ? new EpgAccess(host, username, password)
                : null;
        }
        // Reached when mode is not "api" or when any parsed part was blank. The stored values are
        // taken without checks, so the blank test below is what rejects them.
        if (epgAccess == null) {
            String fallbackHost = StringsKt.trimEnd(PlaylistCache.host, '/');
            String storedUsername = PlaylistCache.username;
            epgAccess = new EpgAccess(fallbackHost, storedUsername, PlaylistCache.password);
        }
        // The same empty map is both the early result and the second argument passed to
        // executeRequest.
        Map epgMap = MapsKt.emptyMap();
        if (StringsKt.isBlank(epgAccess.host)
            || StringsKt.isBlank(epgAccess.username)
            || StringsKt.isBlank(epgAccess.password)) {
            return epgMap;
        }
        try {
            Iterable liveChannels = PlaylistCache.live;
            // Keys from all live channels go into one list, so a key shared by two channels
            // appears twice until toSet.
            ArrayList keys = new ArrayList();
            for (Channel channel : (Iterable<Channel>) liveChannels) {
                CollectionsKt.addAll(keys, activity.getApiClient().channelKeys(channel));
            }
            // Duplicate keys are dropped before the set is given to ResponseParser.
            Set searchTerms = CollectionsKt.toSet(keys);
            IptvClient client = activity.getApiClient();
            StringBuilder sb = new StringBuilder();
            sb.append(StringsKt.trimEnd(epgAccess.host, '/'));
            sb.append("/xmltv.php?username=");
            // Form encoding as UTF-8 turns a space into '+' and '&' into "%26", so the credentials
            // cannot break the query string.
            sb.append(URLEncoder.encode(epgAccess.username, "UTF-8"));
            sb.append("&password=");
            sb.append(URLEncoder.encode(epgAccess.password, "UTF-8"));
            String epgUrl = sb.toString();
            client.getClass();
            Intrinsics.checkNotNullParameter(epgUrl, "epgUrl");
            // The cast runs inside the try, so a result that is not a Map is caught below like any
            // other exception.
            return (Map) client.executeRequest(epgUrl, epgMap, new ResponseParser(client, searchTerms));
        } catch (Exception unused) {
            // Only Exception is caught. An Error thrown by the request still propagates.
            return epgMap;
        }
    }
}

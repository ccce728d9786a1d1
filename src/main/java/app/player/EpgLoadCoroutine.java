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

/**
 * Loads EPG data for the live categories and returns a map. On any missing credential or exception
 * it returns b1.s_2.f as it is.
 */
public final class EpgLoadCoroutine extends g1.i_2 implements m1.p_2 {
    public final SectionsActivity activity;

    public EpgLoadCoroutine(SectionsActivity sectionsActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = sectionsActivity;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((EpgLoadCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new EpgLoadCoroutine(activity, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        SectionsActivity sectionsActivity = activity;
        int i = SectionsActivity.initialIndex;
        sectionsActivity.getClass();
        EpgAccess epgAccess = null;
        PlaylistCache playlistCache = PlaylistCache.INSTANCE;
        // For "api" portals, EPG credentials come from the username and password query parameters
        // of a URI built from PlaylistCache.password.
        if (PlaylistCache.portalName.equals("api")) {
            Object parse;
            try {
                parse = Uri.parse(u1.g_2.T(PlaylistCache.password, '|'));
            } catch (Throwable th) {
                parse = AppUtils.wrapError(th);
            }
            // A caught parse error ends up as uri = null, and every later uri read allows for
            // that.
            if (parse instanceof a1.c_2) {
                parse = null;
            }
            Uri uri = (Uri) parse;
            PlaylistCache playlistCache2 = PlaylistCache.INSTANCE;
            String host = u1.g_2.X(PlaylistCache.serverUrl, '/');
            // If serverUrl gives no usable host, the host is rebuilt from the parsed URI. The
            // scheme defaults to http, and an empty authority leaves the host empty.
            if (u1.o_2.s(host)) {
                String scheme = uri != null ? uri.getScheme() : null;
                if (scheme == null) {
                    scheme = "";
                }
                if (u1.o_2.s(scheme)) {
                    scheme = "http";
                }
                String encodedAuthority = uri != null ? uri.getEncodedAuthority() : null;
                if (encodedAuthority == null) {
                    encodedAuthority = "";
                }
                host = u1.o_2.s(encodedAuthority) ? "" : scheme + "://" + encodedAuthority;
            }
            String queryParameter = uri != null ? uri.getQueryParameter("username") : null;
            if (queryParameter == null) {
                queryParameter = "";
            }
            String queryParameter2 = uri != null ? uri.getQueryParameter("password") : null;
            String str = queryParameter2 != null ? queryParameter2 : "";
            // All three parts must pass the u1.o_2.s check, or this path is dropped in favor of
            // the fallback below.
            epgAccess = !u1.o_2.s(host) && !u1.o_2.s(queryParameter) && !u1.o_2.s(str)
                ? new EpgAccess(host, queryParameter, str)
                : null;
        }
        if (epgAccess == null) {
            PlaylistCache playlistCache3 = PlaylistCache.INSTANCE;
            String fallbackHost = u1.g_2.X(PlaylistCache.serverUrl, '/');
            PlaylistCache playlistCache4 = PlaylistCache.INSTANCE;
            String str2 = PlaylistCache.portalUrl;
            PlaylistCache playlistCache5 = PlaylistCache.INSTANCE;
            epgAccess = new EpgAccess(fallbackHost, str2, PlaylistCache.username);
        }
        Map epgMap = b1.s_2.f;
        // No request is made unless host, username and password all pass the check.
        if (u1.o_2.s(epgAccess.host)
            || u1.o_2.s(epgAccess.username)
            || u1.o_2.s(epgAccess.password)) {
            return epgMap;
        }
        try {
            PlaylistCache playlistCache6 = PlaylistCache.INSTANCE;
            Iterable iterable = PlaylistCache.liveCategories;
            ArrayList arrayList = new ArrayList();
            for (Channel channel : (Iterable<Channel>) iterable) {
                b1.p_2.H0(arrayList, activity.sessionTracker.buildSearchTerms(channel));
            }
            // Terms from every live category are merged into a Set, so repeated terms are sent to
            // the parser only once.
            Set searchTerms = b1.j_2.U0(arrayList);
            IptvClient iptvClient = activity.sessionTracker;
            StringBuilder sb = new StringBuilder();
            sb.append(u1.g_2.X(epgAccess.host, '/'));
            sb.append("/xmltv.php?username=");
            // Both credentials are URL-encoded as UTF-8, so characters such as & or = cannot break
            // the query string.
            sb.append(URLEncoder.encode(epgAccess.username, "UTF-8"));
            sb.append("&password=");
            sb.append(URLEncoder.encode(epgAccess.password, "UTF-8"));
            String sb2 = sb.toString();
            iptvClient.getClass();
            n1.g_2.e("epgUrl", sb2);
            return (Map) iptvClient.executeRequest(sb2, epgMap, new ResponseParser(iptvClient, searchTerms));
        } catch (Exception unused) {
            return epgMap;
        }
    }
}

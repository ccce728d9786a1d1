package app.player;

import android.content.SharedPreferences;
import android.net.Uri;

import com.jallelia.player.ui.PlayerActivity;

import app.content.ApiPlaylistResult;
import app.content.PlaylistCache;
import app.iptv.IptvClient;
import app.util.AppUtils;

/**
 * Refreshes login for the player. It returns true only when activation succeeded and the new
 * settings were saved and applied to the cached lists, and false for a rejection or any exception.
 */
public final class LoginCoroutine2 extends g1.i_2 implements m1.p_2 {
    public final PlayerActivity activity;

    public LoginCoroutine2(PlayerActivity playerActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = playerActivity;
    }

    @Override
    public final Object e(Object p0, Object p1) {
        return ((LoginCoroutine2) f((v1.r_2) p0, (e1.d_2) p1)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new LoginCoroutine2(this.activity, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwOnFailure(obj);

        PlayerActivity ctx = this.activity;
        int stable = PlayerActivity.STABLE;
        SharedPreferences sharedPref = ctx.getSharedPreferences("jallelia_prefs", 0);
        String none = "";
        String subUrl = sharedPref.getString("device_key", "");
        if (subUrl == null) {
            subUrl = "";
        }
        // When the stored device key fails this check, the cached username stands in for it.
        if (u1.o_2.s(subUrl)) {
            PlaylistCache cache = PlaylistCache.INSTANCE;
            subUrl = PlaylistCache.username;
        }

        String userid = sharedPref.getString("username", "");
        if (userid == null) {
            userid = "";
        }

        String passwd = sharedPref.getString("password", "");
        if (passwd == null) {
            passwd = "";
        }

        String activeCode = sharedPref.getString("active_code", "");
        if (activeCode == null) {
            activeCode = "";
        }

        boolean success;
        done: {
            rejected: {
                // With direct Xtream login, or a device key that fails the check, no activation is
                // attempted and the result is false.
                if (!sharedPref.getBoolean("xtream_direct", false) && !u1.o_2.s(subUrl)) {
                    // With no activation code and either credential missing, activation goes ahead
                    // only when the cached mode is "api".
                    if (u1.o_2.s(activeCode) && (u1.o_2.s(userid) || u1.o_2.s(passwd))) {
                        PlaylistCache cache = PlaylistCache.INSTANCE;
                        if (!PlaylistCache.mode.equals("api")) {
                            break rejected;
                        }
                    }
                    Object payload;
                    try {
                        IptvClient client = ctx.apiClient;
                        // "1.0.0" is sent when the package version name cannot be read.
                        String appVersion = "1.0.0";
                        try {
                            String versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                            if (versionName != null) {
                                appVersion = versionName;
                            }
                        } catch (Exception e) {
                            // keeps the default version
                        }
                        String deviceName = PlayerActivity.deviceName();
                        PlaylistCache cache = PlaylistCache.INSTANCE;
                        ApiPlaylistResult result = client.activate(subUrl, userid, passwd, activeCode, appVersion, deviceName, PlaylistCache.deviceId);
                        if (!result.success) {
                            break rejected;
                        }
                        // A result with an M3U URL switches to api mode. The lists are rewritten
                        // only when the host and both returned credentials pass the check.
                        if (!u1.o_2.s(result.m3uUrl)) {
                            String host = u1.g_2.X(result.serverUrl, '/');
                            sharedPref.edit().putString("mode", "api").putString("m3u_url", result.m3uUrl)
                                    .putString("host", host).apply();
                            PlaylistCache.mode = "api";
                            PlaylistCache.setM3uUrl(result.m3uUrl);
                            PlaylistCache.setHost(host);
                            if (!u1.o_2.s(host) && !u1.o_2.s(result.username) && !u1.o_2.s(result.password)) {
                                StreamCredentials credentials = new StreamCredentials(host, result.username, result.password);
                                // Every cached list is rebuilt with the new credentials.
                                // ctx.channels and currentItems receive the same rebuilt list.
                                PlaylistCache.currentItems = ctx.channels = PlayerActivity.withCredentials(ctx.channels, credentials);
                                PlaylistCache.liveItems = PlayerActivity.withCredentials(PlaylistCache.liveItems, credentials);
                                PlaylistCache.movieItems = PlayerActivity.withCredentials(PlaylistCache.movieItems, credentials);
                                PlaylistCache.seriesItems = PlayerActivity.withCredentials(PlaylistCache.seriesItems, credentials);
                                PlaylistCache.favoriteItems = PlayerActivity.withCredentials(PlaylistCache.favoriteItems, credentials);
                            }
                            AppUtils.rememberDeviceKey(ctx, subUrl);
                            success = true;
                            break done;
                        }
                        // Without an M3U URL, a server URL is required to build the Xtream
                        // playlist.
                        if (u1.o_2.s(result.serverUrl)) {
                            break rejected;
                        }
                        String host = u1.g_2.X(result.serverUrl, '/');
                        String username = result.username;
                        if (u1.o_2.s(username)) {
                            // Missing returned credentials fall back to the stored ones. If either
                            // is still missing, the result is false.
                            username = sharedPref.getString("username", "");
                            if (username == null) {
                                username = "";
                            }
                        }
                        String password = result.password;
                        if (u1.o_2.s(password)) {
                            String storedPassword = sharedPref.getString("password", "");
                            password = storedPassword != null ? storedPassword : none;
                        }
                        if (u1.o_2.s(username) || u1.o_2.s(password)) {
                            break rejected;
                        }
                        // Credentials are URI-encoded, so user "a b" becomes "a%20b" in the query.
                        String playlistUrl = host + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password)
                                + "&type=m3u_plus&output=ts";
                        // The preferences are written asynchronously with apply, and the in-memory
                        // cache is updated right after.
                        sharedPref.edit().putString("mode", "xtream").putString("username", username)
                                .putString("password", password).putString("m3u_url", playlistUrl).putString("host", host).apply();
                        PlaylistCache.mode = "xtream";
                        PlaylistCache.username = username;
                        PlaylistCache.password = password;
                        PlaylistCache.setM3uUrl(playlistUrl);
                        PlaylistCache.setHost(host);
                        StreamCredentials credentials = new StreamCredentials(host, username, password);
                        PlaylistCache.currentItems = ctx.channels = PlayerActivity.withCredentials(ctx.channels, credentials);
                        PlaylistCache.liveItems = PlayerActivity.withCredentials(PlaylistCache.liveItems, credentials);
                        PlaylistCache.movieItems = PlayerActivity.withCredentials(PlaylistCache.movieItems, credentials);
                        PlaylistCache.seriesItems = PlayerActivity.withCredentials(PlaylistCache.seriesItems, credentials);
                        PlaylistCache.favoriteItems = PlayerActivity.withCredentials(PlaylistCache.favoriteItems, credentials);
                        AppUtils.rememberDeviceKey(ctx, subUrl);
                        payload = Boolean.TRUE;
                    } catch (Throwable e) {
                        // Any exception becomes a failure value, which is reported as false rather
                        // than thrown.
                        payload = AppUtils.createFailure(e);
                    }
                    success = (Boolean) (payload instanceof a1.c_2 ? Boolean.FALSE : payload);
                    break done;
                }
            }
            success = false;
        }
        return success;
    }
}

/*
 * Coroutine body that activates the saved device key with the server and returns true or false. It
 * reads the key, username, password and activation code from shared preferences and calls
 * IptvClient.activate. A returned stream URL then sets api mode; otherwise a server URL plus
 * credentials builds an xtream get.php playlist URL. Both paths write to preferences and to the
 * static PlaylistCache fields, and they rebuild the channel lists held by the activity and the
 * cache. Any exception on the call path ends in false.
 */
package app.player;

import android.content.SharedPreferences;
import android.net.Uri;

import com.jallelia.player.ui.PlayerActivity;

import app.content.ApiPlaylistResult;
import app.content.PlaylistCache;
import app.iptv.IptvClient;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerActivationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerActivity activity;

    public PlayerActivationCoroutine(PlayerActivity playerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = playerActivity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each call builds a new instance through create and runs it once with Unit.
        return ((PlayerActivationCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayerActivationCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The incoming result is checked before any preference is read.
        AppUtils.throwIfFailure(obj);

        PlayerActivity ctx = this.activity;
        int stable = PlayerActivity.stability;
        SharedPreferences sharedPref = ctx.getSharedPreferences("jallelia_prefs", 0);
        String none = "";
        String subUrl = sharedPref.getString("device_key", "");
        if (subUrl == null) {
            subUrl = "";
        }
        // A blank stored key falls back to the cached username. If that is blank too, the check
        // below returns false without a network call.
        if (StringsKt.isBlank(subUrl)) {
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
                // Activation is skipped, with a result of false, when xtream_direct is set or no
                // key is known.
                if (!sharedPref.getBoolean("xtream_direct", false) && !StringsKt.isBlank(subUrl)) {
                    // With no activation code, both a username and a password are needed unless
                    // the cache is already in api mode. For example, code "", username "u",
                    // password "" and mode "xtream" give false.
                    if (StringsKt.isBlank(activeCode) && (StringsKt.isBlank(userid) || StringsKt.isBlank(passwd))) {
                        PlaylistCache cache = PlaylistCache.INSTANCE;
                        if (!PlaylistCache.mode.equals("api")) {
                            break rejected;
                        }
                    }
                    Object payload;
                    try {
                        IptvClient client = ctx.iptvClient;
                        // This default is kept when the package lookup throws or reports no
                        // version name.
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
                        ApiPlaylistResult result = client.activate(subUrl, userid, passwd, activeCode, appVersion, deviceName, PlaylistCache.host);
                        // A rejected activation returns false without touching the preferences or
                        // the cache.
                        if (!result.success) {
                            break rejected;
                        }
                        if (!StringsKt.isBlank(result.stream)) {
                            String host = StringsKt.trimEnd(result.serverUrl, new char[]{'/'});
                            // apply() writes to disk in the background, so the in-memory cache
                            // fields are set right after it to make the new mode visible at once.
                            sharedPref.edit().putString("mode", "api").putString("m3u_url", result.stream)
                                    .putString("host", host).apply();
                            PlaylistCache.mode = "api";
                            PlaylistCache.setM3uUrl(result.stream);
                            PlaylistCache.setHost(host);
                            // The lists are rebuilt only when host, username and password are all
                            // present. Otherwise they keep their old URLs, while the new mode and
                            // playlist URL are still saved.
                            if (!StringsKt.isBlank(host) && !StringsKt.isBlank(result.username) && !StringsKt.isBlank(result.password)) {
                                EpgAccess credentials = new EpgAccess(host, result.username, result.password);
                                // Every cached list is rebuilt with the new credentials.
                                // ctx.channels and PlaylistCache.playQueue receive the same rebuilt list.
                                PlaylistCache.playQueue = ctx.channels = PlayerActivity.resolveChannelUrls(ctx.channels, credentials);
                                PlaylistCache.live = PlayerActivity.resolveChannelUrls(PlaylistCache.live, credentials);
                                PlaylistCache.movies = PlayerActivity.resolveChannelUrls(PlaylistCache.movies, credentials);
                                PlaylistCache.series = PlayerActivity.resolveChannelUrls(PlaylistCache.series, credentials);
                                PlaylistCache.radio = PlayerActivity.resolveChannelUrls(PlaylistCache.radio, credentials);
                            }
                            // The key is remembered only after a successful activation.
                            AppUtils.rememberDeviceKey(ctx, subUrl);
                            success = true;
                            break done;
                        }
                        // Without a stream URL, the xtream path needs a server URL.
                        if (StringsKt.isBlank(result.serverUrl)) {
                            break rejected;
                        }
                        String host = StringsKt.trimEnd(result.serverUrl, new char[]{'/'});
                        String username = result.username;
                        // Blank credentials from the server fall back to the stored ones; if
                        // either is still blank, the result is false.
                        if (StringsKt.isBlank(username)) {
                            username = sharedPref.getString("username", "");
                            if (username == null) {
                                username = "";
                            }
                        }
                        String password = result.password;
                        if (StringsKt.isBlank(password)) {
                            String storedPassword = sharedPref.getString("password", "");
                            password = storedPassword != null ? storedPassword : none;
                        }
                        if (StringsKt.isBlank(username) || StringsKt.isBlank(password)) {
                            break rejected;
                        }
                        // Uri.encode escapes the credentials, so a password such as "a&b" becomes
                        // "a%26b" and cannot break the query string.
                        String playlistUrl = host + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password)
                                + "&type=m3u_plus&output=ts";
                        sharedPref.edit().putString("mode", "xtream").putString("username", username)
                                .putString("password", password).putString("m3u_url", playlistUrl).putString("host", host).apply();
                        PlaylistCache.mode = "xtream";
                        PlaylistCache.username = username;
                        PlaylistCache.password = password;
                        PlaylistCache.setM3uUrl(playlistUrl);
                        PlaylistCache.setHost(host);
                        EpgAccess credentials = new EpgAccess(host, username, password);
                        // Unlike the stream branch, this rebuild runs without a non-blank check on
                        // the host.
                        PlaylistCache.playQueue = ctx.channels = PlayerActivity.resolveChannelUrls(ctx.channels, credentials);
                        PlaylistCache.live = PlayerActivity.resolveChannelUrls(PlaylistCache.live, credentials);
                        PlaylistCache.movies = PlayerActivity.resolveChannelUrls(PlaylistCache.movies, credentials);
                        PlaylistCache.series = PlayerActivity.resolveChannelUrls(PlaylistCache.series, credentials);
                        PlaylistCache.radio = PlayerActivity.resolveChannelUrls(PlaylistCache.radio, credentials);
                        AppUtils.rememberDeviceKey(ctx, subUrl);
                        payload = Boolean.TRUE;
                    } catch (Throwable e) {
                        // Any exception from the call or the writes lands here as a wrapped error
                        // instead of propagating.
                        payload = AppUtils.wrapError(e);
                    }
                    // Only a Boolean payload counts as the result; a wrapped error becomes false.
                    success = (Boolean) (!(payload instanceof Boolean) ? Boolean.FALSE : payload);
                    break done;
                }
            }
            success = false;
        }
        // This Boolean is the coroutine's value.
        return success;
    }
}

/*
 * Answers a form POST by its flags: non-POST requests get 405, an empty device_key gets a failure,
 * notification_only returns notifications, and register_only records the device as pending or
 * returns its stored reply. Any other request goes to activate, where the last matching code, or
 * else a username and password checked against the accounts, gives the account. The host switches
 * to alt_host when failed_host matches it. Each successful reply is kept per device key, which
 * devices() then reports as active.
 */
package stubs.server;

import static stubs.server.StubServer.bool;
import static stubs.server.StubServer.daysFromNow;
import static stubs.server.StubServer.dbl;
import static stubs.server.StubServer.encode;
import static stubs.server.StubServer.format;
import static stubs.server.StubServer.maps;
import static stubs.server.StubServer.o;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Seen;

/**
 * The activation and sign-in backend part of the stand-in: one form POST URL that registers a
 * device, hands out notifications, or activates a device by code or by login. Devices are kept in
 * memory only.
 */
final class Backend {
    private final StubServer server;
    private final Map<String, Object> config;
    /** device key -> its last successful activation reply, or an empty map while pending. */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

    Backend(StubServer server) {
        this.server = server;
        this.config = obj(server.data.get("backend"));
    }

    Map<String, String> devices() {
        Map<String, String> result = new LinkedHashMap<>();
        devices.forEach((key, reply) -> result.put(key, reply.isEmpty() ? "pending" : "active"));
        return result;
    }

    Reply handle(Seen request) {
        if (!request.method().equals("POST")) {
            return Reply.json(405, o("success", false, "message", "POST only"));
        }
        Map<String, String> form = request.form();
        String deviceKey = form.getOrDefault("device_key", "").trim();
        String code = form.getOrDefault("active_code", "").trim().toUpperCase(Locale.US);
        if (deviceKey.isEmpty()) {
            return Reply.json(200, o("success", false, "message", str(config, "missing_key_message")));
        }
        if ("1".equals(form.get("notification_only"))) {
            return Reply.json(200, o("success", true, "notifications", notifications(code)));
        }
        if ("1".equals(form.get("register_only"))) {
            Map<String, Object> known = devices.computeIfAbsent(deviceKey, key -> new LinkedHashMap<>());
            if (!known.isEmpty()) {
                return Reply.json(200, known);
            }
            return Reply.json(200, o("success", true, "status", "pending", "message", str(config, "pending_message"),
                    "notifications", notifications("")));
        }
        return Reply.json(200, activate(deviceKey, code, form));
    }

    private Map<String, Object> activate(String deviceKey, String code, Map<String, String> form) {
        Map<String, Object> grant = null;
        for (Map<String, Object> candidate : maps(config.get("codes"))) {
            if (!code.isEmpty() && str(candidate, "code").equalsIgnoreCase(code)) {
                grant = candidate;
            }
        }
        Map<String, Object> account;
        if (grant != null) {
            if (bool(grant, "expired")) {
                return o("success", false, "message", str(grant, "message"));
            }
            account = server.find("accounts", "username", str(grant, "account"));
        } else {
            // No known code: a known login is activated as an Xtream line on this server.
            account = server.find("accounts", "username", form.getOrDefault("username", "").trim());
            if (account == null || !str(account, "password").equals(form.getOrDefault("password", ""))) {
                return o("success", false, "message", str(config, "invalid_message"));
            }
            grant = o("mode", "xtream");
        }
        String host = grant.containsKey("host") ? str(grant, "host") : server.baseUrl();
        String failedHost = form.getOrDefault("failed_host", "").trim();
        if (!failedHost.isEmpty() && !str(grant, "alt_host").isEmpty() && trimSlash(failedHost).equalsIgnoreCase(trimSlash(host))) {
            host = str(grant, "alt_host");
        }
        String user = str(account, "username");
        String pass = str(account, "password");
        String stream = "";
        if (str(grant, "mode").equals("m3u")) {
            stream = trimSlash(host) + "/get.php?username=" + encode(user) + "&password=" + encode(pass) + "&type=m3u_plus&output=ts";
        }
        double days = grant.containsKey("expire_days") ? dbl(grant, "expire_days") : dbl(account, "exp_days");
        boolean trial = bool(grant, "is_trial") || bool(account, "is_trial");
        Map<String, Object> reply = o("success", true, "status", "active", "host", host, "username", user, "password", pass,
                "stream", stream, "expire_at", format("yyyy-MM-dd HH:mm:ss", daysFromNow(days)), "message", "",
                "is_trial", trial, "trial_days_left", trial ? (long) Math.ceil(days) : -1L,
                "notifications", notifications(code));
        devices.put(deviceKey, reply);
        return reply;
    }

    /** Notifications for everyone, plus those aimed at this activation code. */
    private List<Object> notifications(String code) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> note : maps(server.data.get("notifications"))) {
            String target = str(note, "target_type");
            if (target.equals("all") || target.equals("code") && !code.isEmpty() && str(note, "target").equalsIgnoreCase(code)) {
                result.add(o("id", note.get("id"), "title", str(note, "title"), "message", str(note, "message"),
                        "target_type", target,
                        "created_at", format("yyyy-MM-dd HH:mm:ss", daysFromNow(-dbl(note, "created_days_ago")))));
            }
        }
        return result;
    }

    private static String trimSlash(String url) {
        return url.replaceAll("/+$", "");
    }
}

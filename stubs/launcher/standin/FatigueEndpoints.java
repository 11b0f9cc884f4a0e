/*
 * Stand-in for the anti-addiction server (/sdkapi/preLogin, roleLogin, heartbeat on api.example).
 * It checks each request's sign with the secret key of the request's game, then answers the
 * request's user: banned (status 1) if its caller holds the user as forbidden, else free to play.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FatigueEndpoints {
    /** Secret key per game (appId), set by the caller. */
    public static final Map<String, String> GAME_KEYS = new ConcurrentHashMap<>();
    /** Forbidden users and their banned reason, set by the caller. */
    public static final Map<String, String> FORBIDDEN = new ConcurrentHashMap<>();
    /** Requests answered (faults aside), as "path -> code form", oldest first. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    /** Heartbeat interval in minutes given with each result. */
    public static volatile int interval = 5;
    /** When the caller sets a status above 0, the server answers it with faultBody instead (a failing server). */
    public static volatile int faultStatus;
    public static volatile String faultBody = "";

    private FatigueEndpoints() {
    }

    static void register() {
        for (String path : new String[]{"/sdkapi/preLogin", "/sdkapi/roleLogin", "/sdkapi/heartbeat"}) {
            StandInServer.handle(path, FatigueEndpoints::answer);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        if (faultStatus > 0) {
            byte[] bytes = faultBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(faultStatus, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        String key = GAME_KEYS.get(String.valueOf(form.get("appId")));
        if (key == null) {
            reply.addProperty("code", 20001);
            reply.addProperty("message", "app not registered");
        } else if (!sign(form, key).equals(form.get("sign"))) {
            reply.addProperty("code", 30001);
            reply.addProperty("message", "sign error");
        } else {
            String reason = FORBIDDEN.get(String.valueOf(form.get("userId")));
            JsonObject result = new JsonObject();
            result.addProperty("appId", Long.parseLong(form.get("appId")));
            result.addProperty("userId", form.get("userId"));
            result.addProperty("status", reason == null ? 0 : 1);
            result.addProperty("bannedType", reason == null ? 0 : 1);
            result.addProperty("bannedReason", reason);
            result.addProperty("heartbeatInterval", interval);
            reply.addProperty("code", 0);
            reply.addProperty("message", "ok");
            reply.add("result", result);
        }
        REQUESTS.add(exchange.getRequestURI().getPath() + " -> " + reply.get("code") + " " + form);
        StandInServer.reply(exchange, reply.toString());
    }

    /** MD5 of key=value pairs sorted by key, joined with '&', followed by the game's key. */
    private static String sign(Map<String, String> form, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return DigestUtils.md5Hex(text.append(key).toString());
    }
}

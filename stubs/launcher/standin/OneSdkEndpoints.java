/*
 * Stand-in for the OneSDK server (an outside server that can't be had here): login, order, channel
 * user info and log upload, answered from what each request carries. Login gives each channel user
 * one uid and each login a new token; an order needs the uid's current token, and a channel user
 * info sync the uid that login gave its channel user. It prints the channel user infos and log
 * parts it gets.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class OneSdkEndpoints {
    /** The channel user infos sent so far (refused ones too), oldest first. */
    public static final List<JsonObject> channelUserInfos = new CopyOnWriteArrayList<>();
    /** The log parts received so far, oldest first. */
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    private static final Map<String, String> uids = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();

    private OneSdkEndpoints() {
    }

    static void register() {
        StandInServer.handle("/api/login", exchange -> {
            JsonObject request = json(exchange);
            if (text(request, "channelToken").isEmpty()) {
                fail(exchange, 401);
                return;
            }
            String channelUid = text(request, "channelUid");
            if (channelUid.isEmpty()) {
                StandInServer.reply(exchange, answer(1001, "channelUid missing").toString());
                return;
            }
            boolean newUser = !uids.containsKey(channelUid);
            String uid = uids.computeIfAbsent(channelUid, key -> text(request, "appId") + "-" + (uids.size() + 1));
            String token = UUID.randomUUID().toString();
            tokens.put(uid, token);
            JsonObject answer = answer(0, "ok");
            answer.addProperty("uid", uid);
            answer.addProperty("token", token);
            answer.add("extraOne", JsonParser.parseString("{\"oneNewUserFlag\":" + (newUser ? 1 : 0) + "}"));
            StandInServer.reply(exchange, answer.toString());
        });
        StandInServer.handle("/api/order", exchange -> {
            JsonObject request = json(exchange);
            if (!request.has("amount") || request.get("amount").getAsInt() <= 0) {
                fail(exchange, 400);
                return;
            }
            if (!text(request, "token").equals(tokens.get(text(request, "uid")))) {
                StandInServer.reply(exchange, answer(2001, "invalid token").toString());
                return;
            }
            JsonObject answer = answer(0, "ok");
            answer.addProperty("orderId", "O" + orders.incrementAndGet() + "-" + text(request, "appOrder"));
            StandInServer.reply(exchange, answer.toString());
        });
        StandInServer.handle("/api/channelUserInfo", exchange -> {
            JsonObject request = json(exchange);
            channelUserInfos.add(request);
            System.out.println("OneSDK server <- channelUserInfo " + request);
            String channelUid = text(request, "channelUid");
            if (channelUid.isEmpty() || !request.has("t")) {
                StandInServer.reply(exchange, answer(1001, "channelUid or t missing").toString());
                return;
            }
            if (!text(request, "uid").equals(uids.get(channelUid))) {
                StandInServer.reply(exchange, answer(2001, "invalid uid").toString());
                return;
            }
            JsonObject answer = answer(0, "ok");
            // The info stays fresh for ten minutes from the time the request names.
            answer.add("extraOne", JsonParser.parseString("{\"t\":" + (request.get("t").getAsLong() + 600000) + "}"));
            StandInServer.reply(exchange, answer.toString());
        });
        StandInServer.handle("/api/log", exchange -> {
            Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
            // A part names its app (a number), its user (empty before a login), kind, file and content.
            if (!form.getOrDefault("appId", "").matches("\\d+") || !form.containsKey("uid")
                    || !"NORMAL".equals(form.get("type")) || form.getOrDefault("file", "").isEmpty()
                    || form.getOrDefault("content", "").isEmpty()) {
                fail(exchange, 400);
                return;
            }
            logs.add(form.get("content"));
            System.out.println("OneSDK server <- log part " + form.get("content"));
            StandInServer.reply(exchange, answer(0, "ok").toString());
        });
    }

    private static JsonObject json(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void fail(HttpExchange exchange, int status) throws IOException {
        byte[] body = answer(status, "refused").toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

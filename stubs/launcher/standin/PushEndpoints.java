/*
 * Stand-in for the push server (ApiUrls, https://push.vendor.example). Each endpoint takes the
 * form the push library posts and answers {code, msg, result} from it: code 1 with the result,
 * code 100 when a field the endpoint needs is missing, or code 300 when a state, receipt or click
 * names a device id that the device-info upload never registered. The certificate endpoint knows
 * type 1 (Xiaomi) and derives its app id and key from the app id; other types have no certificate
 * (400).
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushEndpoints {
    private static final String DEVICE_INFO = "/app/upload/deviceInfo";
    /** The device ids the device-info upload registered. */
    private static final Set<String> devices = ConcurrentHashMap.newKeySet();

    private PushEndpoints() {
    }

    public static void register() {
        handle(DEVICE_INFO, "device_id", "app_id", "device_id");
        handle("/app/state/update", "state", "app_id", "state");
        handle("/callback/msg/receipt", "msgId", "app_id", "msgId");
        handle("/callback/msg/click", "msgId", "app_id", "msgId");
        StandInServer.handle("/app/info/pull", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
                JsonObject answer = check(form, "app_id", "type");
                if (answer == null && !"1".equals(form.get("type"))) {
                    answer = answer(400, "no certificate for type " + form.get("type"));
                } else if (answer == null) {
                    String appId = form.get("app_id");
                    JsonObject certificate = new JsonObject();
                    certificate.addProperty("xmAppId", "xm" + appId);
                    certificate.addProperty("xmAppKey", UUID.nameUUIDFromBytes(
                            ("xm:" + appId).getBytes(StandardCharsets.UTF_8)).toString());
                    answer = answer(1, "ok");
                    answer.add("result", certificate);
                }
                StandInServer.reply(exchange, answer.toString());
            }
        });
    }

    /** An endpoint that needs the fields and answers with the value of resultField. */
    private static void handle(final String path, final String resultField, final String... fields) {
        StandInServer.handle(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
                JsonObject answer = check(form, fields);
                if (answer == null && DEVICE_INFO.equals(path)) {
                    devices.add(form.get("device_id"));
                } else if (answer == null && !devices.contains(form.get("device_id"))) {
                    answer = answer(300, "device not registered");
                }
                if (answer == null) {
                    answer = answer(1, "ok");
                    answer.addProperty("result", form.get(resultField));
                }
                StandInServer.reply(exchange, answer.toString());
            }
        });
    }

    /** null when every field is there, else the answer naming the first one missing. */
    private static JsonObject check(Map<String, String> form, String... fields) {
        for (String field : fields) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return answer(100, "missing " + field);
            }
        }
        return null;
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}

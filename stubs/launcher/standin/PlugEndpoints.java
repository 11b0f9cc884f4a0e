/*
 * Stand-in for the customer-service plug's server on plug.example: the switch config (signed
 * with the plug's switch secret, for the package and project that ask) and the customer page.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PlugEndpoints {
    /** The switch secret the server signs with; the caller may change it. */
    public static volatile String secret = "YOUR_SWITCH_SECRET";
    /** The switch type the server gives (1: voice on). */
    public static volatile int type = 1;

    private PlugEndpoints() {
    }

    static void register() {
        StandInServer.handle("/plug/switch", PlugEndpoints::switchConfig);
        StandInServer.handle("/kf/", PlugEndpoints::customerPage);
    }

    private static void switchConfig(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
        String packageName = request.get("packageName").getAsString();
        String timesTp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JsonObject reply = new JsonObject();
        reply.addProperty("timesTp", timesTp);
        reply.addProperty("packageName", packageName);
        reply.addProperty("type", type);
        reply.addProperty("customerUrl", "https://plug.example/kf/" + request.get("projectId").getAsString() + "?p=");
        reply.addProperty("md5str", DigestUtils.md5Hex(
                "cmgeSdkSwitch#" + timesTp + "#1#" + packageName + "#" + type + "#" + secret));
        StandInServer.reply(exchange, reply.toString());
    }

    private static void customerPage(HttpExchange exchange) throws IOException {
        byte[] page = ("<html><body>Customer service, project "
                + exchange.getRequestURI().getPath().substring(4) + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}

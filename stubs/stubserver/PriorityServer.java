/*
 * Stand-in for the ZG ad priority server (it can't be had): run it with
 * `java -cp <classpath> stubserver.PriorityServer 8766`. It answers a report of records with the
 * package to show first, the one the user was guided to last (else the first install record), and
 * the track URLs for it, which it serves itself and counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriorityServer extends StubServer {
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> tracks = Collections.synchronizedList(new ArrayList<>());

    public PriorityServer(int port) throws IOException {
        super(port);
    }

    @Override
    protected Object answer(String path, JsonObject body, HttpExchange exchange) {
        if (path.startsWith("/track/")) {
            tracks.add(path + "?" + exchange.getRequestURI().getQuery());
            return new JsonObject();
        }
        if (!path.equals("/ng/priority")) {
            return null;
        }
        reports.add(body.toString());
        JsonObject result = new JsonObject();
        JsonArray items = body.has("pkg_info") ? body.getAsJsonArray("pkg_info") : new JsonArray();
        JsonObject first = null;
        long lastClick = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            long click = item.has("click_ts") ? item.get("click_ts").getAsLong() : 0;
            if (click > lastClick || (first == null && click == lastClick && item.get("track_type").getAsInt() == 1)) {
                first = item;
                lastClick = click;
            }
        }
        if (first == null) {
            result.addProperty("code", 0);
            return result;
        }
        String pkg = first.get("package_name").getAsString();
        result.addProperty("code", 1);
        result.addProperty("package_name", pkg);
        result.add("ed_tracks", trackList("ed", pkg));
        result.add("click_tracks", trackList("click", pkg));
        return result;
    }

    private JsonArray trackList(String kind, String pkg) {
        JsonArray array = new JsonArray();
        array.add(url() + "track/" + kind + "?pkg=" + pkg);
        return array;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        System.out.println("priority server on " + new PriorityServer(port).start().url());
    }
}

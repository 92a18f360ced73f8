/*
 * Stand-in for the app's ad server (ad slots, upgrade slot 54, splash slot 17, life-index slots
 * 5001-5004, news channels and pages, win notices, creatives, landing pages, APKs), which can't be
 * had here. Plain Java on the shared loopback LocalServer; every answer is computed from the
 * request and the small data file ad-data.json (a class-path resource next to this class).
 * Wire format as the app's: request and answer bodies are Base64 of gzip of JSON.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import app.analytics.util.Base64Utils;
import app.analytics.util.ByteCodec;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AdServer {
    /** The app's news slot (AdSlot.ZM_NEWS_LIST). */
    public static final String NEWS_SLOT = "53";

    /** Every win notice received, as "GET adId event" or "POST adId event body", in arrival order. */
    public static final List<String> notices = Collections.synchronizedList(new ArrayList<String>());

    private static JsonObject data;

    public static void register(LocalServer server) {
        server.handle("AdvertisServer/", AdServer::handle);
    }

    static synchronized JsonObject data() throws IOException {
        if (data == null) {
            try (InputStream in = AdServer.class.getResourceAsStream("ad-data.json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return data;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = LocalServer.path(exchange);
            String rest = path.substring("AdvertisServer/".length());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/AdvertisServer/";
            byte[] body = readAll(exchange.getRequestBody());
            if (rest.startsWith("adserverfilter")) {
                JsonObject request = JsonParser.parseString(decode(body)).getAsJsonObject();
                send(exchange, 200, encode(answer(request, base).toString()).getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (rest.startsWith("winnotice")) {
                Map<String, String> query = WeatherServer.parseQuery(exchange.getRequestURI().getRawQuery(), true);
                String line = exchange.getRequestMethod() + " " + query.get("adId") + " " + query.get("event");
                if (body.length > 0) {
                    line += " " + new String(body, StandardCharsets.UTF_8);
                }
                notices.add(line);
                send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (rest.startsWith("img/")) {
                send(exchange, 200, png(rest), "image/png");
            } else if (rest.startsWith("apk/")) {
                send(exchange, 200, apk(rest), "application/vnd.android.package-archive");
            } else if (rest.startsWith("page/")) {
                String html = "<html><head><title>" + rest.substring(5) + "</title></head><body>" + rest + "</body></html>";
                send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    /** Ads for the requested slots, or a news channel list / news page when the news slot is asked. */
    static JsonObject answer(JsonObject request, String base) throws IOException {
        JsonObject resp = new JsonObject();
        resp.addProperty("rtnCode", 0);
        resp.addProperty("serverDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray list = new JsonArray();
        List<String> slots = new ArrayList<>();
        for (String s : str(request, "adspaceId").split(",")) {
            slots.add(s.trim());
        }
        long now = System.currentTimeMillis();
        if (slots.contains(NEWS_SLOT) && request.has("channel")) {
            newsPage(request, base, resp, list, now);
        } else if (slots.contains(NEWS_SLOT)) {
            for (JsonElement e : data().getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject ad = new JsonObject();
                ad.addProperty("adId", str(c, "code"));
                ad.addProperty("title", str(c, "title"));
                ad.addProperty("adspaceId", NEWS_SLOT);
                ad.addProperty("creativeType", "0");
                ad.addProperty("interactionType", "0");
                ad.addProperty("expirationTime", Long.toString(now + 86400000L));
                list.add(ad);
            }
        }
        for (JsonElement e : data().getAsJsonArray("ads")) {
            JsonObject d = e.getAsJsonObject();
            if (!slots.contains(str(d, "slot"))) {
                continue;
            }
            if (d.has("appVersionCode") && compareVersions(str(request, "SoftVer"), str(d, "appVersion")) >= 0) {
                continue; // the client already has this version
            }
            list.add(ad(d, base, now));
        }
        resp.add("listAds", list);
        return resp;
    }

    static void newsPage(JsonObject request, String base, JsonObject resp, JsonArray list, long now) throws IOException {
        String channel = str(request, "channel");
        JsonArray items = data().getAsJsonObject("news").getAsJsonArray(channel);
        if (items == null || !request.has("page")) { // no page: the client has had the last one
            return;
        }
        int pageSize = data().get("pageSize").getAsInt();
        int page = 0;
        try {
            page = Integer.parseInt(str(request, "page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        int from = page * pageSize;
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            JsonObject n = items.get(i).getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", channel + "_" + i);
            ad.addProperty("isAd", "0");
            ad.addProperty("adspaceId", NEWS_SLOT);
            ad.addProperty("title", str(n, "title"));
            ad.addProperty("desc", str(n, "title"));
            ad.addProperty("source", str(n, "source"));
            ad.addProperty("creativeType", str(n, "style"));
            ad.addProperty("interactionType", "1");
            ad.addProperty("clickUrl", base + "page/news/" + channel + "/" + i + ".html");
            ad.addProperty("imageSrc", base + "img/news_" + channel + "_" + i + ".png");
            ad.addProperty("iconSrc", base + "img/news_icon_" + channel + "_" + i + ".png");
            ad.addProperty("expirationTime", Long.toString(now + 86400000L));
            list.add(ad);
        }
        if (from + pageSize < items.size()) {
            resp.addProperty("nextPage", Integer.toString(page + 1));
        }
    }

    static JsonObject ad(JsonObject d, String base, long now) {
        JsonObject ad = new JsonObject();
        String adId = str(d, "adId");
        ad.addProperty("adId", adId);
        ad.addProperty("adOrigin", str(d, "origin"));
        ad.addProperty("isAd", "1");
        ad.addProperty("adspaceId", str(d, "slot"));
        ad.addProperty("title", str(d, "title"));
        ad.addProperty("desc", str(d, "desc"));
        ad.addProperty("creativeType", str(d, "creativeType"));
        ad.addProperty("interactionType", str(d, "interactionType"));
        ad.addProperty("clickUrl", base + str(d, "click"));
        if (d.has("image")) {
            ad.addProperty("imageSrc", base + str(d, "image"));
        }
        if (d.has("icon")) {
            ad.addProperty("iconSrc", base + str(d, "icon"));
        }
        ad.addProperty("sort", d.has("sort") ? str(d, "sort") : "0");
        ad.addProperty("skip", d.has("skip") ? str(d, "skip") : "0");
        ad.addProperty("seconds", d.has("seconds") ? str(d, "seconds") : "0");
        ad.addProperty("expirationTime", Long.toString(now + d.get("days").getAsLong() * 86400000L));
        if (d.has("appVersion")) {
            ad.addProperty("appVersion", str(d, "appVersion"));
        }
        if (d.has("appVersionCode")) {
            ad.addProperty("appVersionCode", str(d, "appVersionCode"));
        }
        if (d.has("upgrade")) {
            ad.addProperty("deepLink", "[" + d.get("upgrade").toString() + "]");
        }
        JsonArray tracks = new JsonArray();
        for (JsonElement ev : d.getAsJsonArray("events")) {
            tracks.add(track(ev.getAsInt(), 1, base + "winnotice/?adId=" + adId + "&event=" + ev.getAsInt() + "&ts=zm_ts", null));
        }
        if (d.has("post")) {
            JsonObject post = d.getAsJsonObject("post");
            int ev = post.get("event").getAsInt();
            tracks.add(track(ev, 2, base + "winnotice/?adId=" + adId + "&event=" + ev, str(post, "body")));
        }
        ad.add("listEventTrack", tracks);
        return ad;
    }

    static JsonObject track(int eventType, int method, String url, String param) {
        JsonObject t = new JsonObject();
        t.addProperty("eventType", Integer.toString(eventType));
        t.addProperty("winNoticeMeth", Integer.toString(method));
        if (param != null) {
            t.addProperty("winNoticeUrlParm", param);
        }
        JsonArray urls = new JsonArray();
        JsonObject u = new JsonObject();
        u.addProperty("url", url);
        urls.add(u);
        t.add("winNoticeUrl", urls);
        return t;
    }

    /** Negative, zero or positive as version name a is lower than, equal to or higher than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p - q;
            }
        }
        return 0;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small solid-colour PNG whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small zip standing in for the APK named in the path. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/name.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The app's own codec (Base64Utils, ByteCodec): Base64 of gzip of UTF-8 JSON. */
    static String decode(byte[] body) throws IOException {
        return new String(ByteCodec.ungzip(Base64Utils.decode(body)), StandardCharsets.UTF_8);
    }

    static String encode(String json) throws IOException {
        return new String(Base64Utils.encode(ByteCodec.gzip(json.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}

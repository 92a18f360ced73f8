/*
 * Stand-in for the app's weather server (weather, radar frames, city search, hot cities, proc-code reports), which can't be had here.
 * Plain Java on the shared loopback LocalServer; answers from a small data file (weather-data.json: a few cities with
 * their weather), computing each answer from the request: city lookup or nearest city, name match, dates from the
 * current time. Requests are decoded with the app's own protocol encodings:
 *   GET  pubDataServer/getweatherpub/?citycode=|lat=&lon=   -> JSON weather of that (or the nearest) city
 *   POST zmDbServer/3.0/  body Base64(XOR(JSON, "zmtq")), procCode 3022 -> gzip JSON radar frames
 *   GET  radarImg/CITY/N.png                                -> a small PNG drawn here
 *   GET  weaAccCityServer/2.0/?p=URLEncode(Base64(gzip(k=v&...))), ProcCode 2043 (cityName) / 2044 -> gzip JSON cities
 *   GET  weaStatServer/2.0/?p=... (ProcCode 2060 and other reports)  -> recorded in reports, gzip JSON ack
 *   POST xmbServer/3.0/   body as zmDbServer, procCode 3320/3329 (task API) -> JSON ack
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import app.analytics.util.ByteCodec;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class WeatherServer {
    private static final long HOUR = 3600_000L;
    /** Decoded parameters of every proc-code report received (2060 etc.), oldest first. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** Decoded task API requests, in order. */
    public static final List<JsonObject> tasks = Collections.synchronizedList(new ArrayList<>());
    private static JsonArray cities;

    public static void register(LocalServer server) {
        cities = JsonParser.parseReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("weather-data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("cities");
        server.handle("pubDataServer/getweatherpub", ex -> {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery(), true);
            JsonObject city = !q.getOrDefault("citycode", "").isEmpty() ? findCity(q.get("citycode"))
                    : q.containsKey("lat") ? nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))) : null;
            JsonObject resp = new JsonObject();
            resp.addProperty("resultcode", city == null ? 1 : 0);
            resp.addProperty("resultinfo", city == null ? "city not found" : "ok");
            resp.addProperty("servertime", System.currentTimeMillis());
            if (city != null) {
                resp.add("data", weather(city));
                video(ex, city, resp.getAsJsonObject("data"));
            }
            send(ex, resp.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        });
        server.handle("zmDbServer/", ex -> {
            JsonObject req = JsonParser.parseString(xor(Base64.getMimeDecoder().decode(readAll(ex.getRequestBody())))).getAsJsonObject();
            JsonObject resp = new JsonObject();
            if ("3022".equals(str(req, "procCode"))) {
                resp.add("data", radarFrames(ex, req));
            }
            send(ex, gzip(resp.toString()), "application/json;charset=utf-8");
        });
        server.handle("xmbServer/", ex -> {
            // Task API (3320 complete a task, 3329 report progress): acknowledges the decoded task.
            JsonObject req = JsonParser.parseString(xor(Base64.getMimeDecoder().decode(readAll(ex.getRequestBody())))).getAsJsonObject();
            tasks.add(req);
            JsonObject resp = new JsonObject();
            resp.addProperty("rtnCode", 0);
            resp.addProperty("procCode", str(req, "procCode"));
            resp.addProperty("taskId", str(req, "taskId"));
            send(ex, resp.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        });
        server.handle("radarImg/", ex -> {
            String[] parts = LocalServer.path(ex).split("/");
            int frame = Integer.parseInt(parts[parts.length - 1].replace(".png", ""));
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    // A rain cell that moves one pixel east per frame.
                    int d = Math.abs(x - frame - 4) + Math.abs(y - 8);
                    image.setRGB(x, y, d < 5 ? new Color(30, 120, 255, 200 - d * 30).getRGB() : 0);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, png.toByteArray(), "image/png");
        });
        server.handle("weaAccCityServer/", ex -> {
            Map<String, String> p = procParams(ex);
            JsonObject resp = new JsonObject();
            resp.addProperty("resultCode", "0");
            resp.addProperty("mServerDate", String.valueOf(System.currentTimeMillis()));
            JsonArray list = new JsonArray();
            String name = p.getOrDefault("cityName", "").trim().toLowerCase();
            for (JsonElement e : cities) {
                JsonObject c = e.getAsJsonObject();
                boolean match = "2044".equals(p.get("ProcCode")) ? c.get("hot").getAsBoolean()
                        : !name.isEmpty() && (str(c, "name").contains(name) || str(c, "englishName").toLowerCase().contains(name));
                if (match) {
                    list.add(cityBean(c));
                }
            }
            resp.add("cityList", list);
            if ("2044".equals(p.get("ProcCode"))) {
                resp.add("scenicList", new JsonArray());
            }
            send(ex, gzip(resp.toString()), "application/json;charset=utf-8");
        });
        server.handle("weaStatServer/", ex -> {
            Map<String, String> p = procParams(ex);
            reports.add(p);
            JsonObject resp = new JsonObject();
            resp.addProperty("rtnCode", 0);
            resp.addProperty("procCode", p.get("ProcCode"));
            resp.addProperty("serverDate", System.currentTimeMillis());
            send(ex, gzip(resp.toString()), "application/json;charset=utf-8");
        });
    }

    /** The data section of getweatherpub for one city, with dates from now in the city's zone. */
    private static JsonObject weather(JsonObject c) {
        JsonObject w = c.getAsJsonObject("weather");
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getTimeZone(str(c, "timezone"));
        Calendar day = Calendar.getInstance(tz);
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        int weatherId = w.get("weatherId").getAsInt();

        JsonObject data = new JsonObject();
        JsonObject city = new JsonObject();
        city.addProperty("citycode", str(c, "code"));
        city.addProperty("name", str(c, "name"));
        city.addProperty("englishCityName", str(c, "englishName"));
        city.addProperty("parentcity", str(c, "parent"));
        city.addProperty("parentcityname", str(c, "parentName"));
        city.addProperty("provincename", str(c, "province"));
        city.addProperty("countryname", str(c, "country"));
        city.addProperty("countryCode", str(c, "countryCode"));
        city.addProperty("timezone", str(c, "timezone"));
        city.addProperty("ca", c.get("lat").getAsString());
        city.addProperty("co", c.get("lon").getAsString());
        data.add("city", city);

        JsonObject cond = new JsonObject();
        cond.addProperty("cnweatherid", weatherId);
        cond.addProperty("weatherid", weatherId);
        cond.addProperty("temperature", w.get("temp").getAsInt());
        cond.addProperty("realfeel", w.get("realfeel").getAsInt());
        cond.addProperty("humidity", w.get("humidity").getAsInt());
        cond.addProperty("pressure", w.get("pressure").getAsInt());
        cond.addProperty("visibility", w.get("visibility").getAsInt());
        cond.addProperty("winddir", str(w, "windDir"));
        cond.addProperty("windlevel", w.get("windLevel").getAsInt());
        cond.addProperty("windspeed", w.get("windSpeed").getAsInt());
        cond.addProperty("updatetime", now);
        data.add("condition", cond);
        data.addProperty("conditionDesc", str(w, "desc"));

        int aqi = w.get("aqi").getAsInt();
        JsonObject aqiObj = new JsonObject();
        aqiObj.addProperty("aqivalue", aqi);
        aqiObj.addProperty("aqivaluetext", aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染");
        aqiObj.addProperty("aqidesc", "空气质量" + (aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染"));
        aqiObj.addProperty("lv", str(w, "aqiLv"));
        aqiObj.addProperty("pm25", w.get("pm25").getAsFloat());
        for (String gas : new String[] {"pm10", "co", "no2", "o3", "so2"}) {
            aqiObj.addProperty(gas, w.get(gas).getAsFloat());
        }
        aqiObj.addProperty("updatetime", now - now % HOUR);
        data.add("aqi", aqiObj);

        // 15 days from today, cycling through the city's day pattern.
        JsonArray pattern = w.getAsJsonArray("days");
        JsonArray dailyList = new JsonArray();
        JsonArray aqiDays = new JsonArray();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(tz);
        for (int i = 0; i < 15; i++) {
            JsonArray p = pattern.get(i % pattern.size()).getAsJsonArray();
            long dayStart = today + i * 24 * HOUR;
            JsonObject d = new JsonObject();
            d.addProperty("publictime", dayStart);
            d.addProperty("maxtemp", p.get(0).getAsInt());
            d.addProperty("mintemp", p.get(1).getAsInt());
            // The day's sunrise, sunset, moonrise and moonset, local "HH:mm" in the data file.
            String[] times = {"sunRise", "sunSet", "moonRise", "moonSet"};
            for (int k = 0; k < times.length; k++) {
                String[] hm = p.get(4 + k).getAsString().split(":");
                d.addProperty(times[k], dayStart + Integer.parseInt(hm[0]) * HOUR + Integer.parseInt(hm[1]) * 60_000L);
            }
            JsonObject dayCond = new JsonObject();
            dayCond.addProperty("cnweatherid", p.get(2).getAsInt());
            dayCond.addProperty("windlevel", w.get("windLevel").getAsInt());
            dayCond.addProperty("windspeed", w.get("windSpeed").getAsInt());
            dayCond.addProperty("winddir", str(w, "windDir"));
            JsonObject nightCond = dayCond.deepCopy();
            nightCond.addProperty("cnweatherid", p.get(3).getAsInt());
            d.add("conditionDay", dayCond);
            d.add("conditionNight", nightCond);
            dailyList.add(d);
            JsonObject a = new JsonObject();
            a.addProperty("date", dateFormat.format(new Date(dayStart)));
            a.addProperty("aqi", aqi + (i % 3) * 10);
            a.addProperty("lv", Integer.parseInt(str(w, "aqiLv")));
            a.addProperty("pm25", w.get("pm25").getAsInt());
            aqiDays.add(a);
        }
        JsonObject dailys = new JsonObject();
        dailys.add("dailyweathers", dailyList);
        dailys.addProperty("publictime", today);
        dailys.addProperty("expiretime", now + HOUR);
        data.add("dailys", dailys);
        data.add("aqidays", aqiDays);
        data.addProperty("daysDesc", "未来15天" + str(w, "desc"));

        // 24 hours from this hour: a daily curve between today's low and high, warmest at 14:00.
        JsonArray todayP = pattern.get(0).getAsJsonArray();
        int max = todayP.get(0).getAsInt();
        int min = todayP.get(1).getAsInt();
        JsonArray hourly = new JsonArray();
        JsonArray hourAqi = new JsonArray();
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        hourFormat.setTimeZone(tz);
        for (int i = 0; i < 24; i++) {
            long t = now - now % HOUR + i * HOUR;
            Calendar cal = Calendar.getInstance(tz);
            cal.setTimeInMillis(t);
            double phase = Math.cos((cal.get(Calendar.HOUR_OF_DAY) - 14) * Math.PI / 12);
            JsonObject h = new JsonObject();
            h.addProperty("date", t);
            h.addProperty("temp", (int) Math.round(min + (max - min) * (1 + phase) / 2));
            h.addProperty("cnweatherid", weatherId);
            h.addProperty("wd", str(w, "windDir"));
            h.addProperty("wp", w.get("windLevel").getAsInt() + "级");
            hourly.add(h);
            JsonObject ha = new JsonObject();
            ha.addProperty("time", hourFormat.format(new Date(t)));
            ha.addProperty("aqi", aqi + i % 5);
            ha.addProperty("lv", Integer.parseInt(str(w, "aqiLv")));
            hourAqi.add(ha);
        }
        JsonObject hourlys = new JsonObject();
        hourlys.add("hourlyweathers", hourly);
        hourlys.addProperty("expiretime", now + HOUR);
        data.add("hourlys", hourlys);
        data.add("hourAqi", hourAqi);
        data.addProperty("hourDesc", str(w, "desc"));

        // Minute rain for the next two hours: rain codes (7-12) taper off, others are dry.
        JsonObject radar = new JsonObject();
        JsonArray series = new JsonArray();
        boolean rain = weatherId >= 7 && weatherId <= 12;
        for (int i = 0; i < 120; i++) {
            series.add(rain ? Math.max(0f, 0.6f - i * 0.005f) : 0f);
        }
        radar.add("dataseries", series);
        radar.addProperty("dataTime", now);
        // The app shows the city's weatherDesc as the minute-rain summary.
        data.addProperty("weatherDesc", rain ? "未来两小时有雨" : "未来两小时无降水");
        radar.addProperty("skycon", rain ? "RAIN" : "CLEAR");
        data.add("radar", radar);

        JsonArray alarms = new JsonArray();
        int n = 0;
        for (JsonElement e : w.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("id", str(c, "code") + "-" + (++n) + "-" + today);
            a.addProperty("publictime", today + 6 * HOUR);
            alarms.add(a);
        }
        data.add("alarm", alarms);

        JsonArray lives = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("day", dateFormat.format(new Date(today)));
            l.addProperty("updatetime", now - now % HOUR);
            lives.add(l);
        }
        data.add("liveInfos", lives);
        return data;
    }

    /** The city's video from its data, if it has one: links on this server, published this hour. */
    private static void video(HttpExchange ex, JsonObject c, JsonObject data) {
        JsonObject v = c.getAsJsonObject("weather").getAsJsonObject("video");
        if (v != null) {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            long now = System.currentTimeMillis();
            JsonObject video = new JsonObject();
            video.addProperty("title", str(v, "title"));
            video.addProperty("url", base + str(v, "url"));
            video.addProperty("thumb", base + str(v, "thumb"));
            video.addProperty("publictime", now - now % HOUR);
            data.add("video", video);
        }
    }

    /** Ten frames, six minutes apart, around now, over the city nearest to the request's location (else the first). */
    private static JsonArray radarFrames(HttpExchange ex, JsonObject req) {
        JsonObject city = (JsonObject) cities.get(0);
        try {
            city = nearest(Double.parseDouble(str(req, "locLat")), Double.parseDouble(str(req, "locLong")));
        } catch (RuntimeException ignored) {
            // no location in the request
        }
        double lat = city.get("lat").getAsDouble();
        double lon = city.get("lon").getAsDouble();
        String points = "[" + (lat - 2) + "," + (lon - 2) + "," + lat + "," + lon + "]";
        long step = 6 * 60_000L;
        long first = System.currentTimeMillis() / step * step - 4 * step;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/radarImg/" + str(city, "code") + "/";
        JsonArray frames = new JsonArray();
        for (int i = 0; i < 10; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("imgUrl", base + i + ".png");
            f.addProperty("imgTimePoint", format.format(new Date(first + i * step)));
            f.addProperty("points", points);
            frames.add(f);
        }
        return frames;
    }

    private static JsonObject cityBean(JsonObject c) {
        JsonObject b = new JsonObject();
        b.addProperty("city_id", str(c, "code"));
        b.addProperty("city_name", str(c, "name"));
        b.addProperty("city_ph", str(c, "englishName"));
        b.addProperty("city_province", str(c, "province"));
        b.addProperty("city_country", str(c, "country"));
        b.addProperty("city_country_name", str(c, "country"));
        b.addProperty("city_country_code", str(c, "countryCode"));
        b.addProperty("city_parentName", str(c, "parentName"));
        b.addProperty("city_parentCode", str(c, "parent"));
        b.addProperty("city_latitude", c.get("lat").getAsString());
        b.addProperty("city_longitude", c.get("lon").getAsString());
        b.addProperty("timeZone", str(c, "timezone"));
        b.addProperty("city_type", "City");
        return b;
    }

    private static JsonObject findCity(String code) {
        for (JsonElement e : cities) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            double dLat = c.get("lat").getAsDouble() - lat;
            double dLon = (c.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = c;
            }
        }
        return best;
    }

    /** The k=v&... parameters of a proc-code GET: ?p=URLEncode(Base64(gzip(text))). */
    private static Map<String, String> procParams(HttpExchange ex) throws IOException {
        String p = parseQuery(ex.getRequestURI().getRawQuery(), true).get("p");
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(p)));
        return parseQuery(new String(readAll(in), StandardCharsets.UTF_8), false);
    }

    static Map<String, String> parseQuery(String query, boolean urlDecode) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1);
                    map.put(pair.substring(0, eq), urlDecode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
                }
            }
        }
        return map;
    }

    /** The app's signed-request decoding: XOR with the key "zmtq" (after Base64). */
    private static String xor(byte[] data) {
        byte[] key = "zmtq".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static byte[] gzip(String text) throws IOException {
        return ByteCodec.gzip(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return AdServer.readAll(in);
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        AdServer.send(ex, 200, body, type);
    }
}

/*
 * Backend stand-in for the app's REST server (stubs/server): the weather radar (ApiUrls
 * getWeatherRadar, getRadarImage) and its pictures.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Coverages are kept in "weather_radar" ({area "0" or an airport code, lon_lat or bounds, lonlat,
 * frames, step_minutes}). A reply (ModelWeaRadar) lists the coverage's last frames up to now, one
 * every step_minutes ({time in seconds, showTime HH:mm, imgPath}); each imgPath is
 * /weather/radar/png/{area}/{time}.png on this server, a small PNG drawn for that frame. An area
 * without a coverage answers no frames, only its "lonlat" from "airport_positions".
 */
final class RadarEndpoints {
    private static final String PNG = "/weather/radar/png/";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    private RadarEndpoints() {
    }

    static void register(Server server) {
        server.any("/weather/weather/radar", req -> radar(req, "0"));
        server.any("/weather/radar/image", req -> radar(req, req.require("airport").toUpperCase()));
        server.files(PNG, RadarEndpoints::picture);
    }

    static Object radar(Request req, String area) {
        JsonObject coverage = req.store().find("weather_radar", "area", area);
        if (coverage == null) {
            // No radar here: a reply without frames, with where the airport lies when known.
            JsonObject data = new JsonObject();
            JsonObject airport = req.store().find("airport_positions", "airport_iata", area);
            if (airport != null) {
                data.addProperty("lonlat", airport.get("airport_lon").getAsString() + "," + airport.get("airport_lat").getAsString());
            }
            return data;
        }
        long step = coverage.get("step_minutes").getAsLong() * 60;
        int frames = coverage.get("frames").getAsInt();
        long last = System.currentTimeMillis() / 1000 / step * step;
        JsonArray imgs = new JsonArray();
        for (int i = frames - 1; i >= 0; i--) {
            long time = last - i * step;
            JsonObject frame = new JsonObject();
            frame.addProperty("time", time);
            frame.addProperty("showTime", HH_MM.format(Instant.ofEpochSecond(time).atZone(ZONE)));
            frame.addProperty("imgPath", req.server().baseUrl() + PNG.substring(1) + area + "/" + time + ".png");
            imgs.add(frame);
        }
        JsonObject data = new JsonObject();
        data.add("imgs", imgs);
        data.add("area", coverage.get("bounds"));
        data.add("lonlat", coverage.get("lonlat"));
        data.add("lon_lat", coverage.get("lon_lat"));
        return data;
    }

    /** The PNG of /weather/radar/png/{area}/{time}.png: an echo that moves with the frame's time; null for an unknown area. */
    static Object picture(Request req) throws IOException {
        String[] parts = req.path().substring(PNG.length()).split("/");
        if (parts.length != 2 || !parts[1].matches("\\d+\\.png")
                || req.store().find("weather_radar", "area", parts[0]) == null) {
            return null;
        }
        long time = Long.parseLong(parts[1].substring(0, parts[1].length() - 4));
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0, 170, 60, 160));
        int x = (int) (time / 360 % 16);
        g.fillOval(x, 8, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

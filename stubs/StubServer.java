/*
 * StubServer: a local stand-in for the outside servers PelmeNo talks to, for running and testing on a machine
 * without internet. It is not part of the program. One small HTTP server plays:
 *  - a renderer's tile server: a plain 256x256 PNG for any .../{z}/{x}/{y}[.png] (ArcGIS-style .../tile/{z}/{y}/{x},
 *    or z/x/y query parameters), tinted by the map type found in the path or query (street map, imagery/satellite,
 *    hybrid, topo) with the tile's z/x/y written on it; a reference layer (boundaries, places, labels) comes back
 *    transparent with only its label, so that it can lie over the imagery;
 *  - the version file server: .../versionInfo64.txt and .../versionInfo32.txt answer the version given as the
 *    second start argument, or the content of the file named there (read on each request); .../download/ is a
 *    small page standing in for the download page the new-version notice links to;
 *  - the reverse-geocoding service: .../geocoding/v1/reverse?key=K&location=LAT,LON answers, in the JSON shape
 *    of the real service, the nearest place of a small table; without key or a valid location: HTTP 400.
 * Start it from the project root (no build needed):  java stubs/StubServer.java [port] [version|file]
 * (defaults 8770 and stubs/versionInfo.txt), then start the program with -Dpelmeno.server=http://127.0.0.1:8770
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {

    /** street, postal code, city, country, latitude, longitude */
    private static final Object[][] PLACES = {
        {"Rue de Rivoli", "75001", "Paris", "FR", 48.8606, 2.3376},
        {"Place Bellecour", "69002", "Lyon", "FR", 45.7578, 4.8320},
        {"La Canebière", "13001", "Marseille", "FR", 43.2976, 5.3810},
        {"Place de la Bourse", "33000", "Bordeaux", "FR", 44.8412, -0.5700},
        {"Place Kléber", "67000", "Strasbourg", "FR", 48.5834, 7.7458},
        {"Rue du Rhône", "1204", "Genève", "CH", 46.2033, 6.1479},
        {"Unter den Linden", "10117", "Berlin", "DE", 52.5170, 13.3889},
        {"Marienplatz", "80331", "München", "DE", 48.1374, 11.5755},
        {"Trafalgar Square", "WC2N 5DN", "London", "GB", 51.5080, -0.1281},
        {"Via del Corso", "00186", "Roma", "IT", 41.9009, 12.4800},
        {"Puerta del Sol", "28013", "Madrid", "ES", 40.4169, -3.7035},
        {"Rue Sainte-Catherine Ouest", "H3B 1A7", "Montréal", "CA", 45.5030, -73.5690},
        {"5th Avenue", "10118", "New York", "US", 40.7484, -73.9857},
    };

    private static final Pattern TILE_PATH = Pattern.compile(".*/(\\d+)/(\\d+)/(\\d+)(\\.(png|jpe?g))?$");

    private static String versionSource;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8770;
        versionSource = args.length > 1 ? args[1] : "stubs/versionInfo.txt";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + port + " (version from " + versionSource + ")");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/versionInfo64.txt") || path.endsWith("/versionInfo32.txt")) {
                String version = version();
                if (version == null) {
                    send(ex, 404, "text/plain", "no version file " + versionSource);
                } else {
                    send(ex, 200, "text/plain", version);
                }
            } else if (path.endsWith("/download/") || path.endsWith("/download")) {
                send(ex, 200, "text/html; charset=UTF-8", "<html><body><h1>PelmeNo download page (local stand-in)</h1>"
                    + "<p>Latest version: " + version() + "</p></body></html>");
            } else if (path.endsWith("/reverse")) {
                reverse(ex, query);
            } else {
                Matcher m = TILE_PATH.matcher(path);
                if (m.matches()) {
                    boolean yFirst = path.contains("/MapServer/tile/");
                    tile(ex, path + ' ' + ex.getRequestURI().getRawQuery(), m.group(1), m.group(yFirst ? 3 : 2), m.group(yFirst ? 2 : 3));
                } else if (query.containsKey("x") && query.containsKey("y") && query.containsKey("z")) {
                    tile(ex, path + ' ' + ex.getRequestURI().getRawQuery(), query.get("z"), query.get("x"), query.get("y"));
                } else {
                    send(ex, 404, "text/plain", "unknown path " + path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The version argument itself, or the trimmed content of the file it names; null if it names a missing file. */
    private static String version() throws IOException {
        Path file = Path.of(versionSource);
        if (Files.isRegularFile(file)) {
            return Files.readString(file).trim();
        }
        return versionSource.contains("/") || versionSource.endsWith(".txt") ? null : versionSource;
    }

    private static void reverse(HttpExchange ex, Map<String, String> query) throws IOException {
        String key = query.get("key");
        String[] location = query.getOrDefault("location", "").split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(location[0].trim());
            lon = Double.parseDouble(location[1].trim());
        } catch (RuntimeException e) {
            lat = lon = Double.NaN;
        }
        if (key == null || key.isEmpty() || !(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
            send(ex, 400, "application/json; charset=UTF-8",
                "{\"info\":{\"statuscode\":400,\"messages\":[\"Illegal argument from request: a key and a valid location are required.\"]}}");
            return;
        }
        Object[] best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double d = distance(lat, lon, (Double) place[4], (Double) place[5]);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        String json = String.format(Locale.ROOT,
            "{\"info\":{\"statuscode\":0,\"messages\":[]},\"options\":{\"maxResults\":1},\"results\":[{"
                + "\"providedLocation\":{\"latLng\":{\"lat\":%s,\"lng\":%s}},\"locations\":[{\"street\":\"%s\","
                + "\"adminArea5\":\"%s\",\"adminArea5Type\":\"City\",\"adminArea1\":\"%s\",\"adminArea1Type\":\"Country\","
                + "\"postalCode\":\"%s\",\"geocodeQuality\":\"STREET\",\"latLng\":{\"lat\":%s,\"lng\":%s}}]}]}",
            lat, lon, best[0], best[2], best[3], best[1], best[4], best[5]);
        send(ex, 200, "application/json; charset=UTF-8", json);
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
            + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static void tile(HttpExchange ex, String request, String z, String x, String y) throws IOException {
        String r = request.toLowerCase(Locale.ROOT);
        boolean overlay = r.contains("reference") || r.contains("boundaries") || r.contains("label");
        String type = r.contains("sat") || r.contains("imagery") ? "satellite" : r.contains("hyb") ? "hybrid"
            : r.contains("topo") ? "topo" : "map";
        Color tint = switch (type) {
            case "satellite" -> new Color(70, 95, 70);
            case "hybrid" -> new Color(120, 140, 110);
            case "topo" -> new Color(225, 215, 180);
            default -> new Color(215, 228, 240);
        };
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (overlay) {
            g.setColor(Color.YELLOW);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 13));
            g.drawString("labels " + z + "/" + x + "/" + y, 16, 170);
            g.dispose();
            png(ex, img);
            return;
        }
        g.setColor(tint);
        g.fillRect(0, 0, 256, 256);
        g.setColor(tint.darker());
        g.drawRect(0, 0, 255, 255);
        g.setColor(type.equals("satellite") ? Color.WHITE : Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        g.drawString(z + "/" + x + "/" + y, 16, 120);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 13));
        g.drawString(type + " (stand-in)", 16, 145);
        g.dispose();
        png(ex, img);
    }

    private static void png(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

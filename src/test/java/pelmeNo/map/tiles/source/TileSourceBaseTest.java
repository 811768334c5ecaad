/*
 * Tests TileSourceBase's projection by round trips, then its tile loading against a local HTTP
 * server. The server records each request path and answers with a blank 256 px PNG. Its URL goes
 * through the pelmeno.server property, and tiles are cached in a JUnit temporary directory. That
 * lets a second source show that a tile comes from disk without a new request. assertLoaded waits
 * on the source's listener before checking the tile.
 */
package pelmeNo.map.tiles.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import kotlin.Unit;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.map.tile.cache.TileCache;
import pelmeNo.map.tiles.Tile;

class TileSourceBaseTest {

    @Test
    void projectionRoundTrip() {
        final TileSourceBase source = new TileSourceBase(DefaultTileSource.Companion.getInstance());
        // Zoom 17 is the whole world on one 256 px tile, centred on (0, 0).
        assertEquals(new Point2D.Double(128, 128), source.geoToPixel(new GeoCoordinate(0, 0), 17));
        final GeoCoordinate c = new GeoCoordinate(48.852918, -2.349953);
        // Going from pixel back to geo must undo geo to pixel within 1e-9 degrees at the
        // whole-world zoom, a middle one and the most detailed one.
        for (int zoom : new int[] {0, 8, 17}) {
            final GeoCoordinate back = source.pointToGeo(source.geoToPixel(c, zoom), zoom);
            assertEquals(c.getLatitude(), back.getLatitude(), 1e-9);
            assertEquals(c.getLongitude(), back.getLongitude(), 1e-9);
        }
    }

    @Test
    void tilesAreFetchedOnceThenReadFromDisk(@TempDir Path cache) throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
        // A copy-on-write list, because the handler adds to it on a server thread while the test
        // thread reads it.
        final List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, and the handler sends the same PNG for any
        // path.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        System.setProperty("pelmeno.server", "http://127.0.0.1:" + server.getAddress().getPort());
        TileCache.INSTANCE.setCacheDir(cache.toFile());
        try {
            final TileSourceBase first = new TileSourceBase(MapnikTileSource.Companion.getInstance());
            // Off the map, or past the whole-world zoom: a tile all the same, never loaded.
            for (Tile t : new Tile[] {first.getTile(0, -1, 15, MapType.MAP), first.getTile(0, 4, 15, MapType.MAP),
                    first.getTile(0, 0, 18, MapType.MAP)}) {
                assertFalse(t.isLoaded());
            }
            // Zoom 15 is two halvings below 17, so the world is 4 × 4 tiles with rows 0..3, which
            // puts rows -1 and 4 off the map. Tile (1, 2) is fetched as /2/1/2.png, the path's
            // first number being 17 − 15.
            assertLoaded(first, 1, 2);
            assertEquals(List.of("/2/1/2.png"), requests);
            // One regular file under the cache directory shows that the fetched tile was written
            // to disk.
            assertEquals(1, Files.walk(cache).filter(Files::isRegularFile).count());

            // A new source has no tiles in memory: this one comes from the disk cache. Column -3
            // is column 1 again, one world to the west.
            assertLoaded(new TileSourceBase(MapnikTileSource.Companion.getInstance()), -3, 2);
            // Still one request: -3 + 4 = 1 across the 4 columns, so the second source finds tile
            // (1, 2) in the disk cache.
            assertEquals(1, requests.size());
        } finally {
            // Cleared so that later tests in this JVM do not reach the stopped server.
            System.clearProperty("pelmeno.server");
            server.stop(0);
        }
    }

    private static void assertLoaded(TileSourceBase source, int x, int y) throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        // The listener is set before getTile, so a tile that loads at once still counts the latch
        // down. From Java, a Kotlin function type must return Unit.INSTANCE.
        source.setListener(t -> {
            ready.countDown();
            return Unit.INSTANCE;
        });
        final Tile tile = source.getTile(x, y, 15, MapType.MAP);
        // Waits up to 10 s for the listener before checking that the tile is marked loaded.
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertTrue(tile.isLoaded());
    }
}

/*
 * Runs ReverseGeocoder against one StubServerProcess for the whole class, reached through the
 * pelmeno.server property. Each test instance registers itself for ErrMsg bus events and collects
 * their messages. lastError therefore returns the last message sent during that test, and it needs
 * at least one. The photos are built around a file name that is never read here.
 */
package pelmeNo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import event.Event;
import event.annotation.EventHandler;
import event.annotation.EventParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pelmeNo.StubServerProcess;
import pelmeNo.i18n.Messages;
import pelmeNo.model.data.Photo;

public class ReverseGeocoderTest {

    private static StubServerProcess stub;

    /**
     * JUnit creates an instance per test, so each test starts with an empty list.
     */
    private final List<String> errors = new ArrayList<>();

    @BeforeAll
    static void startStub() throws Exception {
        stub = StubServerProcess.start("1.8.3");
    }

    @AfterAll
    static void stopStub() throws Exception {
        System.clearProperty("pelmeno.server");
        stub.close();
    }

    @BeforeEach
    void listen() {
        // Set again before each test because noConnection points the property at a port with no
        // listener.
        System.setProperty("pelmeno.server", stub.url);
        Event.COMPANION.dispatch("ErrMsg", this);
    }

    @EventHandler("ErrMsg")
    public void onError(@EventParam("Message") String message) {
        errors.add(message);
    }

    private static Photo photo(double lat, double lon, String title) {
        Photo photo = new Photo(new File("test.jpg"), new HashMap<>());
        // A NaN latitude leaves the photo without a location.
        if (!Double.isNaN(lat)) {
            photo.setLocation(lat, lon, -1);
        }
        photo.setTitle(title);
        return photo;
    }

    private String lastError() {
        return errors.get(errors.size() - 1);
    }

    @Test
    void photoGetsTheNearestPlaceAsTitle() {
        Photo photo = photo(48.85, 2.35, null);
        ReverseGeocoder.INSTANCE.reverseGeocode(photo);
        assertEquals("Rue de Rivoli, 75001 Paris", photo.getTitle());
    }

    @Test
    void titleIsKept() {
        Photo photo = photo(52.5, 13.4, "Holiday");
        ReverseGeocoder.INSTANCE.reverseGeocode(photo);
        assertEquals("Holiday", photo.getTitle());
        assertEquals(" ", lastError());
    }

    @Test
    void noPosition() {
        ReverseGeocoder.INSTANCE.reverseGeocode(photo(Double.NaN, 0, null));
        assertEquals(Messages.INSTANCE.getString("ReverseGeoCoding.noGPSData"), lastError());
    }

    @Test
    void httpError() {
        // the service refuses a position outside the globe with HTTP 400
        Photo photo = photo(91, 0, null);
        ReverseGeocoder.INSTANCE.reverseGeocode(photo);
        assertEquals(Messages.INSTANCE.getString("ReverseGeoCoding.noHTTPError") + 400, lastError());
        // After the failed lookup, the photo's null title reads back as an empty string.
        assertEquals("", photo.getTitle());
    }

    @Test
    void noConnection() throws Exception {
        // freePort gives a port with no listener, so the connection fails. The message is the
        // noConnexion text followed by a space and an opening bracket.
        System.setProperty("pelmeno.server", "http://127.0.0.1:" + StubServerProcess.freePort());
        ReverseGeocoder.INSTANCE.reverseGeocode(photo(48.85, 2.35, null));
        assertTrue(lastError().startsWith(Messages.INSTANCE.getString("ReverseGeoCoding.noConnexion") + " ("), lastError());
    }
}

/*
 * Checks how a drag on the map view is split: a press on a photo marker's head moves that photo,
 * while a press on empty map pans the map. Each test builds a 400x300 MapPanel on the event
 * dispatch thread and feeds it synthetic mouse events through send, so no real screen input is
 * involved.
 */
package pelmeNo.view.imagelayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.torvavio.ExifTag;

import event.Event;
import event.EventParams;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.map.MapPanel;
import pelmeNo.model.data.Photo;
import pelmeNo.resources.AppResources;

class ImageBeanLayerTest {

    @Test
    void draggingTheMarkerMovesThePhotoNotTheMap() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final MapPanel map = new pelmeNo.view.map.MapPanel().getMapView();
            map.setSize(400, 300);
            final GeoCoordinate center = map.getCenter();
            final Photo photo = new Photo(new File("p.jpg"), Map.of(ExifTag.GPS_LATITUDE,
                    String.valueOf(center.getLatitude()), ExifTag.GPS_LONGITUDE, String.valueOf(center.getLongitude())));
            // Firing ImagesSelected with the photo gives the map the marker that the drag below
            // grabs.
            Event.COMPANION.fire("ImagesSelected", new EventParams().put("ImageBeanList", new Photo[] {photo}));

            // The marker's tip sits on the photo's place; its round head is grabbed.
            final Point2D tip = map.toPoint(photo.getPosition());
            final int x = (int) tip.getX();
            // From the tip, y goes up by the selected icon's height and back down by half the move
            // icon's width, landing on the round head; x stays at the tip.
            final int y = (int) tip.getY() + AppResources.INSTANCE.getImageSelectMove().getWidth(null) / 2
                    - AppResources.INSTANCE.getImageSelect().getHeight(null);
            // The expected drop place is the coordinate 50 pixels east of the tip, matching the
            // 50-pixel drag.
            final GeoCoordinate target = map.toCoordinate(new Point2D.Double(tip.getX() + 50, tip.getY()));
            // A move comes first, so the pointer is over the marker before the press.
            send(map, MouseEvent.MOUSE_MOVED, x, y);
            send(map, MouseEvent.MOUSE_PRESSED, x, y);
            send(map, MouseEvent.MOUSE_DRAGGED, x + 50, y);
            send(map, MouseEvent.MOUSE_RELEASED, x + 50, y);

            // An unchanged center shows that the drag moved the photo, not the map.
            assertEquals(center, map.getCenter());
            assertEquals(target.getLongitude(), photo.getPosition().getLongitude(), 1e-9);
            assertEquals(target.getLatitude(), photo.getPosition().getLatitude(), 1e-9);
            assertTrue(photo.isPositionModified());
        });
    }

    @Test
    void draggingElsewherePansTheMap() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final MapPanel map = new pelmeNo.view.map.MapPanel().getMapView();
            map.setSize(400, 300);
            final Point2D before = map.getCenterPoint();
            // The press is at the panel's middle, 200,150, where no marker was placed.
            send(map, MouseEvent.MOUSE_PRESSED, 200, 150);
            send(map, MouseEvent.MOUSE_DRAGGED, 250, 150);
            send(map, MouseEvent.MOUSE_RELEASED, 250, 150);
            // Dragging 50 px right moves the center point 50 px left, to x - 50, with y unchanged.
            assertEquals(before.getX() - 50, map.getCenterPoint().getX(), 1e-6);
            assertEquals(before.getY(), map.getCenterPoint().getY(), 1e-6);
            assertFalse(map.getCursor().getType() == java.awt.Cursor.MOVE_CURSOR);
        });
    }

    private static void send(MapPanel map, int id, int x, int y) {
        // A move carries no button and no modifier; every other event is button 1 with
        // BUTTON1_DOWN_MASK, as in a left-button drag, with time 0 and click count 1.
        map.dispatchEvent(new MouseEvent(map, id, 0L, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }
}

/*
 * Checks that TrackTable keeps a usable selection as its model changes. Each test builds fresh
 * tables over tracks a, b and c through the helper, and runs on the event dispatch thread via
 * invokeAndWait.
 */
package pelmeNo.view.comp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelmeNo.model.data.Track;
import pelmeNo.view.GPSTrackPanelView;

class TrackTableTest {

    private final Track a = new Track(new File("a.gpx"), "a", Color.RED, false);
    private final Track b = new Track(new File("b.gpx"), "b", Color.GREEN, false);
    private final Track c = new Track(new File("c.gpx"), "c", Color.BLUE, false);

    /**
     * Adds the tracks in argument order, so row i holds the i-th argument.
     */
    private TrackTable table(Track... tracks) {
        final TrackTable table = new TrackTable(new GPSTrackPanelView());
        for (Track t : tracks) {
            ((TrackTableModel) table.getModel()).addTrack(t);
        }
        return table;
    }

    @Test
    void removingATrackKeepsASelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TrackTable table = table(a, b, c);
            // With c selected at row 2, removing a shifts c to row 1, and the selection must
            // follow it.
            table.setRowSelectionInterval(2, 2);
            ((TrackTableModel) table.getModel()).removeTrack(a);
            assertSame(c, table.getSelectedTrack());
            assertEquals(1, table.getSelectedRow());

            table = table(a, b, c);
            ((TrackTableModel) table.getModel()).removeTrack(a);
            assertSame(b, table.getSelectedTrack());
            assertEquals(0, table.getSelectedRow());
        });
    }

    @Test
    void selectAllLeavesTheTableWorking() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final TrackTable table = table(a, b);
            table.selectAll();
            // selectAll must not leave the selection model adjusting.
            assertFalse(table.getSelectionModel().getValueIsAdjusting());
            table.setRowSelectionInterval(0, 0);
            assertSame(a, table.getSelectedTrack());
        });
    }
}

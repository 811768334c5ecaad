/*
 * Tests PictureWindow: the mouse wheel changes zoom in small steps and is refused outside 10 % to
 * 200 %, and the close button fades the window out and disposes it.
 */
package gui.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import gui.control.button.ExitButton;

/** Run under a display (xvfb-run -a), which has no window translucency. */
class PictureWindowTest {

    /**
     * Each test gets a fresh owner and picture; disposing the owner after each test also disposes
     * the windows it owns.
     */
    private final JFrame owner = new JFrame();
    private final BufferedImage picture = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    /**
     * Sends one wheel event of the given rotation on the event thread and returns the zoom label
     * text, which stays empty when the step is refused.
     */
    private static String zoomAfterWheel(PictureWindow w, int rotation) throws Exception {
        SwingUtilities.invokeAndWait(() -> w.mouseWheelMoved(new MouseWheelEvent(w, MouseWheelEvent.MOUSE_WHEEL, 0L, 0,
                10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
        return w.getZoomLabel().getLabel().getText();
    }

    @Test
    void wheelZoomStaysBetweenTenAndTwoHundredPercent() throws Exception {
        PictureWindow[] w = new PictureWindow[2];
        SwingUtilities.invokeAndWait(() -> {
            // One window starts at the upper zoom limit and one at the lower.
            w[0] = new PictureWindow(picture, owner, 2.0);
            w[1] = new PictureWindow(picture, owner, 0.1);
        });
        int width = w[0].getWidth();
        assertEquals("", zoomAfterWheel(w[0], -1));   // 204 %: refused
        assertEquals(width, w[0].getWidth());
        // Rotation 1 zooms out by 2 % of the current value: 200 % times 0.98 gives 196 %, and the
        // window narrows.
        assertEquals("196%", zoomAfterWheel(w[0], 1));
        assertTrue(w[0].getWidth() < width);
        assertEquals("", zoomAfterWheel(w[1], 1));    // 9.8 %: refused
        // Rotation -1 from 10 % gives 10.2 %, inside the range, and the label reads 10%.
        assertEquals("10%", zoomAfterWheel(w[1], -1));
    }

    @Test
    void closeButtonFadesOutAndDisposesTheWindow() throws Exception {
        PictureWindow[] w = new PictureWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            w[0] = new PictureWindow(picture, owner, 1.0);
            w[0].setVisible(true);
        });
        // Gives the window time to appear before its button strip is looked up.
        Thread.sleep(500);
        // The close button is found as the second component of the first child of the button
        // panel, so a change to that layout breaks this test.
        Container strip = (Container) w[0].getButtonPanel().getContentPane().getComponent(0);
        AbstractButton close = (AbstractButton) strip.getComponent(1);
        assertTrue(close instanceof ExitButton);
        SwingUtilities.invokeAndWait(close::doClick);
        long end = System.currentTimeMillis() + 5000;
        // Polls up to five seconds for the fade-out to end in dispose.
        while (w[0].isDisplayable() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(w[0].isClosed());
        assertFalse(w[0].isDisplayable(), "window still there after the fade-out");
    }
}

/*
 * Checks that UncaughtExceptionDialog, given an exception with nested causes from another thread,
 * shows only the innermost message, then closes it without ending the JVM.
 */
package gui.app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Run under a display (xvfb-run -a). */
class UncaughtExceptionDialogTest {

    /**
     * Searches the component tree depth-first and returns the first JTextPane found, or null when
     * there is none.
     */
    private static JTextPane findPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextPane) {
                return (JTextPane) child;
            }
            if (child instanceof Container) {
                JTextPane p = findPane((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    void dialogShowsTheLastMessageOfTheCauseChain() throws Exception {
        // A one-element array lets the lambda on the event thread hand the dialog back.
        UncaughtExceptionDialog[] d = new UncaughtExceptionDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new UncaughtExceptionDialog());
        Throwable crash = new RuntimeException("wrapper", new IllegalStateException("middle", new IOException("disk full")));
        // The exception is reported from a thread other than the event thread.
        Thread failing = new Thread(() -> d[0].uncaughtException(Thread.currentThread(), crash));
        failing.start();
        // Polls every 50 ms for up to five seconds until the dialog is showing.
        long end = System.currentTimeMillis() + 5000;
        while (!d[0].isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(d[0].isShowing());
        String text = findPane(d[0].getContentPane()).getText();
        assertTrue(text.contains("disk full"), text);
        // Neither outer message may appear, only disk full from the innermost cause.
        assertFalse(text.contains("wrapper") || text.contains("middle"), text);
        // Close without the exit listener, so the test JVM is not ended.
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is registered as its own window listener, which this call takes out
            // before dispose.
            d[0].removeWindowListener(d[0]);
            d[0].dispose();
        });
        // Waits at most five seconds for the reporting thread to leave uncaughtException.
        failing.join(5000);
    }
}

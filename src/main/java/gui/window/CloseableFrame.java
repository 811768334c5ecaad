/*
 * Top-level frame that sends both its close button and the window manager's close request into
 * close(). close() must run on the Swing thread; it disposes the frame and then fires the
 * "WindowClosed" event. Subclasses supply the title and an optional icon, and place the close
 * button themselves through its getter.
 */
package gui.window;

import event.Event;
import event.annotation.EventHandler;

import kotlin.jvm.internal.Intrinsics;

import gui.control.button.ExitButton;

import i18n.GuiMessages;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Frame with a Close button
 */
public abstract class CloseableFrame extends JFrame {


    public static final CloseableFrameCompanion Companion = new CloseableFrameCompanion(null);
    private final ExitButton closeButton;

    private static final long serialVersionUID = -7379766869813080955L;
    public static final String WINDOW_CLOSED_EVENT = "WindowClosed";

    /**
     * Build the frame
     */
    protected CloseableFrame(String title, Image frameIcon) {
        super(title);
        Intrinsics.checkNotNullParameter(title, "title");
        if (frameIcon != null) {
            this.setIconImage(frameIcon);
        }

        // The default close operation is disabled, so a close request takes effect through
        // processWindowEvent and close(), which also fire the closed event.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.closeButton = new ExitButton(GuiMessages.INSTANCE.getMessage("TopLevelWindow.CloseLabel"));
        // Registers this frame as the target of the close button's "Exit" event, which onExit
        // handles.
        Event.COMPANION.dispatchTo("Exit", this.closeButton, this);
    }

    public final ExitButton getCloseButton() {
        return this.closeButton;
    }

    /**
     * Maximize on screen
     */
    public final void maximize() {
        // ORing keeps the other state bits, such as iconified, instead of replacing them.
        this.setExtendedState(this.getExtendedState() | MAXIMIZED_BOTH);
    }

    /**
     * Center the Frame on the screen
     */
    public final void centerOnScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets insets = this.getInsets();
        // Screen size minus this frame's own insets. For example, a 1920x1080 screen with zero
        // insets yields a 1440x810 frame at (240, 135), leaving an eighth of the space on each
        // side.
        int width = screenSize.width - insets.left - insets.right;
        int height = screenSize.height - insets.top - insets.bottom;
        this.setPreferredSize(new Dimension(3 * width / 4, 3 * height / 4));
        this.setBounds(width / 8, height / 8, 3 * width / 4, 3 * height / 4);
    }

    @EventHandler(
            value = "Exit"
    )
    public final void onExit() {
        this.close();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Closing is handled here and super still runs afterwards; with DO_NOTHING_ON_CLOSE it
        // does not hide the frame a second time.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.close();
        }

        super.processWindowEvent(e);
    }

    protected void close() {
        if (SwingUtilities.isEventDispatchThread()) {
            // Disposal comes before the event, so listeners get a frame that is already released.
            // Called off the Swing thread, close throws instead.
            this.dispose();
            Event.COMPANION.fire(WINDOW_CLOSED_EVENT, this);
        } else {
            throw new AssertionError("close call outside the Swing thread");
        }
    }

}

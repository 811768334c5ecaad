/*
 * Dialog skeleton: the constructor sets modality and close handling, and subclasses call
 * buildLayout once their fields exist. buildLayout asks them for the content and button panels,
 * then packs and centers the dialog. The window manager's close request and the parent's
 * "WindowClosed" event both end in closeDialog, which disposes the dialog and fires
 * "DialogClosed".
 */
package gui.window.dialog;

import kotlin.jvm.internal.Intrinsics;

import event.Event;
import event.annotation.EventHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The base dialog class
 */
public abstract class BaseDialog extends JDialog {

    public static final BaseDialogCompanion Companion = new BaseDialogCompanion(null);

    private static final long serialVersionUID = 2074377384725293302L;
    public static final String DIALOG_CLOSED_EVENT = "DialogClosed";

    protected BaseDialog(Window parent, String title, boolean modal) {
        // true maps to APPLICATION_MODAL, blocking input to the application's other windows; false
        // maps to MODELESS.
        super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);

        Intrinsics.checkNotNullParameter(title, "title");
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Run out of Swing thread");
        } else {
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            if (parent != null) {
                // Subscribes to the parent's "WindowClosed" event, the name CloseableFrame fires
                // when it closes, so the dialog closes with its parent. With no parent this step
                // is skipped.
                Event.COMPANION.dispatchTo("WindowClosed", parent, this);
            }

        }
    }

    protected final void buildLayout() {
        JPanel contentPanel = new JPanel();
        this.getContentPane().add(contentPanel, "Center");
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new BorderLayout(0, 0));
        this.buildContent(contentPanel);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.getContentPane().add(buttonPanel, "South");
        this.buildButtons(buttonPanel);
        // Packing before setLocationRelativeTo(null) lets the on-screen centering use the final
        // size.
        this.pack();
        this.setLocationRelativeTo(null);
        this.setResizable(false);
    }

    protected abstract void buildContent(JPanel contentPanel);

    protected abstract void buildButtons(JPanel buttonPanel);

    @EventHandler(
            value = "WindowClosed"
    )
    public final void onWindowClosed() {
        this.closeDialog();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.closeDialog();
        }

        super.processWindowEvent(e);
    }

    protected void closeDialog() {
        this.dispose();
        Event.COMPANION.fire(DIALOG_CLOSED_EVENT, this);
    }

}

/*
 * Modal dialog showing license text read-only in a 580x400 scroll pane, with an accept checkbox
 * and an OK button in the button row. OK closes the dialog whether or not the box is checked, so
 * the caller reads isAccepted once the modal dialog returns.
 */
package gui.window.dialog;

import kotlin.jvm.internal.Intrinsics;

import event.Event;
import event.annotation.EventHandler;

import gui.control.button.OkButton;

import icons.GuiIcons;

import i18n.GuiMessages;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * EULA dialog window
 */
public final class EulaDialog extends BaseDialog {

    public static final EulaDialogCompanion Companion = new EulaDialogCompanion(null);
    private final OkButton okButton;
    private final Checkbox acceptCheckbox;
    private final JTextArea textArea;
    private static final long serialVersionUID = 4588281404998933897L;
    private static final int WIDTH = 580;
    private static final int HEIGHT = 400;

    /**
     * Create a Eula dialog
     * @param owner parent frame
     * @param eulaTxt text of the eula
     */
    public EulaDialog(Frame owner, String eulaTxt) {
        super((Window) owner, GuiMessages.INSTANCE.getMessage("Eula.Title"), true);
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(eulaTxt, "eulaTxt");
        // The button, checkbox and text area are created before buildLayout, because buildContent
        // and buildButtons add them and would otherwise see null.
        this.okButton = new OkButton(GuiMessages.INSTANCE.getMessage("TopLevelWindow.CloseLabel"));
        this.acceptCheckbox = new Checkbox("  " + GuiMessages.INSTANCE.getMessage("Eula.Accept") + "       ");
        this.textArea = new JTextArea();
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Run out of Swing thread".toString());
        } else {
            this.textArea.setEditable(false);
            this.textArea.setText(eulaTxt);
            // Moves the caret back to the start so the view opens at the top of the text.
            this.textArea.setCaretPosition(0);
            this.setIconImage(GuiIcons.getEulaIcon());
            this.buildLayout();
            // Registers this dialog as the target of the OK button's "OK" event, which onOk
            // handles.
            Event.COMPANION.dispatchTo("OK", this.okButton, this);
        }
    }

    @Override
    protected void buildContent(JPanel contentPanel) {
        Intrinsics.checkNotNullParameter(contentPanel, "contentPanel");
        JScrollPane scrollPane = new JScrollPane(this.textArea);
        contentPanel.add(scrollPane, "North");
        scrollPane.setPreferredSize(new Dimension(WIDTH, HEIGHT));
    }

    @Override
    protected void buildButtons(JPanel buttonPanel) {
        Intrinsics.checkNotNullParameter(buttonPanel, "buttonPanel");
        // The checkbox sits left of OK in the right-aligned row, and pressing Enter presses OK.
        buttonPanel.add(this.acceptCheckbox);
        buttonPanel.add(this.okButton);
        this.getRootPane().setDefaultButton(this.okButton);
    }

    /**
     * @return true if the user has accepted the EULA
     */
    public final boolean isAccepted() {
        // Reads the checkbox's current state; closing through OK or the window's close request
        // does not change it.
        return this.acceptCheckbox.getState();
    }

    @EventHandler(
            value = "OK"
    )
    public final void onOk() {
        this.closeDialog();
    }

}

package gui.window.dialog;

import kotlin.jvm.internal.Intrinsics;

import event.Event;
import event.annotation.EventHandler;

import gui.control.button.OkButton;

import icons.GuiIcons;

import i18n.GuiMessages;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog showing the product name, version, copyright and details
 */
public abstract class AboutDialog extends BaseDialog {

    public static final AboutDialogCompanion Companion = new AboutDialogCompanion(null);
    private final OkButton okButton;

    private static final long serialVersionUID = -6420633413936363922L;
    private static final Logger log = LoggerFactory.getLogger("AboutDialog");

    /**
     * Constructor of the AboutDialog class
     * @param owner parent frame
     * @param title of the dialog window
     */
    protected AboutDialog(Frame owner, String title) {
        super(owner, title, true);
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(title, "title");

        // Created before buildLayout runs, because buildButtons adds this button and would
        // otherwise find it null.
        this.okButton = new OkButton(GuiMessages.INSTANCE.getMessage("TopLevelWindow.CloseLabel"));

        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Run out of Swing thread");
        } else {
            this.setIconImage(GuiIcons.getFrameIcon());
            // The abstract getters are called from here, during construction, so subclass
            // implementations run before the subclass's own fields are initialized.
            this.buildLayout();
            // Registers this dialog as the target of the OK button's "OK" event, which onOk
            // handles.
            Event.COMPANION.dispatchTo("OK", this.okButton, this);
        }
    }

    @Override
    protected void buildContent(JPanel contentPanel) {
        Intrinsics.checkNotNullParameter(contentPanel, "contentPanel");
        JPanel panel = new JPanel();
        contentPanel.add(panel, "North");
        panel.setLayout(new BorderLayout(0, 0));
        JLabel label = new JLabel("");
        panel.add(label, "West");
        label.setIcon(this.getIcon());
        JTextPane textPane = new JTextPane();
        textPane.setFont(new Font("Tahoma", Font.PLAIN, 12));
        panel.add(textPane, "Center");
        textPane.setEditable(false);
        textPane.setText(this.getProductName() + "\r\n\r\nVersion " + this.getVersion() + "\r\n\r\n(c) Copyright " + this.getCopyright() + ". All rights reserved.");
        JEditorPane editorPane = new JEditorPane();
        // The details fill the center below the summary panel and render as HTML, so the links in
        // them are live.
        contentPanel.add(editorPane, "Center");
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.setText(this.getDetailsHtml());
        editorPane.addHyperlinkListener(AboutDialog::openHyperlink);
    }

    protected abstract Icon getIcon();

    protected abstract String getProductName();

    protected abstract String getVersion();

    protected abstract String getCopyright();

    protected abstract String getDetailsHtml();

    @Override
    protected void buildButtons(JPanel buttonPanel) {
        Intrinsics.checkNotNullParameter(buttonPanel, "buttonPanel");
        buttonPanel.add(this.okButton);
        // Pressing Enter in the dialog presses OK.
        this.getRootPane().setDefaultButton(this.okButton);
    }

    @EventHandler(
            value = "OK"
    )
    public final void onOk() {
        this.closeDialog();
    }

    private static final void openHyperlink(HyperlinkEvent event) {
        // Only clicks act; hover enter and exit events are ignored, and nothing happens where the
        // Desktop API is unavailable.
        if (Intrinsics.areEqual(event.getEventType(), HyperlinkEvent.EventType.ACTIVATED)) {
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();

                try {
                    // A failure to open the link or to parse it as a URI is only logged, and the
                    // dialog stays open.
                    desktop.browse(new URI(event.getURL().toString()));
                } catch (IOException e) {
                    log.warn("Unexpected exception", e);
                } catch (URISyntaxException e) {
                    log.warn("Unexpected exception", e);
                }

            }
        }
    }
}

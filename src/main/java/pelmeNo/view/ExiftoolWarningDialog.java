/*
 * Shows a warning icon, a title, a multi-line localized message and a don't-show-again check box,
 * with a single close button. Pressing that button runs onOk, which turns the warning option off
 * only when the box is ticked.
 */
package pelmeNo.view;

import java.awt.Font;
import java.awt.Frame;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import event.Event;
import event.annotation.EventHandler;
import gui.control.button.OkButton;
import gui.window.dialog.BaseDialog;
import i18n.GuiMessages;
import kotlin.text.StringsKt;
import net.miginfocom.swing.MigLayout;
import pelmeNo.i18n.Messages;
import pelmeNo.config.Options;
import pelmeNo.resources.AppResources;

/**
 *  Dialog warning about Exiftool, with an option to stop showing it
 */
public final class ExiftoolWarningDialog extends BaseDialog {
    public static final ExiftoolDialogCompanion companion = new ExiftoolDialogCompanion(null);
    private final JCheckBox dontShowCheckBox;
    private final OkButton closeButton;
    private static final long serialVersionUID = 1L;

    @Override
    protected void buildContent(JPanel contentPanel) {
        // Two columns: the icon goes in the first, and the text rows go in the second, which grows
        // to fill the width.
        contentPanel.setLayout(new MigLayout("fill", "5[]5[fill,grow]5", ""));
        List<String> lines = StringsKt.split(Messages.INSTANCE.getMessage("ExiftoolWarningDialog.message"), new String[]{"\n"}, false, 0);
        // The icon spans one column and 4 + n rows: title, blank, n message lines, blank, and
        // check box. A three-line message gives a span of 7.
        contentPanel.add(new JLabel(AppResources.INSTANCE.getSlowWarning()), "span 1 " + (4 + lines.size()));
        JLabel titleLabel = new JLabel(Messages.INSTANCE.getMessage("ExiftoolWarningDialog.MessageTitle"));
        titleLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
        contentPanel.add(titleLabel, "growx,wrap");
        contentPanel.add(new JLabel(" "), "growx,wrap");

        for (String line : lines) {
            contentPanel.add(new JLabel(line), "growx,wrap");
        }

        contentPanel.add(new JLabel(" "), "growx,wrap");
        contentPanel.add(this.dontShowCheckBox);
    }

    @Override
    protected void buildButtons(JPanel buttonPanel) {
        buttonPanel.add(this.closeButton);
        // Makes Enter close the dialog through the same button.
        this.getRootPane().setDefaultButton(this.closeButton);
    }

    /**
     * Leaving the box unticked does not set the option back to true; this only ever switches the
     * warning off.
     */
    @EventHandler("OK")
    public final void onOk() {
        if (this.dontShowCheckBox.isSelected()) {
            Options.INSTANCE.setShowExiftoolWarn(false);
        }

        this.closeDialog();
    }

    public ExiftoolWarningDialog(Frame owner) {
        super(owner, Messages.INSTANCE.getMessage("ExiftoolWarningDialog.DialogTitle"), true);
        this.dontShowCheckBox = new JCheckBox(Messages.INSTANCE.getMessage("ExiftoolWarningDialog.DontShowExiftoolWarning"));
        this.closeButton = new OkButton(GuiMessages.INSTANCE.getMessage("TopLevelWindow.CloseLabel"));
        this.setIconImage(AppResources.INSTANCE.getSlowWarning());
        // The check box and button are assigned above, before buildLayout, because buildContent
        // and buildButtons add those fields to the panels.
        this.buildLayout();
        // Links the close button to this dialog under the name OK, which matches the @EventHandler
        // on onOk.
        Event.COMPANION.dispatchTo("OK", this.closeButton, this);
    }
}

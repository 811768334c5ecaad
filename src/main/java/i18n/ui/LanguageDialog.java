/*
 * Shows an undecorated, application-modal dialog with one flag button per known language code and
 * records the code the user clicks. Because the constructor ends with setVisible(true) on a modal
 * dialog, it blocks until a button disposes the dialog. getSelectedLanguage can therefore be read
 * right after construction, and it stays null if no button was clicked. Codes without an entry in
 * LANGUAGE_NAMES get no button.
 */
package i18n.ui;

import kotlin.jvm.internal.Intrinsics;

import icons.Flags;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

/**
 * Dialog for language selection, with flag and language name.
 */

@SuppressWarnings("CanBeFinal")
public final class LanguageDialog extends JDialog {

    public static final LanguageDialogCompanion Companion = new LanguageDialogCompanion(null);

    private static final long serialVersionUID = 5466068192308665965L;

    /**
     * Both maps use the same codes; "en" and "gb" both show English with the English flag.
     */
    private static final TreeMap<String, String> LANGUAGE_NAMES = new TreeMap<>();

    private static final TreeMap<String, Icon> LANGUAGE_ICONS = new TreeMap<>();

    static {
        LANGUAGE_NAMES.put("en", "English");
        LANGUAGE_NAMES.put("fr", "Français");
        LANGUAGE_NAMES.put("gb", "English");
        LANGUAGE_NAMES.put("de", "Deutsch");

        LANGUAGE_ICONS.put("en", Flags.english());
        LANGUAGE_ICONS.put("fr", Flags.french());
        LANGUAGE_ICONS.put("gb", Flags.english());
        LANGUAGE_ICONS.put("de", Flags.german());
    }

    /**
     * Null until a language button is pressed.
     */
    private String selectedLanguage;

    public LanguageDialog(final String ... languages) {
        // A null owner leaves the dialog without a parent window, and APPLICATION_MODAL blocks
        // input to the rest of the application while the dialog is shown.
        super(null, "Select your Language", Dialog.ModalityType.APPLICATION_MODAL);
        Intrinsics.checkNotNullParameter(languages, "languages");
        this.setUndecorated(true);
        this.getContentPane().setLayout(
            new BorderLayout(5, 5));

        final JPanel panel = new JPanel();
        panel.setBorder(new LineBorder(SystemColor.activeCaption, 4));
        this.getContentPane().add(
            panel, BorderLayout.CENTER);
        panel.setLayout(new BorderLayout(0, 0));

        final JLabel lblPleaseSelectYour = new JLabel(
            "Please Select your language ", Flags.getLanguageIcon(), SwingConstants.CENTER);
        lblPleaseSelectYour.setForeground(SystemColor.text);
        lblPleaseSelectYour.setOpaque(true);
        lblPleaseSelectYour.setBackground(SystemColor.activeCaption);
        lblPleaseSelectYour.setFont(
            new Font("Tahoma", Font.BOLD, 13));
        panel.add(
            lblPleaseSelectYour, BorderLayout.NORTH);

        final JPanel buttonPane = new JPanel();
        final JScrollPane scrollPane = new JScrollPane(buttonPane);
        scrollPane.setBorder(null);
        scrollPane.setAlignmentY(0.0f);
        scrollPane.setAlignmentX(0.0f);
        panel.add(
            scrollPane, BorderLayout.CENTER);
        buttonPane.setLayout(new GridBagLayout());

        // Buttons appear in argument order, one per grid row.
        for (final String lng : languages) {
            addLanguageButton(lng, buttonPane);
        }

        // With the close operation disabled and no window decoration, the dialog is closed by a
        // language button.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // pack runs before setLocationRelativeTo so the centred position uses the final size.
        // setVisible comes last because it blocks for a modal dialog.
        this.pack();
        this.setLocationRelativeTo(null);
        this.setResizable(false);
        this.setVisible(true);
    }

    public final String getSelectedLanguage() {
        return this.selectedLanguage;
    }

    private final void addLanguageButton(String lng, JPanel buttonPane) {
        String title = LANGUAGE_NAMES.get(lng);
        // Unknown codes are skipped silently instead of producing a button with no title or icon.
        if (title == null) {
            return;
        }
        JButton jButton = new JButton(title);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        // The current component count is the next free row, so buttons stack vertically in the
        // order they are added.
        constraints.gridy = buttonPane.getComponentCount();
        buttonPane.add(jButton, constraints);
        jButton.setIcon(LANGUAGE_ICONS.get(lng));
        jButton.setHorizontalAlignment(SwingConstants.LEFT);
        jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Each listener captures its own lng, so a button records only its own code.
                onLanguageSelected(LanguageDialog.this, lng, e);
            }
        });
    }

    private static final void onLanguageSelected(final LanguageDialog dialog, final String lng, final ActionEvent e) {
        Intrinsics.checkNotNullParameter(lng, "$lng");
        // The code is stored before dispose, so it is already set when the blocked setVisible call
        // in the constructor returns.
        dialog.selectedLanguage = lng;
        dialog.dispose();
    }

}

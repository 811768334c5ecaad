/*
 * File chooser limited to directories, with no all-files filter and the dialog icon on its window.
 * chooseDirectory opens it and returns the chosen folder's absolute path, or null when the user
 * does not approve.
 */
package gui.window.dialog;

import kotlin.jvm.internal.Intrinsics;

import icons.GuiIcons;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public final class DirectoryChooser extends JFileChooser {
    public static final DirectoryChooserCompanion Companion = new DirectoryChooserCompanion(null);

    private static final long serialVersionUID = -9019310594537625205L;

    public DirectoryChooser(String title) {
        super();
        Intrinsics.checkNotNullParameter(title, "title");
        this.setDialogTitle(title);
        this.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        this.setAcceptAllFileFilterUsed(false);
    }

    @Override
    protected JDialog createDialog(Component parent) {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(GuiIcons.getDialogIcon());
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        return dialog;
    }

    public final String chooseDirectory(String initialDirectory) {
        File directory = initialDirectory == null ? null : new File(initialDirectory);

        // A null start directory makes the chooser begin in the user's default directory.
        this.setCurrentDirectory(directory);
        int result = this.showOpenDialog(null);
        // Any result other than approval, such as cancel, error or closing the dialog, yields
        // null.
        return result == JFileChooser.APPROVE_OPTION ? this.getSelectedFile().getAbsolutePath() : null;
    }
}

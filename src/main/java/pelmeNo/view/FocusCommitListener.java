/*
 * Copies a text field's contents into the title of the image currently selected in ImagePanelView
 * whenever the field loses focus; gaining focus does nothing.
 */
package pelmeNo.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import pelmeNo.model.data.Photo;

/**
 * Focus listener to commit title changes on focus lost
 */
public final class FocusCommitListener implements FocusListener {

    final ImagePanelView panel;
    final JTextField field;

    FocusCommitListener(ImagePanelView panel, JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        Photo selectedImage = ImagePanelView.getSelectedImage(this.panel);
        // If no image is selected, the edit is dropped.
        if (selectedImage != null) {
            selectedImage.setTitle(this.field.getText());
        }
    }
}

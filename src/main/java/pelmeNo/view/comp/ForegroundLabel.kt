package pelmeNo.view.comp

import javax.swing.JLabel
import pelmeNo.config.AppConstants

/**
 * Caption of a form field, in the caption colour of the theme (UI key "textLabel").
 */
class ForegroundLabel(text: String) : JLabel(text) {

    init {
        foreground = AppConstants.INSTANCE.labelText
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Spinner for a signed time offset in seconds whose editor shares its model. Once built, it
 * dispatches TimeOffsetDetect, and the matching handler stores the received offset in the model.
 */
package pelmeNo.view.comp

import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam

import javax.swing.JSpinner

class TimeSpinner(offset: Int) : JSpinner(TimeOffsetSpinnerModel(offset)) {

    companion object {
        private const val serialVersionUID = 1L
    }

    init {
        val editor = TimeSpinnerEditor(this)
        setEditor(editor)
        (model as TimeOffsetSpinnerModel).editor = editor
        Event.COMPANION.dispatch("TimeOffsetDetect", this)
    }


    @EventHandler(event = "TimeOffsetDetect")
    fun setOffset(@EventParam(name = "TimeOffset") offset: Int) {
        (model as TimeOffsetSpinnerModel).timeOffset = offset
    }
}

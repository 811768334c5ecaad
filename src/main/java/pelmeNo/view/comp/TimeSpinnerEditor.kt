/*
 * Text editor for the time spinner that shows the model's offset as sign, hours, minutes and
 * seconds, and parses typed text back into seconds. The number of colons before the caret picks
 * the field. That field sets the step size and decides which two digits are reselected after each
 * model change. commitValue parses the text, stores it in the model and redraws it.
 */
package pelmeNo.view.comp

import javax.swing.JTextField
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

internal class TimeSpinnerEditor(spinner: TimeSpinner) : JTextField(), ChangeListener {

	private val model: TimeOffsetSpinnerModel

	// Seconds per step for the field under the caret: hours, minutes or seconds
	val stepSize: Int
		get() {
			return when (colonCount()) {
				0 -> 3600
				1 -> 60
				else -> 1
			}

		}

	init {
		spinner.addChangeListener(this)
		addFocusListener(TimeEditorFocusListener(this))
		addKeyListener(TimeEditorKeyListener(this))

		// The editor reads and writes the offset only through this model, so any other model type
		// is rejected at construction.
		model = spinner.model as? TimeOffsetSpinnerModel
			?: throw IllegalArgumentException("model is not a TimeOffsetSpinnerModel")
		updateText(model.timeOffset)
	}

	private fun colonCount(): Int {
		val offset = caretPosition
		val text = text ?: return 0
		var colonCount = 0
		// Only characters before the caret count: in "+01:30:00", caret 5 gives 1 (minutes) and
		// caret 2 gives 0 (hours).
		for (i in 0 until offset) {
			if (text[i] == ':') colonCount++
		}
		return colonCount
	}

	fun commitValue() {
		val offset = parseSeconds()
		model.timeOffset = offset
		updateText(offset)
	}

	override fun stateChanged(event: ChangeEvent) {

		val colonCount = colonCount()

		updateText(model.timeOffset)

		// Start index of each two-digit field in the layout "+HH:MM:SS" is hours 1, minutes 4 and
		// seconds 7, so the field the caret was in stays selected after the redraw.
		val selStart = when (colonCount) {
			0 -> 1
			1 -> 4
			else -> 7
		}

		setCaretPosition(selStart + 1)

		setSelectionStart(selStart)
		setSelectionEnd(selStart + 2)
	}

	private fun updateText(offset: Int) {
		var offset = offset
		var sign = "+"
		if (offset < 0) {
			sign = "-"
			offset = -offset
		}
		// Example: -3725 gives sign "-", 5 seconds, 2 minutes and 1 hour, shown as "-01:02:05".
		val seconds = offset % 60
		offset /= 60
		val minutes = offset % 60
		offset /= 60
		val hours = offset % 60
		offset /= 60

		// Saved so that replacing the text does not move the caret, unless it lay past the new end.
		val offs = getCaretPosition()
		val str = String.format("%1\$s%2\$02d:%3\$02d:%4\$02d", sign, hours, minutes, seconds)

		setText(str)
		setCaretPosition(minOf(offs, str.length))
	}

	fun parseSeconds(): Int {
		val str = this.text ?: return 0

		val trimmed = str.trim { it <= ' ' }

		var sign = 1

		val left = if (trimmed.startsWith("+")) {

			trimmed.substring(1).trim { it <= ' ' }

		} else if (trimmed.startsWith("-")) {

			sign = -1

			trimmed.substring(1).trim { it <= ' ' }

		} else {

			trimmed
		}

		val components = left.split(":".toRegex())

		// Fields are filled from hours downward, and unparsable ones count as zero: "-1:30" gives
		// -(3600 + 1800) = -5400. Fields past the third are ignored.
		return when {
			components.size == 0 -> 0
			components.size == 1 -> sign * parseHours(components[0])
			components.size == 2 -> {
				val hours = parseHours(components[0])
				val minutes = parseMinutes(components[1])
				sign * (hours + minutes)
			}
			else -> {

				val hours = parseHours(components[0])
				val minutes = parseMinutes(components[1])
				val seconds = parseSecondsPart(components[2])
				sign * (hours + minutes + seconds)
			}
		}

	}

	companion object {
		private const val serialVersionUID = 1L

		// Each helper returns its field's value in seconds
		private fun parseHours(str: String): Int = (str.trim().toIntOrNull() ?: 0) * 3600

		private fun parseMinutes(str: String): Int = (str.trim().toIntOrNull() ?: 0) * 60

		private fun parseSecondsPart(str: String): Int = str.trim().toIntOrNull() ?: 0
	}
}

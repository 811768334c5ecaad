/*
 * Builds a Swing side panel with two tabs: one with time-reference controls, a scrollable image
 * list with bulk buttons, and a details form for a single selected photo; the other wraps a
 * GPSTrackPanelView. Methods marked @EventHandler react to named events for selection, photo
 * updates, list clearing, processing start and end, and button presses. Two pieces of shared state
 * drive the enabled state of the controls: selectedImage, which is set only when exactly one photo
 * is selected, and the processing flag, which freezes the buttons while work runs. Construction,
 * activate, updateView and the enable/disable helpers all require the Swing event dispatch thread.
 * Button actions forward the selected photo, or null for bulk actions, to the EventDispatcher
 * singleton or to ReverseGeocoder.
 */
package pelmeNo.view

import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam
import gui.control.button.BaseButton
import gui.control.button.ToggleButton
import net.miginfocom.swing.MigLayout
import pelmeNo.i18n.Messages
import pelmeNo.config.AppConstants.INSTANCE as AppConstants
import pelmeNo.config.Options.INSTANCE as Options
import pelmeNo.model.EventDispatcher
import pelmeNo.model.data.Photo
import pelmeNo.resources.AppResources.INSTANCE as AppResources
import pelmeNo.service.BrowserUtils.INSTANCE as BrowserUtils
import pelmeNo.service.ReverseGeocoder.INSTANCE as ReverseGeocoder
import pelmeNo.service.UtcDateFormat.INSTANCE as UtcDateFormat
import pelmeNo.view.comp.ForegroundLabel
import pelmeNo.view.comp.TimeSpinner
import pelmeNo.view.comp.TimeZoneComboBox
import java.awt.Cursor
import java.awt.Desktop
import java.awt.Dimension
import java.awt.EventQueue
import java.awt.image.BufferedImage
import java.util.Date
import java.util.Locale
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSeparator
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.border.TitledBorder

/**
 * Must be constructed on the event dispatch thread, because init calls disableActions, whose
 * require throws IllegalArgumentException on any other thread.
 */
class ImagePanelView : JPanel() {
	private val timeSpinner: TimeZoneComboBox
	private val daylightSavingBox: JCheckBox
	private val timeCorrectionSpinner: TimeSpinner
	private val nameLabel: JLabel
	private val timeLabel: JLabel
	private val sizeLabel: JLabel
	private val latitudeLabel: JLabel
	private val longitudeLabel: JLabel
	private val altitudeWgs84Label: JLabel
	private val altitudeSeaLabel: JLabel
	private val titleField: JTextField
	private var imageList: ImageListView
	private var scrollPane: JScrollPane
	/**
	 * Non-null only while exactly one photo is selected; every per-image action and the details
	 * form work from this value.
	 */
	private var selectedImage: Photo? = null
	private val saveImageAction: BaseButton
	private val cleanImageAction: BaseButton
	private val resetImageAction: BaseButton
	private val titleSearchAction: BaseButton
	private val saveAllAction: BaseButton
	private val sortAction: ToggleButton
	private val cleanAllButton: JButton
	private val resetAllButton: JButton
	private val noImageLabel: JLabel
	/**
	 * Stays false until activate runs; before that, updateView never swaps the scroll pane's
	 * content.
	 */
	private var initialized = false
	private val newVersionLabel: JLabel

	/**
	 * While true, updateActionStates and updateBulkActions return early and leave the buttons as
	 * disableActions set them. Only onProcessEnd sets it back to false.
	 */
	private var processing = false

	init {
		timeSpinner = TimeZoneComboBox("TimeSpinner")
		daylightSavingBox = JCheckBox(Messages.getString("ImagePanelView.DayLightSaving")).apply {
			// Starts checked when the chosen zone is in daylight time at construction time.
			isSelected = timeSpinner.timeZone.inDaylightTime(Date())
			// Toggling the box shifts the current correction by the zone's DST amount, so a manual
			// correction typed earlier is kept rather than recomputed.
			addActionListener { applyDstCorrection() }
		}

		timeCorrectionSpinner = TimeSpinner(0)

		nameLabel = JLabel()
		timeLabel = JLabel()
		sizeLabel = JLabel()
		latitudeLabel = JLabel()
		longitudeLabel = JLabel()
		altitudeWgs84Label = JLabel()
		altitudeSeaLabel = JLabel()

		titleField = JTextField("").also { titleField ->
			titleField.addFocusListener(FocusCommitListener(this, titleField))
		}

		imageList = ImageListView(this)
		// The list viewport is sized to three list cells wide; the properties panel reuses the
		// same width to size the name label.
		val listMaxWidth = (3 * imageList.fixedCellWidth)

		scrollPane = JScrollPane(imageList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER).apply {
			// A preferred height of 0 leaves the height to the MigLayout grow constraints.
			viewport.preferredSize = Dimension(listMaxWidth, 0)
		}

		saveImageAction = BaseButton(SAVE_IMG_EVENT, null, AppResources.saveImg, Messages.getString("ImagePanelView.SaveThisHelp"))
		cleanImageAction = BaseButton(CLEAN_IMG_EVENT, null, AppResources.clean, Messages.getString("ImagePanelView.ClearThisHelp"))
		resetImageAction = BaseButton(RESET_IMG_EVENT, null, AppResources.restaure, Messages.getString("ImagePanelView.RestoreThisHelp"))
		titleSearchAction = BaseButton(TITLE_IMG_EVENT, null, AppResources.searchTitle, Messages.getString("ImagePanelView.SearchTitleHelp"))

		saveAllAction = BaseButton(SAVE_ALL_EVENT, null, AppResources.saveImg, Messages.getString("ImagePanelView.SaveAllHelp"))
		sortAction = ToggleButton(SORT_LIST_EVENT,
				AppResources.sortDate, Messages.getString("ImagePanelView.SortByDate"),
				AppResources.sortLex, Messages.getString("ImagePanelView.SortByName")).apply {
			// Restores the last sort mode saved in Options.
			isPressed = Options.isImageSort()
		}

		cleanAllButton = BaseButton(CLEAN_ALL_EVENT, null, AppResources.clean, Messages.getString("ImagePanelView.ClearAllHelp"))
		resetAllButton = BaseButton(RESET_ALL_EVENT, null, AppResources.restaure, Messages.getString("ImagePanelView.RestoreAllHelp"))

		noImageLabel = JLabel(Messages.getString("ImagePanelView.noImageToSave"))

		newVersionLabel = JLabel().apply {
			horizontalAlignment = JLabel.CENTER
			isOpaque = true
			background = AppConstants.lightBackground

			val htmlText: String
			// The hand cursor and click listener are added only when the desktop can open a
			// browser; otherwise the label text asks the user to visit instead.
			if (BrowserUtils.isActionSupported(Desktop.Action.BROWSE)) {
				cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
				addMouseListener(DownloadLinkListener())
				htmlText = "<html><center>" + Messages.getString("ImagePanelView.newVersion") +
						Messages.getString("ImagePanelView.clickToDownload") + "</center></html>"
			} else {
				htmlText = "<html><center>" + Messages.getString("ImagePanelView.newVersion") +
						Messages.getString("ImagePanelView.visitToDownload") + "</center></html>"
			}
			text = htmlText
		}

		// Starts with every action disabled. No photo is selected yet, so the title field is
		// disabled too.
		disableActions()

		//=========================================
		//              Create View
		//=========================================

		//Main layout
		layout = MigLayout("fill", "0[]0", "0[]0")
		val imagesAndPointsTabbedPane = JTabbedPane(JTabbedPane.TOP)
		add(imagesAndPointsTabbedPane, "grow")

		//Images Panel
		val panel = JPanel().apply {
			layout = MigLayout("fill", "0[fill,grow]0", "5[]0[fill,grow]0[]0")

			add(createTimePanel(), "growx, wrap")
			add(createButtonPanel(), "grow, wrap")
			add(createPropertiesPanel(), "growx")
		}

		imagesAndPointsTabbedPane.addTab(Messages.getString("ImagePanelView.Images"), AppResources.imgTab, panel)

		//Points panel
		val gpsPanel = JPanel().apply {
			layout = MigLayout("fill", "0[fill,grow]0", "5[fill,grow]0")
			add(GPSTrackPanelView(), "grow")
		}

		imagesAndPointsTabbedPane.addTab(Messages.getString("ImagePanelView.GPSPointsTitle"), AppResources.gpsTab, gpsPanel)

		// 	    Events

		resetTimeCorrection()

		// Each event name with an @EventHandler method below is passed, together with this view,
		// to Event.COMPANION.dispatch after the initial time correction has been computed.
		Event.COMPANION.dispatch("TimeSpinner", this)

		Event.COMPANION.dispatch("imagesCleared", this)
		Event.COMPANION.dispatch("FileProcessStart", this)
		Event.COMPANION.dispatch("FileProcessEnd", this)
		Event.COMPANION.dispatch("ImgProcessStart", this)
		Event.COMPANION.dispatch("ImgProcessEnd", this)
		Event.COMPANION.dispatch("ImagesSelected", this)
		Event.COMPANION.dispatch("ImageUpdate", this)
		Event.COMPANION.dispatch("SaveImg", this)
		Event.COMPANION.dispatch("CleanImg", this)
		Event.COMPANION.dispatch("ResetImg", this)
		Event.COMPANION.dispatch("TitleImg", this)
		Event.COMPANION.dispatch("sortList", this)
		Event.COMPANION.dispatch("SaveAll", this)
		Event.COMPANION.dispatch("CleanAll", this)
		Event.COMPANION.dispatch("ResetAll", this)
	}

	fun hasImages(): Boolean {
		// Reports the image list's isFiltered flag, the same flag that enables Save All.
		return imageList.isFiltered
	}

	private fun createTimePanel(): JPanel {
		val panel = JPanel().apply {
			border = TitledBorder(null, Messages.getString("ImagePanelView.TimeRef"), TitledBorder.LEADING, TitledBorder.TOP, null, null)
			layout = MigLayout("fillx", "0[]5[]5[fill, grow]5[]0", "5[]2[]0")
			add(ForegroundLabel(Messages.getString("ImagePanelView.TimeZone")), "right")
			add(timeSpinner, "wmin 10, spanx 2")
			add(daylightSavingBox, "wrap")

			add(ForegroundLabel(Messages.getString("ImagePanelView.TimeCorrection")), "right")
			add(timeCorrectionSpinner)
			add(ForegroundLabel(Messages.getString("ImagePanelView.TimeCorrectionHelp")), "spanx 2")
		}

		return panel
	}

	private fun createButtonPanel(): JPanel {
		val panel = JPanel().apply {
			layout = MigLayout("fillx", "2[]5[]5[]5[fill,grow]5[]2[]2", "2[]2[fill, grow]8")

			add(sortAction, "wmax 38, hmax 38")
			add(saveAllAction, "wmax 38, hmax 38")
			add(noImageLabel)
			add(JLabel(""))
			add(resetAllButton, "wmax 38, hmax 38")
			add(cleanAllButton, "wmax 38, hmax 38, wrap")

			add(scrollPane, "span 6")
		}

		return panel
	}

	private fun createPropertiesPanel(): JPanel {
		val panel = JPanel().apply {
			border = TitledBorder(null, Messages.getString("ImagePanelView.ImageProps"), TitledBorder.LEADING, TitledBorder.TOP, null, null)

			layout = MigLayout("fillx", "0[]5[grow, fill]5[]5[grow, fill]5[shrink]0[shrink]0",
					"5[]2[]2[]2[]2[]2[]2[]0")

			val nameText = Messages.getString("ImagePanelView.ImageName")
			add(ForegroundLabel(nameText), "right")

			val w = (3 * imageList.fixedCellWidth)
			val buttonsWidth = 38

			// A 1x1 image supplies a Graphics for measuring the caption in the default label font,
			// because the panel is not yet displayed. The Graphics is disposed right after
			// measuring.
			val bufferedImage = BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
			val g = bufferedImage.graphics
			g.font = JLabel().font
			val stringBounds = g.fontMetrics.getStringBounds(nameText, g)
			val fontWidth = stringBounds.width.toInt()
			g.dispose()

			// List width minus the caption, the two buttons and a margin of 30.
			val nameWidth = w - fontWidth - buttonsWidth - buttonsWidth - 30

			// For example, with a cell width of 100 (w = 300) and a caption 60 pixels wide,
			// nameWidth = 300 - 60 - 38 - 38 - 30 = 134. Fixing both the minimum and maximum keeps
			// long file names from widening the panel.
			add(nameLabel, "span 3, growx, wmin $nameWidth, wmax $nameWidth")

			// The save button spans two columns and three rows beside the name, time and size
			// rows.
			add(saveImageAction, "span 2 3, hmax 38, growx, wrap")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageTime")), "right")
			add(timeLabel, "growx")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageSize")), "right")
			add(sizeLabel, "growx, wrap")

			add(JSeparator(), "span 4, growx, wrap")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageLat")), "right")
			add(latitudeLabel, "growx")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageLon")), "right")
			add(longitudeLabel, "growx")

			add(resetImageAction, "spany 2, wmax 38, hmax 38")
			add(cleanImageAction, "spany 2, wmax 38, hmax 38, wrap")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageAltWGS84")), "right")
			add(altitudeWgs84Label, "growx")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageAltSea")), "right")
			add(altitudeSeaLabel, "growx, wrap")

			add(JSeparator(), "span 6, growx, wrap")

			add(ForegroundLabel(Messages.getString("ImagePanelView.ImageTitle")), "right")
			add(titleField, "span 4, growx")
			add(titleSearchAction, ", wmax 38, hmax 38")
		}
		return panel
	}

	//=========================================
	//      Initialisation & UI updates
	//=========================================

	fun activate() {
		// Throws IllegalArgumentException off the event dispatch thread.
		require(EventQueue.isDispatchThread()) { "Should be in the UI thread" }
		initialized = true

		// Passing true shows the new-version label in the scroll pane in place of the list.
		updateView(true)
	}

	private fun applyDstCorrection() {
		val isDst = daylightSavingBox.isSelected
		val tz = timeSpinner.timeZone
		// dstSavings is in milliseconds. For a 3,600,000 ms DST, checking the box adds 3600 to the
		// spinner and unchecking subtracts 3600. A zone without DST has dstSavings 0 and leaves
		// the value unchanged.
		timeCorrectionSpinner.value = ((if (isDst) 1 else -1) * tz.dstSavings) / 1000 + timeCorrectionSpinner.value as Int
	}

	@EventHandler("TimeSpinner")
	fun resetTimeCorrection() {
		val isDst = daylightSavingBox.isSelected
		val tz = timeSpinner.timeZone
		// Example: with rawOffset 3,600,000 ms and DST savings of 3,600,000 ms, a checked box
		// gives 3600 + 3600 = 7200, and an unchecked box gives 3600. Any manual correction is
		// overwritten.
		val correction = (if (isDst) tz.dstSavings / 1000 else 0) + tz.rawOffset / 1000
		timeCorrectionSpinner.value = correction
	}

	/**
	 * The list was cleared.
	 */
	@EventHandler("imagesCleared")
	fun onImagesCleared() {
		selectedImage = null

		// Setting processing here keeps the bulk buttons disabled through updateSaveCountLabel's
		// call to updateBulkActions. They stay disabled until a process-end event arrives.
		processing = true
		clearDetails()
		disableActions()
		// The list model, linked first, is already empty here.
		updateSaveCountLabel()
	}

	@EventHandler(value = ["FileProcessStart", "ImgProcessStart"])
	fun onProcessStart() {
		processing = true
		disableActions()
	}

	@EventHandler(value = ["FileProcessEnd", "ImgProcessEnd"])
	fun onProcessEnd() {
		processing = false
		updateBulkActions()
		updateActionStates()
	}

	/**
	 * The image selection has been updated.
	 */
	@EventHandler("ImagesSelected")
	fun onImagesSelected(@EventParam(value = "ImageBeanList") images: Array<Photo>?) {
		// A multi-selection, an empty selection or a null array all clear selectedImage and the
		// details form.
		selectedImage = if (images != null && images.size == 1) images[0] else null
		showImageDetails(selectedImage)
	}

	@EventHandler("ImageUpdate")
	fun showImageDetails(@EventParam(value = "ImageBean") image: Photo?) {
		// Identity check: an ImageUpdate for any photo other than the selected one is ignored.
		// When both are null, the check passes and the form is cleared.
		if (image !== selectedImage) {
			return
		}

		if (image == null) {
			clearDetails()
		} else {
			nameLabel.text = image.imageFile.name
			val d = image.timeOriginal
			// A photo without an original time shows an empty time label.
			timeLabel.text = if (d == null) "" else UtcDateFormat.format.format(d)
			val w = image.width
			val h = image.height
			sizeLabel.text = "$w x $h"

			// Modified positions are drawn in the updated-text colour so unsaved changes stand
			// out.
			if (image.isPositionModified) {
				latitudeLabel.foreground = AppConstants.updatedText
				longitudeLabel.foreground = AppConstants.updatedText
			} else {
				latitudeLabel.foreground = AppConstants.textForegroundAlt
				longitudeLabel.foreground = AppConstants.textForegroundAlt
			}

			val position = image.position
			if (position == null) {
				latitudeLabel.text = ""
				longitudeLabel.text = ""
				titleSearchAction.isEnabled = false
			} else {
				// Six decimals in the default locale, so 48.8566 becomes "48.856600°", with the
				// locale's decimal separator. The title search button is enabled only when a
				// position exists.
				latitudeLabel.text = String.format("%1\$.6f°", position.latitude)
				longitudeLabel.text = String.format("%1\$.6f°", position.longitude)
				titleSearchAction.isEnabled = true
			}

			if (image.isAltitudeModified) {
				altitudeWgs84Label.foreground = AppConstants.updatedText
			} else {
				altitudeWgs84Label.foreground = AppConstants.textForegroundAlt
			}

			val altitude = image.altitude
			if (altitude.isNaN()) {
				altitudeWgs84Label.text = ""
			} else {
				// Altitudes use the locale from Options and one decimal, so 35.27 becomes "35.3
				// m"; a NaN altitude shows as empty.
				altitudeWgs84Label.text = String.format(Options.locale, "%1\$.1f m", altitude)
			}

			// The sea-level label is coloured from the same isAltitudeModified flag as the WGS84
			// label.
			if (image.isAltitudeModified) {
				altitudeSeaLabel.foreground = AppConstants.updatedText
			} else {
				altitudeSeaLabel.foreground = AppConstants.textForegroundAlt
			}

			val elevation = image.relativeAltitude
			if (elevation.isNaN()) {
				altitudeSeaLabel.text = ""
			} else {
				altitudeSeaLabel.text = String.format(Options.locale, "%1\$.1f m", elevation)
			}

			if (image.isTitleModified) {
				titleField.foreground = AppConstants.updatedText
			} else {
				titleField.foreground = AppConstants.textForegroundAlt
			}
			titleField.text = image.title
		}

		updateActionStates()
	}

	@EventHandler("ImageUpdate")
	fun updateSaveCountLabel() {
		val nbImage = imageList.imageCount

		// Example: 0 and 1 use fixed messages, while 5 is inserted into the numImageToSave pattern
		// with the default locale.
		noImageLabel.text = when (nbImage) {
			0 -> Messages.getString("ImagePanelView.noImageToSave")
			1 -> Messages.getString("ImagePanelView.oneImageToSave")
			else -> String.format(Locale.getDefault(), Messages.getString("ImagePanelView.numImageToSave"), nbImage)
		}

		updateBulkActions()
	}

	private fun clearDetails() {
		nameLabel.text = ""
		timeLabel.text = ""
		sizeLabel.text = ""
		latitudeLabel.text = ""
		longitudeLabel.text = ""
		altitudeWgs84Label.text = ""
		altitudeSeaLabel.text = ""
		titleField.text = ""
	}

	private fun disableActions() {
		require(EventQueue.isDispatchThread()) { "Should be in the UI Thread" }
		saveImageAction.isEnabled = false
		cleanImageAction.isEnabled = false
		resetImageAction.isEnabled = false
		// The title field is the one control left enabled while a photo is selected, even during
		// processing.
		titleField.isEnabled = selectedImage != null
		titleSearchAction.isEnabled = false

		saveAllAction.isEnabled = false
		cleanAllButton.isEnabled = false
		resetAllButton.isEnabled = false
	}

	private fun updateActionStates() {
		require(EventQueue.isDispatchThread()) { "Should be in the UI Thread" }
		val tmpImage = selectedImage

		// Set before the processing check, so the title field follows the selection even while
		// other buttons are frozen.
		titleField.isEnabled = tmpImage != null

		if (processing) {
			return
		}

		if (tmpImage == null) {
			saveImageAction.isEnabled = false
			resetImageAction.isEnabled = false
			cleanImageAction.isEnabled = false
			titleSearchAction.isEnabled = false
		} else {
			// Save needs a geo or title change, reset needs any modification, clean is always
			// allowed, and title search needs a position.
			saveImageAction.isEnabled = tmpImage.isGeoModified || tmpImage.isTitleModified
			resetImageAction.isEnabled = tmpImage.isModified
			cleanImageAction.isEnabled = true
			titleSearchAction.isEnabled = tmpImage.hasPosition()
		}
	}

	private fun updateBulkActions() {
		if (processing) {
			return
		}
		// Clean All needs a non-empty list, Save All follows isFiltered, and Reset All follows
		// isUpdating.
		val empty = imageList.isEmpty

		cleanAllButton.isEnabled = !empty
		saveAllAction.isEnabled = imageList.isFiltered
		resetAllButton.isEnabled = imageList.isUpdating
	}

	/** The list is empty (true) or holds images again (false). */
	fun setEmpty(empty: Boolean) = updateView(empty)

	/**
	 * true puts the new-version label into the viewport and false puts the image list back; both
	 * are skipped until activate has run. The bulk buttons are refreshed in either case.
	 */
	fun updateView(version: Boolean) {
		require(EventQueue.isDispatchThread()) { "Should be in the UI Thread" }
		updateBulkActions()

		if (version) {
			if (initialized) {
				scrollPane.viewport.view = newVersionLabel
			}
		} else {
			if (initialized) {
				scrollPane.viewport.view = imageList
			}
		}
	}

	//=========================================
	//                 Actions
	//=========================================

	/**
	 * Toggle images sort by date vs by name.
	 */
	@EventHandler("sortList")
	fun onSortChanged(@EventParam(value = "2StateButtonStateParam") state: Boolean) {
		// The stored state is the inverse of the incoming button state, and the list is refreshed
		// to apply the new order.
		sortAction.isPressed = !state
		Options.setImageSort(!state)
		imageList.refresh()
	}

	@EventHandler(SAVE_ALL_EVENT)
	fun saveAll() {
		// null is passed where the single-image handlers pass the selected photo.
		EventDispatcher.getInstance().save(null)
	}

	@EventHandler(CLEAN_ALL_EVENT)
	fun cleanAll() {
		EventDispatcher.getInstance().clean(null)
	}

	@EventHandler(RESET_ALL_EVENT)
	fun resetAll() {
		EventDispatcher.getInstance().reset(null)
	}

	@EventHandler(SAVE_IMG_EVENT)
	fun saveImage() {
		// Does nothing unless exactly one photo is selected; the same holds for clean, reset and
		// title search.
		val tmpImage = selectedImage ?: return

		EventDispatcher.getInstance().save(tmpImage)
	}

	@EventHandler(CLEAN_IMG_EVENT)
	fun cleanImage() {
		val tmpImage = selectedImage ?: return

		EventDispatcher.getInstance().clean(tmpImage)
	}

	@EventHandler(RESET_IMG_EVENT)
	fun resetImage() {
		val tmpImage = selectedImage ?: return

		EventDispatcher.getInstance().reset(tmpImage)
	}

	@EventHandler(TITLE_IMG_EVENT)
	fun openTitleSearch() {
		val tmpImage = selectedImage ?: return

		// Runs a reverse geocoding lookup for the selected photo; the button is enabled only when
		// the photo has a position.
		ReverseGeocoder.reverseGeocode(tmpImage)
	}

	companion object {
		private const val SAVE_IMG_EVENT = "SaveImg"
		private const val CLEAN_IMG_EVENT = "CleanImg"
		private const val RESET_IMG_EVENT = "ResetImg"
		private const val TITLE_IMG_EVENT = "TitleImg"
		private const val SAVE_ALL_EVENT = "SaveAll"
		private const val SORT_LIST_EVENT = "sortList"
		private const val CLEAN_ALL_EVENT = "CleanAll"
		private const val RESET_ALL_EVENT = "ResetAll"
		private const val TIME_SPINNER_EVENT = "TimeSpinner"
		private const val serialVersionUID = 1L

		/**
		 * Exposes the private selection to Java callers as a static method taking the view.
		 */
		@JvmStatic fun getSelectedImage(view: ImagePanelView): Photo? = view.selectedImage
	}
}

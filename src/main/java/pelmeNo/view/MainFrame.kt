/*
 * Builds the main application window and routes user actions and model notifications to the
 * EventDispatcher singleton and the status widgets. Buttons are built with the same action names
 * that the init block registers with Event.COMPANION.dispatch, and each name matches an
 * @EventHandler method below, so presses and model events reach this frame as calls on those
 * methods. A loading or saving handler only asks EventDispatcher to start the work; later named
 * events (GPSTracksStart, GPSFileDone, ErrMsg, okSaveVirtual and others) switch widgets and
 * rewrite the count and status labels. Recent folders and GPS files live in Options, which is
 * saved and copied back into the combos after each choice. Closing asks for confirmation when
 * images are loaded, then shuts down ExifWriter and the application's coroutine scopes.
 */
package pelmeNo.view

import java.awt.Dimension
import java.awt.event.WindowEvent
import java.io.File
import javax.swing.JCheckBox
import javax.swing.JFileChooser
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JSeparator
import javax.swing.border.BevelBorder
import javax.swing.border.CompoundBorder
import javax.swing.border.EmptyBorder
import javax.swing.border.EtchedBorder
import javax.swing.border.TitledBorder
import javax.swing.filechooser.FileNameExtensionFilter

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import net.miginfocom.swing.MigLayout

import org.slf4j.LoggerFactory

import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param

import gui.control.button.AboutButton
import gui.control.button.BaseButton
import gui.control.button.ToggleButton
import gui.window.CloseableFrame
import gui.window.dialog.DirectoryChooser

import icons.GuiIcons

import com.torvavio.ExifWriter
import com.torvavio.Platform

import pelmeNo.PelmeNo.INSTANCE as PelmeNo
import pelmeNo.i18n.Messages
import pelmeNo.config.AppConstants.INSTANCE as AppConstants
import pelmeNo.config.Options.INSTANCE as Options
import pelmeNo.model.EventDispatcher
import pelmeNo.model.data.Photo
import pelmeNo.resources.AppResources.INSTANCE as AppResources
import pelmeNo.view.map.MapPanel
import pelmeNo.view.comp.ForegroundLabel
import pelmeNo.view.comp.HintComboBox

/**
 * The title is built once, when the frame is constructed, from the fixed version text, the running
 * JVM's java.version property, the pointer width reported by Platform (64 or 32) and the ExifTool
 * version that ExifWriter reports.
 */
class MainFrame : CloseableFrame(Messages.get("AppWindow.Title") + " (V 1.8.3, Java " + System.getProperty("java.version") + " " + (if (Platform.is64Bit()) "64" else "32") + " bits, ExifTool " + ExifWriter.getVersion() + ')', AppResources.appIcon) {

    /**
     * Holds the loaded images; hasImages() decides whether loading again or closing asks for
     * confirmation first.
     */
    private val imageModel: ImagePanelView = ImagePanelView()

    /* widgets for images folder */
    private val folderButton: BaseButton = BaseButton(FOLDER_IMG_ACTION, null,
            AppResources.openPict, Messages.get("AppWindow.SelectImageFolder"))
    /**
     * Starts with the recent folders stored in Options; startImageLoad refills it from Options
     * after each load request.
     */
    private val folderCombo: HintComboBox = HintComboBox(Options.getRecentDirs(), Messages.get("AppWindow.SelectImageFolderHelp"))
    /**
     * Stays hidden until a folder load is running; ProgressBarController drives it through the
     * companion accessors, since the field is private.
     */
    private val folderProgress: JProgressBar = JProgressBar().apply {
        isVisible = false
        minimum = 0
        isStringPainted = true
    }
    /**
     * Selected by default, so a folder is scanned together with its subfolders unless the user
     * clears the box.
     */
    private val recurseCheck: JCheckBox = JCheckBox(Messages.get("AppWindow.RecurseSubFolders")).apply { isSelected = true }
    /**
     * A two-state button: its state arrives in loadImages as the selected flag, where one state
     * starts a load and the other cancels it.
     */
    private val loadImgButton: ToggleButton = ToggleButton(LOAD_IMG_ACTION, AppResources.searchImages, Messages.get("AppWindow.LoadPictsHelp"),
            AppResources.cross, Messages.get("AppWindow.StopPictLoad"))

    /* widgets for GPS file */
    private val gpsFileButton: BaseButton = BaseButton(FILE_GPS_ACTION, null, AppResources.openFile, Messages.get("AppWindow.SelectTrackFile"))
    private val gpsCombo: HintComboBox = HintComboBox(Options.getRecentFiles(), Messages.get("AppWindow.SelectTrackFileHelp"))
    /**
     * Shown only while a track file is parsed; onTracksStart and onTracksLoaded toggle it together
     * with gpsCombo.
     */
    private val gpsProgress: JProgressBar = JProgressBar().apply { isVisible = false }
    private val loadGpsButton: ToggleButton = ToggleButton(LOAD_GPS_ACTION, AppResources.parseGps, Messages.get("AppWindow.LoadGPSTrackHelp"),
            AppResources.cross, Messages.get("AppWindow.StopGPSLoad"))

    /* widgets for image and track count */
    private val imageCountLabel: JLabel = JLabel(Messages.get("AppWindow.NoImages"))
    private val gpsCountLabel: JLabel =  JLabel(Messages.get("AppWindow.NoGPSTracks"))
    /**
     * Starts with a single space rather than empty text, which keeps the label's height in the
     * status bar before any message is shown.
     */
    private val statusLabel: JLabel = JLabel(" ").apply {
        foreground = AppConstants.getLightBackground()
        horizontalAlignment = JLabel.TRAILING
    }

    private val controller: ProgressBarController = ProgressBarController(this)

    init {
        // Two columns and three rows: the image panel fills column one across the first two rows,
        // the control panel and the growing map stack in column two, and the status bar spans the
        // bottom row.
        contentPane.layout = MigLayout("fill", "5[]0[grow,fill]5", "5[]0[grow,fill]0[]5")

        // The width is pinned to 472 pixels by both wmin and wmax, so resizing the window only
        // changes the map column.
        contentPane.add(imageModel, "span 1 2, growy, wmin 472, wmax 472")
        contentPane.add(buildLeftPanel(), "wrap")
        contentPane.add(buildMapPanel(), "wrap")
        contentPane.add(buildStatusPanel(), "span 2, growx")

        /* register actions */
        setupComponents()

        // Each name handed to dispatch here matches an @EventHandler annotation below; a name left
        // out of this list would leave its handler without calls from this frame.
        Event.COMPANION.dispatch(LOAD_IMG_ACTION, this)
        Event.COMPANION.dispatch(FOLDER_IMG_ACTION, this)
        Event.COMPANION.dispatch("ImageSearchDirectory", this)

        Event.COMPANION.dispatch(FILE_GPS_ACTION, this)
        Event.COMPANION.dispatch(LOAD_GPS_ACTION, this)
        Event.COMPANION.dispatch("GPSTracksStart", this)
        Event.COMPANION.dispatch("GPSFileDone", this)
        Event.COMPANION.dispatch("GPSFileNone", this)
        Event.COMPANION.dispatch("newTrack", this)
        Event.COMPANION.dispatch("trackRemoved", this)
        Event.COMPANION.dispatch("trackUpdated", this)
        Event.COMPANION.dispatch("tracksCleared", this)

        Event.COMPANION.dispatch("ShowImage", this)
        Event.COMPANION.dispatch("ErrMsg", this)

        Event.COMPANION.dispatch("saveVirtual", this)
        Event.COMPANION.dispatch("startSaveVirtual", this)
        Event.COMPANION.dispatch("okSaveVirtual", this)
        Event.COMPANION.dispatch("koSaveVirtual", this)
    }

    private fun buildLeftPanel(): JPanel {
        val leftPanel = JPanel().apply {
            layout = MigLayout("fillx", "0[grow,fill]0[]0", "0[]0")

            add(buildDataPanel())
            add(buildApplicationPanel())
        }
        return leftPanel
    }

    private fun buildDataPanel(): JPanel {
        val dataPanel = JPanel().apply {
            border = TitledBorder(null, Messages.get("AppWindow.Data"), TitledBorder.LEADING, TitledBorder.TOP, null, null)
            // Five columns: button, label, growing combo, check box, toggle button; the GPS row
            // merges the combo and check-box columns through span 2.
            layout = MigLayout("fillx", "0[]5[]5[fill,grow]5[]5[]0", "5[]5[]5[]0")

            // first row
            add(folderButton, "hmax 38, wmax 38")
            add(ForegroundLabel(Messages.get("AppWindow.ImageFolder")), "right")
            add(folderCombo.layer, "wmin 10, growx, id cli")
            // Absolute MigLayout position: the bar starts at the combo's left edge, four pixels
            // below its top, and ends at its right edge, so it covers the combo while the combo is
            // hidden.
            add(folderProgress, "pos cli.x (cli.y+4) cli.x2")
            add(recurseCheck)
            add(loadImgButton, "wmax 38, hmax 38, wrap")

            // horizontal line
            add(JSeparator(), "span 5, growx, wrap")

            // second row
            add(gpsFileButton, "wmax 38, hmax 38")
            add(ForegroundLabel(Messages.get("AppWindow.GPSFile")), "right")
            add(gpsCombo.layer, "span 2, wmin 10, growx, id cgf")
            // Same overlay as the folder row, anchored to the GPS combo through its cgf id.
            add(gpsProgress, "pos cgf.x (cgf.y+4) cgf.x2")
            add(loadGpsButton, "wmax 38, hmax 38")
        }
        return dataPanel
    }

    private fun buildApplicationPanel(): JPanel {
        val applicationPanel = JPanel().apply {
            border = TitledBorder(null, Messages.get("AppWindow.Application"), TitledBorder.LEADING, TitledBorder.TOP, null, null)
            layout = MigLayout("", "0[]5[]0", "5[]5[]0")

            // closeButton is inherited from CloseableFrame; the preferred size is set before
            // adding, while hmax 45 still caps the height in this layout.
            closeButton.preferredSize = Dimension(64, 64)
            add(closeButton, "growx, hmax 45, span 2, wrap")

            val optionsButton = BaseButton(OPTIONS_ACTION, null, GuiIcons.getOptionsIcon(), Messages.get("AppWindow.Options"))
            add(optionsButton, "wmax 38, hmax 38")
            // dispatchTo ties this button's OPTIONS_ACTION to showOptions in this frame; the About
            // button below is tied to showAbout the same way.
            Event.COMPANION.dispatchTo(OPTIONS_ACTION, optionsButton, this@MainFrame)

            val aboutButton = AboutButton(Messages.get("AppWindow.About"))
            add(aboutButton, "wmax 38, hmax 38")
            Event.COMPANION.dispatchTo("About", aboutButton, this@MainFrame)
        }
        return applicationPanel
    }

    /**
     * The empty outer border leaves a margin of 2, 3, 8 and 5 pixels around the lowered bevel.
     */
    private fun buildMapPanel(): MapPanel = MapPanel().apply {
        border = CompoundBorder(EmptyBorder(2, 3, 8, 5), BevelBorder(BevelBorder.LOWERED, null, null, null, null))
    }

    private fun buildStatusPanel(): JPanel {
        val statusPanel = JPanel().apply {
            border = EtchedBorder(EtchedBorder.LOWERED, null, null)
            // The two count labels keep their natural width, and the third column grows, so long
            // status messages stay right-aligned at the edge.
            layout = MigLayout("fillx", "5[]5[]5[fill,grow]5", "")

            add(imageCountLabel)
            add(gpsCountLabel)
            add(statusLabel)
        }
        return statusPanel
    }

    fun showWindow() {
        isVisible = true
    }

    /** Nothing else sizes the frame: it opens centred, at three quarters of the screen. */
    private fun setupComponents() {
        centerOnScreen()
    }

    fun clearImages() {
        imageModel.activate()
    }

    /* folder button action */
    @EventHandler(FOLDER_IMG_ACTION)
    fun browseFolder() {
        // Any exception from the chooser is logged and swallowed, leaving the combo unchanged.
        try {
            val dirChooser = DirectoryChooser(Messages.get("AppWindow.ChooseFolderHelp"))
            // The combo's editor text is cast to String and trimmed of characters up to and
            // including the space character; this cast relies on the editor holding text.
            val currentDirName = (folderCombo.editor.item as String).trim { it <= ' ' }
            val newDir = dirChooser.chooseDirectory(currentDirName)
            if (newDir != null) {
                folderCombo.editor.item = newDir
                // Picking a folder immediately calls loadImages with the toggle's current state,
                // so it either starts a load or cancels one depending on that state.
                loadImages(loadImgButton.isPressed())
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger(javaClass).warn("Cannot open folder chooser", e)
        }
    }

    /* active / disactive buttons */
    @EventHandler(LOAD_IMG_ACTION)
    fun loadImages(@EventParam("2StateButtonStateParam") selected: Boolean) {
        // Only the starting direction asks for confirmation when images are already shown; any
        // answer except yes leaves the current images untouched.
        if (selected) {
            if (imageModel.hasImages()) {
                val answer = JOptionPane.showConfirmDialog(null, Messages.get("AppWindow.AskLoad"),
                        Messages.get("AppWindow.AskConfirmTitle"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)
                if (answer == JOptionPane.YES_OPTION) {
                    startImageLoad()
                }
            } else {
                startImageLoad()
            }
        } else {
            EventDispatcher.getInstance().cancelLoad()
        }
    }

    private fun startImageLoad() {
        statusLabel.text = ""
        imageCountLabel.text = Messages.get("AppWindow.LoadingImage")
        val dir = (folderCombo.editor.item as String).trim { it <= ' ' }
        // The load request is sent before the warning dialog and the recent-list update, so it
        // starts whatever the user does with the dialog.
        EventDispatcher.getInstance().loadImages(dir, recurseCheck.isSelected)

        // warn user about ExifTool
        if (Options.isShowExiftoolWarn && !ExifWriter.isAscii(dir)) {
            // Shown only when the Options flag is on and ExifWriter.isAscii rejects the folder
            // path.
            val dialog = ExiftoolWarningDialog(this@MainFrame)
            dialog.setVisible(true)
        }

        // The folder is added to Options and saved at once, then the combo is cleared and refilled
        // in the order Options returns.
        Options.addRecentDir(dir)
        Options.saveOptions()

        // update widgets
        folderCombo.removeAllItems()
        for (recentDir in Options.getRecentDirs()) {
            folderCombo.addItem(recentDir)
        }
    }

    /**
     * The directory name is inserted through String.format into the localized pattern, so the
     * label follows the scan folder by folder.
     */
    @EventHandler("ImageSearchDirectory")
    fun showScanProgress(@Param @EventParam("directory") dir: String) {
        imageCountLabel.text = String.format(Messages.get("AppWindow.ScanningFormat"), dir)
    }

    /* file button action */
    @EventHandler(FILE_GPS_ACTION)
    fun browseGpsFile() {
        try {
            // The chooser opens in the folder of the current combo entry; a bare name has no
            // parent, so it receives null and uses its default directory.
            val fileChooser = JFileChooser().apply {
                dialogTitle = Messages.get("AppWindow.ChooseGPSHelp")
                val currentGpsFile = gpsCombo.editor.item as String
                currentGpsFile.trim { it <= ' ' }.let {
                    currentDirectory = File(it).parentFile
                }

                // define filter
                isAcceptAllFileFilterUsed = false
                // Turning the accept-all filter off before adding and on again afterwards lists
                // the gpx/kml/kmz filter ahead of it.
                addChoosableFileFilter(FileNameExtensionFilter(Messages.get("AppWindow.GPSFilesType"), "gpx", "kml", "kmz"))
                isAcceptAllFileFilterUsed = true
            }

            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                fileChooser.selectedFile?.let {
                    setGpsFile(it)
                    // As with folders, choosing a file records it in the recent list and then
                    // starts or cancels a load according to the toggle's state.
                    loadGpsTracks(loadGpsButton.isPressed())
                }
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger(javaClass).warn("Cannot open file chooser", e)
        }
    }

    /* active / disactive button */
    @EventHandler(LOAD_GPS_ACTION)
    fun loadGpsTracks(@EventParam("2StateButtonStateParam") selected: Boolean) {
        if (selected) {
            statusLabel.text = ""
            gpsCountLabel.text = Messages.get("AppWindow.LoadingTracks")
            (gpsCombo.editor.item as String).trim { it <= ' ' }.let {
                // The trimmed combo text becomes the File to load; the handler does not check that
                // the file exists.
                EventDispatcher.getInstance().loadGpsFile(File(it))
            }
        } else {
            EventDispatcher.getInstance().stopGpsLoad()
        }
    }

    /**
     * Stores the absolute path, so a relative choice and its absolute form are recorded the same
     * way in Options.
     */
    private fun setGpsFile(file: File) {
        val absolutePath = file.absolutePath
        gpsCombo.editor.item = absolutePath
        Options.addRecentFile(absolutePath)
        Options.saveOptions()

        // update widgets
        gpsCombo.removeAllItems()
        for (recentFile in Options.getRecentFiles()) {
            gpsCombo.addItem(recentFile)
        }
    }

    /**
     * While a track file is parsed, the file button is disabled, the combo is swapped for an
     * indeterminate progress bar, and the toggle is set unpressed; the file is also recorded as
     * recent.
     */
    @EventHandler("GPSTracksStart")
    fun onTracksStart(@Param @EventParam("file") gpsFile: File) {
        gpsFileButton.setEnabled(false)
        gpsCombo.setVisible(false)
        gpsProgress.setIndeterminate(true)
        gpsProgress.setVisible(true)
        loadGpsButton.setPressed(false)

        setGpsFile(gpsFile)
    }

    /**
     * Reverses every widget change made by onTracksStart and shows the reported point count, for
     * example 1250 formatted into the GPSPointsLoadedFormat pattern.
     */
    @EventHandler("GPSFileDone")
    fun onTracksLoaded(@EventParam("TrackPointsCount") count: Int) {
        gpsFileButton.setEnabled(true)
        gpsCombo.setVisible(true)
        gpsProgress.setIndeterminate(false)
        gpsProgress.setVisible(false)
        loadGpsButton.setPressed(true)

        gpsCountLabel.text = String.format(Messages.get("AppWindow.GPSPointsLoadedFormat"), count)
    }

    /**
     * Handles both events with the same Message parameter and always resets the colour, so a
     * message shown here never keeps the colour of an earlier save message.
     */
    @EventHandler("GPSFileNone", "ErrMsg")
    fun showStatus(@Param @EventParam("Message") msg: String) {
        statusLabel.foreground = AppConstants.getLightBackground()
        statusLabel.text = msg
    }

    @EventHandler("newTrack", "trackRemoved", "trackUpdated", "tracksCleared")
    fun updateTrackCount() {
        // Asks the dispatcher for the current total instead of counting from the event, so all
        // four track events give the same result.
        val count = EventDispatcher.getInstance().getPointCount()
        // A count of zero shows the NoGPSTracks text; for example, 300 shows the points-loaded
        // pattern formatted with 300.
        gpsCountLabel.text = if (count == 0) {
            Messages.get("AppWindow.NoGPSTracks")
        } else {
            String.format(Messages.get("AppWindow.GPSPointsLoadedFormat"), count)
        }
    }

    @EventHandler(OPTIONS_ACTION)
    fun showOptions() {
        OptionsDialog(this).isVisible = true
    }

    @EventHandler("About")
    fun showAbout() {
        AppAboutDialog(this).isVisible = true
    }

    @EventHandler("ShowImage")
    fun showImage(@Param @EventParam("ImageBean") bean: Photo) {
        // The image is loaded in a coroutine on defaultScope, so the handler returns at once;
        // exitApplication cancels that scope.
        PelmeNo.defaultScope.launch { loadAndShowImage(bean, this@MainFrame) }
    }

    @EventHandler("saveVirtual")
    fun saveVirtualFile() {
        try {
            // The save dialog opens in the folder typed in the image-folder combo, with a gpx
            // filter listed ahead of accept-all.
            val fileChooser = JFileChooser().apply{
                // choosed default directory
                val folderName = (folderCombo.editor.item as String).trim { it <= ' ' }
                currentDirectory = File(folderName)

                // define filter
                isAcceptAllFileFilterUsed = false
                addChoosableFileFilter(FileNameExtensionFilter(
                        Messages.get("AppWindow.GPXFilesType"), "gpx"))
                isAcceptAllFileFilterUsed = true
            }

            if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                fileChooser.selectedFile?.let {
                    var saveFile = it

                    // add extension if missing
                    val pathname = saveFile.absolutePath
                    // Case is ignored, so track.GPX is kept, while track.txt and track both become
                    // track.gpx next to the chosen file.
                    if (!pathname.endsWith(".gpx", true)) {
                        saveFile = File(saveFile.parentFile, saveFile.nameWithoutExtension + ".gpx")
                    }

                    // An existing file is overwritten only after a yes; the return inside the let
                    // lambda leaves saveVirtualFile itself without saving.
                    if (saveFile.exists()) {
                        val msg = String.format(Messages.get("AppWindow.SaveVirtualMsg"), saveFile)
                        if (JOptionPane.showConfirmDialog(null, msg,
                                        Messages.get("AppWindow.SaveVirtualTitle"), JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                            return
                        }
                    }

                    // effective save
                    EventDispatcher.getInstance().saveVirtual(saveFile)
                }
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger(javaClass).warn("Cannot open file chooser", e)
        }
    }

    @EventHandler("startSaveVirtual")
    fun showSavingStatus() {
        // The text foreground colour marks save progress and success; showSaveFailure goes through
        // showStatus, which uses the light background colour like other errors.
        statusLabel.foreground = AppConstants.getTextForeground()
        statusLabel.text = Messages.get("AppWindow.SavingVirtual")
    }

    @EventHandler("okSaveVirtual")
    fun showSaveSuccess(@Param @EventParam("file") file: File) {
        statusLabel.foreground = AppConstants.getTextForeground()
        statusLabel.text = String.format(Messages.get("AppWindow.saveVirtualTo"), file)
    }

    @EventHandler("koSaveVirtual")
    fun showSaveFailure(@Param @EventParam("file") file: File) {
        // Formats the failing file into the SaveVirtualFail pattern and shows it with the same
        // colour as ErrMsg messages.
        showStatus(String.format(Messages.get("AppWindow.SaveVirtualFail"), file))
    }

    /**
     * With images loaded, the window closes only after a yes; any other answer keeps the
     * application running.
     */
    override fun close() {
        if (imageModel.hasImages()) {
            val answer = JOptionPane.showConfirmDialog(null, Messages.get("AppWindow.AskSave"),
                    Messages.get("AppWindow.AskConfirmTitle"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE)
            if (answer == JOptionPane.YES_OPTION) {
                exitApplication()
            }
        } else {
            exitApplication()
        }
    }

    /**
     * Options are saved and AppExit is fired while the coroutine scopes are still active;
     * ExifWriter is closed and both scopes are cancelled before the frame itself closes.
     */
    private fun exitApplication() {
        Options.saveOptions()
        Event.COMPANION.fire("AppExit")
        ExifWriter.close()

        PelmeNo.mainScope.cancel()
        PelmeNo.defaultScope.cancel()
        super.close()
    }

    /* deiconified window */
    override fun processWindowEvent(e: WindowEvent) {
        // The base handling runs first, so the window is already restored when AppDeiconified is
        // fired.
        super.processWindowEvent(e)
        if (e.id == WindowEvent.WINDOW_DEICONIFIED) {
            Event.COMPANION.fire("AppDeiconified")
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        private const val FOLDER_IMG_ACTION = "FolderImg"
        private const val FILE_GPS_ACTION = "FileGPS"
        private const val LOAD_IMG_ACTION = "LoadImg"
        private const val LOAD_GPS_ACTION = "LoadGPS"
        private const val OPTIONS_ACTION = "Options"

        /* accessors for ProgressBarController */
        @JvmStatic fun getFolderButton(view: MainFrame): BaseButton = view.folderButton
        /**
         * These accessors hand the frame's private widgets to ProgressBarController, which
         * receives the frame instance they read from.
         */
        @JvmStatic fun getFolderCombo(view: MainFrame): HintComboBox = view.folderCombo
        @JvmStatic fun getFolderProgress(view: MainFrame): JProgressBar = view.folderProgress
        @JvmStatic fun getRecurseCheck(view: MainFrame): JCheckBox = view.recurseCheck
        @JvmStatic fun getLoadImgButton(view: MainFrame): ToggleButton = view.loadImgButton
        @JvmStatic fun getImageCountLabel(view: MainFrame): JLabel = view.imageCountLabel
    }
}

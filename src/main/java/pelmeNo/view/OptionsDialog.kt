/*
 * Modal options dialog that shows four cards (maps, language, save, altitude), one at a time,
 * picked by tab labels in a left column. buildContent fills each control from Options, and
 * clicking a tab raises a TAB_CLICKED event that showCard handles by switching the highlighted
 * label and the visible card. The OK button routes to saveOptions, which writes every control back
 * to Options, persists them and closes the dialog. The Cancel button closes the dialog without
 * writing anything. The init block runs last, after all fields exist, and wires the buttons and
 * tabs to the handlers.
 */
package pelmeNo.view

import event.Event
import event.EventParams
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param
import gui.control.button.CancelButton
import gui.control.button.OkButton
import gui.window.dialog.BaseDialog
import icons.GuiIcons
import icons.Flags
import net.miginfocom.swing.MigLayout
import java.awt.CardLayout
import java.awt.Frame
import java.util.TreeMap
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.border.TitledBorder
import pelmeNo.i18n.Messages
import pelmeNo.config.Options.INSTANCE as Options
import pelmeNo.resources.AppResources.INSTANCE as AppResources

class OptionsDialog(owner: Frame) : BaseDialog(owner, Messages.getString("AppWindow.Options"), true) {

    @EventHandler(TAB_CLICKED)
    fun showCard(@Param @EventParam("card") card: String) {
        // This uses reference equality. An equal but distinct string falls through, deselects and
        // reselects the same label, and shows the same card, so the result is unchanged.
        if (currentCard === card) {
            // no changes
            return
        }
        // deactivate old
        val oldCard = cards[currentCard]!!
        oldCard.setSelectedState(false)
        currentCard = card
        // activate new
        val newCard = cards[currentCard]!!
        newCard.setSelectedState(true)
        // switch
        (cardPanel.layout as CardLayout).show(cardPanel, currentCard)
    }

    private val okButton = OkButton("Save options")
    private val cancelButton = CancelButton(null)

    // MAPS
    private val defaultMapRadio = JRadioButton(Messages.getString("AppOption.MapDefault"))
    private val mapnikRadio = JRadioButton(Messages.getString("AppOption.MapMapnik"))
    private val topoRadio = JRadioButton(Messages.getString("AppOption.MapTopo"))

    // LANGUAGE
    private val englishRadio = JRadioButton("English")
    private val frenchRadio = JRadioButton("Français")
    private val germanRadio = JRadioButton("Deutsch")

    // SAVE
    private val backupToSubfolderCheck = JCheckBox(Messages.getString("AppOption.BackupToSubfolder"))
    private val addBkpExtensionCheck = JCheckBox(Messages.getString("AppOption.AddBkpExtension"))

    // ALTITUDE
    private val altitudeGpxCheck = JCheckBox(Messages.getString("AppOption.AltitudeGPX"))
    private val altitudeKmlCheck = JCheckBox(Messages.getString("AppOption.AltitudeKML"))
    private val recordRelativeSeaLevelCheck = JCheckBox(Messages.getString("AppOption.RecordRelativeSeaLevel"))
    private val defaultAltIsSeaLevelCheck = JCheckBox(Messages.getString("AppOption.DefaultAltIsSeaLevel"))


    /**
     * Starts on the maps card. This matches the maps tab marked selected in buildContent and the
     * first card added, which CardLayout shows first.
     */
    private var currentCard: String = CARD_MAPS
    /**
     * Maps each card name to its tab label so that showCard can toggle the highlight of the old
     * and the new tab.
     */
    private val cards: TreeMap<String, CardTabLabel> = TreeMap<String, CardTabLabel>()
    private val cardPanel = JPanel(CardLayout(0, 0))

    @EventHandler("OK")
    fun saveOptions() {
        // language
        val newLang = when {
            frenchRadio.isSelected -> "fr"
            germanRadio.isSelected -> "de"
            else -> "en"
        }
        // Only a real change is stored, and only then is the restart message shown. For example,
        // with a locale language of "es" the English radio is preselected, so saving stores "en"
        // and shows the message.
        if (newLang != Options.getLocale().language) {
            Options.setLanguage(newLang)
            JOptionPane.showMessageDialog(null, Messages.getString("AppOption.RestartPelmeNo"))
        }

        // map
        val mapName = when {
            mapnikRadio.isSelected -> "Mapnik"
            topoRadio.isSelected -> "Topo"
            else -> "Default"
        }
        // mapChanged is fired only when the name differs, so listeners do not reload an unchanged
        // map.
        if (Options.getMapName() != mapName) {
            Options.setMapName(mapName)
            Event.COMPANION.fire("mapChanged", EventParams().put("mapName", mapName))
        }

        // save
        Options.setSaveOriginal(backupToSubfolderCheck.isSelected)
        Options.setAddBkpExt(addBkpExtensionCheck.isSelected)
        Options.setSaveWgs84(!recordRelativeSeaLevelCheck.isSelected)
        Options.setAltitudeWgs84(!defaultAltIsSeaLevelCheck.isSelected)
        Options.setGpxSeaLevel(altitudeGpxCheck.isSelected)
        Options.setKmlWgs84(altitudeKmlCheck.isSelected)
        // Persisted once, after all setters, so a single save holds every change.
        Options.saveOptions()

        // Reuses the cancel path just to close the dialog once the options are written.
        cancel()
    }

    @EventHandler("Cancel")
    fun cancel() {
        closeDialog()
    }

    /**
     * Cancel is added before OK, so it comes first in the button panel.
     */
    override fun buildButtons(buttonPanel: JPanel) {
        buttonPanel.add(cancelButton)
        buttonPanel.add(okButton)
    }

    override fun buildContent(contentPanel: JPanel) {
        // Two columns: the tab strip on the left and the card area, which grows to the remaining
        // width.
        contentPanel.setLayout(MigLayout("fillx", "[][fill,grow]", "[]"))
        val gridPanel = JPanel()
        // Each tab label gets its own row through "wrap", and the last one needs none.
        gridPanel.layout = MigLayout("filly", "2[fill]2", "2[]2[]2[]2")
        // Map card
        val mapCard = CardTabLabel(this,
                AppResources.searchTitle,
                Messages.getString("AppOption.MapTitle"),
                CARD_MAPS)
        cards.put(CARD_MAPS, mapCard)
        // Only the maps tab starts highlighted, consistent with currentCard.
        mapCard.setSelectedState(true)
        gridPanel.add(mapCard, "wrap")
        // Language card
        val languageCard = CardTabLabel(this,
                AppResources.langTab,
                Messages.getString("AppOption.LangTitle"),
                CARD_LANGUAGE)
        cards.put(CARD_LANGUAGE, languageCard)
        gridPanel.add(languageCard, "wrap")
        // Save card
        val saveCard = CardTabLabel(this,
                AppResources.saveImgMenu,
                Messages.getString("AppOption.SaveTitle"),
                CARD_SAVE)
        cards.put(CARD_SAVE, saveCard)
        gridPanel.add(saveCard, "wrap")
        // Altitude card
        val altitudeCard = CardTabLabel(this,
                AppResources.altTab,
                Messages.getString("AppOption.AltTitle"),
                CARD_ALTITUDE)
        cards.put(CARD_ALTITUDE, altitudeCard)
        gridPanel.add(altitudeCard)
        contentPanel.add(gridPanel)
        contentPanel.add(cardPanel)

        // Maps
        val mapsGroup = ButtonGroup()
        mapsGroup.add(defaultMapRadio)
        mapsGroup.add(mapnikRadio)
        mapsGroup.add(topoRadio)
        // Any name other than "Mapnik" or "Topo", including "Default" or an unknown value, selects
        // the default radio. saveOptions then writes it back as "Default".
        val defaultMapName = Options.getMapName()
        when (defaultMapName) {
            "Mapnik" -> mapnikRadio.isSelected = true
            "Topo" -> topoRadio.isSelected = true
            else -> defaultMapRadio.isSelected = true
        }
        val mapsPanel = JPanel()
        mapsPanel.border = TitledBorder(null,
                "Cartes disponibles",
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null)
        // Left inset of 32 indents the radio buttons, and each one wraps to its own row.
        mapsPanel.layout = MigLayout("fillx", "32[]4", "[][][][]")
        mapsPanel.add(defaultMapRadio, "wrap")
        mapsPanel.add(mapnikRadio, "wrap")
        mapsPanel.add(topoRadio, "wrap")
        cardPanel.add(mapsPanel, CARD_MAPS)

        // Language
        val languageGroup = ButtonGroup()
        languageGroup.add(englishRadio)
        languageGroup.add(frenchRadio)
        languageGroup.add(germanRadio)
        // Uses the same three-way mapping as saveOptions, so opening and saving unchanged keeps
        // en, fr and de as they are.
        val currentLang = Options.getLocale().language
        when (currentLang) {
            "fr" -> frenchRadio.isSelected = true
            "de" -> germanRadio.isSelected = true
            else -> englishRadio.isSelected = true
        }
        val langPanel = JPanel()
        langPanel.border = TitledBorder(null,
                Messages.getString("AppOption.Language"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null)
        // Growing empty outer columns center the flag column and the radio column between them.
        langPanel.layout = MigLayout("fillx", "[fill,grow][][][fill,grow]", "[][][][]0")
        langPanel.add(JLabel(" "), "growx") // spacer
        langPanel.add(JLabel(Flags.english()))
        langPanel.add(englishRadio)
        langPanel.add(JLabel(" "), "growx,wrap")
        // The explicit cell places the flag in column 1, row 1, under the English flag, and the
        // radio next to it in column 2.
        langPanel.add(JLabel(Flags.french()), "cell 1 1")
        langPanel.add(frenchRadio, "cell 2 1,wrap")
        langPanel.add(JLabel(" "), "growx,wrap")
        langPanel.add(JLabel(Flags.german()), "cell 1 2")
        langPanel.add(germanRadio, "cell 2 2,wrap")
        // The help text spans all four columns below the flags.
        langPanel.add(JLabel(formatHtml(Messages.getString("AppOption.HelpTranslate"))), "growx, span 4")
        cardPanel.add(langPanel, CARD_LANGUAGE)

        // Save
        val savePanel = JPanel()
        savePanel.border = TitledBorder(null,
                Messages.getString("AppOption.ImageSaving"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null)
        // Middle column holds the checkboxes between growing spacers. The 10-pixel gap separates
        // the first help-and-checkbox pair from the second.
        savePanel.layout = MigLayout("fillx", "[fill,grow][][fill,grow]", "[][]10[][]0")
        savePanel.add(JLabel(formatHtml(Messages.getString("AppOption.ImageBackupHelp"))), "span 3,wrap")
        savePanel.add(JLabel(" "), "growx") // spacer
        savePanel.add(backupToSubfolderCheck)
        savePanel.add(JLabel(" "), "growx,wrap")
        savePanel.add(JLabel(formatHtml(Messages.getString("AppOption.AddBkpExtensionHelp"))), "span 3,wrap")
        // Cell 1 3 puts the second checkbox in the middle column of row 3, aligned under the first
        // checkbox.
        savePanel.add(addBkpExtensionCheck, "cell 1 3")
        cardPanel.add(savePanel, CARD_SAVE)
        // The initial states come from Options, which saveOptions writes back unchanged if the
        // user does not touch them.
        backupToSubfolderCheck.isSelected = Options.isSaveOriginal()
        addBkpExtensionCheck.isSelected = Options.isAddBkpExt()

        // Altitude
        val altPanelContainer = JPanel()
        // Stacks the GPS-file altitude panel above the EXIF altitude panel on one card.
        altPanelContainer.layout = BoxLayout(altPanelContainer, BoxLayout.Y_AXIS)

        // - altitude from gpx or kml
        val gpsAltPanel = JPanel()
        gpsAltPanel.border = TitledBorder(null,
                Messages.getString("AppOption.AltitudesGPS"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null)
        // Same three-column layout as the save card: help text spans the row, and the checkbox
        // sits in the middle column.
        gpsAltPanel.layout = MigLayout("fillx", "[fill,grow][][fill,grow]", "[][]10[][]0")
        gpsAltPanel.add(JLabel(formatHtml(Messages.getString("AppOption.AltitudeGPXHelp"))), "span 3,wrap")
        gpsAltPanel.add(JLabel(" "), "growx") // spacer
        gpsAltPanel.add(altitudeGpxCheck)
        gpsAltPanel.add(JLabel(" "), "growx,wrap")
        gpsAltPanel.add(JLabel(formatHtml(Messages.getString("AppOption.AltitudeKMLHelp"))), "span 3,wrap")
        gpsAltPanel.add(altitudeKmlCheck, "cell 1 3")
        altPanelContainer.add(gpsAltPanel)
        // These boxes map directly, without inversion, to the GPX and KML settings that
        // saveOptions writes.
        altitudeGpxCheck.isSelected = Options.isGpxSeaLevel()
        altitudeKmlCheck.isSelected = Options.isKmlWgs84()

        // - exif altitude
        val gpsExifPanel = JPanel()
        gpsExifPanel.border = TitledBorder(null,
                Messages.getString("AppOption.ExifAltitude"),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null)
        gpsExifPanel.layout = MigLayout("fillx", "[fill,grow][][fill,grow]", "[][]10[][]0")
        gpsExifPanel.add(JLabel(formatHtml(Messages.getString("AppOption.AltitudeRefHelp"))), "span 3,wrap")
        gpsExifPanel.add(JLabel(" "), "growx") // spacer
        gpsExifPanel.add(recordRelativeSeaLevelCheck)
        gpsExifPanel.add(JLabel(" "), "growx,wrap")
        gpsExifPanel.add(JLabel(formatHtml(Messages.getString("AppOption.GPSMapDatumHelp"))), "span 3, wrap")
        gpsExifPanel.add(defaultAltIsSeaLevelCheck, "cell 1 3")
        altPanelContainer.add(gpsExifPanel)
        // If saveWgs84 is true then recordRelativeSeaLevel is false
        recordRelativeSeaLevelCheck.isSelected = !Options.isSaveWgs84()
        // Checked for any default altitude other than exactly "WGS-84". For example, "WGS-84"
        // leaves it unchecked, and saving then calls setAltitudeWgs84(true).
        defaultAltIsSeaLevelCheck.isSelected = "WGS-84" != Options.getDefaultAltitude()


        // Added under CARD_ALTITUDE, the name showCard passes to CardLayout.
        cardPanel.add(altPanelContainer, CARD_ALTITUDE)
    }

    companion object {
        private const val serialVersionUID = 1L
        /**
         * Shared name for the tab-click event, used by the handler annotation, the eventBus lookup
         * and the dispatch in init.
         */
        private const val TAB_CLICKED = "TabClicked"
        @JvmStatic
        val eventBus: Event = Event.COMPANION.getEvent(TAB_CLICKED)
        private const val CARD_LANGUAGE = "LANGUAGE"
        private const val CARD_MAPS = "MAPS"
        private const val CARD_SAVE = "SAVE"
        private const val CARD_ALTITUDE = "ALTITUDE"

        // wraps a help text so that the label renders it as html
        private fun formatHtml(text: String): String = "<html>$text</html>"
    }

    /**
     * Placed after every property initializer because Kotlin runs initializers and init blocks in
     * declaration order. Building the layout earlier would touch uninitialized cards, cardPanel
     * and controls.
     */
    init {
        buildLayout();
        setIconImage(GuiIcons.getDialogIcon())

        // Registers this dialog for the Cancel, OK and tab-click events of the two buttons and of
        // the dialog itself, matching the @EventHandler names above.
        Event.COMPANION.dispatchTo("Cancel", cancelButton, this);
        Event.COMPANION.dispatchTo("OK", okButton, this);
        Event.COMPANION.dispatchTo(TAB_CLICKED, this, this)
    }
}

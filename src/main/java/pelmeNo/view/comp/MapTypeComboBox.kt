package pelmeNo.view.comp

import pelmeNo.config.Options
import pelmeNo.map.tiles.source.MapType
import pelmeNo.resources.AppResources
import pelmeNo.view.map.MapPanel

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

import javax.swing.Icon
import javax.swing.JComboBox

/**
 * Items are the shared AppResources icons, in the order map, hybrid, satellite; actionPerformed
 * matches them by identity.
 */
class MapTypeComboBox(parent: MapPanel) : JComboBox<Icon>(
    arrayOf(AppResources.INSTANCE.map, AppResources.INSTANCE.hybrid, AppResources.INSTANCE.satellite)), ActionListener {

    private val mapView: MapPanel = parent

    init {
        setRenderer(MapIconCellRenderer())
        syncSelection()
        addActionListener(this)
    }

    fun setAvailableMapTypes(mapTypes: List<MapType>?) {

        isVisible = (mapTypes != null)

        // Clearing runs while the listener is still attached, so it can fire an action with no
        // selection; actionPerformed returns early on null.
        removeAllItems()

        if (mapTypes == null) return

        // Detached while refilling because adding the first item selects it, which would switch
        // the map to that type instead of the saved mode.
        removeActionListener(this)

        if (mapTypes.contains(MapType.MAP)) addItem(AppResources.INSTANCE.map)
        if (mapTypes.contains(MapType.HYBRID)) addItem(AppResources.INSTANCE.hybrid)
        if (mapTypes.contains(MapType.SATELLITE)) addItem(AppResources.INSTANCE.satellite)
        addActionListener(this)

        // Selecting here fires actionPerformed, so the map is set to Options.INSTANCE.mode.
        syncSelection()
    }

    private fun syncSelection() {
        val selectedItem = when (Options.INSTANCE.mode) {
            MapType.MAP       -> AppResources.INSTANCE.map
            MapType.HYBRID    -> AppResources.INSTANCE.hybrid
            MapType.SATELLITE -> AppResources.INSTANCE.satellite
        }
        setSelectedItem(selectedItem)
    }

    override fun actionPerformed(event: ActionEvent) {
        val selectedItem = (event.source as JComboBox<*>).selectedItem as Icon? ?: return

        val type = when {
            selectedItem === AppResources.INSTANCE.map -> MapType.MAP
            selectedItem === AppResources.INSTANCE.hybrid -> MapType.HYBRID
            selectedItem === AppResources.INSTANCE.satellite -> MapType.SATELLITE
            else -> throw IllegalArgumentException("BUG: Unknown map type")
        }

        mapView.setMode(type)
    }

}

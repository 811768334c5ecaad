/*
 * Swing combo box showing one icon per map type that switches the map panel when the user picks
 * one. Icons map to MapType by identity both ways. The global mode option decides the selection,
 * and a user's choice goes to the panel's setMode.
 */
package pelmeNo.view.comp

import pelmeNo.config.Options.INSTANCE as Options
import pelmeNo.map.tiles.source.MapType
import pelmeNo.resources.AppResources.INSTANCE as AppResources
import pelmeNo.view.map.MapPanel

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

import javax.swing.Icon
import javax.swing.JComboBox

class MapTypeComboBox(parent: MapPanel) : JComboBox<Icon>(
    arrayOf(AppResources.map, AppResources.hybrid, AppResources.satellite)), ActionListener {

    private val mapView: MapPanel = parent

    init {
        setRenderer(MapIconCellRenderer())
        // Selecting before the listener is attached keeps construction from pushing the current
        // mode back into the panel.
        syncSelection()
        addActionListener(this)
    }

    fun setAvailableMapTypes(mapTypes: List<MapType>?) {

        // A null list hides the box and leaves it empty; an empty list shows it with no items.
        isVisible = (mapTypes != null)

        removeAllItems()

        if (mapTypes == null) return

        // Adding the first item to an empty box can select it and fire an action event, so the
        // listener is detached while the items are rebuilt.
        removeActionListener(this)

        if (mapTypes.contains(MapType.MAP)) addItem(AppResources.map)
        if (mapTypes.contains(MapType.HYBRID)) addItem(AppResources.hybrid)
        if (mapTypes.contains(MapType.SATELLITE)) addItem(AppResources.satellite)
        addActionListener(this)

        syncSelection()
    }

    private fun syncSelection() {
        val selectedItem = when (Options.mode) {
            MapType.MAP       -> AppResources.map
            MapType.HYBRID    -> AppResources.hybrid
            MapType.SATELLITE -> AppResources.satellite
        }
        setSelectedItem(selectedItem)
    }

    override fun actionPerformed(event: ActionEvent) {
        // An empty box has no selection, so nothing is sent.
        val selectedItem = (event.source as JComboBox<*>).selectedItem as Icon? ?: return

        val type = when {
            selectedItem === AppResources.map -> MapType.MAP
            selectedItem === AppResources.hybrid -> MapType.HYBRID
            selectedItem === AppResources.satellite -> MapType.SATELLITE
            else -> throw IllegalArgumentException("BUG: Unknown map type")
        }

        mapView.setMode(type)
    }

}

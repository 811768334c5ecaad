/*
 * Runs painters in list order, each on its own graphics copy that is disposed even if it throws,
 * so clip, transform or color changes don't reach later painters.
 */
package pelmeNo.map.painter

import pelmeNo.map.MapPanel
import java.awt.Graphics2D
import java.util.concurrent.CopyOnWriteArrayList

class PainterChain(vararg painters: Painter) : MapLayer() {
  private val painters: MutableList<Painter> = CopyOnWriteArrayList()

  init {
    this.painters.addAll(painters)
  }

  override fun draw(g: Graphics2D, map: MapPanel, width: Int, height: Int) {
    painters.forEach {
      with (g.create() as Graphics2D) {
        try {
          it.paint(this, map, width, height)
        } finally {
          dispose()
        }
      }
    }
  }
}

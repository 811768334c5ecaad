package pelmeNo.map.tiles.source

/** The kinds of map a tile source may offer (Options key `mode`: 1, 2, 3). */
enum class MapType {
    MAP, HYBRID, SATELLITE
}

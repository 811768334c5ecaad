package pelmeNo.map.tile.cache

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import pelmeNo.config.AppConstants

/** The tiles on disk: each URL is fetched once, then read from [cacheDir]. */
object TileCache {
    @Volatile
    var cacheDir: File = File(AppConstants.INSTANCE.tilesDir)

    /** The tile image at [url], from the disk cache or else from the server; null if the server has none. */
    @Throws(IOException::class)
    fun getImage(url: String): BufferedImage? {
        val file = File(cacheDir, url.substringAfter("://").replace(Regex("[^A-Za-z0-9./-]|\\.\\."), "_"))
        if (file.isFile) {
            ImageIO.read(file)?.let { return it }
        }
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10000
            conn.readTimeout = 20000
            conn.setRequestProperty("User-Agent", "PelmeNo")
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                return null
            }
            val bytes = conn.inputStream.use { it.readBytes() }
            val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return null
            file.parentFile.mkdirs()
            val tmp = File.createTempFile("tile", ".tmp", file.parentFile)
            tmp.writeBytes(bytes)
            if (!tmp.renameTo(file)) {
                tmp.delete()
            }
            return image
        } finally {
            conn.disconnect()
        }
    }
}

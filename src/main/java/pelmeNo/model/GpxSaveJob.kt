package pelmeNo.model

import event.Event
import event.EventParams
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pelmeNo.model.data.Track

/**
 * Body of the "save virtual track" job: writes the track's points, in time order, to [file] as a
 * GPX 1.1 track. On success the virtual track becomes a normal track of that file and
 * `okSaveVirtual{file}` fires; on failure `koSaveVirtual{file}`.
 */
internal class GpxSaveJob(
    private val file: File,
    private val track: Track,
    private val manager: VirtualTrackManager,
) : suspend (CoroutineScope) -> Unit {
    /** The form VirtualTrackManager launches. */
    constructor(file: File, track: Track, manager: VirtualTrackManager, unused: Continuation<*>?) : this(file, track, manager)

    override suspend fun invoke(scope: CoroutineScope) {
        val name = file.name
        val saved = try {
            file.writeText(gpx(name), Charsets.UTF_8)
            true
        } catch (e: Exception) {
            false
        }
        withContext(Dispatchers.Main) {
            if (saved) {
                VirtualTrackManager.promoteVirtualTrack(manager, file, name)
                // The map unticks its "virtual labels" box on success; the model follows it.
                manager.setEnabled(false)
            }
            Event.COMPANION.fire(if (saved) "okSaveVirtual" else "koSaveVirtual", EventParams().put("file", file))
        }
    }

    private fun gpx(name: String): String {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        time.timeZone = TimeZone.getTimeZone("UTC")
        val out = StringBuilder()
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        out.append("<gpx version=\"1.1\" creator=\"PelmeNo\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
        out.append(" <trk>\n  <name>").append(escape(name)).append("</name>\n  <trkseg>\n")
        for (point in PhotoModel.instance.getTrackPoints(track)) {
            out.append(String.format(Locale.ROOT, "   <trkpt lat=\"%.8f\" lon=\"%.8f\">", point.latitude, point.longitude))
            if (point.hasAltitude()) out.append(String.format(Locale.ROOT, "<ele>%.2f</ele>", point.altitude))
            out.append("<time>").append(time.format(point.time)).append("</time></trkpt>\n")
        }
        out.append("  </trkseg>\n </trk>\n</gpx>\n")
        return out.toString()
    }

    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}

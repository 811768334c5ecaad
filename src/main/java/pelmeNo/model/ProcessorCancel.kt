/*
 * Clears a TrackMatcher's current job by setting it to null.
 */
package pelmeNo.model

internal class ProcessorCancel(private val matcher: TrackMatcher) {
    fun run() = matcher.setJob(null)
}

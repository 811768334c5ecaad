package pelmeNo.view.imagelayer

import pelmeNo.model.data.Track

/** The tracks ticked in the track table; "Hide tracks" hides this layer. */
class VisibleTrackFilter : TrackLayer() {
    override fun includes(t: Track): Boolean = t.isVisible
}

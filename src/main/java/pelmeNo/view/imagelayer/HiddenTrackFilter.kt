package pelmeNo.view.imagelayer

import pelmeNo.model.data.Track

/** The unticked tracks, drawn grey under the others. */
class HiddenTrackFilter : TrackLayer() {
    override fun includes(t: Track): Boolean = !t.isVisible
}

package pelmeNo.model.unmarshall.kml;

import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A gx:MultiTrack: its gx:Track elements and altitude mode. */
public final class GXMultitrack {
	private final List<GXTrack> tracks;
	private final String altitudeMode;

	GXMultitrack(Element e) {
		this.tracks = XmlNodes.children(e, "Track", GXTrack::new);
		this.altitudeMode = XmlNodes.text(e, "altitudeMode");
	}

	public List<GXTrack> getTracks() { return tracks; }

	/** True when the altitudes are absolute (altitudeMode "absolute"). */
	public boolean isElevationUsable() { return "absolute".equals(altitudeMode); }
}

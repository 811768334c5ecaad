package pelmeNo.model.unmarshall.kml;

import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A KML Placemark: a name and a gx:MultiTrack or gx:Track elements. */
public final class KMLPlacemark {
	private final String name;
	private final GXMultitrack multitrack;
	private final List<GXTrack> tracks;

	KMLPlacemark(Element e) {
		this.name = XmlNodes.text(e, "name");
		Element multi = XmlNodes.child(e, "MultiTrack");
		this.multitrack = multi == null ? null : new GXMultitrack(multi);
		this.tracks = XmlNodes.children(e, "Track", GXTrack::new);
	}

	public GXMultitrack getMultitrack() { return multitrack; }

	/** The gx:Track elements directly inside, or null when there is none. */
	public List<GXTrack> getTracks() { return tracks; }

	public String getName() { return name; }
}

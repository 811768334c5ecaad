package pelmeNo.model.unmarshall.gpx;

import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A GPX track segment (trkseg). */
public final class GPXTrkSeg {
	private final List<GPXTrkPt> trkpt;

	GPXTrkSeg(Element e) {
		this.trkpt = XmlNodes.children(e, "trkpt", GPXTrkPt::new);
	}

	/** The points, or null when there is none. */
	public List<GPXTrkPt> getTrkpt() { return trkpt; }
}

package pelmeNo.model.unmarshall.gpx;

import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A GPX track (trk): a name and segments. */
public final class GPXTrk {
	private final String name;
	private final List<GPXTrkSeg> trkseg;

	GPXTrk(Element e) {
		this.name = XmlNodes.text(e, "name");
		this.trkseg = XmlNodes.children(e, "trkseg", GPXTrkSeg::new);
	}

	/** The segments, or null when there is none. */
	public List<GPXTrkSeg> getTrkseg() { return trkseg; }

	public String getName() { return name; }
}

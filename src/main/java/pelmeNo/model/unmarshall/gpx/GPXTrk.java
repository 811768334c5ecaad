package pelmeNo.model.unmarshall.gpx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A GPX track (trk): a name and segments. */
public final class GPXTrk {
	private final String name;
	private final List<GPXTrkSeg> trkseg;

	GPXTrk(Element e) {
		this.name = XmlNodes.text(e, "name");
		List<Element> segs = XmlNodes.children(e, "trkseg");
		this.trkseg = segs == null ? null : new ArrayList<>();
		if (segs != null) for (Element s : segs) trkseg.add(new GPXTrkSeg(s));
	}

	/** The segments, or null when there is none. */
	public List<GPXTrkSeg> getTrkseg() { return trkseg; }

	public String getName() { return name; }
}

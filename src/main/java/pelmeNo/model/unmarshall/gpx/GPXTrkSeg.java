package pelmeNo.model.unmarshall.gpx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A GPX track segment (trkseg). */
public final class GPXTrkSeg {
	private final List<GPXTrkPt> trkpt;

	GPXTrkSeg(Element e) {
		List<Element> pts = XmlNodes.children(e, "trkpt");
		this.trkpt = pts == null ? null : new ArrayList<>();
		if (pts != null) for (Element p : pts) trkpt.add(new GPXTrkPt(p));
	}

	/** The points, or null when there is none. */
	public List<GPXTrkPt> getTrkpt() { return trkpt; }
}

package pelmeNo.model.unmarshall.gpx;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;
import pelmeNo.model.unmarshall.datatype.TimeZoneHolder;

/** A GPX track point (trkpt). A malformed number makes the whole file unreadable. */
public final class GPXTrkPt {
	private final double lat;
	private final double lon;
	private final double ele;
	private final TimeZoneHolder time;

	GPXTrkPt(Element e) {
		this.lat = Double.parseDouble(e.getAttribute("lat").trim());
		this.lon = Double.parseDouble(e.getAttribute("lon").trim());
		String elevation = XmlNodes.text(e, "ele");
		this.ele = elevation == null ? Double.NaN : Double.parseDouble(elevation);
		this.time = TimeZoneHolder.parse(XmlNodes.text(e, "time"));
	}

	public double getLat() { return lat; }

	public double getLon() { return lon; }

	/** The elevation, NaN when the point has none. */
	public double getEle() { return ele; }

	/** The time, null when absent or unreadable. */
	public TimeZoneHolder getTime() { return time; }
}

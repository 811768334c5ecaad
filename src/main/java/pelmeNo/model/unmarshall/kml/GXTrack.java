package pelmeNo.model.unmarshall.kml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;
import pelmeNo.model.unmarshall.datatype.TimeZoneHolder;

/** A gx:Track: gx:coord positions paired by index with when times. */
public final class GXTrack {
	private final List<GXCoord> coords = new ArrayList<>();
	private final List<TimeZoneHolder> times = new ArrayList<>();
	private final String altitudeMode;

	GXTrack(Element e) {
		List<Element> c = XmlNodes.children(e, "coord");
		if (c != null) for (Element coord : c) coords.add(new GXCoord(coord.getTextContent()));
		List<Element> w = XmlNodes.children(e, "when");
		if (w != null) for (Element when : w) times.add(TimeZoneHolder.parse(when.getTextContent()));
		this.altitudeMode = XmlNodes.text(e, "altitudeMode");
	}

	public List<GXCoord> getCoords() { return coords; }

	/** The times; an unreadable one is null. */
	public List<TimeZoneHolder> getTimes() { return times; }

	/** True when this track's altitudeMode is "absolute"; deflt when it has none. */
	public boolean isElevationUsable(boolean deflt) { return altitudeMode == null ? deflt : "absolute".equals(altitudeMode); }
}

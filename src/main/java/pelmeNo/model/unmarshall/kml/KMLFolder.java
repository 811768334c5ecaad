package pelmeNo.model.unmarshall.kml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A KML Folder: its placemarks. */
public class KMLFolder {
	private final List<KMLPlacemark> placemark;

	KMLFolder(Element e) {
		List<Element> marks = XmlNodes.children(e, "Placemark");
		this.placemark = marks == null ? null : new ArrayList<>();
		if (marks != null) for (Element m : marks) placemark.add(new KMLPlacemark(m));
	}

	/** The placemarks directly inside, or null when there is none. */
	public List<KMLPlacemark> getPlacemark() { return placemark; }
}

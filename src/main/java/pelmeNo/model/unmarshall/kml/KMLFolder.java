package pelmeNo.model.unmarshall.kml;

import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A KML Folder: its placemarks. */
public class KMLFolder {
	private final List<KMLPlacemark> placemark;

	KMLFolder(Element e) {
		this.placemark = XmlNodes.children(e, "Placemark", KMLPlacemark::new);
	}

	/** The placemarks directly inside, or null when there is none. */
	public List<KMLPlacemark> getPlacemark() { return placemark; }
}

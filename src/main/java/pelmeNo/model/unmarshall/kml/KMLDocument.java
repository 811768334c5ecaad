/*
 * Reads a KML Document element: the KMLFolder constructor collects its direct Placemarks, then its
 * name and a Folder are read.
 */
package pelmeNo.model.unmarshall.kml;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A KML Document: a name, placemarks and its first Folder. */
public final class KMLDocument extends KMLFolder {
	private final String name;
	private final KMLFolder folder;

	KMLDocument(Element e) {
		super(e);
		this.name = XmlNodes.text(e, "name");
		Element f = XmlNodes.child(e, "Folder");
		// A Document with no Folder leaves folder null, so callers must check getFolder.
		this.folder = f == null ? null : new KMLFolder(f);
	}

	public KMLFolder getFolder() { return folder; }

	public String getName() { return name; }
}

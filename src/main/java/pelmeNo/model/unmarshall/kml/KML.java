package pelmeNo.model.unmarshall.kml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A KML file (or the first .kml entry of a KMZ archive): its Document. */
public final class KML {
	private final KMLDocument document;

	private KML(Element root) {
		Element doc = XmlNodes.child(root, "Document");
		this.document = doc == null ? null : new KMLDocument(doc);
	}

	private static KML read(InputStream in) throws Exception {
		Element root = XmlNodes.parse(in);
		return "kml".equals(XmlNodes.name(root)) ? new KML(root) : null;
	}

	/** Reads a KML file; null when the file can't be read or is no KML. */
	public static KML unmarshallKML(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return read(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads the first .kml entry of a KMZ (zip) file; null when there is none or it is no KML. */
	public static KML unmarshallKMZ(File file) {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".kml")) return read(zip);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public KMLDocument getDocument() { return document; }
}

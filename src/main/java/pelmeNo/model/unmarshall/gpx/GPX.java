package pelmeNo.model.unmarshall.gpx;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Element;

import pelmeNo.model.unmarshall.XmlNodes;

/** A GPX 1.0 or 1.1 file: its name and its tracks. */
public final class GPX {
	private final String name;
	private final List<GPXTrk> tracks;

	private GPX(Element root) {
		String n = XmlNodes.text(root, "name");
		this.name = n != null ? n : XmlNodes.text(XmlNodes.child(root, "metadata"), "name");
		this.tracks = XmlNodes.children(root, "trk", GPXTrk::new);
	}

	/** Reads a GPX file; null when the file can't be read or is no GPX. */
	public static GPX unmarshallGPX(File file) {
		try (InputStream in = new FileInputStream(file)) {
			Element root = XmlNodes.parse(in);
			return "gpx".equals(XmlNodes.name(root)) ? new GPX(root) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The tracks, or null when there is none. */
	public List<GPXTrk> getTracks() { return tracks; }

	public String getName() { return name; }
}

/*
 * Opens a web address in the system's default browser through AWT Desktop; isActionSupported lets
 * callers check support before calling openUrl.
 */
package pelmeNo.service;

import java.awt.Desktop;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BrowserUtils {

	public static final BrowserUtils INSTANCE = new BrowserUtils();

	private static final Logger LOGGER = LoggerFactory.getLogger("BrowserUtils");

	private BrowserUtils() { }

	public final boolean isActionSupported(Desktop.Action action) {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
	}

	public final void openUrl(String url) {
		// getDesktop runs outside the try block, so its exception on an unsupported platform
		// reaches the caller; check isActionSupported(Desktop.Action.BROWSE) first.
		Desktop desktop = Desktop.getDesktop();
		try {
			desktop.browse(new URI(url));
		} catch (Exception e) {
			LOGGER.warn("Cannot open browser: " + e.getMessage());
		}
	}
}

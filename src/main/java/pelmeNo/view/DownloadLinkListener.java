/*
 * Opens the download page in the browser, building its address from the server URL and a localized
 * path key.
 */
package pelmeNo.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pelmeNo.config.AppConstants;
import pelmeNo.i18n.Messages;
import pelmeNo.service.BrowserUtils;

/**
 * Mouse listener for the download link
 */
public final class DownloadLinkListener extends MouseAdapter {
    DownloadLinkListener() {
    }

    /**
     * Reacts on press rather than on a full click.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        BrowserUtils.INSTANCE.openUrl(AppConstants.INSTANCE.serverUrl(Messages.INSTANCE.getMessage("ImagePanelView.downloadURL")));
    }
}

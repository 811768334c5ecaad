/*
 * Runs the application as a single-instance GUI app. The constructor passes the ".pelmeno" name
 * and the arguments to IpcSingleInstanceApp. initialize sets the MainFrame that showWindow,
 * onArgument and checkVersion all dereference, so it must run before any of them. On display, an
 * unaccepted EULA either ends the app or is recorded in Options. Acceptance is followed by an
 * online version check that can clear the frame's images. Arguments handed to this instance are
 * opened through the shared PhotoModel, and the app exits when a WindowClosed event comes from its
 * own frame.
 */
package pelmeNo;

import event.Event;
import event.annotation.EventHandler;
import event.annotation.EventSource;

import gui.app.IpcSingleInstanceApp;
import gui.window.dialog.EulaDialog;

import i18n.I18nManager;

import com.torvavio.Platform;

import kotlin.io.CloseableKt;

import pelmeNo.i18n.Messages;
import pelmeNo.config.Options;
import com.github.kevinsawicki.http.HttpRequest;
import pelmeNo.model.EventDispatcher;
import pelmeNo.model.PhotoModel;
import pelmeNo.view.MainFrame;

import java.awt.Frame;
import java.io.Closeable;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MainApp extends IpcSingleInstanceApp {

    /**
     * Shared parser that checkVersion passes to parseVersionOf to turn both version strings into
     * comparable integers.
     */
    public static final VersionParser Companion = new VersionParser(null);

    private static final Logger log = LoggerFactory.getLogger("PelmeNoApp");

    private static final String VERSION_URL_32 = "http://updates.example/download/versionInfo32.txt";

    private static final String VERSION_URL_64 = "http://updates.example/download/versionInfo64.txt";

    /**
     * Fetched once from EventDispatcher when the class is initialized, then reused by every
     * onArgument call.
     */
    private static final PhotoModel model = EventDispatcher.getModel();

    /**
     * Null until initialize runs; onWindowClosed compares event sources against it by identity.
     */
    private MainFrame view;

    public MainApp(String[] args) {
        super(".pelmeno", args);
        Event.COMPANION.dispatch("WindowClosed", this);
    }

    @Override
    protected void initialize() {
        view = new MainFrame();
    }

    @Override
    protected void showWindow() {
        view.showWindow();
        // Everything below runs only while the EULA is unaccepted, so the version check happens
        // only on the run that records acceptance.
        if (!Options.INSTANCE.isEulaAccepted()) {
            String baseName = pelmeNo.c.a_2.class.getCanonicalName();
            EulaDialog eula = new EulaDialog((Frame) view, I18nManager.INSTANCE.getBundle(baseName).getString(
                    "EulaLicence"));
            eula.setVisible(true);
            // Declining shows a thank-you message and exits through the frame; accepting saves to
            // the options file at once, before the version check.
            if (!eula.isAccepted()) {
                JOptionPane.showMessageDialog(null, Messages.INSTANCE.getString("PelmeNoApp.ThankYou"));
                view.onExit();
            } else {
                Options.INSTANCE.acceptEula();
                checkVersion();
            }
        }
    }

    @Override
    protected void onArgument(String arg) {
        model.open(arg);
        // Brings the existing window forward so the newly opened item is visible.
        view.toFront();
    }

    /**
     * Exits the application when the main window is closed.
     *
     * @param source Object: event source
     */
    @EventHandler(topic = "WindowClosed")
    public final void onWindowClosed(@EventSource Object source) {
        if (source == view) {
            System.exit(0);
            // System.exit does not return normally; the throw only runs if it does.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    }

    /**
     * Pour voir si une nouvelle version est dispo.
     */
    private final void checkVersion() {
        StringBuilder sb = new StringBuilder();
        // Picks the 64- or 32-bit version file by JVM bitness; serverUrl may put another scheme,
        // host and port in front of its path.
        HttpRequest request = HttpRequest.get(pelmeNo.config.AppConstants.INSTANCE.serverUrl(Platform.INSTANCE.is64Bit() ? VERSION_URL_64 : VERSION_URL_32));
        request.useCaches(false);
        try {
            Closeable closeable = (Closeable) request.reader();
            Throwable cause = null;
            try {
                InputStreamReader reader = (InputStreamReader) closeable;
                // Reads the whole response one char at a time until read returns -1, keeping the
                // text as is, line breaks included.
                for (int c = reader.read(); c >= 0; c = reader.read()) {
                    sb.append((char) c);
                }
            } catch (Throwable throwable) {
                cause = throwable;
                throw throwable;
            } finally {
                // Closes the reader whether or not reading failed, passing along the failure that
                // occurred.
                CloseableKt.closeFinally(closeable, cause);
            }
        } catch (Exception ex) {
            // Any network or read failure is logged at debug level only and skips the comparison.
            log.debug("Can't get version info", ex);
            return;
        }
        int newVersion = VersionParser.parseVersionOf(Companion, sb.toString());
        int oldVersion = VersionParser.parseVersionOf(Companion, Options.VERSION);
        // Example: the running 1.8.3 gives 10803 and a fetched 1.9.0 gives 10900, so images are
        // cleared. An unparsable fetched text gives 0 and never triggers this, and oldVersion >= 1
        // excludes an unparsable built-in version.
        if (oldVersion >= 1 && oldVersion < newVersion) {
            view.clearImages();
        }
    }
}

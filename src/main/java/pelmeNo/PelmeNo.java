/*
 * Application entry point. main sets JVM properties, installs the look and feel with extra Nimbus
 * values, settles the UI language, sets the i18n locale, and only then constructs the MainApp. The
 * theme is applied before main first uses Options, which matters because AppConstants reads its
 * colors from UIManager while it initializes. Two supervisor coroutine scopes, one on the default
 * dispatcher and one on the main dispatcher, are shared through the singleton.
 */
package pelmeNo;

import gui.theme.ThemeManager;

import i18n.I18nManager;
import i18n.ui.LanguageDialog;

import java.io.InputStream;
import java.util.Properties;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.slf4j.LoggerFactory;

import pelmeNo.config.Options;

public final class PelmeNo {

    public static final PelmeNo INSTANCE = new PelmeNo();

    /**
     * Holds the constructed MainApp so the instance stays referenced.
     */
    private static MainApp app;

    private PelmeNo() {
    }

    public final CoroutineScope getDefaultScope() {
        return defaultScope;
    }

    public final CoroutineScope getMainScope() {
        return mainScope;
    }

    /**
     * SupervisorJob lets one failed child coroutine end without cancelling the others in the same
     * scope.
     */
    private static final CoroutineScope defaultScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    private static final CoroutineScope mainScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    public static final void main(String[] args) {
        try {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("jsse.enableSNIExtension", "false");
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // The single-instance channel (JGroups "fast.xml") stays on this machine.
            System.setProperty("jgroups.bind_addr", "127.0.0.1");
        } catch (SecurityException ignored) {
        }

        ThemeManager.install();
        INSTANCE.loadNimbusProperties();
        // The language dialog is shown while the locale still carries a country
        if (!Options.INSTANCE.isCountryMissing()) {
            LanguageDialog languageDialog = new LanguageDialog(new String[]{"fr", "en", "de"});
            Options.INSTANCE.setLanguage(languageDialog.getSelectedLanguage());
        }
        // The locale is set here as well because the dialog branch may have been skipped.
        I18nManager.INSTANCE.setLocale(Options.INSTANCE.getLocale());
        app = new MainApp(args);
    }

    private final void loadNimbusProperties() {
        Properties theme = new Properties();
        // The resource is looked up beside this class in the pelmeNo package; if it is absent,
        // load receives null and throws, and the catch turns that into a warning.
        try (InputStream in = PelmeNo.class.getResourceAsStream("Nimbus.properties")) {
            theme.load(in);
            ThemeManager.apply(theme);
        } catch (Exception e) {
            LoggerFactory.getLogger("PelmeNo").warn("Error with file \"Nimbus.properties\"\n", e);
        }
    }
}

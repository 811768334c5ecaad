package pelmeNo;

import gui.theme.ThemeManager;

import i18n.I18nManager;
import i18n.ui.LanguageDialog;

import java.util.Properties;

import kotlinx.coroutines.ak;
import kotlinx.coroutines.al;
import kotlinx.coroutines.ax;
import kotlinx.coroutines.cm;

import org.slf4j.LoggerFactory;

import pelmeNo.config.Options;

public final class PelmeNo {

    public static final PelmeNo INSTANCE = new PelmeNo();

    private static MainApp app;

    private PelmeNo() {
    }

    //region ---- Dispatcher ----
    public final ak getDefaultScope() {
        return defaultScope;
    }

    public final ak getIoScope() {
        return ioScope;
    }

    private static final ak defaultScope = al.a(cm.a(null, 1, null).a(ax.a()));

    private static final ak ioScope = al.a(cm.a(null, 1, null).a(ax.b()));

    /* ---- Dispatcher ---- */
    //region ---- main ----
    public static final void main(String[] args) {
        try {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("jsse.enableSNIExtension", "false");
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (SecurityException ignored) {
        }

        ThemeManager.install();
        INSTANCE.loadNimbusProperties();
        // The language dialog is shown while the locale still carries a country
        if (!Options.INSTANCE.isCountryMissing()) {
            LanguageDialog languageDialog = new LanguageDialog(new String[]{"fr", "en", "de"});
            Options.INSTANCE.setLanguage(languageDialog.getSelectedLanguage());
        }
        I18nManager.INSTANCE.setLocale(Options.INSTANCE.getLocale());
        app = new MainApp(args);
    }

    private final void loadNimbusProperties() {
        Properties theme = new Properties();
        try {
            theme.load(PelmeNo.class.getResourceAsStream("Nimbus.properties"));
            ThemeManager.apply(theme);
        } catch (Exception e) {
            LoggerFactory.getLogger("PelmeNo").warn("Error with file \"Nimbus.properties\"\n", e);
        }
    }
    /* ---- main ---- */
}

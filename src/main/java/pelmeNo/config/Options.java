/*
 * Keeps the user's preferences as static state behind a singleton and persists them in
 * options.properties inside the application directory. The static block loads the file once at
 * class initialization, after every field initializer has set its default, so a missing,
 * unreadable or broken file leaves those defaults in place. Getters and setters change only
 * memory. saveOptions writes the whole set back, and acceptEula is the one method here that saves
 * on its own. Values are parsed leniently: bad numbers fall back to defaults with a warning, and
 * each boolean has its own rule for which text counts as true.
 */
package pelmeNo.config;

import i18n.I18nManager;

import kotlin.io.CloseableKt;

import pelmeNo.i18n.Messages;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.map.tiles.source.DefaultTileSource;
import pelmeNo.map.tiles.source.MapType;
import pelmeNo.map.tiles.source.MapnikTileSource;
import pelmeNo.map.tiles.source.ProjectionInfo;
import pelmeNo.map.tiles.source.TopoTileSource;

import java.awt.Color;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("ALL")
public final class Options {

    /**
     * Options du logiciel.
     */
    public static final Options INSTANCE = new Options();

    private static final Logger log = LoggerFactory.getLogger("Options");

    private static final String INVALID_VALUE_PREFIX = "Invalid value ";

    private static final String IN_PROPERTY_FILE = " in property file ";

    /**
     * Pour vérifier que l'utilisateur a bien accepté la licence d'utilisation...
     */
    private static final String EULA_KEY = "Eula";

    /**
     * Stored as text; only the exact value "yes" counts as accepted, so any other value read from
     * the file brings the EULA dialog back.
     */
    private static String eulaAccepted = "no";

    /**
     * Written to the file on save and parsed by MainApp to compare against the published version.
     */
    public static final String VERSION = "1.8.3";

    private static final String VERSION_KEY = "Version";

    /**
     * Chemin du fichier de propriétés
     */
    private static final String optionsFile = AppConstants.INSTANCE.getAppDir() + File.separator + "options.properties";

    public static final int DEFAULT_WIDTH = 140;

    public static final int DEFAULT_HEIGHT = 105;

    /**
     * Image sort by name
     */
    private static final String IMAGE_SORT_KEY = "imageSortName";

    private static boolean imageSort = true;

    private static final String LANGUAGE_KEY = "Language";

    /**
     * Starts as the JVM default locale, which usually carries a country; a loaded or chosen
     * language replaces it with a locale that has no country.
     */
    private static Locale language = Locale.getDefault();

    /**
     * Max recent dirs
     */
    private static final int MAX_RECENT_DIRS = 4;

    private static final String RECENT_DIR_PREFIX = "LUD";

    /**
     * Most recent first and at most four entries; addRecentDir keeps it free of duplicates.
     */
    private static final List<String> recentDirs = new ArrayList<>(MAX_RECENT_DIRS);

    /**
     * Max recent files
     */
    private static final int MAX_RECENT_FILES = 4;

    private static final String RECENT_FILE_PREFIX = "LUF";

    private static final List<String> recentFiles = new ArrayList<>(MAX_RECENT_FILES);

    private static final String LATITUDE_KEY = "Latitude";

    private static final String LONGITUDE_KEY = "Longitude";

    /**
     * Paris
     */
    private static final double DEFAULT_LONGITUDE = 2.349953;

    private static final double DEFAULT_LATITUDE = 48.852918;

    private static final String MAP_KEY = "Map";

    public static final String MAP_DEFAULT = "Default";

    public static final String MAP_MAPNIK = "Mapnik";

    public static final String MAP_TOPO = "Topo";

    private static String mapName = MAP_DEFAULT;

    /**
     * Default map centre built from the two constants above; loadOptions replaces it, reading each
     * coordinate separately with its own fallback.
     */
    private static GeoCoordinate position = new GeoCoordinate(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);

    private static final String ZOOM_KEY = "Zoom";

    private static final int DEFAULT_ZOOM = 10;

    private static int zoom = DEFAULT_ZOOM;

    private static final String MODE_KEY = "mode";

    private static final MapType DEFAULT_MODE = MapType.MAP;

    /**
     * Persisted as 1, 2 or 3 for MAP, HYBRID and SATELLITE.
     */
    private static MapType mode = DEFAULT_MODE;

    private static final String SAVE_ORIGINAL_KEY = "saveOriginal";

    private static boolean saveOriginal = true;

    private static final String ADD_BKP_EXT_KEY = "addBKPExt";

    private static boolean addBkpExt;

    private static final String GPX_SEA_LEVEL_KEY = "gpxSeaLevel";

    private static boolean gpxSeaLevel;

    private static final String KML_WGS84_KEY = "kmlWGS84";

    private static boolean kmlWgs84;

    private static final String SAVE_WGS84_KEY = "saveWGS84";

    private static boolean saveWgs84 = true;

    private static final String DEFAULT_ALTITUDE_KEY = "defaultAltitude";

    public static final String ALTITUDE_WGS84 = "WGS-84";

    private static final String ALTITUDE_SEA = "SEA";

    /**
     * Holds only ALTITUDE_WGS84 or ALTITUDE_SEA; loadOptions resets any other stored text to
     * WGS-84.
     */
    private static String defaultAltitude = ALTITUDE_WGS84;

    private static final String SHOW_EXIFTOOL_WARN_KEY = "showExiftoolWarn";

    private static boolean showExiftoolWarn = true;

    static {
        // Must stay below all field initializers: static initialization runs in textual order, so
        // a field declared after this block would overwrite the loaded value with its default.
        INSTANCE.loadOptions();
    }

    private Options() {
    }

    public final Color getUiColor(String property, Color defValue) {
        Object o = UIManager.get(property);
        // Falls back to the default when the key is missing or holds a value that is not a Color.
        return o instanceof Color ? (Color) o : defValue;
    }

    public final boolean isImageSort() {
        return imageSort;
    }

    public final void setImageSort(boolean imageSort) {
        // Setters like this one assign static state through the instance reference and do not
        // save; saveOptions must be called to persist the change.
        this.imageSort = imageSort;
    }


    public final Locale getLocale() {
        return language;
    }

    public final String getMapName() {
        return mapName;
    }

    public final void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public final ProjectionInfo getMapSource(String map) {
        // Any name other than Mapnik or Topo, including MAP_DEFAULT, selects the default tile
        // source.
        switch (map) {
            case MAP_MAPNIK:
                return (ProjectionInfo) MapnikTileSource.Companion.getInstance();
            case MAP_TOPO:
                return (ProjectionInfo) TopoTileSource.Companion.getInstance();
            default:
                return (ProjectionInfo) DefaultTileSource.Companion.getInstance();
        }
    }

    public final GeoCoordinate getPosition() {
        return position;
    }

    public final void setPosition(GeoCoordinate coordinate) {
        this.position = coordinate;
    }

    public final int getZoom() {
        return zoom;
    }

    public final void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public final MapType getMode() {
        return mode;
    }

    public final void setMode(MapType mode) {
        this.mode = mode;
    }

    public final boolean isSaveOriginal() {
        return saveOriginal;
    }

    public final void setSaveOriginal(boolean saveOriginal) {
        this.saveOriginal = saveOriginal;
    }

    public final boolean isGpxSeaLevel() {
        return gpxSeaLevel;
    }

    public final void setGpxSeaLevel(boolean gpxSeaLevel) {
        this.gpxSeaLevel = gpxSeaLevel;
    }

    public final boolean isKmlWgs84() {
        return kmlWgs84;
    }

    public final void setKmlWgs84(boolean kmlWgs84) {
        this.kmlWgs84 = kmlWgs84;
    }

    public final boolean isSaveWgs84() {
        return saveWgs84;
    }

    public final void setSaveWgs84(boolean saveWgs84) {
        this.saveWgs84 = saveWgs84;
    }

    public final String getDefaultAltitude() {
        return defaultAltitude;
    }

    public final boolean isShowExiftoolWarn() {
        return showExiftoolWarn;
    }

    public final void setShowExiftoolWarn(boolean showExiftoolWarn) {
        this.showExiftoolWarn = showExiftoolWarn;
    }


    /**
     * Charge les options à partir du fichier des propriétés
     */
    private final void loadOptions() {
        File dir = new File(AppConstants.INSTANCE.getAppDir());

        if (!dir.exists()) {
            // mkdir creates only the final directory level.
            dir.mkdir();
        }

        File file = new File(optionsFile);

        if (!file.exists()) {
            // No file yet, as on a first run: every option keeps its default.
            return;
        }

        if (!file.canWrite()) {
            // A read-only file only triggers a warning; loading continues so the stored settings
            // still apply.
            JOptionPane.showMessageDialog(null,
                    Messages.INSTANCE.getString("Options.PropFile") + " (" + optionsFile + ") " +
                            Messages.INSTANCE.getString("Options.CannotWrite") + "\n\n" +
                            Messages.INSTANCE.getString("Options.PleaseCorrect"),
                    Messages.INSTANCE.getString("Options.PropWriteTitle"), JOptionPane.WARNING_MESSAGE);

        }

        if (!file.canRead()) {
            JOptionPane.showMessageDialog(null,
                    Messages.INSTANCE.getString("Options.PropFile") + " (" + optionsFile + ") " +
                            Messages.INSTANCE.getString("Options.CannotRead") + "\n\n" +
                            Messages.INSTANCE.getString("Options.PleaseCorrect"),
                    Messages.INSTANCE.getString("Options.PropReadTitle"), JOptionPane.WARNING_MESSAGE);
            // An unreadable file leaves all defaults in place.
            return;
        }
        Properties props = new Properties();
        try {
            Closeable closeable = new FileInputStream(optionsFile);
            Throwable cause = null;

            try {
                FileInputStream stream = (FileInputStream) closeable;
                props.load(stream);
            } catch (Throwable throwable) {
                cause = throwable;
                throw throwable;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }
        } catch (Exception ex) {
            log.warn("Error with property file " + optionsFile, ex);
            // A failed load also keeps all defaults, and nothing below runs.
            return;
        }

        // Recupere le parametre
        String lang = props.getProperty(LANGUAGE_KEY, null);
        if (lang != null) {
            // The stored code becomes a locale with an empty country, which makes isCountryMissing
            // return true.
            language = new Locale(lang, "");
        }
        eulaAccepted = props.getProperty(EULA_KEY, "no");

        // Reads LUD1 to LUD4 in order, skipping blanks and paths that are no longer directories,
        // so the list may come out shorter.
        for (int i = 1; i < MAX_RECENT_DIRS + 1; ++i) {
            String dir1 = props.getProperty(RECENT_DIR_PREFIX + i, "");

            if (!Objects.equals("", dir1) && new File(dir1).isDirectory()) {
                recentDirs.add(dir1);
            }
        }
        for (int i = 1; i < MAX_RECENT_FILES + 1; ++i) {
            String file1 = props.getProperty(RECENT_FILE_PREFIX + i, "");

            // Files are kept only if they still exist.
            if (!Objects.equals("", file1) && new File(file1).exists()) {
                recentFiles.add(file1);
            }
        }

        imageSort = readBoolean(props, IMAGE_SORT_KEY, true);

        double lat = readDouble(props, LATITUDE_KEY, DEFAULT_LATITUDE);
        double lon = readDouble(props, LONGITUDE_KEY, DEFAULT_LONGITUDE);
        position = new GeoCoordinate(lat, lon);
        mapName = props.getProperty(MAP_KEY, MAP_DEFAULT);
        zoom = readInt(props, ZOOM_KEY, DEFAULT_ZOOM);
        mode = MapType.MAP;
        // A stored 2 means HYBRID and 3 means SATELLITE; 1, any other number, or bad text leaves
        // MAP.
        switch (readInt(props, MODE_KEY, 1)) {
            case 2:
                mode = MapType.HYBRID;
                break;
            case 3:
                mode = MapType.SATELLITE;
        }
        // Each boolean has its own rule. saveOriginal, addBkpExt and saveWgs84 are true unless the
        // text is exactly "false", while gpxSeaLevel, kmlWgs84 and showExiftoolWarn need exactly
        // "true". For example, "TRUE" turns gpxSeaLevel off but keeps saveOriginal on.
        saveOriginal = !Objects.equals("false", props.getProperty(SAVE_ORIGINAL_KEY, "true"));
        addBkpExt = !Objects.equals("false", props.getProperty(ADD_BKP_EXT_KEY, "false"));
        gpxSeaLevel = Objects.equals("true", props.getProperty(GPX_SEA_LEVEL_KEY, "false"));
        kmlWgs84 = Objects.equals("true", props.getProperty(KML_WGS84_KEY, "false"));
        saveWgs84 = !Objects.equals("false", props.getProperty(SAVE_WGS84_KEY, "true"));
        defaultAltitude = props.getProperty(DEFAULT_ALTITUDE_KEY, ALTITUDE_WGS84);
        if (!Objects.equals(defaultAltitude, ALTITUDE_WGS84)
                && !Objects.equals(defaultAltitude, ALTITUDE_SEA)) {
            defaultAltitude = ALTITUDE_WGS84;
        }
        showExiftoolWarn = Objects.equals(props.getProperty(SHOW_EXIFTOOL_WARN_KEY, "true"), "true");
    }

    /**
     * Sauvegarde les options dans le fichier des propriétés
     */
    public final void saveOptions() {
        Properties props = new Properties();
        // Only the language code is written, so any country on the locale is dropped and comes
        // back empty on the next load.
        props.setProperty(LANGUAGE_KEY, language.getLanguage());
        props.setProperty(EULA_KEY, eulaAccepted);
        props.setProperty(VERSION_KEY, VERSION);

        // Writes LUD1..LUDn for n = min(4, size). With two entries only LUD1 and LUD2 are written,
        // and any higher keys from before disappear because the file is rebuilt from a fresh
        // Properties.
        for (int i = 1; i < Math.min(MAX_RECENT_DIRS, recentDirs.size()) + 1; ++i) {
            props.setProperty(RECENT_DIR_PREFIX + i, recentDirs.get(i - 1));
        }
        for (int i = 1; i < Math.min(MAX_RECENT_FILES, recentFiles.size()) + 1; ++i) {
            props.setProperty(RECENT_FILE_PREFIX + i, recentFiles.get(i - 1));
        }
        props.setProperty(IMAGE_SORT_KEY, String.valueOf(imageSort));
        props.setProperty(LATITUDE_KEY, String.valueOf(position.getLatitude()));
        props.setProperty(LONGITUDE_KEY, String.valueOf(position.getLongitude()));
        props.setProperty(MAP_KEY, mapName);
        props.setProperty(ZOOM_KEY, String.valueOf(zoom));
        // Inverse of the mapping in loadOptions.
        props.setProperty(MODE_KEY, mode == MapType.HYBRID ? "2" : (mode == MapType.SATELLITE) ? "3" : "1");
        props.setProperty(SAVE_ORIGINAL_KEY, saveOriginal ? "true" : "false");
        props.setProperty(ADD_BKP_EXT_KEY, addBkpExt ? "true" : "false");
        props.setProperty(GPX_SEA_LEVEL_KEY, gpxSeaLevel ? "true" : "false");
        props.setProperty(KML_WGS84_KEY, kmlWgs84 ? "true" : "false");
        props.setProperty(SAVE_WGS84_KEY, saveWgs84 ? "true" : "false");
        props.setProperty(DEFAULT_ALTITUDE_KEY, defaultAltitude);
        props.setProperty(SHOW_EXIFTOOL_WARN_KEY, showExiftoolWarn ? "true" : "false");
        try {
            // The file is truncated and rewritten; any error is only logged, and the in-memory
            // options stay as they are.
            Closeable closeable = new FileOutputStream(optionsFile);
            Throwable cause = null;
            try {
                FileOutputStream stream = (FileOutputStream) closeable;
                props.store(stream, "--- PelmeNo properties ---");
            } catch (Throwable throwable) {
                cause = throwable;
                throw throwable;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }
        } catch (Exception ex) {
            log.warn("Error saving property file " + optionsFile, ex);
        }
    }


    public final boolean isEulaAccepted() {
        return Objects.equals("yes", eulaAccepted);
    }

    public final void acceptEula() {
        // Saved immediately so that acceptance persists even if the app ends before any other
        // save.
        eulaAccepted = "yes";
        saveOptions();
    }

    public final boolean isCountryMissing() {
        // True when the locale has no country, as for any language loaded from the file or set
        // through setLanguage.
        return Objects.equals("", language.getCountry());
    }

    public final void setLanguage(String languageCode) {
        language = new Locale(languageCode, "");
        // Also switches I18nManager at once; the choice reaches the file only on the next
        // saveOptions.
        I18nManager.INSTANCE.setLocale(language);
    }

    public final String[] getRecentDirs() {
        // Returns a new array, so callers cannot change the list through it.
        return recentDirs.toArray(new String[0]);
    }

    public final void addRecentDir(String folder) {
        if (!new File(folder).isDirectory()) {
            return;
        }
        // Removing first prevents duplicates and moves an existing entry to the front. Example:
        // [a,b,c,d] plus c gives [c,a,b,d]; plus e gives five entries, and index 4, the oldest
        // (d), is dropped, leaving [e,a,b,c].
        recentDirs.remove(folder);

        recentDirs.add(0, folder);
        if (recentDirs.size() > MAX_RECENT_DIRS) recentDirs.remove(MAX_RECENT_DIRS);
    }

    public final String[] getRecentFiles() {
        return recentFiles.toArray(new String[0]);
    }

    public final void addRecentFile(String file) {
        if (!new File(file).exists()) {
            return;
        }
        // Same move-to-front and trim to four as addRecentDir, but only for files that exist.
        recentFiles.remove(file);

        recentFiles.add(0, file);
        if (recentFiles.size() > MAX_RECENT_FILES) recentFiles.remove(MAX_RECENT_FILES);
    }

    public final boolean isAddBkpExt() {
        return addBkpExt;
    }

    public final void setAddBkpExt(boolean addBkpExt) {
        this.addBkpExt = addBkpExt;
    }

    public final void setAltitudeWgs84(boolean altitudeWgs84) {
        // False stores ALTITUDE_SEA, the only other value loadOptions accepts.
        defaultAltitude = altitudeWgs84 ? ALTITUDE_WGS84 : ALTITUDE_SEA;
    }

    private final boolean readBoolean(Properties props, String propName, boolean defVal) {
        boolean result = defVal;

        try {
            // parseBoolean accepts "true" in any letter case; any other text, such as "yes", gives
            // false.
            result = Boolean.parseBoolean(props.getProperty(propName, String.valueOf(defVal)));
        } catch (NumberFormatException ex) {
            log.warn(INVALID_VALUE_PREFIX + propName + IN_PROPERTY_FILE + optionsFile, ex);
        }
        return result;
    }

    private final int readInt(Properties props, String propName, int defVal) {
        int result = defVal;

        try {
            String value = props.getProperty(propName, String.valueOf(defVal));
            // Non-integer text such as "12.5" or an empty value logs a warning and returns the
            // default.
            result = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            log.warn(INVALID_VALUE_PREFIX + propName + IN_PROPERTY_FILE + optionsFile, ex);
        }
        return result;
    }

    private final double readDouble(Properties props, String propName, double defVal) {
        double result = defVal;
        try {

            String value = props.getProperty(propName, String.valueOf(defVal));
            double tmp = Double.parseDouble(value);
            // Double.parseDouble accepts "NaN", which is replaced by the default; infinities pass
            // through unchanged.
            if (Double.isNaN(tmp)) {
                tmp = defVal;
            }

            result = tmp;

        } catch (NumberFormatException ex) {
            log.warn(INVALID_VALUE_PREFIX + propName + IN_PROPERTY_FILE + optionsFile, ex);
        }
        return result;
    }
}

/*
 * Loads the language flag icons once, when the class is first used, and hands out the same shared
 * Icon instances on every call.
 */
package icons;

import javax.swing.Icon;

import resource.ResourceLoader;

/**
 * Flag icons of the offered languages (all members static).
 */
public final class Flags {

    /**
     * All four are read through ResourceLoader while the class initializes, so a lookup never
     * repeats per call.
     */
    private static final Icon englishFlag = ResourceLoader.INSTANCE.getIcon("icons/flags/en.png");
    private static final Icon frenchFlag = ResourceLoader.INSTANCE.getIcon("icons/flags/fr.png");
    private static final Icon germanFlag = ResourceLoader.INSTANCE.getIcon("icons/flags/de.png");
    private static final Icon languageIcon = ResourceLoader.INSTANCE.getIcon("icons/flags/language.png");

    private Flags() {
    }

    public static Icon english() {
        return englishFlag;
    }

    public static Icon french() {
        return frenchFlag;
    }

    public static Icon german() {
        return germanFlag;
    }

    public static Icon getLanguageIcon() {
        return languageIcon;
    }
}

package pelmeNo.c;

import java.util.ListResourceBundle;

/**
 * Stand-in for the program's hidden EULA bundle: it exists so the bundle loads; its text is left
 * empty on purpose (the original is not decoded or rewritten).
 */
public final class a_2 extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {{"EulaLicence", ""}};
    }
}

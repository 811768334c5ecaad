/*
 * Wraps text in an html block with a 400-pixel-wide div, so Swing components that render HTML wrap
 * it at that width.
 */
package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HtmlTextFormatter {
    private final String wrapHtml(String s) {
        return "<html><div width=400>" + s + "</div></html>";
    }

    public static final String formatHtml(HtmlTextFormatter formatter, String s) {
        return formatter.wrapHtml(s);
    }

    private HtmlTextFormatter() {
    }

    public HtmlTextFormatter(DefaultConstructorMarker marker) {
        this();
    }
}

/*
 * Turns raw tag strings into dates and numbers for the Photo constructor, returning a fallback
 * value instead of throwing, and forwards Photo's static icon geometry.
 */
package pelmeNo.model.data;

import java.text.ParseException;

public final class PhotoParser {
    private PhotoParser() {
    }

    public final int getIconHalfWidth() { return Photo.getIconHalfWidth(); }

    public final int getIconHeight() { return Photo.getIconHeight(); }

    public final double getOriginX() { return Photo.getOriginX(); }

    public final double getOffsetY() { return Photo.getOffsetY(); }

    public final double getMaxOffset() { return Photo.getMaxOffset(); }

    /**
     * Parses a date string of the form yyyy:MM:dd HH:mm:ss as GMT.
     * Returns the epoch milliseconds, or null if it cannot be parsed.
     */
    synchronized final Long parseDate(String value) {
        try {
            // Appends " GMT" to fill the pattern's zone field; the method is synchronized on the
            // shared companion because the DateFormat is not thread-safe.
            return Photo.getDateFormat().parse(value + " GMT").getTime();
        } catch (ParseException pe) {
        }
        return null;
    }

    final double parseDouble(String value) {
        try {
            // Returns NaN for null or malformed input, so callers can test the result with
            // Double.isNaN.
            return (value != null) ? Double.parseDouble(value) : Double.NaN;
        } catch (NumberFormatException nfe) {
        }
        return Double.NaN;
    }

    final int parseInt(String value) {
        try {
            // Returns 0 for null or malformed input.
            return (value != null) ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException nfe) {
        }
        return 0;
    }

    public PhotoParser(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}

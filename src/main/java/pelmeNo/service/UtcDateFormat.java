/*
 * Provides one shared date-time DateFormat in the default locale style that shows times in GMT.
 */
package pelmeNo.service;

import java.text.DateFormat;

import pelmeNo.model.unmarshall.datatype.TimeZoneHolder;

public final class UtcDateFormat {

	public static final UtcDateFormat INSTANCE = new UtcDateFormat();

	private static final DateFormat FORMAT;

	static {
		DateFormat format = DateFormat.getDateTimeInstance();
		// DateFormat is not synchronized, so callers sharing this instance across threads must
		// coordinate.
		format.setTimeZone(TimeZoneHolder.Companion.getGMT());
		FORMAT = format;
	}

	private UtcDateFormat() { }

	public final DateFormat getFormat() {
		return FORMAT;
	}
}

/*
 * Keeps one shared GMT TimeZone for callers and tests characters for ASCII digits.
 */
package pelmeNo.model.unmarshall.datatype;

import java.util.TimeZone;

/** Static helpers of TimeZoneHolder. */
public final class TimeZoneHolderCompanion {
	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	TimeZoneHolderCompanion() {
	}

	public final TimeZone getGMT() {
		return GMT;
	}

	/**
	 * Only '0' through '9' pass; other Unicode digits fail.
	 */
	static boolean isDigit(TimeZoneHolderCompanion companion, char ch) {
		return '0' <= ch && ch <= '9';
	}
}

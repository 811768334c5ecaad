package pelmeNo.model.unmarshall.datatype;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * An XML Schema date/time value (xsd:dateTime, xsd:date, xsd:gYearMonth or xsd:gYear), parsed
 * from its lexical form by DateFormatParser. Fields not in the text stay at their start value.
 */
public final class TimeZoneHolder {
	public static final TimeZoneHolderCompanion Companion = new TimeZoneHolderCompanion();
	static final TimeZoneHolderCompanion companion = Companion;

	private static final String[] FORMATS = { "%Y-%M-%DT%h:%m:%s%z", "%Y-%M-%D%z", "%Y-%M%z", "%Y%z" };
	private static final int NO_TIMEZONE = Integer.MIN_VALUE;

	private int year;
	private BigInteger bigYear;
	private int month = 1;
	private int day = 1;
	private int hour;
	private int minute;
	private int second;
	private BigDecimal fraction;
	private int timezone = NO_TIMEZONE;

	private TimeZoneHolder() {
	}

	/** Parses the lexical form; null when the text fits none of the forms. */
	public static TimeZoneHolder parse(String text) {
		if (text == null) return null;
		for (String format : FORMATS) {
			TimeZoneHolder holder = new TimeZoneHolder();
			try {
				new DateFormatParser(holder, format, text.trim()).parse();
				return holder;
			} catch (RuntimeException e) {
				// try the next form
			}
		}
		return null;
	}

	/** The moment this value names, in GMT when it has no time zone; null if it is no valid date. */
	public Date getDate() {
		if (bigYear != null) return null;
		GregorianCalendar cal = new GregorianCalendar(Companion.getGMT());
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day, hour, minute, second);
		if (fraction != null) cal.set(Calendar.MILLISECOND, fraction.movePointRight(3).intValue());
		try {
			long millis = cal.getTimeInMillis();
			return new Date(timezone == NO_TIMEZONE ? millis : millis - timezone * 60000L);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static void setYear(TimeZoneHolder h, int year) { h.year = year; }

	static void setBigYear(TimeZoneHolder h, BigInteger year) { h.bigYear = year; }

	static void setMonth(TimeZoneHolder h, int month) { h.month = month; }

	static void setDay(TimeZoneHolder h, int day) { h.day = day; }

	static void setHour(TimeZoneHolder h, int hour) { h.hour = hour; }

	static void setMinute(TimeZoneHolder h, int minute) { h.minute = minute; }

	static void setSecond(TimeZoneHolder h, int second) { h.second = second; }

	static void setFraction(TimeZoneHolder h, BigDecimal fraction) { h.fraction = fraction; }

	static void setTimezone(TimeZoneHolder h, int minutes) { h.timezone = minutes; }
}

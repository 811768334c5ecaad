/*
 * Converts hour, minute and second text fields into seconds for the time spinner. Spaces are
 * removed before parsing. Negative values give 0, and any parse failure, including null input, is
 * logged to the "TimeSpinner" logger and gives 0. The static accessors take an explicit parser
 * instance.
 */
package pelmeNo.view.comp;

import org.slf4j.LoggerFactory;

public final class TimeParser {
  private TimeParser() {
  }

  private final int parseHours(final String hour) {
    int result;
    try {
      int hours = Integer.parseInt(hour.replace(" ", ""));
      if (hours < 0) {
        return 0;
      }

        // Hours of 24 or more are capped at 82800, which is 23 hours. For example, "1 2" becomes
        // 12, giving 43200.
        result = hours >= 24 ? 82800 : hours * 3600;
    } catch (Exception ex) {
      LoggerFactory.getLogger("TimeSpinner").warn("Error decoding hour " + hour, ex);
      return 0;
    }

    return result;
  }

  private final int parseMinutes(final String min) {
    int result;
    try {
      int minutes = Integer.parseInt(min.replace(" ", ""));
      if (minutes < 0) {
        return 0;
      }
      int hours;
      // Splits whole hours out, yet the total still equals minutes times 60. For example, 130
      // becomes 2 hours and 10 minutes, giving 7200+600=7800.
      for(hours = 0; minutes >= 60; ++hours) {
        minutes -= 60;
      }

      result = hours * 3600 + minutes * 60;
    } catch (Exception ex) {
      LoggerFactory.getLogger("TimeSpinner").warn("Error decoding minutes " + min, ex);
      return 0;
    }

    return result;
  }

  private final int parseSeconds(final String sec) {
    int result;
    try {
      int seconds = Integer.parseInt(sec.replace(" ", ""));
      if (seconds < 0) {
        return 0;
      }
      int minutes;
      // As with minutes, the result equals the input seconds. For example, 125 becomes 2 minutes
      // and 5 seconds, giving 125.
      for(minutes = 0; seconds >= 60; ++minutes) {
        seconds -= 60;
      }

      result = minutes * 60 + seconds;
    } catch (Exception ex) {
      LoggerFactory.getLogger("TimeSpinner").warn("Error decoding seconds " + sec, ex);
      return 0;
    }

    return result;
  }

  public static final int hoursOf(TimeParser parser, String hour) {
    return parser.parseHours(hour);
  }

  public static final int minutesOf(TimeParser parser, String min) {
    return parser.parseMinutes(min);
  }

  public static final int secondsOf(TimeParser parser, String sec) {
    return parser.parseSeconds(sec);
  }

  public TimeParser(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this();
  }
}

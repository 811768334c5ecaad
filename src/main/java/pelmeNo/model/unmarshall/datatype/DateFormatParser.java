/*
 * Walks a format string and a value string in step, with one cursor for each. Each literal format
 * character must match the next value character exactly, and each % directive reads one field from
 * the value and passes it to a TimeZoneHolder setter. The private helpers share and advance
 * valuePos. Any mismatch, short field or leftover value text throws an IllegalArgumentException
 * that carries the whole value. Call parse once per instance, because both cursors only move
 * forward.
 */
package pelmeNo.model.unmarshall.datatype;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Parses a date/time value against a format made of literal characters and the
 * %Y, %M, %D, %h, %m, %s and %z directives.
 */
final class DateFormatParser {
    private final String format;
    private final String value;
    private final int formatLength;
    private final int valueLength;
    /**
     * Cursors into format and value. Both start at zero and only move forward, so an instance can
     * parse only once.
     */
    private int formatPos;
    private int valuePos;
    /**
     * Receives every parsed field through the static TimeZoneHolder setters.
     */
    final TimeZoneHolder handler;

    public DateFormatParser(TimeZoneHolder handler, String format, String value) {
        this.handler = handler;
        this.format = format;
        this.value = value;
        this.formatLength = format.length();
        this.valueLength = value.length();
    }

    public final void parse() {
        while (this.formatPos < this.formatLength) {
            char next = this.format.charAt(this.formatPos++);
            if (next != '%') {
                this.expectChar(next);
            } else {
                // A format ending in % makes this charAt throw StringIndexOutOfBoundsException.
                char verb = this.format.charAt(this.formatPos++);
                switch (verb) {
                    case 'D':
                        TimeZoneHolder.setDay(this.handler, this.parseTwoDigits());
                        break;
                    case 'M':
                        TimeZoneHolder.setMonth(this.handler, this.parseTwoDigits());
                        break;
                    case 'Y':
                        this.parseYear();
                        break;
                    case 'h':
                        TimeZoneHolder.setHour(this.handler, this.parseTwoDigits());
                        break;
                    case 'm':
                        TimeZoneHolder.setMinute(this.handler, this.parseTwoDigits());
                        break;
                    case 's':
                        TimeZoneHolder.setSecond(this.handler, this.parseTwoDigits());
                        // The fraction is optional and starts only when a dot follows the seconds,
                        // so both 12:30:05 and 12:30:05.25 parse.
                        if (this.peekChar() == '.') {
                            TimeZoneHolder.setFraction(this.handler, this.parseFraction());
                        }
                        break;
                    // The zone is optional: if the next character is neither Z nor a sign, nothing
                    // is consumed and no timezone is set.
                    case 'z':
                        next = this.peekChar();
                        if (next == 'Z') {
                            ++this.valuePos;
                            TimeZoneHolder.setTimezone(this.handler, 0);
                        } else if (next == '+' || next == '-') {
                            ++this.valuePos;
                            int hours = this.parseTwoDigits();
                            this.expectChar(':');
                            int minutes = this.parseTwoDigits();
                            // The offset is in minutes: +05:30 gives 5*60+30 = 330, and -01:00
                            // gives -60.
                            int minutesOffset = hours * 60 + minutes;
                            TimeZoneHolder.setTimezone(this.handler, next == '+' ? minutesOffset : -minutesOffset);
                        }
                        break;
                    default:
                        // A directive letter outside the seven handled ones is treated as an
                        // internal error, not as bad input.
                        throw new InternalError();
                }
            }
        }

        // The whole value must be consumed, so trailing text such as an extra digit fails here.
        if (this.valuePos != this.valueLength) {
            String invalidValue = this.value;
            throw new IllegalArgumentException(invalidValue.toString());
        }
    }

    private final char peekChar() {
        // Returns 65535 as an end marker, so the checks for '.', 'Z', '+' or '-' simply fail at
        // the end instead of raising an index error.
        return this.valuePos == this.valueLength ? 65535 : this.value.charAt(this.valuePos);
    }

    /**
     * Unlike peekChar, running out of value here is an error.
     */
    private final char nextChar() {
        if (!(this.valuePos != this.valueLength)) {
            String invalidValue = this.value;
            throw new IllegalArgumentException(invalidValue.toString());
        } else {
            return this.value.charAt(this.valuePos++);
        }
    }

    private final void expectChar(char expected) {
        char ch = this.nextChar();
        if (!(ch == expected)) {
            String invalidValue = this.value;
            throw new IllegalArgumentException(invalidValue.toString());
        }
    }

    /**
     * Reads an optional minus sign followed by all the digits that come next, and needs at least
     * four digits. Up to nine digits fit in an int and go to setYear. Ten or more go through
     * BigInteger to setBigYear. For example, -0044 has four digits and parses to -44.
     */
    private final void parseYear() {
        int startIndex = this.valuePos;
        int minusLen = 0;

        if (this.peekChar() == '-') {
            ++this.valuePos;
            minusLen = 1;
        }

        for (char ch = this.peekChar(); TimeZoneHolderCompanion.isDigit(TimeZoneHolder.companion, ch); ch = this.peekChar()) {
            ++this.valuePos;
        }

        // Counts digits only, without the sign; the substring below still includes the sign.
        int length = this.valuePos - startIndex - minusLen;
        if (!(length >= 4)) {
            String invalidValue = this.value;
            throw new IllegalArgumentException(invalidValue.toString());
        } else {
            String yearStr = this.value.substring(startIndex, this.valuePos);
            if (length < 10) {
                int year = Integer.parseInt(yearStr);
                TimeZoneHolder.setYear(this.handler, year);
            } else {
                BigInteger bigYear = new BigInteger(yearStr);
                TimeZoneHolder.setBigYear(this.handler, bigYear);
            }

        }
    }

    /**
     * Consumes at most two digits and requires exactly two. So 07 gives 7, a single 7 fails, and
     * from 123 only 12 is taken, leaving 3 for the next format step.
     */
    private final int parseTwoDigits() {
        int startIndex = this.valuePos;

        for (char ch = this.peekChar(); TimeZoneHolderCompanion.isDigit(TimeZoneHolder.companion, ch) && this.valuePos - startIndex < 2; ch = this.peekChar()) {
            ++this.valuePos;
        }

        if (!(this.valuePos - startIndex >= 2)) {
            String invalidValue = this.value;
            throw new IllegalArgumentException(invalidValue.toString());
        } else {
            String substring = this.value.substring(startIndex, this.valuePos);
            return Integer.parseInt(substring);
        }
    }

    /**
     * The substring keeps the leading dot, so .25 becomes BigDecimal 0.25. A dot with no digits
     * makes the BigDecimal constructor throw NumberFormatException, which is an
     * IllegalArgumentException.
     */
    private final BigDecimal parseFraction() {
        int startIndex = this.valuePos;
        if (this.peekChar() == '.') {
            ++this.valuePos;

            char ch;
            for (ch = this.peekChar(); TimeZoneHolderCompanion.isDigit(TimeZoneHolder.companion, ch); ch = this.peekChar()) {
                ++this.valuePos;
            }

            String substring = this.value.substring(startIndex, this.valuePos);
            return new BigDecimal(substring);
        } else {
            throw new IllegalArgumentException(this.value);
        }
    }
}

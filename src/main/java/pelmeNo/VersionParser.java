/*
 * Turns a dotted version string into one integer, major*10000 + minor*100 + patch, so that
 * versions compare as plain integers; for example "1.8.3" gives 10803. A string is scored only if
 * it has exactly three dot-separated parts after trailing empty parts are dropped; any other
 * string gives 0.
 */
package pelmeNo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

import java.util.List;
import java.util.ListIterator;

public final class VersionParser {

    private int parseVersion(String version) {
        int result = 0;
        // Kotlin's split with limit 0 keeps trailing empty strings, so the loop below trims them:
        // "1.8.3." splits into four parts and is trimmed to three.
        List<String> parts = new Regex("\\.").split(version, 0);
        List<String> trimmedParts = CollectionsKt.emptyList();
        // Trailing empty parts are dropped
        ListIterator<String> iterator = parts.listIterator(parts.size());
        while (iterator.hasPrevious()) {
            if (iterator.previous().length() != 0) {
                trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                break;
            }
        }
        final String[] numbers = trimmedParts.toArray(new String[0]);
        if (numbers.length == 3) {
            try {
                result += Integer.parseInt(numbers[0]) * 10000;
                result += Integer.parseInt(numbers[1]) * 100;
                // Only the text before the first underscore counts as the patch, so "1.8.3_2"
                // gives 10803.
                List<String> lastParts = new Regex("_").split(numbers[2], 0);
                List<String> trimmedLastParts = CollectionsKt.emptyList();
                ListIterator<String> lastIterator = lastParts.listIterator(lastParts.size());
                while (lastIterator.hasPrevious()) {
                    if (lastIterator.previous().length() != 0) {
                        trimmedLastParts = CollectionsKt.take(lastParts, lastIterator.nextIndex() + 1);
                        break;
                    }
                }
                final String[] lastNumbers = trimmedLastParts.toArray(new String[0]);
                result += Integer.parseInt(lastNumbers[0]);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Static entry that takes the shared instance; MainApp calls it with its Companion.
     */
    public static final int parseVersionOf(VersionParser parser, String version) {
        return parser.parseVersion(version);
    }

    private VersionParser() {
    }

    public VersionParser(DefaultConstructorMarker marker) {
        this();
    }
}

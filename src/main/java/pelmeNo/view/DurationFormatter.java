/*
 * Turns a number of seconds into a three-field text whose fields depend on size:
 * hours-minutes-seconds, days-hours-minutes, or years-days-hours. Callers use the static
 * formatDuration and pass in an instance.
 */
package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DurationFormatter
{
	private String formatDuration(long duration)
	{
		int sec = (int) (duration % 60L);
		duration /= 60L;

		int min  = (int) (duration % 60L);
		duration /= 60L;

		// Example: 3725 s leaves sec 5 and min 2, and duration becomes 1, so the last format gives
		// "01h 02m 05s".
		if (duration > 60L) {
			int h = (int) (duration % 24L);
			duration /= 24L;

			if (duration > 365L) {
				int d = (int) (duration % 365L);
				duration /= 365L;

				return String.format("%1$da %2$dj %3$02dh", Integer.valueOf((int) duration), Integer.valueOf(d), Integer.valueOf(h)); //$NON-NLS-1$
			}

			return String.format("%1$dj %2$02dh %3$02dm", Integer.valueOf((int) duration), Integer.valueOf(h), Integer.valueOf(min)); //$NON-NLS-1$
		}

		return String.format("%1$02dh %2$02dm %3$02ds", Integer.valueOf((int) duration), Integer.valueOf(min), Integer.valueOf(sec)); //$NON-NLS-1$
	}

	public static final String formatDuration(DurationFormatter formatter, long duration) {
		return formatter.formatDuration(duration);
	}

	private DurationFormatter() {  }

	public DurationFormatter(DefaultConstructorMarker marker) {
		this();
	}
}

package com.torvavio;

/** How exiftool prints values: NUMERIC (option -n) or HUMAN_READABLE (print conversion). */
public enum ExifValueMode {
	NUMERIC,
	HUMAN_READABLE
}

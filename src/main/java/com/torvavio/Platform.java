package com.torvavio;

import java.util.Locale;

/** Facts about the running platform. */
public final class Platform {
	public static final Platform INSTANCE = new Platform();

	private Platform() {
	}

	/** True when the JVM is a 64-bit one. */
	public static boolean is64Bit() {
		String model = System.getProperty("sun.arch.data.model");
		if (model != null) return model.contains("64");
		return System.getProperty("os.arch", "").contains("64");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
	}
}

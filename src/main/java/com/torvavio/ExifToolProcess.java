package com.torvavio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the external exiftool program. In daemon mode one exiftool runs with
 * "-stay_open True -@ -" and gets each command on its standard input; otherwise each command
 * starts its own exiftool. The program is the file named by the system property
 * "exiftool.path" when that file exists, else "exiftool" on the PATH.
 */
public final class ExifToolProcess {
	public static final ExifToolProcessCompanion Companion = new ExifToolProcessCompanion();

	public static final class ExifToolProcessCompanion {
		private ExifToolProcessCompanion() {
		}

		/** The version exiftool reports for "-ver". */
		public String getVersion() {
			try {
				List<String> out = run(List.of("-ver"));
				return out.isEmpty() ? "" : out.get(0).trim();
			} catch (IOException e) {
				return "?";
			}
		}
	}

	private boolean daemon;
	private Process process;
	private Writer toTool;
	private BufferedReader fromTool;

	public ExifToolProcess(boolean daemon) {
		this.daemon = daemon;
	}

	static String exiftoolPath() {
		String path = System.getProperty("exiftool.path");
		return path != null && new File(path).isFile() ? path : "exiftool";
	}

	/** Runs one exiftool for the given arguments and returns its output lines (stdout and stderr). */
	static List<String> run(List<String> args) throws IOException {
		List<String> cmd = new ArrayList<>();
		cmd.add(exiftoolPath());
		cmd.addAll(args);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null; ) lines.add(line);
		}
		try {
			p.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return lines;
	}

	/** Daemon mode on or off for the following calls. A running daemon is kept for later. */
	public void setDaemon(boolean daemon) {
		this.daemon = daemon;
	}

	private synchronized List<String> execute(List<String> args) throws IOException {
		if (!daemon) return run(args);
		if (process == null || !process.isAlive()) {
			process = new ProcessBuilder(exiftoolPath(), "-stay_open", "True", "-@", "-").redirectErrorStream(true).start();
			toTool = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
			fromTool = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		}
		try {
			for (String arg : args) toTool.write(arg + "\n");
			toTool.write("-execute\n");
			toTool.flush();
			List<String> lines = new ArrayList<>();
			for (String line; (line = fromTool.readLine()) != null; ) {
				if (line.equals("{ready}")) return lines;
				lines.add(line);
			}
			throw new IOException("exiftool ended");
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	private static void checkErrors(List<String> lines) throws IOException {
		for (String line : lines) {
			if (line.startsWith("Error")) throw new IOException(line);
		}
	}

	/** Reads the given tags; a tag the file lacks is not in the map. */
	public Map<ExifTag, String> readTags(File file, ExifValueMode mode, ExifTag... tags) throws IOException {
		List<String> args = new ArrayList<>();
		if (mode == ExifValueMode.NUMERIC) args.add("-n");
		args.add("-S");
		for (ExifTag tag : tags) args.add("-" + tag.getTagName());
		args.add(file.getAbsolutePath());
		List<String> lines = execute(args);
		checkErrors(lines);
		Map<ExifTag, String> result = new EnumMap<>(ExifTag.class);
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon < 0) continue;
			String name = line.substring(0, colon);
			for (ExifTag tag : tags) {
				String tagName = tag.getTagName();
				if (tagName.substring(tagName.lastIndexOf(':') + 1).equals(name)) {
					result.put(tag, line.substring(colon + 1).trim());
				}
			}
		}
		return result;
	}

	/**
	 * Writes the tags into the file in place (the caller keeps its own backup); an empty value
	 * deletes the tag. With numeric, values are raw (option -n).
	 */
	public void writeTags(File file, boolean numeric, Map<ExifTag, String> tags) throws IOException {
		List<String> args = new ArrayList<>();
		args.add("-overwrite_original");
		if (numeric) args.add("-n");
		for (Map.Entry<ExifTag, String> e : tags.entrySet()) {
			args.add("-" + e.getKey().getTagName() + "=" + (e.getValue() == null ? "" : e.getValue()));
		}
		args.add(file.getAbsolutePath());
		checkErrors(execute(args));
	}

	/** Stops the daemon, if one runs. */
	public synchronized void close() {
		if (process == null) return;
		try {
			toTool.write("-stay_open\nFalse\n");
			toTool.flush();
			process.waitFor();
		} catch (IOException e) {
			process.destroy();
		} catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
		}
		process = null;
	}
}

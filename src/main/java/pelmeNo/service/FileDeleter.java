/*
 * Deletes a single file, preferring the operating system trash through JNA and falling back to a
 * direct delete; directories are refused and failures are logged.
 */
package pelmeNo.service;

import com.sun.jna.platform.FileUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileDeleter {

	public static final FileDeleter INSTANCE = new FileDeleter();

	private static final Logger LOGGER = LoggerFactory.getLogger(FileDeleter.class);

	private FileDeleter() { }

	public final boolean deleteFile(File file) {
		// A directory returns false before the trash is tried.
		if(file.isDirectory()) {
			return false;
		}
		FileUtils instance = FileUtils.getInstance();
		if(instance.hasTrash()) {
			try {
				instance.moveToTrash(new File[] {file});
				return true;
			} catch(Throwable e) {
				LOGGER.warn("Cannot delete file " + file + " to trash", e);
				// try to delete directly even if trash exists
			}
		}
		return deleteDirectly(file);
	}

	private final boolean deleteDirectly(File file) {
		if(file.isDirectory()) {
			return false;
		}

		boolean result = false;
		try {
			// File.delete reports failure by returning false, so result stays false both then and
			// when an exception is logged.
			result = file.delete();
		} catch(Exception e) {
			LOGGER.warn("Error deleting file " + file, e);
		}
		return result;
	}

}

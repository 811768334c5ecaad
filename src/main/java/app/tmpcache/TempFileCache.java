package app.tmpcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles a cached object. If the cached object is memory intensive
 * during the execution of a program, it might be appropriate to store its data
 * into a temporary file using serializable.
 *
 * In order to try to prevent unwanted temporary file, I created a simple
 * mechanism to delete them if the program stops unexpectedly.
 *
 * To handle the process, the cache create its own auto cleaner thread that is
 * added as a shutdown hook.
 *
 * @param < T > Type of object hold in the cache.
 */
public final class TempFileCache<T extends Serializable> {
	public static final TempFileCacheCompanion Companion = new TempFileCacheCompanion(null);
	private static final Logger logger = LoggerFactory.getLogger(TempFileCache.class);

	// == Class members ================================================================

	private static final File tempDir = new File(System.getProperty("java.io.tmpdir"));
	private static final String filePrefix = ".CachedValue";
	private static final TreeSet<File> tempFiles = new TreeSet<File>();
	private static int tempFileCount = 0;

	static {
		// Set up a shutdown hook in order to delete any left temporary file if
		// the program stop unexpectedly.
		Runtime.getRuntime().addShutdownHook(new TempFileCleaner());
	}

	// == Instance members =============================================================

	private File tempFile = null;

	/**
	 * Holds the value itself when there is no temporary file, otherwise a SoftReference to it;
	 * getValue() relies on tempFile to tell the two apart.
	 */
	private Object cachedValue = null;

	// == Constructor ==================================================================

	/**
	 * Constructor.
	 */
	public TempFileCache(String subDir) {
		File dir = tempDir;
		if(subDir != null) {
			// A subDir that cannot be created falls back to the plain temporary directory rather
			// than failing.
			String absPath = tempDir.getAbsolutePath() + File.separatorChar + subDir + File.separatorChar;
			dir = new File(absPath);
		}
		if(!dir.exists()) {
			if(!dir.mkdirs()) {
				dir = tempDir;
			}
		}
		try {
			// A null suffix makes Java use ".tmp"; the file exists, empty, from now on and is
			// listed for the shutdown cleaner.
			tempFile = File.createTempFile(filePrefix, null, dir);
			// Locked because finalizers and the shutdown cleaner change this set from other
			// threads.
			synchronized (tempFiles) {
				tempFiles.add(tempFile);
				tempFileCount++;
			}
			if (logger.isTraceEnabled())
				logger.trace("Create temporary file " + tempFile);
		} catch (IOException e) {
			logger.warn("Cannot create temporary file:\n", e);
			// Without a file, this instance keeps its value only in memory for its whole life.
			tempFile = null;
		}
	}

	// == Methods ======================================================================

	@SuppressWarnings("unchecked")
	public final T getValue() throws CacheException {
		Object value = cachedValue;

		if (value == null) {
			return null;
		}

		if (tempFile == null) {
			return (T)value;
		}

		// The soft reference may have been cleared by the garbage collector under memory pressure.
		value = ((SoftReference<T>)value).get();

		if (value != null) {
			return (T)value;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("Get back cached value from " + tempFile);
		}

		// The value have been released, this means we have to get it back
		// from its temporary storage.

		try {
			try (FileInputStream fis = new FileInputStream(tempFile); ObjectInputStream ois = new ObjectInputStream(fis)) {
				T newValue = (T)ois.readObject();
				// A new soft reference, so the next calls avoid reading the file again while
				// memory allows.
				cachedValue = new SoftReference<>(newValue);
				return newValue;
			}
		} catch (IOException e) {
			throw new CacheException(e);
		} catch (ClassNotFoundException e) {
			// Should not happen...
			throw new CacheException(e);
		}
	}

	public final void setValue(T value) {
		// Clearing leaves the old file content in place; getValue() returns null from here on.
		if (value == null) {
			cachedValue = null;
			return;
		}

		// Without a temporary file the value is simply kept in memory.
		if (tempFile == null) {
			cachedValue = value;
			return;
		}

		if (logger.isTraceEnabled()) {
			logger.trace("Save a cached value in " + tempFile + " for object of " + value.getClass());
		}

		try (FileOutputStream fos = new FileOutputStream(tempFile); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(value);
			oos.flush();
			// Set only after the write succeeded, so a cleared reference can always be reloaded
			// from disk.
			cachedValue = new SoftReference<>(value);
		} catch (IOException e) {
			// After a write failure the file is dropped and this instance switches to in-memory
			// storage for good.
			logger.warn("IO Error on temporary file " + tempFile + ":\n", e);

			synchronized (tempFiles) {
				if (tempFile != null) {
					if (tempFile.delete()) {
						tempFileCount--;
					}
				}
				tempFiles.remove(tempFile);
			}

			tempFile = null;
			cachedValue = value;
		}
	}

	/*
	 * The finalize() method is called just before the garbage collector
	 * destroy the object.
	 */
	@Override
	protected final void finalize() {
		// Local copy so the field is read only once.
		File tempFile = this.tempFile;
		if (tempFile != null) {
			if (logger.isTraceEnabled())
				logger.trace("Remove temporary file " + tempFile);
			synchronized (tempFiles) {
				if (tempFile.delete()) {
					tempFileCount--;
				}
				tempFiles.remove(tempFile);
			}
		}
	}

	/**
	 * Returns the shared live set; callers must lock on it while reading or changing it.
	 */
	public static final TreeSet<File> getTempFiles() {
		return tempFiles;
	}

	public static final int getTempFileCount() {
		return tempFileCount;
	}

	public static final void setTempFileCount(int count) {
		tempFileCount = count;
	}

	public static final Logger getLogger() {
		return logger;
	}
}

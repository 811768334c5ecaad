/*
 * Shutdown hook registered by TempFileCache's static initializer. It drains the shared set of
 * temporary files, deleting each one and lowering the shared count, then logs the count if it is
 * not zero. Every access locks the set, which is the same lock the caches use.
 */
package app.tmpcache;

import java.io.File;

final class TempFileCleaner extends Thread {

    @Override
    public void run() {
        // Process all files that persists in the set.
        while (!TempFileCache.getTempFiles().isEmpty()) {
            File tempFile = null;

            synchronized (TempFileCache.getTempFiles()) {
                try {
                    tempFile = TempFileCache.getTempFiles().first();
                } catch (Exception e) {
                    // Normally an exception here means that the set became empty.
                    tempFile = null;
                }
            }

            if (tempFile == null) {
                continue;
            }

            synchronized (TempFileCache.getTempFiles()) {
                // A file is removed even when its delete fails, so the loop always ends; a file
                // that failed stays counted and is reported below.
                TempFileCache.getTempFiles().remove(tempFile);

                if (tempFile.delete()) {
                    TempFileCache.setTempFileCount(TempFileCache.getTempFileCount() - 1);
                }
            }

            if (TempFileCache.getLogger().isDebugEnabled()) {
                TempFileCache.getLogger().debug("Remove temporary file " + tempFile);
            }
        }

        if (TempFileCache.getLogger().isInfoEnabled() && TempFileCache.getTempFileCount() != 0) {
            TempFileCache.getLogger().info("" + TempFileCache.getTempFileCount() + " temporary file where not removed!");
        }
    }
}

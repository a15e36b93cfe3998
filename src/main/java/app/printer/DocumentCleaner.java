/*
 * Manages files under the cache directory that AppConfig supplies. It can delete a cached file,
 * optionally with its whole folder, create a file at cache/parent/sub/name, and empty such a sub
 * folder. Each method does nothing when no cache directory is available, and caught failures are
 * printed rather than thrown.
 */
package app.printer;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class DocumentCleaner {

	public static boolean deleteCachedFile(Context context, String fileName, boolean purgeDirectory) {
        boolean deleted = false;
		File cacheDirectory = AppConfig.getCacheDir(context);

		if (cacheDirectory != null && fileName != null) {
			String cachePath = cacheDirectory.getAbsolutePath();

			// Only paths that start with the cache path are deleted; any other path returns false.
			if (fileName.startsWith(cachePath)) {
				try {
                    File deletedFile = new File(fileName);
                    // With purgeDirectory, the file's parent folder is emptied and then removed,
                    // unless that parent is the cache root itself, in which case only the file is
                    // deleted.
                    if (purgeDirectory) {
                        File parentDirectory = deletedFile.getParentFile();

                        if (parentDirectory != null) {
                            String parentPath = parentDirectory.getAbsolutePath();
                            if (!parentPath.equals(cachePath)) {
                                File[] directoryFiles = parentDirectory.listFiles();
                                if (directoryFiles != null) {
                                    // Only direct entries are deleted; File.delete fails on a
                                    // subfolder that still holds files, which leaves the parent in
                                    // place and makes the result false.
                                    for (File file : directoryFiles) {
                                        file.delete();
                                    }
                                }

                                // The result reflects only the folder removal, not the deletion of
                                // the individual files.
                                deleted = parentDirectory.delete();
                            } else {
                                deleted = deletedFile.delete();
                            }
                        }
                    } else {
                        deleted = deletedFile.delete();
                    }
				} catch (Exception ex) {
                    ex.printStackTrace();
				}
			}
		}

		return deleted;
	}

	public static File createCacheFile(Context context, String parentDirectory, String subUri, String fileName) {
		File cacheFile = null;
		File cacheDirectory = AppConfig.getCacheDir(context);
		if (cacheDirectory != null) {
			// mkdir creates one level at a time, so the parent and sub folders are made in two
			// steps; e.g. parent "docs", sub "12" and name "a.pdf" give cache/docs/12/a.pdf.
			String cachePath = cacheDirectory.getAbsolutePath() + "/" + parentDirectory;
			File cacheSubDir = new File(cachePath);
			if (!cacheSubDir.exists()) { cacheSubDir.mkdir(); }

			cachePath += "/" + subUri + "/";
			cacheSubDir = new File(cachePath);
			if (!cacheSubDir.exists()) { cacheSubDir.mkdir(); }

			cachePath += fileName;
			cacheFile = new File(cachePath);

			// An existing file is returned as is, not truncated; null comes back only when
			// cacheDirectory is unavailable or createNewFile throws.
			if (!cacheFile.exists()) {
				try {
					cacheFile.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
					cacheFile = null;
				}
			}
		}

		return cacheFile;
	}

	public static void clearCacheDir(Context context, String parentDirectory, String subUri) {
		File cacheDirectory = AppConfig.getCacheDir(context);
		if (cacheDirectory != null) {
			String cachePath = cacheDirectory.getAbsolutePath() + "/" + parentDirectory;
			File cacheSubDir = new File(cachePath);
			if (!cacheSubDir.exists()) { cacheSubDir.mkdir(); }

			cachePath += "/" + subUri + "/";
			cacheSubDir = new File(cachePath);
			if (!cacheSubDir.exists()) { cacheSubDir.mkdir(); }

			// Only files directly in the sub folder are deleted; nested folders that still hold
			// entries are left in place.
			if (cacheSubDir.exists() && cacheSubDir.isDirectory()) {

				File[] cachedFiles = cacheSubDir.listFiles();
				for (File cachedFile : cachedFiles) {
					if (cachedFile.exists()) {
						cachedFile.delete();
					}
				}
			}
		}
	}
}

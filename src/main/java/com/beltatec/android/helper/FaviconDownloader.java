/*
 * Unpacks a zip response body under the storage base path, writing only the entries that pass
 * isFaviconEntry. It first makes sure the favicons subdirectory exists, then streams each matching
 * entry through an 8 KB buffer into a file named by the base path followed by the entry name. Any
 * exception ends extraction without a report, and a FileNotFoundException skips only that entry.
 */
package com.beltatec.android.helper;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.icons.IconLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class FaviconDownloader {

    //region Injected Dependencies
    @Inject IconLoader storage;
    //endregion

    public FaviconDownloader() {
        BaseApplication.getComponent().inject(this);
    }

    public void extractFavicons(ResponseBody body) {
        try (ZipInputStream zipIn = new ZipInputStream(body.byteStream())) {
            String targetDirectory = storage.getBasePath();
            ensureDirectory(targetDirectory, "favicons" + File.separator);
            ZipEntry zipFile;

            while ((zipFile = zipIn.getNextEntry()) != null) {
                if (isFaviconEntry(zipFile.getName())) {
                    // Uses the same base-path concatenation as ensureDirectory, so an entry
                    // named "favicons/x.png" lands in the directory created there.
                    try (FileOutputStream fileOut = new FileOutputStream(new File(targetDirectory + zipFile.getName()))) {
                        byte[] buffer = new byte[8 * 1024];
                        int read;

                        // read returns -1 at the end of the current entry, not the end of the
                        // whole zip, so each entry is copied on its own.
                        while((read = zipIn.read(buffer)) != -1) {
                            fileOut.write(buffer, 0, read);
                        }

                        fileOut.close();
                        zipIn.closeEntry();
                    } catch (FileNotFoundException exception) {
                        // do nothing
                    }
                }
            }

            zipIn.close();
        } catch (Exception exception) {
            // squash errors
        }
    }

    /**
     * mkdirs also creates any missing parent directories, and its boolean result is ignored.
     */
    private void ensureDirectory(String path, String directory) throws SecurityException {
        File dir = new File(path + directory);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    // Only entries inside the favicons folder; ".." would let an entry escape it
    private boolean isFaviconEntry(String entryName) {
        // matches requires the whole name to fit, so "favicons/" alone, with nothing after the
        // slash, is rejected.
        return !StringUtils.isNullOrEmpty(entryName) && entryName.matches("favicons/.+")
                && !entryName.contains("..");
    }
}

/*
 * Static setter for FaviconDownloader's FileStorage, which supplies the base path the favicons are
 * written under.
 */
package com.beltatec.android.helper;

import com.beltatec.android.storage.FileStorage;

public final class FaviconDownloaderInjector {
  public static void setStorage(final FaviconDownloader instance, final FileStorage storage) {
    instance.storage = storage;
  }
}

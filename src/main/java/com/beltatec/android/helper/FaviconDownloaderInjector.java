/*
 * Static setter for FaviconDownloader's IconLoader, which supplies the base path the favicons are
 * written under.
 */
package com.beltatec.android.helper;

import com.beltatec.android.icons.IconLoader;

public final class FaviconDownloaderInjector {
  public static void setStorage(final FaviconDownloader instance, final IconLoader storage) {
    instance.storage = storage;
  }
}

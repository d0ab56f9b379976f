/*
 * Supplies FaviconDownloader by calling AppModule.provideFaviconDownloader() on every get(). A
 * null result raises NullPointerException with the fixed message. The factory keeps only the
 * module reference, so whether the same downloader instance is reused depends on that method.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.FaviconDownloader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaviconDownloaderProviderFactory implements Factory<FaviconDownloader> {
  private final AppModule component;

  public FaviconDownloaderProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public FaviconDownloader get() {
  return Preconditions.checkNotNull(
      component.provideFaviconDownloader(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FaviconDownloader> create(AppModule component) {
  return new FaviconDownloaderProviderFactory(component);
  }
  }

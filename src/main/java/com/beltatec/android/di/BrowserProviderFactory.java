/*
 * Supplies BrowserHelper by forwarding each get() to AppModule.provideBrowserHelper(). A null
 * result becomes a NullPointerException with the fixed message. create() only wraps the module, so
 * every instance comes from that module method.
 */
package com.beltatec.android.di;

import com.beltatec.android.browser.BrowserHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BrowserProviderFactory implements Factory<BrowserHelper> {
  private final AppModule component;

  public BrowserProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public BrowserHelper get() {
  return Preconditions.checkNotNull(
      component.provideBrowserHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrowserHelper> create(AppModule component) {
  return new BrowserProviderFactory(component);
  }
  }

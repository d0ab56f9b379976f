/*
 * Dagger factory for AutofillJavascriptInterface. Each get() asks
 * AppModule.provideAutofillJavascriptInterface() for an instance and throws NullPointerException
 * with the fixed message on null. create() binds the module, and no instance is stored between
 * calls.
 */
package com.beltatec.android.di;

import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FillingProviderFactory implements Factory<AutofillJavascriptInterface> {
  private final AppModule component;

  public FillingProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public AutofillJavascriptInterface get() {
  return Preconditions.checkNotNull(
      component.provideAutofillJavascriptInterface(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutofillJavascriptInterface> create(AppModule component) {
  return new FillingProviderFactory(component);
  }
  }

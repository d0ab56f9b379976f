/*
 * Dagger factory for DialogManager, which it obtains from AppModule.provideDialogHelper() on each
 * get(). If that returns null, get() throws NullPointerException with the fixed message. Nothing
 * is cached between calls.
 */
package com.beltatec.android.di;

import com.beltatec.android.dialog.DialogManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogProviderFactory implements Factory<DialogManager> {
  private final AppModule component;

  public DialogProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public DialogManager get() {
  return Preconditions.checkNotNull(
      component.provideDialogHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogManager> create(AppModule component) {
  return new DialogProviderFactory(component);
  }
  }

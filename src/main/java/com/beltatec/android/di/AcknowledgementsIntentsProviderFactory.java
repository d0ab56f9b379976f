/*
 * Dagger factory for AcknowledgementsIntents. Each get() delegates to
 * AppModule.provideAcknowledgementsIntents() and passes the result through a null check that
 * throws NullPointerException with the fixed message. create() and the constructor both just bind
 * the module and do no other work.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.AcknowledgementsIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AcknowledgementsIntentsProviderFactory implements Factory<AcknowledgementsIntents> {
  private final AppModule component;

  public AcknowledgementsIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public AcknowledgementsIntents get() {
  return Preconditions.checkNotNull(
      component.provideAcknowledgementsIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AcknowledgementsIntents> create(AppModule component) {
  return new AcknowledgementsIntentsProviderFactory(component);
  }
  }

/*
 * Dagger factory for AccessibilityFiller. Each get() calls AppModule.provideAccessibilityFilling()
 * again and throws NullPointerException with the fixed message if that returns null. create()
 * binds a new factory to the module, and the module is the only state kept here.
 */
package com.beltatec.android.di;

import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessibilityProviderFactory implements Factory<AccessibilityFiller> {
  private final AppModule component;

  public AccessibilityProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public AccessibilityFiller get() {
  return Preconditions.checkNotNull(
      component.provideAccessibilityFilling(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccessibilityFiller> create(AppModule component) {
  return new AccessibilityProviderFactory(component);
  }
  }

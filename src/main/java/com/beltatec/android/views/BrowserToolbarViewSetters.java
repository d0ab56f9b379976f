/*
 * Static setter, setNavigator, that writes the given DisplayHelper into a BrowserToolbarView's
 * keyboardHelper field.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;

public final class BrowserToolbarViewSetters {
  public static void setNavigator(BrowserToolbarView browserToolbarView, DisplayHelper displayHelper) {
    browserToolbarView.keyboardHelper = displayHelper;
  }

}

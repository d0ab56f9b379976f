package com.beltatec.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
 * Screen metrics and the soft keyboard: dp to px, screen size, the system bars' heights, whether
 * the screen is wide enough for the two-pane vault, and showing or hiding the keyboard for a view.
 * It reads the device's metrics, so it needs no context of its own.
 */
public class DisplayHelper {
  private static final int WIDE_LAYOUT_MIN_DP = 600;

  public DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

  public int dpToPx(int dp) {
    return Math.round(dp * displayMetrics.density);
  }

  public float dpToPx(float dp) {
    return dp * displayMetrics.density;
  }

  public float pxToDp(int px) {
    return px / displayMetrics.density;
  }

  public int getScreenWidth() {
    return displayMetrics.widthPixels;
  }

  public int getScreenHeight() {
    return displayMetrics.heightPixels;
  }

  public int getStatusBarHeight() {
    return systemDimension("status_bar_height");
  }

  public int getNavigationBarHeight() {
    return systemDimension("navigation_bar_height");
  }

  public boolean isWideLayout() {
    return Resources.getSystem().getConfiguration().screenWidthDp >= WIDE_LAYOUT_MIN_DP;
  }

  public void showKeyboard(View view) {
    view.requestFocus();
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public void hideKeyboard(View view) {
    if (view == null) return;
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  private int systemDimension(String name) {
    Resources system = Resources.getSystem();
    int id = system.getIdentifier(name, "dimen", "android");
    return id > 0 ? system.getDimensionPixelSize(id) : 0;
  }
}

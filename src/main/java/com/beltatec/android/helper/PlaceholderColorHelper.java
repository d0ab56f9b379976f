/*
 * Picks colors for placeholders and icons. It gives either a stable color from a resource palette,
 * chosen by hashing a name, or a darkened dominant color taken from an icon. The palette array is
 * loaded once, after injection supplies the context. colorFromDrawable turns bitmap, rounded
 * bitmap and, on API 26+, adaptive icon drawables into a bitmap, then runs Palette and
 * darkenColor. A failure, including a drawable it cannot convert, yields a default resource color.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.palette.graphics.Palette;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

import java.util.Random;

public class PlaceholderColorHelper {
  private final int[] placeholderColors;

  Context context;

  public PlaceholderColorHelper() {
    BaseApplication.getComponent().inject(this);
    placeholderColors = context.getResources().getIntArray(R.array.placeholder_material);
  }

  public int colorForName(String delegatedAppName) {
    int index;
    if (!StringUtils.isNullOrEmpty(delegatedAppName)) {
      // The same name always gives the same index. Example: hashName("a") = 33 * 5381 + 97 =
      // 177670, which with a 16-color array is index 6.
      index = Math.abs(hashName(delegatedAppName)) % placeholderColors.length;
    } else {
      // Null or empty names get a random color on each call.
      index = new Random().nextInt(placeholderColors.length);
    }
    return placeholderColors[index];
  }

  public int colorFromDrawable(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable instanceof RoundedBitmapDrawable) {
      bitmap = ((RoundedBitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (drawable instanceof AdaptiveIconDrawable && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
      }
    }
    int defaultColor = ContextCompat.getColor(context, R.color.primary_color_secondary_light);
    try {
      // When no bitmap was produced Palette cannot run, and the catch below returns the default.
      return darkenColor(Palette.from(bitmap).generate().getDominantColor(defaultColor));
    } catch (Exception e) {
      // fall back to the default color when no palette can be generated
    }
    return defaultColor;
  }

  public int darkenColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // Darkens the value, e.g. 1.0 becomes 0.85.
    hsv[2] *= 0.85f; // value component
    float hue = hsv[0] / 360f; // hue as a fraction of the circle
    // Hues in the ranges 0.035 to 0.225 or 0.96 to 1.0 whose darkened value is at most 0.7 are
    // replaced by a near-gray with value 0.7.
    if (hue >= 0.035 && hue <= 0.225 && hsv[2] <= 0.7
        || hue >= 0.96 && hue <= 1.0f && hsv[2] <= 0.7) {
      hsv[1] = 0.025f;
      hsv[2] = 0.7f;
    }
    // This range is forced to the same near-gray whatever the value: hue 60 degrees is 0.167 and
    // becomes light gray.
    if (hue >= 0.12 && hue <= 0.225) {
      hsv[1] = 0.025f;
      hsv[2] = 0.7f;
    }
    color = Color.HSVToColor(hsv);
    return color;
  }

  /**
   * Per-channel linear blend that drops alpha: ratio 0 gives from, 1 gives to, and 0 to 255 at 0.5
   * truncates to 127.
   */
  public int blendColors(int from, int to, float ratio) {
    final int r = Color.red(from);
    final int g = Color.green(from);
    final int b = Color.blue(from);

    return Color.rgb(r + (int) ((Color.red(to) - r) * ratio), g + (int) ((Color.green(to) - g) * ratio),
        b + (int) ((Color.blue(to) - b) * ratio));
  }

  private int hashName(String name) {
    // Starts at 5381, then multiplies by 33 and adds each char; int overflow wraps, so the result
    // can be negative.
    int hash = 5381;
    for (int i = 0; i < name.length(); i++) {
      int c = name.charAt(i);
      hash = 33 * hash + c; // hash = ((hash << 5) + hash) + (int)name.charAt(i)
    }
    return hash;
  }
}

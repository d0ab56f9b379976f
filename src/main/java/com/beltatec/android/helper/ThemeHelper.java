/*
 * Maps the theme stored in AppPreferences to style and color resource ids. Every method reads
 * settings.getTheme() again on each call, so a change of theme applies to the next lookup. The
 * light resources sit in the default branches, so any theme other than DARK and PURE_BLACK gets
 * them. DARK and PURE_BLACK share most colors but have separate styles and backgrounds. The class
 * also resolves theme attributes against the injected Context, scales a color's alpha and colors
 * runs of digits apart from the other text.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.preferences.AppPreferences;

import javax.inject.Inject;

public class ThemeHelper {

    //region Injected Dependencies
    @Inject Context context;
    @Inject AppPreferences settings;
    //endregion

    public ThemeHelper() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Returns the style resource id of the chosen theme (R.style.AppTheme_Light for the light one).
     */
    public int getThemeMode() {
        return settings.getTheme().getStyleResId();
    }

    /**
     * Chooses between the style family with an action bar and the family without one.
     */
    public enum ThemeStyle {
        NORMAL,
        NO_ACTION_BAR
    }

    /**
     * The outer switch picks the style family and the inner switch picks the theme variant; for
     * example, NO_ACTION_BAR with PURE_BLACK gives AppTheme_PureBlack_NoActionBar. Every branch in
     * the NO_ACTION_BAR block returns, so control never falls through into NORMAL, and any other
     * value gets the action bar family.
     */
    public int getThemeResource(ThemeStyle which) {
        switch (which) {
            case NO_ACTION_BAR: {
                switch (settings.getTheme()) {
                    default:
                        return R.style.AppTheme_Light_NoActionBar;
                    case DARK:
                        return R.style.AppTheme_Dark_NoActionBar;
                    case PURE_BLACK:
                        return R.style.AppTheme_PureBlack_NoActionBar;
                }
            }
            case NORMAL:
            default: {
                switch (settings.getTheme()) {
                    default:
                        return R.style.AppTheme_Light;
                    case DARK:
                        return R.style.AppTheme_Dark;
                    case PURE_BLACK:
                        return R.style.AppTheme_PureBlack;
                }
            }
        }
    }

    public int getAccentColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.color_accent_light;
            case DARK:
            case PURE_BLACK:
                return R.color.color_accent_dark;
        }
    }

    public int getPrimaryColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.color_primary_light;
            case DARK:
                return R.color.color_primary_dark_theme;
            case PURE_BLACK:
                return R.color.black;
        }
    }

    public int getStatusBarColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.color_primary_dark_light;
            case DARK:
            case PURE_BLACK:
                return R.color.black;
        }
    }

    public int getSecondaryColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.primary_color_secondary_light;
            case DARK:
            case PURE_BLACK:
                return R.color.primary_color_secondary_dark;
        }
    }

    /**
     * Background colors are among the few lookups that give PURE_BLACK its own resource instead of
     * sharing the dark one.
     */
    public int getBackgroundColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.background_light;
            case DARK:
                return R.color.background_dark;
            case PURE_BLACK:
                return R.color.background_pure_black;
        }
    }

    public int getBackgroundSecondaryColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.background_secondary_light;
            case DARK:
                return R.color.background_secondary_dark;
            case PURE_BLACK:
                return R.color.background_secondary_pure_black;
        }
    }

    public int getSelectedColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.selected_light;
            case DARK:
            case PURE_BLACK:
                return R.color.selected_dark;
        }
    }

    public int getDisabledColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.disabled_view_background;
            case DARK:
            case PURE_BLACK:
                return R.color.disabled_dark;
        }
    }

    public int getTextColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.text_light;
            case DARK:
            case PURE_BLACK:
                return R.color.text_dark;
        }
    }

    public int getTitleColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.text_title_light;
            case DARK:
            case PURE_BLACK:
                return R.color.text_title_dark;
        }
    }

    public int getHintColorRes() {
        switch (settings.getTheme()) {
            default:
                return R.color.text_hint_light;
            case DARK:
            case PURE_BLACK:
                return R.color.text_hint_dark;
        }
    }

    /**
     * Light themes get password_digit here, while both dark themes reuse the dark accent color.
     */
    public int getPasswordDigitColorRes() {
        switch (settings.getTheme()) {
            case DARK:
            case PURE_BLACK:
                return R.color.color_accent_dark;
            default:
                return R.color.password_digit;
        }
    }

    /**
     * Resolves the attribute against the Context's theme, following references because the last
     * argument is true, and returns the raw data field, which is the ARGB int for a color
     * attribute. The boolean result of resolveAttribute is not checked.
     */
    public int resolveThemeAttribute(int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Only the alpha channel is scaled and rounded, and red, green and blue pass through
     * unchanged; for example, alpha 255 with factor 0.5 gives round(127.5) = 128.
     */
    public int withAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color),
            Color.green(color), Color.blue(color));
    }

    /**
     * Splits the input into alternating runs of non-digits and digits and colors them with the
     * title color and the password digit color. The first run is assumed to be non-digits, so
     * input that starts with a digit begins with an empty span. For example, "ab12c" flushes "ab"
     * at index 2, "12" at index 4 and "c" at the end. Null or empty input returns an empty
     * builder.
     */
    public SpannableStringBuilder colorizeDigits(CharSequence input) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        if (StringUtils.isNullOrEmpty(input)) {
            return result;
        }

        String temp = "";
        boolean isDigitSeries = false;
        // The loop runs one step past the last character, so the check i == length flushes the
        // final run without reading charAt out of range.
        for (int i = 0; i <= input.length(); i++) {
            if (i == input.length() || isDigitSeries != Character.isDigit(input.charAt(i))) {
                SpannableString span = new SpannableString(temp);
                span.setSpan(
                    new ForegroundColorSpan(
                        ContextCompat.getColor(context, isDigitSeries ? getPasswordDigitColorRes() : getTitleColorRes())),
                    0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                result.append(span);
                // Each flush marks a change between digits and non-digits, so flipping the flag
                // always gives the kind of the next run.
                isDigitSeries = !isDigitSeries;
                temp = "";
            }

            if (i < input.length()) {
                temp += input.charAt(i);
            }
        }

        return result;
    }
}

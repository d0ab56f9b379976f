/*
 * Lists the app themes and maps each one to a style resource, a stored name and a display label.
 * fromString turns a stored name back into a theme.
 */
package com.beltatec.android.settings

import androidx.annotation.StyleRes
import com.beltatec.android.R

enum class Theme(private val themeName: String) {

    LIGHT("light_theme"),
    DARK("dark_theme"),
    PURE_BLACK("oled_dark_theme");

    @StyleRes
    fun getStyleResId(): Int {
        return when(this) {
            LIGHT -> R.style.AppTheme_Light
            DARK -> R.style.AppTheme_Dark
            PURE_BLACK -> R.style.AppTheme_PureBlack
        }
    }

    /**
     * Returns the stored name rather than the enum name, so fromString(theme.toString()) always
     * gives back the same theme.
     */
    override fun toString(): String {
        return themeName
    }

    fun getDisplayName(): String {
        return when(this) {
            LIGHT -> "Light"
            DARK -> "Dark"
            PURE_BLACK -> "Pure Black"
        }
    }

    companion object {

        /**
         * @return matching theme. Defaults to [LIGHT] if doesnt match other themes
         */
        @JvmStatic
        fun fromString(theme: String?): Theme {
            // Matching is against stored names, not enum names. For example, fromString("DARK")
            // returns LIGHT, and so does null or any unknown string, so parsing never fails.
            return when (theme) {
                DARK.themeName -> DARK
                PURE_BLACK.themeName -> PURE_BLACK
                else -> LIGHT
            }
        }
    }
}

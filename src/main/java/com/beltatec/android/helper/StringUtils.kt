/*
 * Null-tolerant string helpers, exposed as static methods for Java callers.
 */
package com.beltatec.android.helper

object StringUtils {

    @JvmStatic
    fun capitalizeFirst(s: String?): String? {
        return s?.capitalize()
    }

    @JvmStatic
    fun normalizeName(value: String?): String? {
        // Strips spaces, underscores, hyphens, apostrophes, double quotes and commas, then
        // lowercases, so "Foo-Bar, Baz" becomes "foobarbaz".
        return value
            ?.replace(" ", "")
            ?.replace("_", "")
            ?.replace("-", "")
            ?.replace("'", "")
            ?.replace("\"", "")
            ?.replace(",", "")
            ?.toLowerCase()
    }

    @JvmStatic
    fun areEqual(a: CharSequence?, b: CharSequence?): Boolean {
        return a == b
    }

    @JvmStatic
    fun isNullOrEmpty(sequence: CharSequence?): Boolean {
        return sequence?.isEmpty() ?: true
    }

    @JvmStatic
    fun containsAnyKeyword(s: String?, keywords: Array<String>): Boolean {
        // A null string is treated as empty, so only an empty keyword matches it.
        keywords.forEach { if ((s ?: "").contains(it)) return true }
        return false
    }
}

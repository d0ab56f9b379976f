/*
 * Converts URLs between Unicode and ASCII host forms with java.net.IDN, keeping any leading scheme
 * prefix out of the conversion.
 */
package com.beltatec.android.helper

import java.net.IDN
import java.net.URI

class HostnameConverter {

    private fun extractSchemePrefix(url: String?): String {
        var result = ""
        if (!url.isNullOrEmpty()) {
            val uriResult = try {
                URI(url)
            } catch (ex: Exception) {
                null
            }
            if (uriResult != null) {
                val scheme = uriResult.scheme
                val authority = uriResult.authority
                if (!scheme.isNullOrBlank() && !authority.isNullOrBlank() && url.startsWith(scheme)) {
                    result = "$scheme://"
                }
            }
        }
        return result
    }

    fun toAsciiUrl(url: String?): String {
        val prefix = extractSchemePrefix(url)
        // Everything after the prefix, path included, goes to IDN; on failure the text is kept
        // unconverted, and null input yields an empty string.
        val withoutPrefix = url?.substringAfter(prefix) ?: ""
        val converted = try {
            IDN.toASCII(withoutPrefix)
        } catch (t: Exception) {
            withoutPrefix
        }
        return "$prefix$converted"
    }

    fun toUnicodeUrl(url: String?): String {
        val prefix = extractSchemePrefix(url)
        val withoutPrefix = url?.substringAfter(prefix) ?: ""
        val converted = try {
            IDN.toUnicode(withoutPrefix)
        } catch (t: Exception) {
            withoutPrefix
        }
        return "$prefix$converted"
    }
}

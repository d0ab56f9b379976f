/*
 * Reads optional string fields, returning the empty string or the given default when the key is
 * missing or JSON null, instead of the text "null".
 */
package com.beltatec.android.json

import org.json.JSONObject

fun JSONObject.bugfreeOtpString(key: String): String {
    return if (isNull(key)) {
        ""
    } else {
        optString(key)
    }
}

fun JSONObject.bugfreeOtpString(key: String, defaultString: String?): String? {
    return if (!isNull(key)) {
        optString(key, defaultString)
    } else {
        defaultString
    }
}

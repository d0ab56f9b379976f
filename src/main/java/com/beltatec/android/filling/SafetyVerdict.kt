/*
 * Three-level result of AppSafetyChecker.assess, ordered from SAFE to MALICIOUS.
 */
package com.beltatec.android.filling

enum class SafetyVerdict {
    SAFE,
    SUSPICIOUS,
    MALICIOUS
}

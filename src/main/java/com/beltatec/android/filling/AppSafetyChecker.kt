/*
 * Classifies an installed package as SAFE, SUSPICIOUS or MALICIOUS. Packages installed by the Play
 * Store pass at once. For all others a fingerprint is built and checked in order: first the user's
 * exception list, then a map of known fingerprints, then a match of display-name words against
 * known package names. Any exception during the check yields SUSPICIOUS.
 */
package com.beltatec.android.filling

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.beltatec.android.security.AppSignatures
import com.beltatec.android.preferences.AppPreferences
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object AppSafetyChecker {
    /**
     * Whole lowercase words that are removed from the display name before matching.
     */
    private var stopWords = arrayOf("the", "a", "my", "com", "it", "mobile", "com", "ca", "android")

    private var playStorePackage = "com.android.vending"

    @JvmStatic
    fun assess(prefs: AppPreferences, context: Context, packageName: String, appName: String): SafetyVerdict {
        return try {
            if (isSideloaded(context, packageName)) {
                val signatures = AppSignatures.getSignatures()
                val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)

                val sig = signatureFingerprint(info)

                // This list is read only after the package info and fingerprint have been
                // obtained, so a failure in either still yields SUSPICIOUS, even for an excepted
                // package.
                if (prefs.getAutofillWarningExceptions().contains(packageName)) {
                    SafetyVerdict.SAFE
                }
                else if (signatures.containsKey(packageName)) {
                    // The map values are compared as plain strings, so they must be in the same
                    // format that signatureFingerprint produces.
                    if (signatures[packageName] == sig) {
                        SafetyVerdict.SAFE
                    } else {
                        SafetyVerdict.MALICIOUS
                    }
                } else {
                    // Example: "My Bank App " becomes ["bank", "app"]. A blank name gives an empty
                    // list, which never matches, so the result is SAFE.
                    val nameParts = appName.lowercase(Locale.getDefault()).trim { it <= ' ' }.let {
                        if (it.isEmpty()) arrayListOf<String>() else it.split(" ").filter { it.isNotEmpty() }.filterNot { stopWords.contains(it) }
                    }

                    // Keeps only the known packages whose fingerprint differs from this app's. A
                    // name part matches if it is a substring of one of these package names, e.g.
                    // "bank" in "com.example.bank".
                    val remainingVals = signatures.filterValues { it != sig }

                    // A name resembling a known package with a different signature is suspicious
                    if (remainingVals.keys.any { nameParts.any { namePart -> it.contains(namePart) } }) {
                        SafetyVerdict.SUSPICIOUS
                    } else {
                        SafetyVerdict.SAFE
                    }
                }
            } else {
                SafetyVerdict.SAFE
            }
        } catch (e: Exception) {
            e.printStackTrace()

            SafetyVerdict.SUSPICIOUS
        }
    }

    private fun isSideloaded(context: Context, packageName: String): Boolean {
        return try {
            val installerPackageName: String? = context.packageManager.getInstallerPackageName(packageName)

            // A null installer also counts as sideloaded, and so does any failure of the lookup.
            installerPackageName != playStorePackage
        } catch (e: Exception) {
            true
        }
    }

    private fun signatureFingerprint(info: PackageInfo): String {
        val sigs = ArrayList<String>(info.signatures.size)

        for (sig: Signature in info.signatures) {
            sigs.add(sig.toByteArray().sha256Hex())
        }

        sigs.add(info.packageName.toByteArray().sha256Hex())

        // Sorting makes the result independent of the order of the signatures. The package-name
        // hash makes the same certificate give a different fingerprint under another package name.
        sigs.sort()

        val sb = StringBuilder()

        for (s in sigs) {
            sb.append(s)
        }

        return sb.toString()
    }

    private fun ByteArray.sha256Hex(): String {
        val digest = MessageDigest.getInstance("SHA-256")

        digest.update(this)

        // Signum 1 reads the digest as a non-negative number. The hex output is lowercase, with no
        // leading zeros.
        return BigInteger(1, digest.digest()).toString(16)
    }

    @JvmStatic
    fun removeTrusted(mPrefs: AppPreferences, packageName: String) {
        mPrefs.addAutofillWarningException(packageName)
    }
}

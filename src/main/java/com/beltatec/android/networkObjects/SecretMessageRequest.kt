/*
 * Request payload pairing already encrypted content with a destroyOnView flag that defaults to
 * true.
 */
package com.beltatec.android.networkObjects

data class SecretMessageRequest(val encryptedContent: String,
                                val destroyOnView: Boolean = true)

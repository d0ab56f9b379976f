/*
 * Builds the string map sent to verify a payment from an email, a payload, a signature and a
 * profile id.
 */
package com.beltatec.android.networkObjects

class VerifyPaymentRequest(email: String, dataPayload: String?, signature: String?, paymentProfileId: String) {
    val map = mutableMapOf<String, String>("email" to email,
            "dataPayload" to dataPayload!!,
            "sig" to signature!!).apply {
            // A profile id of "0" leaves paymentProfileId out of the map; any other value is
            // added. A null payload or signature throws at construction.
            when(paymentProfileId) {
                "0" -> null
                else -> this["paymentProfileId"] = paymentProfileId
            }
    }
}

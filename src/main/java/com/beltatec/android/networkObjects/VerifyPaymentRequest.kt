package com.beltatec.android.networkObjects

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class VerifyPaymentRequest(email: String, dataPayload: String?, signature: String?, paymentProfileId: String) {
    val map = mutableMapOf<String, String>("email" to email,
            "dataPayload" to URLEncoder.encode(dataPayload, StandardCharsets.UTF_8.name()),
            "sig" to URLEncoder.encode(signature, StandardCharsets.UTF_8.name())).apply {
            when(paymentProfileId) {
                "0" -> null
                else -> this["paymentProfileId"] = paymentProfileId
            }
    }
}

/*
 * Turns text into a black-and-white QR code Bitmap with ZXing, or returns null if encoding fails.
 */
package com.beltatec.android.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

class QrCodeGenerator {
    fun generateQrCode(content: String, width: Int, height: Int): Bitmap? {
        // MARGIN 0 drops the quiet zone around the code.
        val m = runCatching { MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to 0)) }.getOrNull() ?: return null
        val w = m.width
        val h = m.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val row = y * w
            for (x in 0 until w) {
                // Row-major index: with w=200, pixel (5, 3) lands at 3*200+5=605, the layout
                // setPixels expects with stride w.
                pixels[row + x] = if (m.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        b.setPixels(pixels, 0, w, 0, 0, w, h)
        return b
    }
}

/*
 * Writes plain text to the system clipboard through an injected manager, using a fixed clip label.
 */
package com.beltatec.android.helper

import android.content.ClipData
import android.content.ClipboardManager
import com.beltatec.android.BaseApplication
import javax.inject.Inject

class ClipboardHelper {

    @Inject
    lateinit var clipboardManager: ClipboardManager


    init {
        BaseApplication.getComponent().inject(this)
    }

    fun copyText(content: String) {
        val clip = ClipData.newPlainText("BeltaTec", content)
        clipboardManager.setPrimaryClip(clip)
    }

    fun clearClipboard() {
        // Clears by replacing the primary clip with an empty one.
        val clip = ClipData.newPlainText("", "")
        clipboardManager.setPrimaryClip(clip)
    }
}

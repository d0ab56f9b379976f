/*
 * Abstract contract whose subclasses report support, turn a feature on or off and may return an
 * Intent, possibly null.
 */
package com.beltatec.android.filling

import android.content.Intent

abstract class AutofillHandler {
    abstract fun isSupported(): Boolean

    /**
     * Defaults to isSupported() unless a subclass overrides it.
     */
    open val isAvailable: Boolean
        get() = isSupported()

    open val isEnabledByDefault: Boolean
        get() = true

    abstract fun apply(enabled: Boolean, replacesExisting: Boolean, isUserTriggered: Boolean)

    abstract fun createIntent(): Intent?

    companion object
}

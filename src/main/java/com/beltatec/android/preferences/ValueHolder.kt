/*
 * Exposes a single read-only string value for implementers to supply.
 */
package com.beltatec.android.preferences

interface ValueHolder {

    val value: String
}

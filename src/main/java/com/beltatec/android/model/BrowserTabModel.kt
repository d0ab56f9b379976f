/*
 * Holds one browser tab's url, title and selected flag and passes it through Android Parcels.
 * Equality and hashing use the url alone, so two tabs with the same url are equal whatever their
 * title or selection.
 */
package com.beltatec.android.model

import android.os.Parcel
import android.os.Parcelable

class BrowserTabModel : Parcelable {
    var url: String? = null
    var title: String? = null
    var selected: Boolean = false

    constructor()

    /**
     * Fields are read in exactly the order writeToParcel writes them, and the two methods must
     * stay in step.
     */
    constructor(parcel: Parcel) {
        url = parcel.readString()
        title = parcel.readString()
        selected = parcel.readInt() != 0
    }

    /**
     * Don't detect equality from title.
     */
    override fun equals(other: Any?): Boolean = other is BrowserTabModel && other.url == url

    /**
     * Hashes only the url to match equals; a null url hashes to 0 and equals any other tab whose
     * url is null.
     */
    override fun hashCode(): Int = url?.hashCode() ?: 0

    override fun describeContents(): Int = 0

    /**
     * selected is written as the int 1 or 0, and the Parcel constructor reads any nonzero value as
     * true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BrowserTabModel> = object : Parcelable.Creator<BrowserTabModel> {
            override fun createFromParcel(`in`: Parcel): BrowserTabModel = BrowserTabModel(`in`)

            override fun newArray(size: Int): Array<BrowserTabModel?> = arrayOfNulls(size)
        }
    }
}

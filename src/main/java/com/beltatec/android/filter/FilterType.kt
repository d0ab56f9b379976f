/*
 * Lists the item filters, each constant supplying a fixed English display label through its own
 * getLabel override; NONE means all items.
 */
package com.beltatec.android.filter

enum class FilterType {
    NONE {
        override fun getLabel(): String = "All Items"
    },
    LOGINS {
        override fun getLabel(): String = "Logins"
    },
    NOTES {
        override fun getLabel(): String = "Notes"
    },
    CREDIT_CARDS {
        override fun getLabel(): String = "Credit Cards"
    },
    TRASH {
        override fun getLabel(): String = "Trash"
    };

    abstract fun getLabel(): String
}

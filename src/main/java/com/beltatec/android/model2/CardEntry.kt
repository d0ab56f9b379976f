/*
 * Pairs a credit card type with a display name.
 */
package com.beltatec.android.model2

import com.beltatec.android.creditcard.CreditCardType

class CardEntry(val cardType: CreditCardType, val cardName: String) {
}

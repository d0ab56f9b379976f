/*
 * Detects a card's type from its number: it first asks a trie built from each type's static
 * prefixes, and when that gives null it falls back to BinRangeTree's range lookup over padded
 * six-digit prefixes.
 */
package com.beltatec.android.creditcard;

import android.util.Log;

import com.beltatec.android.search.Trie;

public class CreditCardTypeMatcher {
	public static String TAG = "CreditCardNumberMatcher";

	private Trie<CreditCardType> prefixIndex = new Trie<>();
	private BinRangeTree rangeTree = new BinRangeTree();
	
	public CreditCardTypeMatcher() {
		// fill the trie with card number prefixes
		for (CreditCardType cardType : CreditCardType.values()) {
			for (String prefix : cardType.getPrefixes()) {
				try {
					prefixIndex.put(prefix, cardType);
				} catch (Exception e) {
					// A failing put is caught per prefix and only logged, so construction goes on
					// with the remaining prefixes.
					Log.d(TAG, "The prefix \""
							   + prefix
							   + "\" for card type \""
							   + cardType.toString()
							   + "\" conflicts with another prefix!\nPlease read the documentation for getPrefixes() in the CreditCardType enum, and update it accordingly");
				}
			}
		}
	}

	public CreditCardType detectCardType(String number) {
		// The number must be non-null; an empty number gives NONE before either lookup runs.
		if (number.length() == 0) {
			return CreditCardType.NONE;
		}

		CreditCardType candidate = prefixIndex.get(number);

		// BinRangeTree returns OTHER when no range matches.
		return candidate != null
			   ? candidate
			   : rangeTree.detectByPrefix(number);
	}
}

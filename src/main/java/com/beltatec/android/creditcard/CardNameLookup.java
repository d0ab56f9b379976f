package com.beltatec.android.creditcard;

import com.beltatec.android.model2.CardEntry;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.search.Trie;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardNameLookup {
	private Trie<CardEntry> nameIndex = new Trie<>();
	
	public CardNameLookup() {
		for (CreditCardType cardType : CreditCardType.values()) {
			if (cardType != CreditCardType.NONE
				&& cardType != CreditCardType.OTHER) {
				for (String alias : cardType.getAliases()) {
					// insert the alternate aliases under normalized names
					nameIndex.put(StringUtils.normalizeName(alias),
						new CardEntry(cardType, alias));
				}
			}
		}
	}
	
	public List<CardEntry> lookupEntries(String query) {
		List<CardEntry> entries = nameIndex.search(query);
		
		// now we dedup the entries by uniquifying card types,
		// keeping the entry nearest the end of the list
		Set<CreditCardType> uniqueSet = new HashSet<>();
		for (int i = entries.size() - 1; i >= 0; --i) {
			if (uniqueSet.contains(entries.get(i).getCardType())) {
				entries.remove(i);
			}
			else {
				uniqueSet.add(entries.get(i).getCardType());
			}
		}
		
		return entries;
	}
}

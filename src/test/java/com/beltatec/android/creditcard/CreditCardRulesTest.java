/*
 * Checks the card rules on plain input: CreditCardTypeMatcher maps a number's leading digits to a
 * CreditCardType, each type's formatNumber groups the digits by its own spacing, and
 * CardNameLookup and CreditCardType.fromName find types from a typed name. No Android or database
 * setup is needed, so each check builds its object and asserts directly.
 */
package com.beltatec.android.creditcard;

import static org.junit.Assert.assertEquals;

import com.beltatec.android.model2.CardEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CreditCardRulesTest {

    @Test
    public void cardTypeComesFromTheNumberPrefixOrItsBinRange() {
        CreditCardTypeMatcher matcher = new CreditCardTypeMatcher();
        // fixed prefixes (trie)
        assertEquals(CreditCardType.VISA, matcher.detectCardType("4111111111111111"));
        assertEquals(CreditCardType.AMEX, matcher.detectCardType("378282246310005"));
        assertEquals(CreditCardType.DISCOVER, matcher.detectCardType("6011000990139424"));
        // BIN ranges (tree)
        assertEquals(CreditCardType.MASTERCARD, matcher.detectCardType("5105105105105100"));
        assertEquals(CreditCardType.MASTERCARD, matcher.detectCardType("2221000000000009"));
        assertEquals(CreditCardType.JCB, matcher.detectCardType("3530111333300000"));
        assertEquals(CreditCardType.DINERS_CLUB, matcher.detectCardType("30569309025904"));
        // a range needs as many digits as its common prefix has
        assertEquals(CreditCardType.OTHER, matcher.detectCardType("22"));
        assertEquals(CreditCardType.OTHER, matcher.detectCardType("9999"));
        // An empty number gives NONE, which is kept apart from OTHER, the result for digits that
        // match no known type.
        assertEquals(CreditCardType.NONE, matcher.detectCardType(""));
    }

    @Test
    public void numberIsGroupedByTheTypesSpacingPattern() {
        // AMEX groups 15 digits as 4-6-5 ("3782 822463 10005") and Diners Club groups 14 digits as
        // 4-6-4. A null number formats as an empty string, not as "null".
        assertEquals("3782 822463 10005", CreditCardType.AMEX.formatNumber("378282246310005"));
        assertEquals("3056 930902 5904", CreditCardType.DINERS_CLUB.formatNumber("30569309025904"));
        assertEquals("", CreditCardType.VISA.formatNumber(null));
    }

    @Test
    public void cardNamesAreFoundByPrefixAndAlias() {
        CardNameLookup lookup = new CardNameLookup();
        // "master" is a prefix of both Mastercard entries, "am" matches only AMEX, and "x" matches
        // nothing, so the result is an empty list and not null.
        assertEquals(List.of(CreditCardType.MASTERCARD, CreditCardType.MASTERCARD_MAESTRO),
                types(lookup.lookupEntries("master")));
        assertEquals(List.of(CreditCardType.AMEX), types(lookup.lookupEntries("am")));
        assertEquals(List.of(), types(lookup.lookupEntries("x")));
        // fromName accepts the spelling with an apostrophe.
        assertEquals(CreditCardType.DINERS_CLUB, CreditCardType.fromName("Diner's Club"));
    }

    /**
     * Reduces the entries to their types and sorts them in enum order (sort(null) uses natural
     * order), so the comparisons above do not depend on the order lookupEntries returns.
     */
    private static List<CreditCardType> types(List<CardEntry> entries) {
        List<CreditCardType> types = new ArrayList<>();
        for (CardEntry entry : entries) {
            types.add(entry.getCardType());
        }
        types.sort(null);
        return types;
    }
}

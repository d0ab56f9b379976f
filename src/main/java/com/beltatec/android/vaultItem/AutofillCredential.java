/*
 * Holds an item name and a keyGenerator string, and is written and read field by field by its
 * Parceler wrapper.
 */
package com.beltatec.android.vaultItem;

import org.parceler.Parcel;

@Parcel
public class AutofillCredential {

    public String itemName;
    public String keyGenerator;

    protected AutofillCredential() { }

    public AutofillCredential(String itemName, String keyGenerator) {
        this.itemName = itemName;
        this.keyGenerator = keyGenerator;
    }
}

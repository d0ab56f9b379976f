/*
 * Writes a credit card vault item model into an Android Parcel through its generated Parcelable
 * wrapper and reads it back, checking that every constructor value returns through its getter. It
 * also checks that the VaultItemModel factory picks the subclass from an item type string.
 * Robolectric supplies a working Parcel off the device.
 */
package com.beltatec.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultItemModelParcelTest {

    @Test
    public void itemModelsSurviveAParcelAndKeepTheirKind() {
        CreditCardVaultItemModel card = new CreditCardVaultItemModel(true, "item", "vault", "uuid", "key", "{}", "secret");
        Parcel parcel = Parcel.obtain();
        new CreditCardVaultItemModel$$Parcelable(card).writeToParcel(parcel, 0);
        // Rewinding to the start is required before reading; otherwise createFromParcel would
        // start reading at the end of what was written.
        parcel.setDataPosition(0);
        CreditCardVaultItemModel read = CreditCardVaultItemModel$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        // The getters are listed in the same order as the constructor arguments, so a field that
        // is dropped or swapped shows up as a mismatch at that position.
        assertEquals(Arrays.asList(true, "item", "vault", "uuid", "key", "{}", "secret"),
                Arrays.asList(read.getUpdate(), read.getItemUuid(), read.getVaultUuid(), read.getUuid(),
                        read.getKeyGenerator(), read.getMetadata(), read.getEncryptedContent()));
        // The factory is checked with two type spellings, one for each subclass.
        assertSame(CreditCardVaultItemModel.class, VaultItemModel.newInstance("CreditCardItem").getClass());
        assertSame(NoteVaultItemModel.class, VaultItemModel.newInstance("NOTE").getClass());
    }
}

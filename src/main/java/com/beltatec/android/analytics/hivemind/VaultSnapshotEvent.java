package com.beltatec.android.analytics.hivemind;

/**
 * Collects data about user's vault metadata data
 */
public class VaultSnapshotEvent extends HivemindEvent {
    private static final String EVENT_TYPE = "VAULT_SNAPSHOT";

    /**
     * Number of login items in the Vault
     */
    public final int login_items;

    /**
     * Number of credit card items in the Vault
     */
    public final int credit_card_items;

    /**
     * Number of secure note items in the Vault
     */
    public final int secure_note_items;

    public VaultSnapshotEvent(int login_items, int credit_card_items, int secure_note_items) {
        super(EVENT_TYPE);
        this.login_items = login_items;
        this.credit_card_items = credit_card_items;
        this.secure_note_items = secure_note_items;
    }
}

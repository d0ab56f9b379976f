/*
 * Holds one vault entry as exchanged with the network: its ids, key generator, encrypted content,
 * a plain JSON metadata string and a sync timestamp. Every constructor asks the application
 * component to inject a HostResolverHelper. Both filled constructors then run
 * setSearchableMetadata, which derives the transient type, lowercase name and lowercase search
 * string. matches scores the item against a query using host matching, per-field containment or
 * the search string, chosen by its two flags, with weights taken from MatchWeight. The Parcelable
 * wrapper writes only the eight non-transient fields and rebuilds the rest through the
 * constructor.
 */
package com.beltatec.android.networkObjects;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.HostResolverHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.VaultItem.MatchWeight;
import com.beltatec.android.vaultItem.VaultItemType;

import java.util.UUID;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class VaultItem {

    public String itemUuid;
    public String uuid;
    public String vaultUuid;
    public String previousUuid;
    public String keyGenerator;
    public String encryptedContent;
    public String metadata;
    public Long dateSynced;
    /**
     * Built from the lowercase name plus either the card type and hint or the normalized website
     * and username, joined by spaces; it stays null when metadata cannot be parsed or the type is
     * none of the three handled.
     */
    transient String searchableMetadata;
    public transient VaultItemType itemType;
    public transient String itemName;
    public transient int itemRank;

    /**
     * Set by injection in each constructor; matches uses it only on the strict login path.
     */
    HostResolverHelper mHostResolverHelper;

    /**
     * Leaves every data field null and derives no search fields.
     */
    public VaultItem() {
        BaseApplication.getComponent().inject(this);
    }

    //Item Creation
    public VaultItem(String itemUuid, String vaultUuid, String previousUuid, String keyGenerator, String encryptedContent, String metadata) {
        // A new item gets a random uuid and a dateSynced of -1 rather than null, so the Parcelable
        // wrapper writes marker 1 followed by -1.
        BaseApplication.getComponent().inject(this);
        this.itemUuid = itemUuid;
        this.vaultUuid = vaultUuid;
        this.uuid = UUID.randomUUID().toString();
        this.previousUuid = previousUuid;
        this.keyGenerator = keyGenerator;
        this.encryptedContent = encryptedContent;
        this.metadata = metadata;
        this.dateSynced = -1L;
        setSearchableMetadata();
    }

    //Item synchronization
    public VaultItem(String itemUuid, String uuid, String vaultUuid, String previousUuid, String keyGenerator, String encryptedContent, String metadata, Long dateSynced) {
        BaseApplication.getComponent().inject(this);
        this.itemUuid = itemUuid;
        this.vaultUuid = vaultUuid;
        // uuid and dateSynced are taken as given, so an item read from the server or from a parcel
        // keeps its identity.
        this.uuid = uuid;
        this.previousUuid = previousUuid;
        this.keyGenerator = keyGenerator;
        this.encryptedContent = encryptedContent;
        this.metadata = metadata;
        this.dateSynced = dateSynced;
        setSearchableMetadata();
    }

    /**
     * Returns 0 when no mode produces a match; the weights are summed only in the detailed
     * non-strict mode.
     */
    public int matches(String itemName, boolean strictMatching, boolean useItemDetails) {
        JSONObject item;
        int score = 0;

        // With strictMatching alone, or with both flags on a non-login item, neither inner branch
        // runs and the result is 0.
        if(strictMatching || useItemDetails) {
            // Strict host mode returns at once: an exact host match gives HOST_EXACT_MATCH, a
            // whitelist or partial match gives WEBSITE_CONTAINS, and anything else gives 0; a
            // blank website falls through and also ends at 0.
            if (strictMatching && useItemDetails && itemType.equals(VaultItemType.LOGIN)) {
                try {
                    item = new JSONObject(this.metadata);
                    String website = item.optString("website");

                    if (!StringUtils.isBlank(website)) {
                        switch (mHostResolverHelper.matchHost(website, itemName)) {
                            case EXACT_MATCH:
                                return MatchWeight.HOST_EXACT_MATCH.getWeight();
                            case WHITELIST_MATCH:
                                return MatchWeight.WEBSITE_CONTAINS.getWeight();
                            case MATCH:
                                return MatchWeight.WEBSITE_CONTAINS.getWeight();
                            default:
                                return score;
                        }
                    }
                } catch (Exception e) {
                    // A metadata parse failure or any exception thrown by host matching yields 0.
                    return score;
                }
            }

            // Adds a weight for each field that contains the trimmed, lowercased query. For
            // example, " Mail " becomes "mail", and a login named "mailbox" with username "mailer"
            // scores NAME_CONTAINS plus USERNAME_CONTAINS.
            if (!strictMatching && useItemDetails && !StringUtils.isBlank(itemName)) {
                try {
                    item = new JSONObject(this.metadata);

                    // this.itemName is already lowercase from setSearchableMetadata, so only the
                    // query needs lowering.
                    if (!StringUtils.isBlank(this.itemName) && this.itemName.contains(itemName.toLowerCase().trim())) {
                        score += MatchWeight.NAME_CONTAINS.getWeight();
                    }

                    // NOTE items and any other type get the name weight at most.
                    switch (this.itemType) {
                        case LOGIN:
                            String website = item.optString("website").toLowerCase();
                            String username = item.optString("username").toLowerCase();

                            if (!StringUtils.isBlank(website) && website.contains(itemName.toLowerCase().trim())) {
                                score += MatchWeight.WEBSITE_CONTAINS.getWeight();
                            }

                            if (!StringUtils.isBlank(username) && username.contains(itemName.toLowerCase().trim())) {
                                score += MatchWeight.USERNAME_CONTAINS.getWeight();
                            }
                            break;
                        case CREDIT_CARD:
                            String cardType = item.optString("cardType").toLowerCase();
                            String hint = item.optString("hint").toLowerCase();

                            if (!StringUtils.isBlank(cardType) && cardType.contains(itemName.toLowerCase().trim())) {
                                score += MatchWeight.CC_TYPE_CONTAINS.getWeight();
                            }

                            if (!StringUtils.isBlank(hint) && hint.contains(itemName.toLowerCase().trim())) {
                                score += MatchWeight.HINT_CONTAINS.getWeight();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any exception returns 0 and discards a name weight that was already added.
                    return 0;
                }
            }
        } else {
            // Default mode gives a single NAME_CONTAINS weight if the query appears anywhere in
            // the combined search string, no matter which field holds it.
            if (!StringUtils.isBlank(itemName) && !StringUtils.isBlank(this.searchableMetadata) && this.searchableMetadata.contains(itemName.toLowerCase().trim())) {
                score = MatchWeight.NAME_CONTAINS.getWeight();
            }
        }

        return score;
    }

    /**
     * Reads the metadata JSON's "type" to pick which fields feed the search string. If parsing or
     * the switch throws, only itemName is reset to "", and searchableMetadata keeps its previous
     * value.
     */
    public void setSearchableMetadata() {
        try {
            JSONObject metadata = new JSONObject(this.metadata);
            this.itemType = VaultItemType.fromString(metadata.optString("type"));
            switch(this.itemType) {
                case LOGIN:
                    setSearchableLoginItemMetadata(metadata);
                    break;
                case CREDIT_CARD:
                    setSearchableCreditCardItemMetadata(metadata);
                    break;
                case NOTE:
                    setSearchableNoteItemMetadata(metadata);
                    break;
            }
        } catch (Exception e) {
            this.itemName = "";
        }
    }

    private void setSearchableNoteItemMetadata(JSONObject metadata) {
        this.itemName = metadata.optString("name", "").toLowerCase();
        this.searchableMetadata = this.itemName;
    }

    private void setSearchableCreditCardItemMetadata(JSONObject metadata) {
        this.itemName = metadata.optString("name", "").toLowerCase();
        // The name is already lowercase; the outer toLowerCase lowers the card type and hint.
        this.searchableMetadata =
            (
                this.itemName + " " +
                metadata.optString("cardType", "") + " " +
                metadata.optString("hint", "")
            ).toLowerCase();
    }

    private void setSearchableLoginItemMetadata(JSONObject metadata) {
        this.itemName = metadata.optString("name", "").toLowerCase();
        // The website passes through normalizeHost before joining; a missing username falls back
        // to optString's "" default.
        this.searchableMetadata =
            (
                this.itemName + " " +
                HostResolverHelper.normalizeHost(metadata.optString("website")) + " " +
                metadata.optString("username", "").toLowerCase()
            ).toLowerCase();

    }
}

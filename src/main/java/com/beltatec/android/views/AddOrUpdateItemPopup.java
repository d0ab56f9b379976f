/*
 * Bottom-anchored popup that takes a JSON payload describing a pending login and offers to save it
 * as a new vault item or to update a stored login with the same username found by a search on the
 * same website. The constructor inflates the layout, receives injected fields, slides itself in,
 * parses the payload into newItem and, only if parsing worked, searches for matches and wires the
 * buttons. Parsing and matching share the invalid flag, and isActive reports its inverse. Saves go
 * through an interactor on the IO scheduler. Dismissal, and the choice among several matches, are
 * handed to the DismissListener.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class AddOrUpdateItemPopup extends FrameLayout {
    /**
     * Read in the constructor to convert 200 dp to pixels, so injection must have set it by then.
     */
    DisplayHelper session;
    VaultItemDatabaseHelper itemDatabase;
    VaultItemSearcher vaultItemRepository;

    /**
     * Filled from the payload. Its username and password are compared with stored logins, and its
     * password is reused when one of them is updated.
     */
    private LoginVaultItem newItem;

    /**
     * Set only when exactly one stored login matches, and used by the single-update button.
     */
    private LoginVaultItem existingLogin = null;


    /**
     * Set when the payload cannot be parsed or when a login with the same username and password is
     * already stored. Nothing resets it.
     */
    private boolean invalid = false;

    private DismissListener dismissListener;

    public AddOrUpdateItemPopup(Context context, String itemObject) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.add_or_update_item_popup, this);
        // Must run before the animation and populateButtons below, which read session and
        // vaultItemRepository.
        BaseApplication.getComponent().inject(this);

        newItem = new LoginVaultItem();

        setBackgroundResource(R.color.white);
        setClickable(true);
        setElevation(20);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        setLayoutParams(layoutParams);

        // Starts 200 dp below its final position and slides up to it over 500 ms.
        Animation animation = new TranslateAnimation(0, 0, session.dpToPx(200), 0);
        animation.setDuration(500);
        startAnimation(animation);

        parsePendingItem(itemObject);

        // For an unparseable payload, no search runs and no button gets a listener.
        if(!invalid) {
            populateButtons();
        }

    }

    /**
     * False after a parse failure or when the same login is already stored, which lets callers
     * drop the popup.
     */
    public boolean isActive() {
        return !invalid;
    }

    public void setOnDismissListener(DismissListener onDismissListener){
        this.dismissListener = onDismissListener;
    }

    /**
     * Encrypts the parsed fields into the item, then saves it as a new entry with the update flag
     * false.
     */
    private void addNewItem() {
        newItem.updateEncryptedContent();
        VaultItemRequest hmm = new VaultItemRequest(newItem);

        saveItem(hmm, false);
    }

    /**
     * The stored content is read first, the password is replaced, and the content is encrypted
     * again. The item then gets a new version before it is saved with the update flag set.
     */
    private void updateExistingItem(LoginVaultItem item, String password) {

        item.readContent();
        item.setPassword(password);
        item.updateEncryptedContent();
        item.newVersion();

        VaultItemRequest hmm = new VaultItemRequest(item);
        saveItem(hmm, true);
    }


    private void saveItem(VaultItemRequest hmm, boolean update) {
        // Subscribed on the IO scheduler with no callbacks, so nothing here observes the save's
        // result.
        new VaultItemSaveInteractor().saveItem(hmm, update).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Needs pendingVaultItem.vaultItem containing metadata and content objects. Malformed JSON or
     * a missing object sets invalid, while missing string fields become empty strings. Example:
     * {"pendingVaultItem":{"vaultItem":{"metadata":{"loginUrl":"a.com"},"content":{}}}} yields
     * website a.com with an empty name, username and password. A failure partway through keeps the
     * fields already set on newItem.
     */
    private void parsePendingItem(String itemObject) {
        try {

            JSONObject vaultItem = new JSONObject(itemObject).getJSONObject("pendingVaultItem").getJSONObject("vaultItem");
            JSONObject metaData = vaultItem.getJSONObject("metadata");
            JSONObject content = vaultItem.getJSONObject("content");

            newItem.setName(metaData.optString("name", ""));
            newItem.setWebsite(metaData.optString("loginUrl", ""));
            newItem.setUsername(metaData.optString("username", ""));

            newItem.setPassword(content.optString("password", ""));

        } catch (JSONException e) {
            invalid = true;
        }
    }

    private void populateButtons() {
        TextView title = findViewById(R.id.title);
        TextView cancelButton = findViewById(R.id.cancel_button);
        TextView addButton = findViewById(R.id.add_button);
        TextView updateButton = findViewById(R.id.update_button);

        final List<LoginVaultItem> matches = new ArrayList<>();

        // Candidates come from a search on the new item's website. Only login items with an equal
        // username count as matches.
        List<VaultItem> vaultItems = vaultItemRepository.search(newItem.getWebsite());
        for(VaultItem vaultItem : vaultItems) {
            if(vaultItem instanceof LoginVaultItem) {
                LoginVaultItem loginVaultItem = (LoginVaultItem) vaultItem;

                if(newItem.getUsername().equals(loginVaultItem.getUsername())) {
                    // Content is read only to compare passwords, and it is cleared again on each
                    // login kept as a match. When the passwords are equal, the method returns at
                    // once, so no label is set and no listener is attached.
                    loginVaultItem.readContent();
                    // Same login with the same password is already stored, nothing to offer
                    if(newItem.getPassword().equals(loginVaultItem.getPassword())) {
                        invalid = true;
                        return;
                    }
                    matches.add(loginVaultItem);
                    loginVaultItem.clearContent();
                }
            }
        }

        BeltatecItemListViewRow viewRow = findViewById(R.id.item);

        viewRow.setVaultItem(newItem);

        // No match: the buttons offer to remember or forget the new login, and the update button
        // is hidden.
        if(matches.size() == 0) {

            title.setText(R.string.add_to_beltatec);

            cancelButton.setText(R.string.forget);
            addButton.setText(R.string.remember);
            updateButton.setVisibility(GONE);

        } else {

            title.setText(R.string.update_existing_login);

            cancelButton.setText(R.string.cancel_all_caps);
            addButton.setText(R.string.create_new);


            // With several matches the single-item row is hidden, and the update button hands
            // every match plus the new password to the listener. Nothing is saved here, and
            // nothing happens at all when no listener is set.
            if(matches.size() > 1) {
                viewRow.setVisibility(GONE);
                findViewById(R.id.multiple_logins_updatable_message).setVisibility(VISIBLE);

                updateButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dismissListener != null){
                            dismissListener.onUpdateSelected(matches, newItem.getPassword());
                            dismissListener.onDismiss();
                        }
                    }
                });
            } else {

                // Exactly one match: the update button saves that login again with the new
                // password.
                existingLogin = (LoginVaultItem) matches.get(0);

                viewRow.setVisibility(VISIBLE);

                updateButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateExistingItem(existingLogin, newItem.getPassword());
                        if(dismissListener != null){
                            dismissListener.onDismiss();
                        }
                    }
                });
            }

        }


        // In both the match and no-match cases this button saves newItem as a separate entry.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewItem();
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * onUpdateSelected receives the matching logins and the new password. onDismiss follows each
     * button action, but only while a listener is set.
     */
    interface DismissListener{
        void onDismiss();
        void onUpdateSelected(List<LoginVaultItem> match, String clipboard);
    }

}

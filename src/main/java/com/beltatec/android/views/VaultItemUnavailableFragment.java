/*
 * Screen for a vault item that is not available. It shows the item's icon and name, with an
 * upgrade button that adds PurchaseFragment over the content area and puts it on the back stack.
 * The inherited loadVaultItem is given the saved state, and the item is written back under
 * vault_item. The showClose flag, set through setEditable, decides whether the close button
 * switches to the close icon and the app bar loses its top margin; it can be set before or after
 * the view exists. The host activity must implement Callbacks, which receives onPending when close
 * is tapped.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.beltatec.android.R;
import com.beltatec.android.vaultItem.VaultItem;

public class VaultItemUnavailableFragment extends VaultItemFragment2 {

    /**
     * Stays false unless setEditable(true) is called. False means the close icon is used and the
     * top margin is removed.
     */
    protected boolean showClose;
    private BeltatecItemIcon itemIcon;
    private LinearLayout itemContainer;
    private TextView itemNameView;
    private AppBarLayout appBar;
    private ImageView closeButton;
    private Callbacks closeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_vault_item_unavailable, container, false);
        itemIcon = layout.findViewById(R.id.vault_item_unavailable_icon);
        itemContainer = layout.findViewById(R.id.vault_item_unavailable_container);
        itemNameView = layout.findViewById(R.id.vault_item_unavailable_item_name);

        appBar = layout.findViewById(R.id.app_bar);
        closeButton = layout.findViewById(R.id.close);

        layout.findViewById(R.id.vault_item_unavailable_upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is added rather than replaced, so this screen stays underneath and
                // back returns to it.
                requireActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PurchaseFragment()).addToBackStack((String) null).commit();
            }
        });

        setHasOptionsMenu(true);
        // Must come before bindItemIcon and the name lookup below, which read vaultItem.
        loadVaultItem(savedInstanceState);


        // Throws ClassCastException if the host activity does not implement Callbacks.
        closeListener = ((Callbacks) requireActivity());

        if(!showClose) {
            closeButton.setImageResource(R.drawable.ic_close);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appBar.getLayoutParams();
            // Edits the app bar's existing params object in place.
            params.topMargin = 0;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeListener.onPending();
            }
        });


        bindItemIcon();
        itemNameView.setText(vaultItem.getName());
        animateIn();



        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isValid() {

        // Pops the top back-stack entry, such as the purchase screen added above, and returns
        // true. Returns false when nothing is stacked.
        if(requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            requireActivity().getSupportFragmentManager().popBackStack();
            return true;
        }

        return false;
    }

    @Override
    public void onVaultItemLoaded(VaultItem vaultItem) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("vault_item", vaultItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The home button finishes the whole activity instead of popping a fragment.
            case android.R.id.home:
                requireActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setEditable(boolean editable) {
        showClose = editable;

        // Before onCreateView, closeButton is null, so only the flag is stored and onCreateView
        // applies it later.
        if(!showClose && closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appBar.getLayoutParams();
            params.topMargin = 0;
        }
    }

    protected void bindItemIcon() {
        String subtitle = null;
        BeltatecItemIcon.IconType iconType = null;
        // Notes get no subtitle, and a type not listed leaves iconType null. The item's subtitle
        // is also passed as the last argument for every type.
        switch (vaultItem.getType()) {
            case NOTE:
                iconType = BeltatecItemIcon.IconType.NOTE;
                break;
            case LOGIN:
                iconType = BeltatecItemIcon.IconType.LOGIN;
                subtitle = vaultItem.getSubtitle();
                break;
            case CREDIT_CARD:
                iconType = BeltatecItemIcon.IconType.CREDIT_CARD;
                subtitle = vaultItem.getSubtitle();
                break;
        }
        itemIcon.setIconData(iconType, subtitle, vaultItem.getName(), vaultItem.getSubtitle());
    }

    private void animateIn() {
        // Slides the item container in from the bottom each time the view is created.
        Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom);
        itemContainer.startAnimation(slideAnimation);
    }
}

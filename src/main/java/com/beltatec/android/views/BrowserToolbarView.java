/*
 * Provides the browser's top bar: an address input, an overflow spinner, a tabs counter and a
 * home-as-up button, with clicks, focus changes and submitted urls passed to a
 * BrowserToolbarListener. The constructor snapshots the inflated layout into a default
 * ConstraintSet and derives an expanded one from it, and the BeltatecOverlay callbacks switch
 * between the two with an animated transition. The url field keeps the last applied address so it
 * can be written back when the overlay closes. setOverlay must be called before setUrl,
 * setIsAttachedToBrowserTask, any text change or a clear-button tap, since each of them reads the
 * overlay.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;

import javax.inject.Inject;

/**
 * The BrowserToolbarView replaces the system ActionBar for the browser and manages the UI and state
 * of its buttons and the url input box. The url input can be expanded through a BeltatecOverlay.
 */
public class BrowserToolbarView extends ConstraintLayout
   implements TextView.OnEditorActionListener,
   BrowserAddressInput.BackKeyListener,
   BeltatecOverlay.OverlayListener {

   /**
    * Injected in the constructor by the application component; it shows and hides the soft
    * keyboard around the overlay transitions.
    */
   @Inject DisplayHelper keyboardHelper;

   /**
    * Simple interface for listening to toolbar events.
    */
   public interface BrowserToolbarListener {
      void onUrlSubmitted(String url);
      void redirectToInit();
      void onHomeAsUpClicked(View v);
      void onNumTabsClicked(View v);
      void isBrowserActivity();

      String getCurrentUrl();
      String getHomeUrl();
   }

   /**
    * Stays null until setListener is called; the click and focus handlers check for null before
    * forwarding.
    */
   private BrowserToolbarListener listener;

   private BrowserAddressInput addressInput;
   private View clearAddressButton;
   private Spinner overflowSpinner;
   private ImageView homeAsUpButton;
   private LinearLayout tabsContainer;
   private TextView numTabsText;
   /**
    * Takes focus in onHidden so that the address input loses it.
    */
   private View focusSlaveView;

   private BeltatecOverlay overlay;

   /**
    * Last url passed to setUrl or submitted with the GO action; restoreUrlDelayed and onHideStart
    * write it back into the input.
    */
   private String url;

   // Shows the tabs counter and hides the home button when set.
   private boolean attachedToBrowserTask;

   /**
    * The default set is the layout as inflated; the expanded set differs only by the connections
    * and margins applied in the constructor.
    */
   private ConstraintSet defaultConstraints;
   private ConstraintSet expandedConstraints;

   public BrowserToolbarView(Context context) {
      this(context, null);
   }

   public BrowserToolbarView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Inflates into this view itself, so the findViewById calls below resolve to its own
      // children.
      inflate(context, R.layout.browser_toolbar_view, this);
      overflowSpinner = findViewById(R.id.browser_overflow_spinner);
      homeAsUpButton = findViewById(R.id.browser_home_as_up_button);
      tabsContainer = findViewById(R.id.browser_tabs_container);
      numTabsText = findViewById(R.id.browser_tabs_num_tabs);
      addressInput = findViewById(R.id.address_input);
      clearAddressButton = findViewById(R.id.clear_address_bar_button);
      focusSlaveView = findViewById(R.id.focus_slave_view);

      // Injection runs after inflation; keyboardHelper is null until this call.
      BaseApplication.getComponent().inject(this);

      // The visible overflow button opens the hidden spinner's dropdown by performing a click on
      // it.
      findViewById(R.id.browser_overflow_menu).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            overflowSpinner.performClick();
         }
      });

      tabsContainer.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (listener != null) {
               listener.onNumTabsClicked(v);
            }
         }
      });

      homeAsUpButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (listener != null) {
               listener.onHomeAsUpClicked(v);
            }
         }
      });

      addressInput.setListener(this);
      addressInput.setOnEditorActionListener(this);
      addressInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) { }
         @Override
         public void afterTextChanged(Editable s) {
            // Each edit re-evaluates the clear button, which appears only while the overlay is
            // visible or showing and the text is not empty.
            updateClearButton(overlay.isVisibleOrShowing());
         }
      });

      // Does nothing unless a listener is set. Gaining focus turns off url coloring, places the
      // cursor at the end and then selects all text in a posted runnable, so the selection is made
      // after the focus change has been handled. Losing focus writes the listener's current url
      // back and calls isBrowserActivity.
      addressInput.setOnFocusChangeListener(new OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (listener != null) {
               addressInput.setColorizeAddressText(!hasFocus);
               addressInput.setShowKeyboardOnFocus(hasFocus);
               if (hasFocus) {
                  addressInput.setSelection(addressInput.getText().length());
                  addressInput.post(new Runnable() {
                     @Override
                     public void run() {
                        addressInput.selectAll();
                     }
                  });
                  listener.redirectToInit();
               } else {
                  setUrl(listener.getCurrentUrl());
                  listener.isBrowserActivity();
               }
            }
         }
      });

      clearAddressButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // Clearing only works while the overlay is visible or showing; otherwise the tap has
            // no effect.
            if (overlay.isVisibleOrShowing()) {
               addressInput.setText("");
               updateClearButton(true);
            }
         }
      });

      // clone(this) needs the children inflated above, because it copies their current
      // constraints.
      defaultConstraints = new ConstraintSet();
      defaultConstraints.clone(this);

      expandedConstraints = new ConstraintSet();
      // Copied from the default set, so the expanded layout keeps every constraint that is not
      // changed below.
      expandedConstraints.clone(defaultConstraints);
      expandedConstraints.connect(R.id.address_input_background,
         ConstraintSet.END,
         ConstraintSet.PARENT_ID,
         ConstraintSet.END,
         0);

      expandedConstraints.connect(R.id.clear_address_bar_button,
         ConstraintSet.END,
         ConstraintSet.PARENT_ID,
         ConstraintSet.END,
         0);

      // ConstraintSet.PARENT_ID is 0, so these calls set every margin of the address background to
      // zero in the expanded layout.
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.TOP, ConstraintSet.PARENT_ID);
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID);
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.START, ConstraintSet.PARENT_ID);
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.END, ConstraintSet.PARENT_ID);
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.LEFT, ConstraintSet.PARENT_ID);
      expandedConstraints.setMargin(R.id.address_input_background, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID);

      // Ties the secure icon's end to the parent's start and clears its start and left anchors,
      // which places the icon left of the toolbar bounds while expanded.
      expandedConstraints.connect(R.id.browser_address_bar_secure,
         ConstraintSet.END,
         ConstraintSet.PARENT_ID,
         ConstraintSet.START);
      expandedConstraints.clear(R.id.browser_address_bar_secure, ConstraintSet.START);
      expandedConstraints.clear(R.id.browser_address_bar_secure, ConstraintSet.LEFT);
   }

   /**
    * Re-applies the last url after a short delay.
    */
   public void restoreUrlDelayed() {
      // Re-applies the stored url 50 ms later, after whatever runs in the current message has
      // finished.
      postDelayed(new Runnable() {
         @Override
         public void run() {
            setUrl(url);
         }
      }, 50);
   }

   @Override
   public void onHideStart() {
      // Disables the input and drops its padding, hides the keyboard 100 ms later, restores the
      // stored url, then animates back to the default constraints. The padding is the 80 px end
      // padding set in onShowStart.
      addressInput.setSelection(0);
      addressInput.setEnabled(false);
      addressInput.setPadding(0, 0, 0, 0);
      postDelayed(new Runnable() {
         @Override
         public void run() {
            keyboardHelper.hideKeyboard(addressInput);
         }
      }, 100);

      setUrl(url);
      hideClearButtonDelayed();
      updateHomeButtonVisibility(false);
      addressInput.setColorizeAddressText(true);

      TransitionManager.beginDelayedTransition(this);
      defaultConstraints.applyTo(this);
   }

   @Override
   public void onShowStart() {
      // Shows the clear button if there is text, hides the home button and animates to the
      // expanded constraints.
      updateClearButton(true);
      updateHomeButtonVisibility(true);
      addressInput.setPadding(0, 0, 80, 0);

      TransitionManager.beginDelayedTransition(this);
      expandedConstraints.applyTo(this);
   }

   @Override
   public void onShown() {
      // The keyboard is requested only once the overlay has finished showing.
      keyboardHelper.showKeyboard(addressInput);
   }

   @Override
   public void onHidden() {
      // Moving focus to focusSlaveView makes the address input lose focus, which runs the focus
      // listener's branch that writes back the current url and calls isBrowserActivity.
      addressInput.setEnabled(true);
      addressInput.clearFocus();
      focusSlaveView.requestFocus();
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Any GO action is consumed by returning true, even when the text is empty and nothing is
      // submitted; other actions return false and keep their default handling.
      if (actionId == EditorInfo.IME_ACTION_GO) {
         String enteredUrl = addressInput.getText().toString();

         // open selected url
         if (listener != null && !StringUtils.isNullOrEmpty(enteredUrl)) {
            url = enteredUrl;
            listener.onUrlSubmitted(url);
            hideOverlay();
         }
         return true;
      }
      return false;
   }

   @Override
   public boolean onBackKeyPressed() {
      // The back key always closes the overlay and is reported as handled.
      hideOverlay();
      return true;
   }

   public void setListener(BrowserToolbarListener listener) {
      this.listener = listener;
   }

   /**
    * Registers this view for the overlay's show and hide callbacks.
    */
   public void setOverlay(BeltatecOverlay overlay) {
      this.overlay = overlay;
      this.overlay.setListener(this);
   }

   public void setOverflowSpinnerAdapter(MenuAdapter overflowMenuAdapter) {
      overflowSpinner.setAdapter(overflowMenuAdapter);
   }

   public void resetOverflowSpinner() {
      overflowSpinner.setSelection(0);
   }

   public void setNumTabsOpen(int numTabsOpen) {
      numTabsText.setText(String.valueOf(numTabsOpen));
   }

   /**
    * A null url, one starting with javascript or data, or one containing "<html>" while a listener
    * is set, is replaced by the home url. For example "data:text/plain,hi" becomes the home url.
    * While the overlay is visible or showing, the text and the secure icon are left alone and only
    * the stored url changes.
    */
   public void setUrl(String url){
      if (url == null || url.startsWith("javascript") ||
         url.startsWith("data") || (url.contains("<html>") && listener != null)) {
         url = listener.getHomeUrl();
      }
      updateSecureIcon(url, overlay.isVisibleOrShowing());
      if (!overlay.isVisibleOrShowing()) {
         addressInput.setText(url);
         addressInput.colorizeUrl();
      }
      this.url = url;
   }

   public String getUrl() {
      return addressInput.getText().toString();
   }

   /**
    * Re-applies button visibility at once, using the overlay's current state.
    */
   public void setIsAttachedToBrowserTask(boolean isAttachedToBrowserTask) {
      this.attachedToBrowserTask = isAttachedToBrowserTask;
      updateHomeButtonVisibility(overlay.isVisibleOrShowing());
   }

   public void hideOverlay() {
      overlay.hide(true);
   }

   private void updateSecureIcon(String url, boolean isOverlay) {
      if (!isOverlay) {
         ConstraintSet set = new ConstraintSet();
         set.clone(defaultConstraints);

         if (!StringUtils.isNullOrEmpty(url) && url.startsWith("https")) {
            set.setVisibility(R.id.browser_address_bar_secure, View.VISIBLE);
         } else {
            set.setVisibility(R.id.browser_address_bar_secure, View.GONE);
         }
         TransitionManager.beginDelayedTransition(this);
         set.applyTo(this);
      }
   }

   private void updateClearButton(boolean isOverlayShown) {
      if (!isOverlayShown || StringUtils.isNullOrEmpty(addressInput.getText().toString())) {
         clearAddressButton.setVisibility(INVISIBLE);
      } else {
         clearAddressButton.setVisibility(VISIBLE);
      }
   }

   /**
    * Hides the clear button after 10 ms, but only when it is currently visible.
    */
   private void hideClearButtonDelayed() {
      if (clearAddressButton.getVisibility() == VISIBLE) {
         postDelayed(new Runnable() {
            @Override
            public void run() {
               updateClearButton(false);
            }
         }, 10);
      }
   }

   /**
    * The tabs counter is visible exactly when the view is attached to the browser task. The home
    * button is visible only when the view is not attached and the overlay is not shown; for
    * example, unattached with the overlay shown hides both.
    */
   private void updateHomeButtonVisibility(boolean isOverlayShown) {
      tabsContainer.setVisibility(attachedToBrowserTask ? View.VISIBLE : View.GONE);
      homeAsUpButton.setVisibility(attachedToBrowserTask || isOverlayShown ? View.GONE : View.VISIBLE);
   }
}

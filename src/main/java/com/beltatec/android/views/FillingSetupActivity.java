/*
 * Guides the user through enabling auto-filling on a pager with a filler page, an accessibility
 * page and a final achievement page. The buttons open the system settings screens that
 * AutofillPresenter supplies. On return, onResume checks the presenter's state to move forward. A
 * completed setup finishes with RESULT_OK after applyFillerState(true), while cancelling or
 * leaving early disables the filler, and cancelSetup also finishes with RESULT_CANCELED.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.presenter.AutofillPresenter;

import javax.inject.Inject;

public class FillingSetupActivity extends BaseActivity
   implements AchievementView.AchievementListener {

   private BeltatecViewPager pager;
   private AchievementView achievementView;

   /**
    * Used only to look up the achievement shown when setup succeeds.
    */
   @Inject AchievementRegistry remoteConfig;

   /**
    * Created at the end of onCreate; the click handlers and lifecycle checks read it later, not
    * while the listeners are being registered.
    */
   private AutofillPresenter setupState;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_autofill_setup);

      pager = findViewById(R.id.autofill_setup_pager);
      achievementView = findViewById(R.id.autofill_setup_achievement_view);

      BaseApplication.getComponent().inject(this);

      // Clear FLAG_SECURE for this screen
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

      hideActionBar();

      TextView skip_enable_autofill = findViewById(R.id.skip_enable_autofill);
      skip_enable_autofill.setText(R.string.cancel_all_caps);
      skip_enable_autofill.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            cancelSetup();
         }
      });

      findViewById(R.id.enable_autofill_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // A null intent from the presenter leaves the button without effect.
            Intent fillerIntent = setupState.getFillerIntent();
            if (fillerIntent != null) {
               startActivity(fillerIntent);
            }
         }
      });

      TextView skip_allow_one_password_to_fill = findViewById(R.id.skip_permit_drawing_over_other_apps);
      skip_allow_one_password_to_fill.setText(R.string.cancel_all_caps);
      skip_allow_one_password_to_fill.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            cancelSetup();
         }
      });

      findViewById(R.id.permit_drawing_over_other_apps_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent accessibilitySettingsIntent = setupState.getAccessibilitySettingsIntent();
            if (accessibilitySettingsIntent != null) {
               startActivity(accessibilitySettingsIntent);
            }
         }
      });

      // Missing extra defaults to false, which selects the apps title and an app-focused
      // presenter.
      boolean isForWebsites = getIntent().getBooleanExtra("AUTOFILL_FOR_WEBSITES", false);
      TextView title = findViewById(R.id.log_into_apps_title);
      title.setText(isForWebsites ? R.string.auto_filling_login_websites : R.string.auto_filling_login_apps);

      setupState = new AutofillPresenter(isForWebsites);

      // Setup always starts on the filler page.
      pager.slideToPage(R.id.autofill_setup_accessibility_service);
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Returning from settings on the filler page with the filler enabled moves on through
      // redirectToInit; on the accessibility page with accessibility ready it goes straight to the
      // final check. The achievement view is resumed in every case.
      if (pager.getCurrentPageID() == R.id.autofill_setup_accessibility_service && setupState.isFillerEnabled()) {
         redirectToInit();
      } else if (pager.getCurrentPageID() == R.id.autofill_setup_draw_over_apps && setupState.checkAccessibilityReady()) {
         isBrowserActivity();
      }
      achievementView.resumeAfterLock();
   }

   @Override
   public void onBackPressed() {
      // Back from the accessibility page returns to the filler page while the filler is still off;
      // on the achievement page back is ignored; anywhere else the filler is disabled before the
      // default back handling.
      if (pager.getCurrentPageID() == R.id.autofill_setup_draw_over_apps && !setupState.isFillerEnabled()) {
         pager.slideToPage(R.id.autofill_setup_accessibility_service);

      } else if (pager.getCurrentPageID() != R.id.autofill_setup_achievement_view) {
         setupState.disableFiller();
         super.onBackPressed();
      }
   }

   /**
    * Reached from the achievement's animation end or its skip button.
    */
   public void finishSetup() {
      setResult(Activity.RESULT_OK);
      setupState.applyFillerState(true);
      finish();
   }

   /**
    * Skips the accessibility page when it is already ready and goes straight to the final check.
    */
   public void redirectToInit() {
      if (!setupState.checkAccessibilityReady()) {
         pager.slideToPage(R.id.autofill_setup_draw_over_apps);
      } else {
         isBrowserActivity();
      }
   }

   /**
    * Only when both the filler and accessibility are ready does the achievement page appear;
    * otherwise setup is cancelled.
    */
   public void isBrowserActivity() {
      if (setupState.isFillerEnabled() && setupState.checkAccessibilityReady()) {
         // Show the achievement for enabling autofill
         achievementView.showAchievement(remoteConfig.getAchievement("androidAutofillEnabled"), this);
         pager.setPage(R.id.autofill_setup_achievement_view);
      } else {
         cancelSetup();
      }
   }

   private void cancelSetup() {
      setResult(Activity.RESULT_CANCELED);
      setupState.disableFiller();
      finish();
   }

   @Override
   public void onAnimationEnded() {
      finishSetup();
   }

   @Override
   public void onSkipClicked() {
      finishSetup();
   }

}

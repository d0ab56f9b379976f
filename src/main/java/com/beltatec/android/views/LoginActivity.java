/*
 * Entry screen that chooses between login, unlock, soft-logout and onboarding fragments, swapping
 * each into one container under a tag, and moves on to the vault once unlocked. onCreate picks the
 * first fragment from the presenter's session state and builds an unlock-options popup with log
 * out (behind a confirm dialog), use master password and forgot password. It also reads autofill
 * and close-after-init extras, which onResume refreshes and onPause clears. Fragment callbacks
 * drive the transitions, and after a confirmed logout the login fragment appears on a "logout"
 * broadcast or on the next resume. completeUnlock returns a result, opens a new-login-item screen,
 * or polls the vault database until a vault exists.
 */
package com.beltatec.android.views;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultEntity;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.LogoutInteractor;
import com.beltatec.android.presenter.LoginPresenter;

import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends AppCompatActivity
		implements UnlockView.UnlockListener, LoginFragment.LoginListener {

	/**
	 * Used for dp-to-pixel conversion of popup offsets and for hiding the keyboard.
	 */
	@Inject DisplayHelper dimens;
	/**
	 * Presenter holding session state; it also chooses the theme and tracks the popup, dialog and
	 * logout receiver.
	 */
	private LoginPresenter themeSettings;
	@Inject Context context;
	@Inject MainIntents itemIntentFactory;

	private View unlockOptionsView;
	private PopupWindow unlockOptionsPopup;

	/**
	 * Set when logout is confirmed; onResume then shows the login fragment once and clears it.
	 */
	private boolean loggedOut = false;
	/**
	 * These onboarding fields keep the last showOnboarding arguments so onResume can rebuild the
	 * fragment when it is no longer attached.
	 */
	private boolean onboardingShown = false;
	private boolean onboardingFlag;
	private boolean onboardingOption = false;
	/**
	 * Polling budget for completeUnlock. Starting at 20, a vault missing on 21 checks, 500 ms
	 * apart, makes the activity recreate, about 10 seconds in all.
	 */
	private int unlockRetries = 20;
	private String onboardingName = "";
	@Inject VaultDatabaseHelper itemRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getComponent().inject(this);
		themeSettings = new LoginPresenter();
		// The theme must be set before setContentView so the layout inflates with it.
		setTheme(themeSettings.getSessionStatus());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);

		final View unlockOptionsButton = findViewById(R.id.unlock_options_button);
		// The listener uses unlockOptionsView and unlockOptionsPopup, which are assigned below;
		// this works because clicks can arrive only after onCreate returns.
		unlockOptionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				themeSettings.showPopup(unlockOptionsPopup);
				// The content is measured unconstrained to get its width. The x offset shifts the
				// dropdown left by half that width plus 74 dp, and y lifts it by 30 dp; for
				// example, a 200 px wide view gives x = -100 px minus 74 dp in pixels.
				unlockOptionsView.measure(0, 0);
				unlockOptionsPopup.showAsDropDown(unlockOptionsButton, (-unlockOptionsView
						.getMeasuredWidth() / 2) - dimens.dpToPx(74), -dimens.dpToPx(30));
			}
		});

		unlockOptionsView = getLayoutInflater().inflate(R.layout.unlock_options_popup, null);
		// The last argument makes the popup focusable, so it takes input while shown.
		unlockOptionsPopup = new PopupWindow(unlockOptionsView, RelativeLayout.LayoutParams
				.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);

		unlockOptionsPopup.setElevation(10);
		unlockOptionsPopup.setOutsideTouchable(true);
		unlockOptionsPopup.setClippingEnabled(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// setOverlapAnchor exists only from API 23, so older devices keep the default
			// placement.
			unlockOptionsPopup.setOverlapAnchor(false);
		}

		sizePopupToContent();

		// Any touch on the popup content dismisses it; returning false leaves the event
		// unconsumed.
		unlockOptionsView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				unlockOptionsPopup.dismiss();
				return false;
			}
		});

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm_logout);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.confirm_log_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whichever of the unlock or soft-logout fragments is attached shows progress
				// while logout runs.
				Fragment unlockFragment = getSupportFragmentManager().findFragmentByTag("unlock");
				if(unlockFragment != null) {
					((UnlockFragment) unlockFragment).showProgress();
				}
				Fragment softLogoutFragment = getSupportFragmentManager().findFragmentByTag("soft_logout");
				if(softLogoutFragment != null) {
					((SoftLogoutFragment) softLogoutFragment).showProgress();
				}
				dialog.dismiss();
				unlockOptionsPopup.dismiss();
				unlockOptionsButton.setVisibility(View.GONE);
				loggedOut = true;
				// The receiver is registered before logout starts so a later "logout" broadcast
				// reaches logoutReceiver; onPause unregisters it.
				themeSettings.registerReceiver(logoutReceiver, new IntentFilter("logout"));
				new LogoutInteractor().logout().subscribe();
			}
		});
		dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		unlockOptionsView.findViewById(R.id.unlock_log_out).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden so it does not sit over the confirmation dialog.
				dimens.hideKeyboard(findViewById(R.id.fragment_container));
				unlockOptionsPopup.dismiss();
				themeSettings.showDialog(dialog);
				dialog.show();
			}
		});

		// This option is hidden again by onPrepared, and sizePopupToContent then shrinks the
		// popup.
		useMasterPasswordButton = unlockOptionsView.findViewById(R.id.unlock_use_master_password);
		useMasterPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Fragment unlockFragment = getSupportFragmentManager().findFragmentByTag("unlock");
				if(unlockFragment != null) {
					((UnlockFragment) unlockFragment).lock();
				}
			}
		});
		unlockOptionsView.findViewById(R.id.forgot_password).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View view) {
				unlockOptionsPopup.dismiss();
				onReset();
			}
		});

		// Read here and again in onResume, because onNewIntent can replace the intent without
		// recreating the activity.
		autofillItemName = getIntent().getStringExtra("autofill_add_item_name");
		closeAfterInit = getIntent().getBooleanExtra("close_after_init", false);
		// A session token plus a soft-logout need goes to soft logout. A token without saved
		// credentials shows the unlock fragment. A token with saved credentials unlocks directly.
		// No token but an active session goes to soft logout, and anything else shows login
		// without the options button.
		if(themeSettings.hasSessionToken()) {
			if(themeSettings.isSoftLogoutNeeded()) {
				onAccountLocked();
			}
			else if(!themeSettings.hasSavedCredentials()) {
				BaseActivity.clearHandlerCallbacks();
				UnlockFragment unlockFragment = new UnlockFragment();
				unlockFragment.setUnlockListener(this);
				showFragment(unlockFragment, "unlock");
			}
			else {
				completeUnlock();
			}
		}
		else if(themeSettings.isSessionActive()) {
			onAccountLocked();
		}
		else {
			unlockOptionsButton.setVisibility(View.GONE);
			showLoginFragment();
		}
		getSupportActionBar().hide();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the new extras.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		autofillItemName = getIntent().getStringExtra("autofill_add_item_name");
		closeAfterInit = getIntent().getBooleanExtra("close_after_init", false);
		if(loggedOut) {
			loggedOut = false;
			showLoginFragment();
		}
		// Onboarding is rebuilt from the remembered arguments when it was shown but no fragment
		// with that tag is attached.
		if(onboardingShown && getSupportFragmentManager().findFragmentByTag("onboarding") == null) {
			showOnboarding(onboardingOption, onboardingName, onboardingFlag);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both the fields and the intent extras are cleared, so a later resume repeats the
		// autofill or close action only if a new intent supplies it.
		autofillItemName = "";
		getIntent().removeExtra("autofill_add_item_name");
		closeAfterInit = false;
		getIntent().removeExtra("close_after_init");
		themeSettings.unregisterReceiver(logoutReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		themeSettings.dismissDialog();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed by an unlocked unlock fragment, may be consumed by the login fragment,
		// and advances onboarding a page; otherwise the task moves to the background instead of
		// finishing.
		Fragment unlockFragment = getSupportFragmentManager().findFragmentByTag("unlock");
		if(unlockFragment != null && ((UnlockFragment) unlockFragment).isUnlocked()) {
			return;
		}
		Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("login");
		if(loginFragment != null && ((LoginFragment) loginFragment).handleBack()) {
			return;
		}
		Fragment onboardingFragment = getSupportFragmentManager().findFragmentByTag("onboarding");
		if(onboardingFragment != null) {
			((OnboardingFragment) onboardingFragment).showNextPage();
			return;
		}
		super.moveTaskToBack(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Permission results are forwarded only to the login fragment.
		Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("login");
		if(loginFragment != null) {
			loginFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onUnlocked() {
		completeUnlock();
	}

	@Override
	public void onPrepared() {
		// Once prepared, the master-password option is hidden and the popup is resized to its
		// smaller content.
		useMasterPasswordButton.setVisibility(View.GONE);
		sizePopupToContent();
		if(unlockOptionsPopup != null) {
			unlockOptionsPopup.dismiss();
		}
	}

	@Override
	public void onFailed() {
		if(unlockOptionsPopup != null) {
			unlockOptionsPopup.dismiss();
		}
	}

	@Override
	public void onAccountLocked() {
		SoftLogoutFragment softLogoutFragment = new SoftLogoutFragment();
		softLogoutFragment.setUnlockListener(this);
		showFragment(softLogoutFragment, "soft_logout");
		// Shared with onPrepared so the soft-logout screen also hides the master-password option.
		onPrepared();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onReset() {
		// Opens a help article in a browser.
		Intent openLink = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://help.app.example/hc/en-us/articles/360007125811"));
		// NEW_TASK is needed because the launch goes through the injected context rather than this
		// activity.
		openLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(openLink);
	}

	@Override
	public void onDeviceAdded(String userId, boolean silentAuthentication) {
		// An added device starts onboarding on the existing-user path; onAccountCreated passes
		// true for a new user.
		showOnboarding(false, userId, silentAuthentication);
	}

	@Override
	public void onAccountCreated(String userId, boolean silentAuthentication) {
		showOnboarding(true, userId, silentAuthentication);
	}

	public void showMessage(int resId) {
		showToast(getString(resId));
	}

	public void showToast(final CharSequence message) {
		// Marshalled to the UI thread so callers on background threads can still show toasts.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private View useMasterPasswordButton;
	private String autofillItemName = "";
	private boolean closeAfterInit = false;

	BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing loggedOut keeps onResume from showing the login fragment a second time.
			if(intent.getAction().equals("logout")) {
				loggedOut = false;
				showLoginFragment();
			}
		}
	};

	@Inject VaultItemIntents launchIntentFactory;

	private void showLoginFragment() {
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setLoginListener(this);
		showFragment(loginFragment, "login");
	}

	private void sizePopupToContent() {
		// A 0 spec is UNSPECIFIED for both axes, so the popup takes its content's natural size.
		unlockOptionsView.measure(0, 0);
		int width = unlockOptionsView.getMeasuredWidth();
		int height = unlockOptionsView.getMeasuredHeight();
		unlockOptionsPopup.setWidth(width);
		unlockOptionsPopup.setHeight(height);
	}

	private void showOnboarding(boolean startOnNewUser, String userId,
								boolean silentAuthentication) {
		// Stored before showing so onResume can recreate the same onboarding state.
		onboardingOption = startOnNewUser;
		onboardingFlag = silentAuthentication;
		onboardingName = userId;
		onboardingShown = true;
		OnboardingFragment onboardingFragment = new OnboardingFragment();
		onboardingFragment.setUnlockListener(this);
		onboardingFragment.setup(startOnNewUser, userId, silentAuthentication);
		showFragment(onboardingFragment, "onboarding");
	}

	private void showFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment is in the container; nothing is added to the back
		// stack, so back presses go through onBackPressed.
		transaction.replace(R.id.fragment_container, fragment, tag);
		transaction.commit();
	}

	private void completeUnlock() {
		// close_after_init takes priority over an autofill item name, and both take priority over
		// opening a vault.
		if(closeAfterInit) {
			setResult(RESULT_OK);
			finish();
		}
		else if(!StringUtils.isNullOrEmpty(autofillItemName)) {
			startActivityForResult(launchIntentFactory.createNewLoginItemIntent
					(autofillItemName), 82);
		}
		else {
			// This handler belongs to the main thread, and the runnable reposts itself while no
			// vault exists yet.
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					List<VaultEntity> items = itemRepository.getAllVaults();
					// With at least one vault, the first one's uuid is opened and the login state
					// is reset if a session was active.
					if(items != null && items.size() > 0) {
						if(themeSettings.isSessionActive()) {
							themeSettings.resetLoginState(false);
						}
						startActivity(itemIntentFactory.createVaultIntent(items.get(0).getUuid()));
						finish();
					}
					else {
						// With neither an active session nor a token, polling stops at once: the
						// session is cleared and login is shown.
						if(!themeSettings.isSessionActive() && !themeSettings.hasSessionToken()) {
							themeSettings.clearSession();
							showMessage(R.string.error_login_no_code);
							showLoginFragment();
						}
						else if(unlockRetries <= 0) {
							recreate();
						}
						else {
							unlockRetries--;
							handler.postDelayed(this, 500);
						}
					}
				}
			});
		}
	}
}

/*
 * Drives a fingerprint setup screen on a paged view: the user first enters the master password,
 * then scans a fingerprint, and the cipher the sensor unlocked is passed with that password to the
 * biometric presenter. onCreate builds the cipher and its CryptoObject once and reuses them.
 * onResume picks the page from whether a key is present and the cipher exists, and restarts
 * listening only when the print page is showing; onPause stops listening. Callbacks from
 * FingerprintHelper update the swirl animation, and success or lockout closes the activity. The
 * current page id is saved across recreation under "view_pager_index".
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoro.swirl.SwirlView;
import com.beltatec.android.R;
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.presenter.BiometricPresenter;
import com.beltatec.android.ui.EmptySubscriber;

import javax.crypto.Cipher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FingerprintActivity extends BaseActivity
		implements FingerprintHelper.FingerprintListener, BeltatecBaseInput.InputListener {

	private BeltatecPasswordInput passwordInput;
	private BeltatecViewPager pager;
	private Button continueButton;
	private TextView failMessage;
	private SwirlView swirlView;
	/**
	 * Presenter that builds the cipher, reports key state, checks the typed password and receives
	 * the authenticated cipher.
	 */
	private BiometricPresenter keyManager;
	private FingerprintHelper fingerprintAuthenticator;
	/**
	 * Wraps cipher for the sensor; built once in onCreate and passed to every startAuthentication
	 * call.
	 */
	private android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObject;
	private Cipher cipher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_fingerprint);

		pager = findViewById(R.id.fingerprint_view_pager);
		passwordInput = findViewById(R.id.master_password_input);
		continueButton = findViewById(R.id.continue_button);
		failMessage = findViewById(R.id.fingerprint_fail_message);
		swirlView = findViewById(R.id.fingerprint_swirlview);

		findViewById(R.id.fingerprint_no_enrolled_fingerprints_set_up).setOnClickListener(new
				 View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 // Nothing is launched when the presenter returns no intent.
						 Intent intent = keyManager.getSecuritySettingsIntent();
						 if(intent != null) {
							 startActivity(intent);
						 }
						 return;
					 }
				 });

		findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToInit();
			}
		});

		// Allow screen capture on this screen
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		keyManager = new BiometricPresenter();
		fingerprintAuthenticator = new FingerprintHelper(this);
		// A null cipher is treated as not ready: onResume then shows the no-enrolled-fingerprints
		// page instead of listening.
		cipher = keyManager.createCipher();
		cryptoObject = new FingerprintManager.CryptoObject(cipher);

		passwordInput.setListener(this);

		// The password page is the default. The saved page id overrides it only when the key is
		// not valid and a saved state exists; with a valid key any saved page is ignored.
		pager.slideToPage(R.id.fingerprint_enter_password);
		if(!keyManager.isKeyValid()) {
			if(savedInstanceState == null) {
				swirlView.setState(SwirlView.State.OFF);
			}
			else {
				int pageId = savedInstanceState.getInt("view_pager_index");
				pager.slideToPage(pageId);
			}
		}
	}

	@Override
	public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject) {
		swirlView.setState(SwirlView.State.OFF);
		// The cipher from the sensor and the typed password are processed on an IO thread, and the
		// Boolean result is handled back on the main thread.
		keyManager.authenticate(cryptoObject.getCipher(), passwordInput.getText()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber() {
					@Override
					public void onNext(Object value) {
						handleResult((Boolean) value);
					}

					public void handleResult(Boolean result) {
						// On failure the presenter is asked to try enabling biometrics again. In
						// both cases a toast reports the outcome and the screen closes.
						if (!result) {
							keyManager.tryEnableBiometric();
						}
						int msg = result ? R.string.fingerprint_successful : R.string
								.fingerprint_error;
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
	}

	@Override
	public void onAuthMessage(CharSequence message) {
		// A null or empty message leaves the label untouched but still flashes the error state.
		if(!StringUtils.isNullOrEmpty(message)) {
			failMessage.setText(message);
			failMessage.setVisibility(View.VISIBLE);
		}
		swirlView.setState(SwirlView.State.ERROR);
		Handler handler = new Handler(getMainLooper());
		// After 1500 ms the label is cleared and the swirl goes back to ON for the next scan. Each
		// message posts its own reset.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				failMessage.setText("");
				failMessage.setVisibility(View.INVISIBLE);
				swirlView.setState(SwirlView.State.ON);
			}
		}, 1500);
	}

	@Override
	public void onLockedOut() {
		// Too many attempts ends the flow with a toast instead of waiting for the sensor.
		Toast.makeText(this, R.string.fingerprint_too_many_attempts, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listening needs both a stored key and a cipher; if either is missing, the no-enrolled
		// page is shown. Any page other than the two flow pages, such as the no-enrolled page
		// after returning from settings, is reset to the password page.
		if(keyManager.isKeyPresent() && cipher != null) {
			if(pager.getCurrentPageID() != R.id.fingerprint_enter_password
					&& pager.getCurrentPageID() != R.id.fingerprint_enter_print) {
				pager.slideToPage(R.id.fingerprint_enter_password);
				passwordInput.getFocus();
			}
			if(isOnFingerprintPage()) {
				fingerprintAuthenticator.startAuthentication(cryptoObject);
			}
		}
		else {
			pager.slideToPage(R.id.fingerprint_no_enrolled_fingerprints);
			// Posted to the view queue so the keyboard is hidden after the page change is handled.
			passwordInput.post(new Runnable() {
				@Override
				public void run() {
					settingsHelper.hideKeyboard(findViewById(R.id.fingerprint_no_enrolled_fingerprints));
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sensor listening stops in the background; onResume restarts it if the print page is
		// current.
		fingerprintAuthenticator.stopAuthentication();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreate reads this page resource id back only when the key is not valid.
		outState.putInt("view_pager_index", pager.getCurrentPageID());
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTextChanged(int resourceId) {
		if(resourceId == R.id.master_password_input) {
			// Continue is usable only with non-empty text; 0.6 alpha marks it disabled.
			boolean isEnabled = !StringUtils.isNullOrEmpty(passwordInput.getText());
			continueButton.setEnabled(isEnabled);
			continueButton.setAlpha(isEnabled ? 1 : .6f);
		}
	}

	@Override
	public void onEditorAction(int resourceId) {
		if(resourceId == R.id.master_password_input) {
			redirectToInit();
		}
	}

	public void redirectToInit() {
		// On a correct password the field is locked and the pager moves to the print page before
		// authenticateWithFingerprint runs, which reads the current page to choose the swirl
		// state.
		if(keyManager.verifyServerKey(passwordInput.getText())) {
			passwordInput.setEnabled(false);
			pager.slideToPage(R.id.fingerprint_enter_print);
			authenticateWithFingerprint();
		}
		else {
			// On a wrong password Continue stays disabled until onTextChanged sees the text change
			// again.
			passwordInput.setError(R.string.error_incorrect_password);
			continueButton.setEnabled(false);
			continueButton.setAlpha(.6f);
		}
	}

	private void authenticateWithFingerprint() {
		// The swirl turns ON only if the pager is already on the print page; listening starts
		// either way.
		swirlView.setState(isOnFingerprintPage() ? SwirlView.State.ON : SwirlView.State.OFF);
		fingerprintAuthenticator.startAuthentication(cryptoObject);
	}

	private boolean isOnFingerprintPage() {
		return pager.getCurrentPageID() == R.id.fingerprint_enter_print;
	}

	/**
	 * Underline focus changes need no handling here.
	 */
	@Override
	public void onUnderlineChanged(int resourceId, boolean hasFocus) {}
}

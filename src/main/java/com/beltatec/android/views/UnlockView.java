/*
 * Runs an unlock screen whose pager holds a fingerprint page, a PIN pad page and a master password
 * page, choosing the first that VaultUnlocker reports enabled once a listener is set. Each page
 * binds its own loading, success, fail and message views into shared fields, so later calls act on
 * whichever page was shown last. Entered PINs, passwords and fingerprint ciphers go to
 * VaultUnlocker on the IO scheduler; results return on the main thread and either show an error or
 * poll until the vault reports unlocked, after which success and failure callbacks such as
 * onSuccessStep and onSequenceComplete notify the UnlockListener. The cancelled flag, set in
 * onPause and cleared in onResume, makes pending unlock work roll back instead of finishing.
 * setUnlockListener must run before most other methods, because they call the listener and read
 * the fail message arrays it loads.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnoro.swirl.SwirlView;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.presenter.VaultUnlocker;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.ui.EmptySubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the listener of the bear animation, the pager, the PIN pad, the password
 * input and the fingerprint helper, so every input event and animation stage comes back through
 * the overridden methods below.
 */
public class UnlockView extends ConstraintLayout
		implements FingerprintHelper.FingerprintListener, BearAnimation.AnimationListener, PinCodePad.PinCodeListener,
				   BeltatecBaseInput.InputListener, BeltatecViewPager.PageSelectedListener
{
	private BeltatecUnlockMasterPasswordInput masterPasswordInput;
	private PinCodePad pinCodePad;
	@Inject
	DisplayHelper scaler;
	private ImageView loadingView;
	private ImageView successView;
	private ImageView failView;
	private TextView errorMessage;
	/**
	 * Shown in order, indexed by failCount; once failCount passes the end, a random entry of
	 * extraFailMessages is used. Both arrays are loaded in setUnlockListener.
	 */
	private String failMessages[];
	private String extraFailMessages[];
	private UnlockView.UnlockListener listener;
	private VaultUnlocker unlockManager;
	private FingerprintHelper fingerprintHelper;
	private SwirlView swirlView;
	private BearAnimation bearAnimation;
	private BeltatecViewPager pager;
	/**
	 * Counts finished failure sequences; it is only ever incremented, so the generic messages
	 * advance across pages and resumes.
	 */
	private int failCount = 0;
	/**
	 * Built from VaultUnlocker's fingerprint cipher; cancelFingerprint sets it to null so
	 * restartAuthentication builds a new one.
	 */
	private FingerprintManager.CryptoObject cryptoObject;
	/**
	 * Holds the posted resetAfterError so onResume can remove it if the view paused before it ran.
	 */
	private Runnable pendingRunnable;
	/**
	 * True between onPause and the next onResume or restartAuthentication; polling and result
	 * handlers check it to roll back instead of reporting success.
	 */
	private boolean cancelled = false;


	public UnlockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflation must come before the findViewById calls, and injection before anything uses
		// scaler.
		LayoutInflater.from(context).inflate(R.layout.unlock_layout, this);

		BaseApplication.getComponent().inject(this);

		bearAnimation = findViewById(R.id.unlock_animation_view);
		pager = findViewById(R.id.unlock_layouts);
		pager.addPageSelectedListener(this);

		unlockManager = new VaultUnlocker();
		bearAnimation.setListener(this);
	}

	@Override public void onPageSelected(int id)
	{
		// Posted so the sizes are read after the page change has been applied. Example, if
		// dpToPx(300) is 300 and dpToPx(130) is 130 on a 400 px screen: difference is 30, under
		// half of a 145 bear, so on the password page the bear shrinks to 115 by 115.
		bearAnimation.post(new Runnable()
		{
			@Override public void run()
			{
				int bearHeight = scaler.dpToPx(145);
				int currentPageHeight = scaler.dpToPx(getCurrentPageHeight());
				// How far the page plus the bear would overflow the screen
				int difference = currentPageHeight + scaler.dpToPx(130) - scaler.getScreenHeight();

				if (difference > 0)
				{
					if (pager.getCurrentPageID() == R.id.master_password_unlock_layout || pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
					{
						// The bear is shrunk only when the overflow is less than half its height;
						// larger overflow hides it entirely.
						if (difference < bearHeight / 2)
						{
							bearAnimation.setVisibility(VISIBLE);
							int resizedHeight = bearHeight - difference;
							bearAnimation.getLayoutParams().width = resizedHeight;
							bearAnimation.getLayoutParams().height = resizedHeight;
						}
						else
						{
							bearAnimation.setVisibility(GONE);
						}
					}
					else if (pager.getCurrentPageID() == R.id.pin_code_unlock_layout)
					{
						// On the PIN page the pad, normally 350 dp high, absorbs the overflow
						// while the bear keeps full size; when the bear is hidden, its height is
						// subtracted from the overflow before shrinking the pad.
						if (difference < scaler.dpToPx(150))
						{
							bearAnimation.setVisibility(VISIBLE);
							bearAnimation.getLayoutParams().height = bearHeight;
							pinCodePad.getLayoutParams().height = scaler.dpToPx(350) - difference;
						}
						else
						{
							bearAnimation.setVisibility(GONE);
							pinCodePad.getLayoutParams().height = scaler.dpToPx(350) - (difference - bearHeight);
						}
					}
				}
				else
				{
					bearAnimation.setVisibility(VISIBLE);
					bearAnimation.getLayoutParams().width = bearHeight;
					bearAnimation.getLayoutParams().height = bearHeight;

					if (pager.getCurrentPageID() == R.id.pin_code_unlock_layout)
					{
						pinCodePad.getLayoutParams().height = scaler.dpToPx(350);
					}
				}
				// Caps the whole view at the page height minus any overflow plus 48 dp; with the
				// numbers above, 300 - 30 + dpToPx(48).
				setMaxHeight(currentPageHeight - (difference > 0 ? difference : 0) + scaler.dpToPx(48));
			}
		});
	}

	@Override public void onPinLengthChanged(int newLength)
	{
		// The first digit typed after a failure clears the fail overlay and restarts the bear
		// frames.
		if (failView.getVisibility() == VISIBLE)
		{
			failView.setVisibility(INVISIBLE);
			bearAnimation.resetFrames();
		}

		if (newLength == 0)
		{
			errorMessage.setText(R.string.enter_pin);
		}
		else
		{
			errorMessage.setText("");
		}

		// The bear's step progress follows the number of digits entered.
		bearAnimation.setStepProgress(newLength);
		listener.onActivity();
	}

	@Override public void onPinEntered(String pin)
	{
		setLoading(true);
		bearAnimation.showRest();

		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}

		// The unlock runs on the IO scheduler and its result is handled on the main thread.
		unlockManager.unlockWithPin(pin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber()
		{
			@Override public void onNext(Object o)
			{
				handleResponse((FlaggedResponse) o);
			}

			public void handleResponse(FlaggedResponse flagged)
			{
				// A null result shows the generic message for the current fail count.
				if (flagged == null)
				{
					showError(null);
				}
				else
				{
					// A set enabled flag goes to onAccountLocked; otherwise a set locked flag
					// counts as success and anything else shows the returned message.
					if (flagged.enabled)
					{
						listener.onAccountLocked();
					}
					else
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							@Override public void run()
							{
								if (flagged.locked)
								{
									finishUnlockWhenReady();
								}
								else
								{
									showError(flagged.message);
								}
							}
						});
					}
				}
			}
		});
	}

	@Override public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject)
	{
		swirlView.setState(SwirlView.State.OFF);
		errorMessage.setText("");
		bearAnimation.showRest();

		unlockManager.unlockWithFingerprint(cryptoObject.getCipher()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber()
		{
			@Override public void onNext(Object o)
			{
				handleResponse((FlaggedResponse) o);
			}

			public void handleResponse(FlaggedResponse response)
			{
				// A null result shows a toast and falls back to the master password page.
				if (response == null)
				{
					Toast.makeText(swirlView.getContext(), R.string.fingerprint_sensor_acting_up, Toast.LENGTH_LONG).show();
					showMasterPasswordLayout();
				}
				else
				{
					if (response.enabled)
					{
						listener.onAccountLocked();
					}
					else
					{
						if (!StringUtils.isNullOrEmpty(response.message))
						{
							Toast.makeText(getContext(), response.message, Toast.LENGTH_LONG).show();
						}
						if (response.locked)
						{
							// If the view was paused while the unlock ran, the unlock is rolled
							// back rather than finished.
							if (cancelled)
							{
								cancelFingerprint();
							}
							else
							{
								finishUnlockWhenReady();
							}
						}
						else
						{
							// Not unlocked: stop loading and turn the swirl back on so another
							// finger can be tried.
							setLoading(false);
							swirlView.setState(SwirlView.State.ON);
						}
					}
				}
			}
		});

		// The spinner appears only after 200 ms and only if the fingerprint page is still current;
		// finishUnlockWhenReady waits for this spinner before reporting success.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override public void run()
			{
				if (pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
				{
					setLoading(true);
				}
			}
		}, 200);
	}

	@Override public void onAuthMessage(CharSequence charSequence)
	{
		// Shows the helper's message, then resets the swirl and message after a delay.
		showError(charSequence.toString());
		restartFingerprint();
	}

	@Override public void onLockedOut()
	{
		// A fingerprint lockout falls back to the password page unless it is already shown.
		if (pager.getCurrentPageID() != R.id.master_password_unlock_layout)
		{
			showMasterPasswordLayout();
		}
	}

	@Override public void onUnderlineChanged(int id, boolean isError)
	{

	}

	@Override public void onTextChanged(int id)
	{
		if (id == R.id.unlock_password)
		{
			if (failView.getVisibility() == VISIBLE)
			{
				failView.setVisibility(INVISIBLE);
			}

			// The bear follows the password length, and the fail overlay is hidden as soon as the
			// text changes.
			bearAnimation.setProgress(masterPasswordInput.getText().length());
			listener.onActivity();
		}
	}

	@Override public void onEditorAction(int id)
	{
		if (id == R.id.unlock_password)
		{
			submitMasterPassword();
		}
	}

	@Override public void onSuccessStep()
	{
		listener.onActivity();
		errorMessage.setText("");
		successView.setVisibility(VISIBLE);
		((AnimationDrawable) successView.getDrawable()).start();

		// Only the PIN and password pages have an extra success state; the fingerprint page relies
		// on successView alone.
		switch (pager.getCurrentPageID())
		{
			case R.id.pin_code_unlock_layout:
				pinCodePad.showSuccessState();
				pinCodePad.animateBounce();
				break;
			case R.id.master_password_unlock_layout:
				scaler.hideKeyboard(masterPasswordInput);
				masterPasswordInput.showSuccess();
				break;
		}
	}

	@Override public void onSuccessComplete()
	{
		// Posted rather than run directly, and kept in pendingRunnable so onResume can cancel it.
		this.pendingRunnable = () -> resetAfterError();
		post(this.pendingRunnable);
	}

	/**
	 * Runs after the success animation: reports the unlock unless the view was paused since, in
	 * which case the fingerprint unlock is rolled back.
	 */
	private void resetAfterError()
	{
		pendingRunnable = null;

		if (!cancelled)
		{
			listener.onUnlocked();
			listener.onActivity();
		}
		else
		{
			cancelFingerprint();
		}
	}

	@Override public void onSequenceComplete()
	{
		// failCount rises after showError has already used it, so the first failure shows
		// failMessages[0]; with a three-entry array the fourth failure gets a random extra
		// message.
		failCount++;
		listener.onFailed();

		if (failView != null)
		{
			failView.setVisibility(VISIBLE);
		}

		switch (pager.getCurrentPageID())
		{
			case R.id.pin_code_unlock_layout:
				pinCodePad.showErrorState();
				pinCodePad.animateBounce();
				break;
			case R.id.master_password_unlock_layout:
				// The password input repeats the text already shown in errorMessage.
				masterPasswordInput.setError(errorMessage.getText().toString());
				break;
		}
	}

	@Override public void onIntroComplete()
	{
		if (pager.getCurrentPageID() == R.id.master_password_unlock_layout)
		{
			// Posted so the input is cleared and focused after the current layout pass.
			masterPasswordInput.post(new Runnable()
			{
				@Override public void run()
				{
					masterPasswordInput.clearText();
					masterPasswordInput.setEnabled(true);
					masterPasswordInput.getFocus();
				}
			});
		}
	}

	public boolean isFingerprintAvailable()
	{
		return unlockManager.isFingerprintEnabled();
	}

	public void setUnlockListener(UnlockView.UnlockListener listener)
	{
		// Only the first listener is kept; later calls return at once, so the initial page choice
		// happens once.
		if (this.listener != null)
		{
			return;
		}

		this.listener = listener;

		failMessages = getResources().getStringArray(R.array.unlock_fail_messages);
		extraFailMessages = getResources().getStringArray(R.array.extra_unlock_fail_messages);

		// Preference order is fingerprint, then PIN, then master password.
		if (unlockManager.isFingerprintEnabled())
		{
			showFingerprintLayout();
		}
		else if (unlockManager.isPinEnabled())
		{
			showPinCodeLayout();
		}
		else
		{
			showMasterPasswordLayout();
		}

		((ConstraintLayout.LayoutParams) pager.getLayoutParams()).matchConstraintMaxHeight = scaler.dpToPx(getCurrentPageHeight() - 145);
	}

	public boolean handleBack()
	{
		// Returns true and switches back to the password page from any other page; on the password
		// page it returns false so the caller handles back itself.
		boolean backProcessed = pager.getCurrentPageID() != R.id.master_password_unlock_layout;

		if (backProcessed)
		{
			showMasterPasswordLayout();
		}

		return backProcessed;
	}

	public void onResume()
	{
		// Nothing is bound before setUnlockListener has run.
		if (listener == null)
		{
			return;
		}

		cancelled = false;

		if (unlockManager.isUnlocked())
		{
			listener.onUnlocked();
		}
		else
		{
			if (pager.getCurrentPageID() == R.id.master_password_unlock_layout)
			{
				// The input is left untouched while the success animation is visible.
				if (successView == null || successView.getVisibility() != VISIBLE)
				{
					masterPasswordInput.clearText();
					masterPasswordInput.setEnabled(true);
					masterPasswordInput.getFocus();
				}
			}
			else
			{
				scaler.hideKeyboard(this);
				if (pager.getCurrentPageID() == R.id.fingerprint_unlock_layout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// A success reset still pending from before the pause is dropped and the
					// fingerprint unlock rolled back, so scanning starts again from a fresh state.
					if (pendingRunnable != null)
					{
						removeCallbacks(pendingRunnable);
						pendingRunnable = null;
						cancelFingerprint();
					}
					restartAuthentication();
					swirlView.setState(SwirlView.State.ON);
				}
				else if (pager.getCurrentPageID() == R.id.pin_code_unlock_layout)
				{
					pinCodePad.clear();
				}
			}
		}

		// Re-runs the sizing logic for the current page.
		onPageSelected(pager.getCurrentPageID());
	}

	public void onPause()
	{
		if (pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
		{
			fingerprintHelper.stopAuthentication();
		}

		// Makes in-flight results and polling roll back instead of completing.
		cancelled = true;
		scaler.hideKeyboard(this);
	}

	public void refreshUnlockMode()
	{
		// The show methods return early when their page is already current, so in that case only
		// the frames and overlays are reset here.
		bearAnimation.resetFrames();

		if (unlockManager.isFingerprintEnabled())
		{
			showFingerprintLayout();
		}
		else if (unlockManager.isPinEnabled())
		{
			showPinCodeLayout();
		}
		else
		{
			showMasterPasswordLayout();
		}

		if (successView != null)
		{
			successView.setVisibility(INVISIBLE);
		}
		if (failView != null)
		{
			failView.setVisibility(INVISIBLE);
		}
	}

	public void showMasterPasswordLayout()
	{
		int oldID = pager.getCurrentPageID();

		// Slides over from the PIN or fingerprint page, but jumps straight to it when no page has
		// been selected yet.
		if (pager.getCurrentPageID() == R.id.pin_code_unlock_layout ||
				pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
		{
			pager.slideToPage(R.id.master_password_unlock_layout);
		}
		else if (pager.getCurrentPageID() == R.id.master_password_unlock_layout)
		{
			return;
		}
		else
		{
			pager.setPage(R.id.master_password_unlock_layout);
		}

		// Rebinds the shared view fields to this page's views.
		masterPasswordInput = pager.getCurrentPage().findViewById(R.id.unlock_password);
		bearAnimation.setAnimationType(BearAnimation.AnimationType.FOLLOW_PASSWORD);

		errorMessage = masterPasswordInput.findViewById(R.id.error_message);
		loadingView = pager.getCurrentPage().findViewById(R.id.unlock_loading);
		successView = pager.getCurrentPage().findViewById(R.id.unlock_success);
		failView = pager.getCurrentPage().findViewById(R.id.unlock_fail);

		masterPasswordInput.setListener(this);

		// When arriving from another page, the input is enabled and focused after layout.
		if (oldID != R.id.master_password_unlock_layout)
		{
			masterPasswordInput.post(new Runnable()
			{
				@Override public void run()
				{
					masterPasswordInput.setEnabled(true);
					masterPasswordInput.getFocus();
				}
			});
		}
		else
		{
			masterPasswordInput.setEnabled(false);
		}

		// onPrepared is sent only from this page's setup.
		listener.onPrepared();

		failView.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				failView.setVisibility(GONE);
				bearAnimation.resetFrames();
				masterPasswordInput.clearText();
				listener.onActivity();
			}
		});

		// Leaving the fingerprint page stops the sensor listening.
		if (fingerprintHelper != null)
		{
			fingerprintHelper.stopAuthentication();
		}
	}

	public void showPinCodeLayout()
	{
		if (pager.getCurrentPageID() == R.id.pin_code_unlock_layout)
		{
			return;
		}
		else
		{
			pager.setPage(R.id.pin_code_unlock_layout);
		}

		pinCodePad = (PinCodePad) pager.getCurrentPage().findViewById(R.id.pin_unlock_pad);

		if (fingerprintHelper != null)
		{
			fingerprintHelper.stopAuthentication();
		}

		scaler.hideKeyboard(this);

		// Unlock state is reset before the pad starts taking digits.
		unlockManager.resetState();
		pinCodePad.setPinCodeListener(this);
		bearAnimation.setAnimationType(BearAnimation.AnimationType.FOLLOW_PIN);

		errorMessage = pager.getCurrentPage().findViewById(R.id.pin_unlock_fail_message);
		loadingView = pager.getCurrentPage().findViewById(R.id.pin_unlock_loading);
		successView = pager.getCurrentPage().findViewById(R.id.pin_unlock_success);
		failView = pager.getCurrentPage().findViewById(R.id.pin_unlock_fail);

		failView.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				bearAnimation.resetFrames();
				pinCodePad.clear();
				listener.onActivity();
			}
		});
	}

	public void showError(String error)
	{
		if (error == null)
		{
			// Example with a three-entry failMessages array: failCount 0 to 2 picks entries 0 to
			// 2, and failCount 3 or more picks a random extra message.
			if (failCount < failMessages.length)
			{
				errorMessage.setText(failMessages[failCount]);
			}
			else
			{
				// Math.random is in [0, 1), so the index stays within 0 to length - 1.
				errorMessage.setText(extraFailMessages[(int) (Math.random() * (extraFailMessages.length))]);
			}
		}
		else
		{
			errorMessage.setText(error);
		}

		listener.onActivity();
		bearAnimation.setFail(failCount);
		setLoading(false);
	}

	public int getCurrentPageHeight()
	{
		// Heights are in dp and feed both the sizing in onPageSelected and the pager's maximum
		// height; 0 when no page is selected.
		switch (pager.getCurrentPageID())
		{
			case R.id.master_password_unlock_layout:
				return 300;
			case R.id.pin_code_unlock_layout:
				return 575;
			case R.id.fingerprint_unlock_layout:
				return 350;
			default:
				return 0;
		}
	}

	private void restartFingerprint()
	{
		// After 1500 ms, if a message is still shown, the frames, swirl and message are reset;
		// while a bear loop is scheduled it checks again every 500 ms. If the message was already
		// cleared, nothing further happens.
		swirlView.setState(SwirlView.State.ERROR);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				if (!StringUtils.isNullOrEmpty(errorMessage.getText()))
				{
					// Wait until the bear animation loop has finished before resetting
					if (!bearAnimation.isLoopScheduled())
					{
						bearAnimation.resetFrames();
						swirlView.setState(SwirlView.State.ON);
						errorMessage.setText("");
					}
					else
					{
						handler.postDelayed(this, 500);
					}
				}
			}
		}, 1500);
	}

	private void submitMasterPassword()
	{
		// Submits only when the input is enabled, not empty, and the fail overlay is not showing;
		// the overlay must be tapped away first.
		if (masterPasswordInput.isEnabled() && !StringUtils.isNullOrEmpty(masterPasswordInput.getText())
				&& failView.getVisibility() != VISIBLE)
		{
			bearAnimation.showRest();
			setLoading(true);
			masterPasswordInput.tryUnlock();
			failView.setVisibility(INVISIBLE);

			unlockManager.unlockWithPassword(masterPasswordInput.getText()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber()
			{
				@Override public void onNext(Object o)
				{
					handleResponse((FlaggedResponse) o);
				}

				public void handleResponse(FlaggedResponse response)
				{
					if (response.enabled)
					{
						listener.onAccountLocked();
					}
					else if (!StringUtils.isNullOrEmpty(response.message))
					{
						// This particular message is swapped for the rotating generic fail
						// messages; any other message is shown as is.
						if (response.message.equals(getContext().getString(R.string.error_double_check_information)))
						{
							showError(null);
						}
						else
						{
							showError(response.message);
						}
					}
					else
					{
						// An empty message means success.
						unlockManager.resetState();
						finishUnlockWhenReady();
					}
				}
			});
		}
	}

	private void showFingerprintLayout()
	{
		if (pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
		{
			return;
		}
		else
		{
			pager.setPage(R.id.fingerprint_unlock_layout);
		}

		unlockManager.resetState();
		bearAnimation.setAnimationType(BearAnimation.AnimationType.FOLLOW_FINGERPRINT);
		loadingView = pager.getCurrentPage().findViewById(R.id.fingerprint_loading);
		successView = pager.getCurrentPage().findViewById(R.id.fingerprint_success);
		successView.setVisibility(INVISIBLE);
		errorMessage = pager.getCurrentPage().findViewById(R.id.fingerprint_fail_message);
		swirlView = pager.getCurrentPage().findViewById(R.id.fingerprint_swirlview);
		// The swirl is turned on in a later main-thread pass.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override public void run()
			{
				swirlView.setState(SwirlView.State.ON);
			}
		});

		// A new helper is created each time this page is entered, and authentication starts
		// immediately with VaultUnlocker's cipher.
		fingerprintHelper = new FingerprintHelper(this);
		cryptoObject = new FingerprintManager.CryptoObject(unlockManager.getFingerprintCipher());
		fingerprintHelper.startAuthentication(cryptoObject);
		scaler.hideKeyboard(this);
	}

	private void restartAuthentication()
	{
		cancelled = false;

		// Reuses the current crypto object unless cancelFingerprint has cleared it.
		if (cryptoObject == null)
		{
			cryptoObject = new FingerprintManager.CryptoObject(unlockManager.getFingerprintCipher());
		}

		fingerprintHelper.startAuthentication(cryptoObject);
	}

	private void stopLoading()
	{
		setLoading(false);
		bearAnimation.resetFrames();
		// Also turns the swirl back on when the fingerprint page is current.
		successView.setVisibility(INVISIBLE);
		if (pager.getCurrentPageID() == R.id.fingerprint_unlock_layout)
		{
			swirlView.setState(SwirlView.State.ON);
		}
	}

	private void cancelFingerprint()
	{
		stopLoading();
		// Undoes the unlock in VaultUnlocker and drops the crypto object so the next start uses a
		// fresh cipher.
		unlockManager.cancelUnlock();
		cryptoObject = null;
	}

	private void finishUnlockWhenReady()
	{
		listener.onActivity();
		// This Handler is bound to the calling thread's looper. It polls every 100 ms, first until
		// the loading view is visible and then until the vault reports unlocked; if cancelled
		// while the vault is still locked, polling simply stops.
		final Handler handler = new Handler();
		handler.post(new Runnable()
		{
			@Override public void run()
			{
				// Poll until the loading indicator is shown and the vault is unlocked
				if (loadingView.getVisibility() == VISIBLE)
				{
					if (unlockManager.isUnlocked())
					{
						if (!cancelled)
						{
							listener.onActivity();
							bearAnimation.showSuccess();
							setLoading(false);
							errorMessage.setText("");
						}
						else
						{
							cancelFingerprint();
						}
					}
					else if (!cancelled)
					{
						handler.postDelayed(this, 100);
					}
				}
				else if (cancelled)
				{
					cancelFingerprint();
				}
				else
				{
					handler.postDelayed(this, 100);
				}
			}
		});
	}

	private void setLoading(boolean isLoading)
	{
		listener.onActivity();
		// Null only if no page has bound its views yet; the loading drawable is expected to be an
		// AnimationDrawable.
		if (loadingView != null)
		{
			loadingView.setVisibility(isLoading ? VISIBLE : INVISIBLE);
			if (isLoading)
			{
				((AnimationDrawable) loadingView.getDrawable()).start();
			}
			else
			{
				((AnimationDrawable) loadingView.getDrawable()).stop();
			}
		}
	}

	/**
	 * Callbacks to the host screen; onActivity is sent on almost every user interaction and state
	 * change.
	 */
	public interface UnlockListener
	{
		void onUnlocked();

		void onActivity();

		void onFailed();

		void onAccountLocked();

		void onReset();

		void onPrepared();
	}
}

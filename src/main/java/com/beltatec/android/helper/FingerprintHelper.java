/*
 * Runs fingerprint authentication through the platform FingerprintManager and forwards its
 * callbacks to a listener given at construction. startAuthentication creates a new cancellation
 * signal and sets the authenticating flag. Success, errors and stopAuthentication clear the flag;
 * a failed read or a help message leaves it set and only passes a message on.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {
  private CancellationSignal cancellationSignal;
  private FingerprintListener listener;
  private boolean authenticating = false;

  FingerprintManager fingerprintManager;
  Context context;

  public FingerprintHelper(FingerprintListener listener) {
    BaseApplication.getComponent().inject(this);
    this.listener = listener;
  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    authenticating = false;
    listener.onAuthSucceeded(result.getCryptoObject());
  }

  @Override
  public void onAuthenticationFailed() {
    listener.onAuthMessage(context.getString(R.string.fingerprint_auth_failed));
  }

  @Override
  public void onAuthenticationError(int errorCode, CharSequence errString) {
    authenticating = false;
    // Only error codes 1, 2, 3 and 7 reach onLockedOut; other errors just clear the flag silently.
    if (errorCode == 7 || errorCode == 3 || errorCode == 2 || errorCode == 1) {
      listener.onLockedOut();
    }
  }

  @Override
  public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    listener.onAuthMessage(helpString);
  }

  public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {
    cancellationSignal = new CancellationSignal();
    try {
      // The flag is set only after authenticate returns without throwing.
      fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
      authenticating = true;
    } catch (SecurityException | NullPointerException e) {
      // A missing permission or a null manager is reported as error 1, which the listener sees as
      // a lockout.
      onAuthenticationError(1, null);
    }
  }

  public void stopAuthentication() {
    authenticating = false;
    if (cancellationSignal != null) {
      cancellationSignal.cancel();
      // Dropping the signal makes repeated stop calls do nothing.
      cancellationSignal = null;
    }
  }

  public boolean isAuthenticating() {
    return authenticating;
  }

  public interface FingerprintListener {

    void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject);

    void onAuthMessage(CharSequence message);

    void onLockedOut();
  }
}

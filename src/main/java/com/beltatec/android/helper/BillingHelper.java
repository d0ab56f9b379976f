/*
 * Wraps a Play Billing client connection in an RxJava Observable and maps billing response codes
 * onto listener callbacks. runWhenConnected runs a task at once when the connected flag is set.
 * Otherwise it builds a new client, connects, and runs the task after a successful setup. The
 * connected flag and billingClient are shared state, set by the connection callbacks and cleared
 * by disconnect. The listener is a protected field with no setter here, and onPurchasesUpdated
 * does nothing in this class.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.beltatec.android.BaseApplication;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BillingHelper implements PurchasesUpdatedListener {
  protected BillingClient billingClient;
  protected BillingListener listener;

  /**
   * Set true only by a successful setup, and false on service disconnection or disconnect().
   */
  private boolean connected = false;

  Context context;

  public BillingHelper() {
    BaseApplication.getComponent().inject(this);
  }

  /**
   * Each subscription builds a fresh client that replaces billingClient. On success it runs the
   * runnable if one is given, otherwise it emits true. A disconnection emits false, while a failed
   * setup only logs and notifies. The Observable never completes.
   */
  protected synchronized Observable<Boolean> connect(final Runnable runnable) {
    return Observable.create(new Action1<Emitter<Boolean>>() {
      @Override
      public void call(final Emitter<Boolean> emitter) {
        billingClient = BillingClient.newBuilder(context).setListener(BillingHelper.this).build();
        billingClient.startConnection(new BillingClientStateListener() {
          @Override
          public void onBillingSetupFinished(int responseCode) {
            if (responseCode == BillingClient.BillingResponse.OK){
              connected = true;
              if (runnable != null) {
                runnable.run();
              } else {
                emitter.onNext(true);
              }
            } else {
              logBillingResponse(responseCode, "startSetup");
            }
            // Runs after both successful and failed setups.
            if (listener != null) listener.onSetupFinished();
          }

          @Override
          public void onBillingServiceDisconnected() {
            connected = false;
            emitter.onNext(false);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER).subscribeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Logs every code first. Any code not listed, including unknown ones, goes to onFailed.
   */
  protected synchronized void logBillingResponse(int responseCode, String requestType) {
    Log.e("IabBaseHelper", requestType + " billing response code: " + responseCode);
    if (listener == null) return;
    switch (responseCode) {
      case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
        listener.onItemAlreadyOwned();
        break;
      case BillingClient.BillingResponse.SERVICE_UNAVAILABLE: {
        listener.onServiceUnavailable();
        break;
      }
      case BillingClient.BillingResponse.BILLING_UNAVAILABLE: {
        listener.onBillingUnavailable();
        break;
      }
      case BillingClient.BillingResponse.USER_CANCELED: {
        listener.onUserCancelled();
        break;
      }
      default:
        listener.onFailed();
    }
  }

  /**
   * The subscription has no observer, so the only effect of connecting is the runnable. If setup
   * fails, the runnable is dropped without being called.
   */
  protected synchronized void runWhenConnected(Runnable runnable) {
    if (connected) {
      runnable.run();
    } else {
      connect(runnable).subscribe();
    }
  }

  @Override
  public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

  }

  /**
   * Ends the connection only when the client reports ready, but always clears the client and the
   * flag, so the next runWhenConnected reconnects.
   */
  public synchronized void disconnect() {
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
    }
    billingClient = null;
    connected = false;
  }

  public interface BillingListener {
    /** Called once the billing setup attempt has finished, whether it succeeded or not */
    void onSetupFinished();

    void onError(String message);

    void onFailed();

    void onItemAlreadyOwned();

    void onServiceUnavailable();

    void onBillingUnavailable();

    void onUserCancelled();
  }
}

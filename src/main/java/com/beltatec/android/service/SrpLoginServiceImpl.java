/*
 * The LoginService the app's graph provides (AppModule.provideLoginService). A login runs the SRP
 * exchange in order: srpCalculateA, /user/login/initialise (LoginInteractor), srpCalculateM1 from
 * the server's B, salts and work factors, /user/login/evidence and the M2 check (M1Interactor),
 * then /user/keypair (KeypairFetchRequest). The fetched keypair is opened with the password and
 * device key and kept in the keyring table under the email; the groups and vaults are fetched and
 * the first vault is synced. Each login emits one FlaggedResponse read as the callers read it:
 * locked = logged in, verified (and enabled) = the server's M2 checked out.
 */
package com.beltatec.android.service;

import android.content.Context;
import android.content.Intent;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.interactors.GroupsInteractor;
import com.beltatec.android.interactors.KeypairFetchRequest;
import com.beltatec.android.interactors.LoginInteractor;
import com.beltatec.android.interactors.M1Interactor;
import com.beltatec.android.networkObjects.InitialiseResponse;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.response.FlagErrorsResponse;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.response.InitialiseResultResponse;
import com.beltatec.android.response.KeypairResponse;
import com.beltatec.android.response.NativeResponse;
import com.beltatec.android.response.PartialStatusResponse;
import com.beltatec.android.response.StatusMessageResponse;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.ui.EmptySubscriber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SrpLoginServiceImpl implements LoginService {
    /**
     * These are the keys for the extras createLoginIntent writes. parseResult reads only the
     * email, password, device key and soft flag, and clearIntents strips only the first three, so
     * the boolean flags survive a clear.
     */
    private static final String EXTRA_EMAIL = "login_email";
    private static final String EXTRA_PASSWORD = "login_password";
    private static final String EXTRA_DEVICE_KEY = "login_device_key";
    private static final String EXTRA_SILENT = "login_silent";
    private static final String EXTRA_SOFT = "login_soft";
    private static final String EXTRA_EDIT = "login_edit";

    @Inject Context context;
    @Inject NativeHelper nativeHelper;
    @Inject AppPreferences prefs;
    @Inject KeyringHelper keyringStore;
    @Inject LoginIntents loginIntents;
    @Inject BroadcastHelper broadcastHelper;
    @Inject MainIntents mainIntents;
    @Inject VaultSyncHelper vaultSyncHelper;
    @Inject KeyStoreCrypto keyStoreCrypto;

    /**
     * Intents built here carry credentials until clearIntents strips them.
     */
    private final List<Intent> intents = new ArrayList<>();

    public SrpLoginServiceImpl() {
        // Fills the @Inject fields; the methods below use them without null checks.
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public Intent createIntent(String email, String password, String deviceKey) {
        // A plain login intent: the silent, soft and edit flags are all false.
        return createLoginIntent(email, password, deviceKey, false, false, false);
    }

    @Override
    public Intent createLoginIntent(String email, String password, String deviceKey, boolean isSilentLogin, boolean isSoftLogin, boolean isEdit) {
        Intent intent = loginIntents.createLoginIntent();
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_DEVICE_KEY, deviceKey);
        intent.putExtra(EXTRA_SILENT, isSilentLogin);
        intent.putExtra(EXTRA_SOFT, isSoftLogin);
        intent.putExtra(EXTRA_EDIT, isEdit);
        // clearIntents locks the same list, so an intent is either stripped by a clear or added
        // after it and kept for the next one.
        synchronized (intents) {
            intents.add(intent);
        }
        return intent;
    }

    @Override
    public void clearIntents() {
        synchronized (intents) {
            for (Intent intent : intents) {
                // The extras are removed from intent objects already handed out, so a caller
                // holding one finds the credentials gone, and parseResult on it then reads nulls.
                intent.removeExtra(EXTRA_EMAIL);
                intent.removeExtra(EXTRA_PASSWORD);
                intent.removeExtra(EXTRA_DEVICE_KEY);
            }
            intents.clear();
        }
    }

    /**
     * Runs the login an intent from createLoginIntent carries; a soft login clears the account on
     * an unknown email.
     */
    @Override
    public Observable<FlaggedResponse> parseResult(Intent intent) {
        // A missing soft extra defaults to false, which runs the ordinary login path.
        return login(intent.getStringExtra(EXTRA_EMAIL), intent.getStringExtra(EXTRA_PASSWORD),
                intent.getStringExtra(EXTRA_DEVICE_KEY), intent.getBooleanExtra(EXTRA_SOFT, false));
    }

    @Override
    public Observable<FlaggedResponse> login(String email, String password, String deviceKey) {
        return login(email, password, deviceKey, false);
    }

    /**
     * The login after a soft logout: an email the server no longer knows clears the account.
     */
    @Override
    public Observable<FlaggedResponse> loginSecondary(String email, String password, String deviceKey) {
        return login(email, password, deviceKey, true);
    }

    @Override
    public void subscribeLogin(Subscriber subscriber, String email, String password, String deviceKey) {
        // No scheduler is applied here, so the first login steps, the SRP A calculation included,
        // run on the thread that calls this.
        login(email, password, deviceKey).subscribe(subscriber);
    }

    private Observable<FlaggedResponse> login(final String email, final String password, final String deviceKey,
                                              final boolean clearOnInvalidEmail) {
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(final Subscriber<? super FlaggedResponse> subscriber) {
                if (StringUtils.isNullOrEmpty(prefs.getOriginalEmailAddress())) {
                    prefs.setOriginalEmailAddress(email);
                }
                if (!keyStoreCrypto.hasKey(prefs.getOriginalEmailAddress())) {
                    keyStoreCrypto.createKey(prefs.getOriginalEmailAddress());
                }
                // If A can't be computed, the login ends at once with success and verified false
                // and an empty message, and no request is sent.
                NativeResponse a = nativeHelper.srpCalculateA();
                if (!a.isSuccessful()) {
                    emit(subscriber, false, false, "");
                    return;
                }
                // The outer subscriber hears nothing until a later step emits. Each branch below
                // ends with one item and completion, or with onError passed on through Step.
                new LoginInteractor().login(email, a, clearOnInvalidEmail).subscribe(new Step<InitialiseResultResponse>(subscriber) {
                    @Override
                    public void onNext(InitialiseResultResponse result) {
                        // Going on needs both success and a body; otherwise the server's message
                        // goes to the caller with both flags false.
                        if (result.success && result.response != null) {
                            sendEvidence(subscriber, email, password, deviceKey, clearOnInvalidEmail, result.response);
                        } else {
                            emit(subscriber, false, false, result.message);
                        }
                    }
                });
            }
        });
    }

    private void sendEvidence(final Subscriber<? super FlaggedResponse> subscriber, final String email, final String password,
                              final String deviceKey, boolean clearOnInvalidEmail, InitialiseResponse initialise) {
        // M1 is computed natively from the password, the device key and the email, together with
        // the server's B, the slow-hash salt, the SRP salt and the two work factors.
        NativeResponse m1 = nativeHelper.srpCalculateM1(password, deviceKey, initialise.B, initialise.salt_slow_hash, email,
                initialise.salt_srp, initialise.work_factors.opslimit, initialise.work_factors.memlimit);
        if (!m1.isSuccessful()) {
            emit(subscriber, false, false, "");
            return;
        }
        new M1Interactor().login(m1.body, clearOnInvalidEmail).subscribe(new Step<PartialStatusResponse>(subscriber) {
            @Override
            public void onNext(PartialStatusResponse result) {
                // The keypair is fetched only when the request succeeded and the server's M2 was
                // verified. On failure the response differs from emit's: only its third flag is
                // result.verified, and the fourth stays false.
                if (result.success && result.verified) {
                    fetchKeypair(subscriber, email, password, deviceKey);
                } else {
                    // On failure the flag tells whether the account was soft-logged-out.
                    subscriber.onNext(new FlaggedResponse(false, false, result.verified, false, result.message));
                    subscriber.onCompleted();
                }
            }
        });
    }

    private void fetchKeypair(final Subscriber<? super FlaggedResponse> subscriber, final String email, final String password,
                              final String deviceKey) {
        new KeypairFetchRequest().fetchKeypair().subscribe(new Step<KeypairResponse>(subscriber) {
            @Override
            public void onNext(KeypairResponse result) {
                // From here on M2 has checked out, so failures report verified true, success false
                // and an empty message.
                if (!result.success || result.keypair == null) {
                    emit(subscriber, false, true, "");
                    return;
                }
                // The same JSON string is opened here and then stored, so the stored keyring is
                // exactly what initialiseKeyring just accepted with this password and device key.
                String keypairJson = result.keypair.toString();
                if (!nativeHelper.initialiseKeyring(keypairJson, password, deviceKey).isSuccessful()) {
                    emit(subscriber, false, true, "");
                    return;
                }
                // Account preferences change only after the keyring opened, so a login that fails
                // earlier leaves the previous emails and device key in place.
                prefs.setCurrentEmailAddress(email);
                prefs.setLastLoggedInEmailAddress(email);
                prefs.setNewDeviceKey(deviceKey);
                // The unlock screens open the secondary value with the password and device key.
                keyringStore.store(email, keypairJson, keypairJson);
                fetchGroups(subscriber);
            }
        });
    }

    /**
     * Stores the account's groups and vaults, reports the login, then syncs the first vault.
     */
    private void fetchGroups(final Subscriber<? super FlaggedResponse> subscriber) {
        // Only this request's onNext matters here; an error ends the login through Step.
        new GroupsInteractor().getGroups(true).subscribe(new Step<FlagErrorsResponse>(subscriber) {
            @Override
            public void onNext(FlagErrorsResponse result) {
                // The login is reported and completed before the sync starts, so the caller does
                // not wait for the first vault to sync.
                emit(subscriber, true, true, "");
                // A null result means there is nothing to sync, so no broadcast is sent.
                Observable<StatusMessageResponse> sync = vaultSyncHelper.syncFirstPending();
                if (sync != null) {
                    // The start broadcast goes out before the sync is subscribed, so receivers see
                    // the start before any completion.
                    broadcastHelper.dispatchIntent(mainIntents.createSyncStartIntent(), 1);
                    // The sync runs on the io scheduler, detached from the login. Its outcome
                    // reaches the app only as a completion broadcast: true for each item emitted,
                    // false on error.
                    sync.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new EmptySubscriber<StatusMessageResponse>() {
                        @Override
                        public void onNext(StatusMessageResponse response) {
                            broadcastHelper.dispatchIntent(mainIntents.createSyncCompleteIntent(true), 1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            broadcastHelper.dispatchIntent(mainIntents.createSyncCompleteIntent(false), 1);
                        }
                    });
                }
            }
        });
    }

    /** A step of the login: an error in it (a failed request, a closed database) ends the login with that error. */
    private abstract static class Step<T> extends EmptySubscriber<T> {
        /**
         * The login subscriber that this step's errors are forwarded to.
         */
        private final Subscriber<? super FlaggedResponse> login;

        Step(Subscriber<? super FlaggedResponse> login) {
            this.login = login;
        }

        @Override
        public void onError(Throwable e) {
            // Only errors are passed on, so each subclass's onNext must itself emit or start the
            // next step, or the login never receives an item.
            login.onError(e);
        }
    }

    private void emit(Subscriber<? super FlaggedResponse> subscriber, boolean success, boolean verified, String message) {
        // success fills the first two flags and verified the next two: emit(s, false, true, "")
        // sends (false, false, true, true, "").
        subscriber.onNext(new FlaggedResponse(success, success, verified, verified, message));
        // Completing right after the single item closes the login for the caller.
        subscriber.onCompleted();
    }
}

/*
 * Login form shown after a soft logout, asking for a username, a password and a new device key.
 * onCreateView builds the view, creates the login controller and prefills fields from it.
 * submitLogin sends the credentials on an IO thread and handles the response on the main thread.
 * On success the token is saved and the unlock listener is told. On failure a message is shown
 * through the hosting LoginActivity. Submission does nothing until setUnlockListener has been
 * called, and onDestroy cancels the pending login.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltatec.android.R;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.presenter.SoftLogoutLoginController;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.ui.EmptySubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SoftLogoutFragment extends Fragment implements BeltatecBaseInput.InputListener {

    private BeltatecBaseInput usernameInput;
    private BeltatecBaseInput passwordInput;
    private TextView forgotPasswordView;

    private BeltatecProgressView progressView;

    private UnlockView.UnlockListener unlockListener;
    private SoftLogoutLoginController loginManager;
    private NewDeviceKeyInput newDeviceKeyInput;
    private TextView message;
    /**
     * Holds the most recent login attempt, which onDestroy unsubscribes.
     */
    private Subscription loginSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_soft_logout, container, false);
        message = layout.findViewById(R.id.soft_logout_message);
        newDeviceKeyInput = layout.findViewById(R.id.soft_logout_new_device_key_input);
        usernameInput = layout.findViewById(R.id.soft_logout_username_input);
        passwordInput = layout.findViewById(R.id.soft_logout_password_input);
        forgotPasswordView = layout.findViewById(R.id.soft_logout_forgot_password);
        progressView = layout.findViewById(R.id.progress_view);

        layout.findViewById(R.id.soft_logout_credentials_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLogin();
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an unlock listener to be set before the link is tapped. Unlike
                // submitLogin, this handler does not check for null.
                unlockListener.onReset();
            }
        });

        // A new controller is created each time the view is built. The prefill below reads from
        // it, so it must exist first.
        loginManager = new SoftLogoutLoginController();

        usernameInput.setListener(this);
        passwordInput.setListener(this);

        newDeviceKeyInput.hideShowLarger();

        newDeviceKeyInput.setNewDeviceKey(loginManager.getDeviceKey());
        usernameInput.setText(loginManager.getUserName());

        // The checks run in order. With no retries left, the too-many-attempts message is shown.
        // Otherwise a soft-logged-out session shows an error, puts the controller's token in the
        // username field and tracks an analytics event. In every other case the forgot-password
        // link is hidden.
        if(!loginManager.hasRetriesLeft()){
            message.setText(R.string.too_many_attempts);
        } else if(loginManager.isSoftLoggedOut()){
            message.setText(R.string.soft_login_error);
            usernameInput.setText(loginManager.getToken());
            loginManager.trackEvent(new KibanaEvent("create_account_SRP_failed"));
        } else {
            forgotPasswordView.setVisibility(View.GONE);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    public void onUnderlineChanged(int size, boolean hasUnderline) {

    }

    @Override
    public void onEditorAction(int nextViewId) {
        // Only the editor action carrying the password input's id submits. Any other id is
        // ignored.
        if(nextViewId == R.id.soft_logout_password_input){
            submitLogin();
        }
    }

    @Override
    public void onTextChanged(int nextViewId) {

    }

    /**
     * Does nothing while no unlock listener is set. A null attempt from the controller shows the
     * error message at once and never shows progress.
     */
    public void submitLogin() {
        if(unlockListener != null) {
            Observable<FlaggedResponse> attempt = loginManager.loginAfterSoftLogout(usernameInput.getText(), passwordInput.getText(), newDeviceKeyInput.getNewDeviceKey());

            if (attempt != null) {
                progressView.show();

                // The request runs on the IO scheduler, and results arrive on the main thread,
                // where the views and the activity can be used.
                loginSubscription = attempt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResponse((FlaggedResponse) o);
                            }

                            // A set locked flag counts as success. Progress stays visible on
                            // success and is hidden on failure, and the host activity must be a
                            // LoginActivity or the cast fails.
                            public void handleResponse(FlaggedResponse response){
                                if(response.locked){
                                    loginManager.saveToken();
                                    unlockListener.onUnlocked();
                                } else {
                                    progressView.hide();
                                    ((LoginActivity) requireActivity()).showMessage(R.string.error_double_check_information);
                                }
                            }
                        });
            } else {
                ((LoginActivity) requireActivity()).showMessage(R.string.error_double_check_information);
            }
        }
    }

    public void setUnlockListener(UnlockView.UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * progressView is assigned in onCreateView, so this works only after the view has been built.
     */
    public void showProgress() {
        this.progressView.show();
    }


}

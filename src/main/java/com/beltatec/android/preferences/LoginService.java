/*
 * Login operations, each reporting its result through an Observable of FlaggedResponse. The
 * interface also builds the Intents that carry credentials into a login flow and parses their
 * results.
 */
package com.beltatec.android.preferences;

import android.content.Intent;

import com.beltatec.android.response.FlaggedResponse;

import rx.Observable;
import rx.Subscriber;

public interface LoginService {
    Intent createIntent(String password, String newPassword, String userToken);

    void clearIntents();

    Observable<FlaggedResponse> parseResult(Intent intent);

    Observable<FlaggedResponse> login(String email, String password, String token);

    Observable<FlaggedResponse> loginSecondary(String email, String password, String token);

    /**
     * Unlike login, this method takes the subscriber directly and returns nothing.
     */
    void subscribeLogin(Subscriber subscriber, String email, String oldPassword, String newPassword);

    Intent createLoginIntent(String email, String password, String newPassword, boolean isSilentLogin, boolean isSoftLogin, boolean isEdit);
}

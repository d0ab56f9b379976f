/*
 * Account-creation payload of email, key pair and parameters; the constructor's SrpParameters
 * argument is stored in the snake_case field srp_parameters.
 */
package com.beltatec.android.networkObjects;

import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.nativeObjects.SrpParameters;

public class CreateAccountRequest {

    final String email;
    final Keypair keypair;
    final SrpParameters srp_parameters;

    public CreateAccountRequest(String email, Keypair keypair, SrpParameters SrpParameters) {
        this.email = email;
        this.keypair = keypair;
        this.srp_parameters = SrpParameters;
    }

}

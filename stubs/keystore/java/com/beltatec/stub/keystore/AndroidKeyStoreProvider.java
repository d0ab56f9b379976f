/*
 * Stand-in for the device's Android keystore: the JCA provider "AndroidKeyStore" that Android installs
 * at start, which Robolectric (this app's host) does not have. It serves KeyStore "AndroidKeyStore",
 * KeyGenerator "AES" and KeyPairGenerator "RSA" as security/KeyStoreCrypto and
 * security/FingerprintManager2 use them, keeping the keys in this process's memory instead of secure
 * hardware. The keys are plain javax.crypto / java.security keys, so Cipher works on them with the
 * host's providers. The host's part (the tests and the start) calls install(); the app never does.
 */
package com.beltatec.stub.keystore;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    @SuppressWarnings("deprecation")
    private AndroidKeyStoreProvider() {
        super(NAME, 1.0, "In-memory stand-in for the Android keystore");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyGenerator.AES", AndroidKeyStoreKeyGeneratorSpi.class.getName());
        put("KeyPairGenerator.RSA", AndroidKeyStoreKeyPairGeneratorSpi.class.getName());
    }

    /** Adds the provider after the host's own ones, once. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}

/*
 * Stand-in for the device's Android keystore (see AndroidKeyStoreProvider): KeyGenerator "AES" of
 * provider "AndroidKeyStore". Initialised with a KeyGenParameterSpec, it makes a random AES key of the
 * spec's size (128 bits when unset, as on Android) and keeps it under the spec's alias. The spec's
 * block modes, paddings and user-authentication demand are not enforced: the key is a plain
 * SecretKeySpec that any host Cipher accepts.
 */
package com.beltatec.stub.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreKeyGeneratorSpi extends KeyGeneratorSpi {
    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        final int keySize = ((KeyGenParameterSpec) params).getKeySize();
        if (keySize != -1 && keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + keySize);
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalStateException("Cannot initialize without a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
        throw new UnsupportedOperationException("Cannot initialize without a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) throw new IllegalStateException("Not initialized");
        final byte[] keyBytes = new byte[(spec.getKeySize() == -1 ? 128 : spec.getKeySize()) / 8];
        random.nextBytes(keyBytes);
        final SecretKey key = new SecretKeySpec(keyBytes, "AES");
        AndroidKeyStoreSpi.store(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(key));
        return key;
    }
}

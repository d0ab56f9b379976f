/*
 * Stand-in for the device's Android keystore (see AndroidKeyStoreProvider): KeyPairGenerator "RSA" of
 * provider "AndroidKeyStore". Initialised with a KeyGenParameterSpec or the older KeyPairGeneratorSpec,
 * it makes an RSA pair with the host's generator (2048 bits when the spec sets no size, as on Android)
 * and keeps it under the spec's alias as a PrivateKeyEntry. Android wraps the public key in a
 * self-signed X.509 certificate; here a certificate that only carries the public key stands in.
 */
package com.beltatec.stub.keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.AlgorithmParameterSpec;

@SuppressWarnings("deprecation")
public final class AndroidKeyStoreKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    private String alias;
    private int keySize;
    private SecureRandom random;

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (params instanceof KeyGenParameterSpec) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            keySize = ((KeyGenParameterSpec) params).getKeySize();
        } else if (params instanceof KeyPairGeneratorSpec) {
            alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
            keySize = ((KeyPairGeneratorSpec) params).getKeySize();
        } else {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec or KeyPairGeneratorSpec");
        }
        if (keySize == -1) keySize = 2048;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("AndroidKeyStore needs a KeyGenParameterSpec or KeyPairGeneratorSpec");
    }

    @Override
    public KeyPair generateKeyPair() {
        if (alias == null) throw new IllegalStateException("Not initialized");
        try {
            final KeyPairGenerator host = KeyPairGenerator.getInstance("RSA");
            host.initialize(keySize, random);
            final KeyPair pair = host.generateKeyPair();
            AndroidKeyStoreSpi.store(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                    new Certificate[]{new PublicKeyCertificate(pair.getPublic())}));
            return pair;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Carries the public key of a generated pair; it has no signature and no encoding. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("the keystore stand-in makes no certificate encoding");
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            throw new SignatureException("the keystore stand-in's certificate is unsigned");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            throw new SignatureException("the keystore stand-in's certificate is unsigned");
        }

        @Override
        public String toString() {
            return "Public key certificate (" + publicKey.getAlgorithm() + ")";
        }
    }
}

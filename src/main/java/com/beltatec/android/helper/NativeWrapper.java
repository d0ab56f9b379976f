/*
 * Static JNI bindings to native code for cryptography, SRP authentication, password and
 * one-time-code generation, host matching against a public suffix list, and transport-message
 * encryption. Most calls return a NativeResponse. The three raw crypto primitives instead write
 * into a byte array supplied by the caller and return an int. Every method is native, so calling
 * any of them before the native library is loaded throws UnsatisfiedLinkError.
 */
package com.beltatec.android.helper;

import com.beltatec.android.response.NativeResponse;

public class NativeWrapper {
    public static native void initLibrary();

    public static native NativeResponse init(String deviceId, String key, String version);

    public static native NativeResponse validateEmail(String email);

    public static native NativeResponse decrypt(String type, String data);

    public static native NativeResponse encrypt(String type, String data);

    /**
     * The SRP calls follow the protocol's steps. A verifier is built from identity, salt and
     * password, then the client value A, then the proof M1 from the server's identity, salt and
     * public value; srpVerifyM2 checks the server's reply afterwards.
     */
    public static native NativeResponse srpCalculateVerifier(String clientIdentity, String clientSalt, String clientPasswordPBKDF2, int clientPasswordLength, int iterations);

    public static native NativeResponse srpCalculateA();

    public static native NativeResponse srpCalculateM1(String password, String serverIdentity, String serverSalt, String serverPublic, String clientA, String clientVerifier, int clientSaltLength, int iterations);

    public static native NativeResponse srpVerifyM2(String clientA);

    public static native NativeResponse checkHostsMatch(String firstUrl, String secondUrl);

    public static native NativeResponse initialisePublicSuffixList(String list);

    public static native NativeResponse generate(String username, String websiteHost, int type, int length);

    public static native NativeResponse generatePassword(int length, int capitals, int digits, int symbols);

    public static native NativeResponse generatePassphrase(int wordCount, String separator);

    public static native NativeResponse generateSecondaryPassword();

    public static native NativeResponse getHostRoot(String host);

    public static native NativeResponse checkInitialized();

    /**
     * This binding is named after the scrypt hash built on Salsa20/8 and SHA-256. Lengths are
     * passed explicitly, so outputArray must hold at least outLen bytes and passwordLen must match
     * the password passed in.
     */
    public static final native int cryptoPwhashScryptsalsa208sha256(byte[] outputArray, int outLen, String passwordString, int passwordLen,
                                                                    byte[] saltArray, int opslimit, long memlimit);

    /**
     * This is the opening counterpart of cryptoSecretboxXsalsa20Poly1305 below. Both take the
     * nonce and symmetric key as raw bytes and write their result into outputArray, which the
     * caller must size.
     */
    public static final native int cryptoSecretboxXsalsa20Poly1305Open(byte[] outputArray, byte[] cipherArray, int cipherLen,
                                                                       byte[] nonceArray, byte[] symmetricKeyArray);

    public static final native int cryptoSecretboxXsalsa20Poly1305(byte[] outputArray, byte[] inputArray, int inputLen,
                                                                   byte[] nonceArray, byte[] symmetricKeyArray);

    public static native NativeResponse encryptSecretMessage(String secretMessage);

    public static native NativeResponse generateOTP(String encodedSecretKey);

    public static native NativeResponse generateOTPFromSecret(String secretKey);

    public static native NativeResponse verifyPassphrase(String passphrase, String salt, String oldHash);

    public static native NativeResponse changePassphrase(String email, String currentPassphrase, String salt,
                                                         String oldHash, String newPassphrase,
                                                         int saltLength, int iterations);

    public static native NativeResponse changeInitTimeout(int newTimeout);

    public static native NativeResponse decryptTransportMessage(String encodedCipher, String encodedKey,
                                                                String encodedNonce);

    public static native NativeResponse encryptTransportMessage(String localPublicKey,
                                                                String remotePrivateKey,
                                                                String remoteNonce);
    public static native NativeResponse initialiseTransportNonces(String nonceList);

    public static native NativeResponse wipeKeyring();
}

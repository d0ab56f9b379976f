/*
 * Stores the user's password encrypted under a keystore key and recovers it later, returning each
 * outcome through an RxJava Observable. A caller first gets a Cipher from createCipher.
 * verifyFingerprint then encrypts with that cipher and saves its generated IV in AppPreferences,
 * and decryptStoredPassword later decrypts with a DECRYPT_MODE cipher built from the
 * saved IV. When the cipher is null or fails, both paths fall back to the FINGERPRINT_OTHER key of
 * KeyStoreCrypto, and a successful store also removes any PIN keys and PIN code.
 */
package com.beltatec.android.security;

import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.preferences.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import rx.Observable;
import rx.Subscriber;

public class FingerprintManager2 {
    KeyStoreCrypto keyStoreHelper;
    AppPreferences userSession;

    public String logTag = "BeltatecFingerprintMgr";

    public FingerprintManager2() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Emits true once an encrypted value is stored, and false only when the fallback encryption
     * also returns an empty result.
     */
    public Observable<Boolean> verifyFingerprint(final Cipher cipher, final String value) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (cipher != null) {
                    String encryptedValue = encryptValue(cipher, value);
                    if (!StringUtils.isNullOrEmpty(encryptedValue)) {
                        // Any PIN keys under the current alias are deleted and the PIN code
                        // cleared before the new encrypted password is stored; the fallback path
                        // repeats these steps.
                        if (keyStoreHelper.hasPinCode(userSession.getOriginalEmailAddress())) {
                            keyStoreHelper.deletePinKeys(userSession.getOriginalEmailAddress());
                            userSession.clearPinCodeMasterPassword();
                        }

                        userSession.setEncodedIv(Base64.encodeToString(cipher.getIV(), Base64.DEFAULT));
                        userSession.setFingerprintMasterPassword(encryptedValue);
                        subscriber.onNext(true);

                        return;
                    }
                }
                
                // Without a usable cipher, encrypt with the FINGERPRINT_OTHER key instead
                String keyAlias = userSession.getOriginalEmailAddress();
                // The key is requested with false before the fallback encrypt; an empty result
                // from encrypt leads to emitting false.
                keyStoreHelper.createFingerprintKey(keyAlias, false);

                String encryptedValue = keyStoreHelper.encrypt(keyAlias, value,
                        KeyStoreCrypto.PrefKey.FINGERPRINT_OTHER, KeyStoreCrypto.KeyKind.FINGERPRINT_OTHER);
                if (!StringUtils.isNullOrEmpty(encryptedValue)) {
                    if (keyStoreHelper.hasPinCode(userSession.getOriginalEmailAddress())) {
                        keyStoreHelper.deletePinKeys(userSession.getOriginalEmailAddress());
                        userSession.clearPinCodeMasterPassword();
                    }

                    userSession.setFingerprintMasterPassword(encryptedValue);
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        });
    }

    /**
     * Emits the plaintext, or null when the fallback decrypt throws; no error is ever sent to the
     * subscriber.
     */
    public Observable<String> decryptStoredPassword(final Cipher cipher) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (cipher != null) {
                    String encryptedPassword = userSession.getFingerprintMasterPassword();
                    // A missing stored value, or a decryption that gives null or empty, drops
                    // through to the fallback below.
                    if (!StringUtils.isNullOrEmpty(encryptedPassword)) {
                        String password = decryptValue(cipher, encryptedPassword);
                        if (!StringUtils.isNullOrEmpty(password)) {
                            subscriber.onNext(password);

                            return;
                        }
                    }
                }

                // Without a usable cipher, decrypt with the FINGERPRINT_OTHER key instead
                try {
                    subscriber.onNext(keyStoreHelper.decrypt(userSession.getOriginalEmailAddress(),
                            userSession.getFingerprintMasterPassword(),
                            KeyStoreCrypto.PrefKey.FINGERPRINT_OTHER,
                            KeyStoreCrypto.KeyKind.FINGERPRINT_OTHER));
                } catch (Exception e) {
                    subscriber.onNext(null);
                }
            }
        });
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher on the keystore key for the current alias. Any mode other
     * than ENCRYPT_MODE or DECRYPT_MODE, and any keystore or provider error, returns null.
     */
    public Cipher createCipher(int mode) {
        Cipher cipher;

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore has to be loaded, with a null parameter, before its aliases or keys
            // can be read.
            keyStore.load(null);

            if (mode == Cipher.ENCRYPT_MODE) {
                return initEncryptCipher(keyStore, cipher);
            } else if (mode == Cipher.DECRYPT_MODE) {
                return initDecryptCipher(keyStore, cipher);
            }

            return null;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | KeyStoreException | IOException | CertificateException e) {
            Log.e(logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    private String encryptValue(Cipher cipher, String value) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(value.getBytes(StandardCharsets.UTF_8));
            // close() must come before toByteArray because it finishes the cipher and writes the
            // last padded block. With CBC and PKCS7, a 5-byte value becomes one 16-byte block and
            // a 16-byte value becomes two.
            cipherOutputStream.close();

            byte[] encryption = outputStream.toByteArray();
            // DEFAULT flags add line breaks; decryptValue decodes with the same flags, so the two
            // round-trip.
            return Base64.encodeToString(encryption, Base64.DEFAULT);
        } catch (IOException e) {
            Log.e(logTag, Log.getStackTraceString(e));

            return null;
        }
    }

    /**
     * Returns null for a null cipher or an IOException; otherwise the plaintext is decoded as
     * UTF-8.
     */
    private String decryptValue(Cipher cipher, String encryptedValue) {
        if (cipher != null) {
            try {
                byte[] passwordBytes = Base64.decode(encryptedValue, Base64.DEFAULT);

                CipherInputStream decipherInputStream = new CipherInputStream(
                        new ByteArrayInputStream(passwordBytes), cipher);

                ArrayList<Byte> values = new ArrayList<>();
                int nextByte;
                // Reads one byte at a time until -1, the end of the stream; CipherInputStream
                // strips the padding before that point.
                while ((nextByte = decipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }

                // The list of boxed bytes is copied into a primitive array because the String
                // constructor needs one.
                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = values.get(i);
                }

                return new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.e(logTag, Log.getStackTraceString(e));
                return null;
            }
        }

        return null;
    }

    private Cipher initEncryptCipher(KeyStore keyStore, Cipher cipher) {
        try {
            // Prefers alias plus "fingerprint" and falls back to alias plus "fingerprint_other";
            // for alias "k1" it checks "k1fingerprint" first.
            String suffix =
                    keyStore.containsAlias(userSession.getOriginalEmailAddress() + "fingerprint") ?
                            "fingerprint" : "fingerprint_other";
            cipher.init(Cipher.ENCRYPT_MODE,
                    (SecretKey) keyStore.getKey(userSession.getOriginalEmailAddress() + suffix, null));

            // The cipher generates its own IV on init. verifyFingerprint saves it together with
            // the encrypted value so initDecryptCipher can reuse it.
            return cipher;
        } catch (NoSuchAlgorithmException | KeyStoreException | InvalidKeyException
                | UnrecoverableEntryException e) {
            Log.e(logTag, Log.getStackTraceString(e));

            return null;
        }
    }

    private Cipher initDecryptCipher(KeyStore keyStore, Cipher cipher) {
        try {
            // Uses the same alias rule as initEncryptCipher so decryption picks the key that
            // encrypted the value.
            String suffix =
                    keyStore.containsAlias(userSession.getOriginalEmailAddress() + "fingerprint") ?
                            "fingerprint" : "fingerprint_other";
            SecretKey restoredSecretKey =
                    (SecretKey) keyStore.getKey(userSession.getOriginalEmailAddress() + suffix, null);

            String iv = userSession.getEncodedIv();
            byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);

            // CBC needs the IV used at encryption; a different IV corrupts the first decrypted
            // block.
            cipher.init(Cipher.DECRYPT_MODE, restoredSecretKey, new IvParameterSpec(ivBytes));

            return cipher;
        } catch (NoSuchAlgorithmException | InvalidKeyException | KeyStoreException
                | UnrecoverableEntryException | InvalidAlgorithmParameterException e) {
            Log.e(logTag, Log.getStackTraceString(e));
            return null;
        }
    }
}

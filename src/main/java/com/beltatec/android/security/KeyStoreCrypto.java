/*
 * Manages Android Keystore entries named from a caller's alias and uses them to turn strings into
 * Base64 ciphertext and back. Lookups prefer the alias+"v2" entry, which selects AES/GCM, over the
 * bare alias, which selects AES/CBC, while any private-key entry selects RSA regardless of name.
 * For AES the random IV chosen during encryption is saved in the preference store under the
 * caller's PrefKey, so a value must be decrypted with the same PrefKey it was encrypted under.
 * Fingerprint and PIN keys sit beside the main key under suffixed names, and the fingerprint and
 * PIN checks combine key presence, device fingerprint state and stored master passwords. The
 * context field must be set before any call that reaches preferences, fingerprint services or the
 * main looper.
 */
package com.beltatec.android.security;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.util.Pair;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyStoreCrypto {
    /**
     * Suffix for the fingerprint key made when both keys are requested; hasFingerprintKey checks
     * this name before fingerprintOtherAlias.
     */
    final String fingerprintAlias = "fingerprint";
    /**
     * Suffix for the second fingerprint key, also used as the fallback name when creating the
     * first fails and as the alias KeyKind.FINGERPRINT_OTHER looks up.
     */
    final String fingerprintOtherAlias = "fingerprint_other";

    /**
     * Package-private so KeyStoreCryptoBinder can assign it; it stays null until then, yet
     * preference, fingerprint and Handler calls dereference it.
     */
    Context context;

    private final String tag = "SecurityUtils";

    /**
     * Hands the instance to the application component; nothing here assigns context.
     */
    public KeyStoreCrypto() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * saveToDb defaults to false, so this variant also stores a fresh random vault password.
     */
    public void createKey(String alias) {
        createKey(alias, false);
    }

    /**
     * Generates one key under alias+"v2": an AES key where possible, otherwise an RSA key pair
     * built from the same spec. Throws RuntimeException when neither generator succeeds, and when
     * saveToDb is false writes a new 128-character vault password afterwards.
     */
    public void createKey(String alias, boolean saveToDb) {
        // Set to 1 once either generator produces a key; both the RSA attempt and the final throw
        // test it.
        int success = 0;

        try {
            // Keystore-backed AES keys need API 23, so older devices go straight to the RSA path.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    KeyGenerator nativeGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    nativeGenerator.init(FingerprintKeyFactory.createKeySpec(context, alias + "v2"));
                    nativeGenerator.generateKey();
                    success = 1;
                } catch (Exception e) {
                    // Any AES failure, including a rejected spec, is only logged so the RSA path
                    // still gets a chance.
                    Log.e(tag, Log.getStackTraceString(e));
                }
            }

            if (success == 0) {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                // Unlike generateKeyPair, a failure here is outside the inner try and reaches the
                // outer catch, which rethrows instead of falling through to the summary exception.
                kpg.initialize(FingerprintKeyFactory.createKeySpec(context, alias + "v2"));
                try {
                    kpg.generateKeyPair();
                    success = 1;
                } catch (Exception e) {
                    Log.e(tag, Log.getStackTraceString(e));
                }
            }

            if (success == 0) {
                throw new RuntimeException("Unable to generate a key entry in the AndroidKeystore. Version of Android: " +
                        Build.VERSION.SDK_INT + " Manufacturer: " + Build.MANUFACTURER + "/" + Build.MODEL);
            }

            // Only reached once a key exists, so no password is stored for a failed creation.
            if (!saveToDb) {
                storeRandomSecret();
            }

        } catch (NoSuchProviderException | InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }


    /**
     * Removes the plain, PIN and both v2 entries for the alias in that order; the first exception
     * is logged and skips the deletions after it.
     */
    public void deleteKey(String alias) {
        try {
            KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            keystore.deleteEntry(alias);
            keystore.deleteEntry(alias + "pin_code");
            keystore.deleteEntry(alias + "v2");
            keystore.deleteEntry(alias + "pin_codev2");
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * True when getKeyEntry finds an entry under alias+"v2" or alias; any keystore error is logged
     * and reported as false.
     */
    public boolean hasKey(String alias) {
        KeyStore keyStore;
        KeyStore.Entry entry = null;

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            entry = getKeyEntry(keyStore, alias).first;
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e));
        }

        return (entry != null);
    }

    /**
     * Returns the entry with a version tag: 2 when alias+"v2" exists, 1 for the bare alias (whose
     * entry may be null), and -1 with a null entry if the lookup throws. Callers treat 2 as GCM
     * and any other tag as CBC.
     */
    @SuppressWarnings("unchecked")
    private Pair<KeyStore.Entry, Integer> getKeyEntry(KeyStore keyStore, String alias) {
        try {
            KeyStore.Entry entry = keyStore.getEntry(alias + "v2", null);
            if (entry == null) {
                return new Pair(keyStore.getEntry(alias, null), 1);
            } else {
                return new Pair(entry, 2);
            }
        } catch (Exception e) {
            return new Pair(null, -1);
        }
    }

    public String encrypt(String alias, String clearText, PrefKey key) {
        return encrypt(alias, clearText, key, KeyKind.GENERIC);
    }

    /**
     * Picks the alias by keyKind; for example alias "u" with PIN_CODE looks up "upin_codev2", then
     * "upin_code". A private-key entry goes to RSA and any other result, null included, goes to
     * encryptAes. Synchronized so one call's IV write and ciphertext are not interleaved with
     * another encrypt or decrypt on this instance.
     */
    public synchronized String encrypt(String alias, String clearText, PrefKey key, KeyKind keyKind) {
        KeyStore keyStore;
        try {

            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            Pair<KeyStore.Entry, Integer> entryAndVersion;
            switch (keyKind) {
                case PIN_CODE:
                    entryAndVersion = getKeyEntry(keyStore, alias + "pin_code");
                    break;
                case FINGERPRINT_OTHER:
                    entryAndVersion = getKeyEntry(keyStore, alias + fingerprintOtherAlias);
                    break;
                default:
                    entryAndVersion = getKeyEntry(keyStore, alias);
            }

            if (entryAndVersion.first instanceof KeyStore.PrivateKeyEntry) {
                return encryptRsa((KeyStore.PrivateKeyEntry)entryAndVersion.first, clearText);
            } else {
                // A null entry passes this cast, then fails inside encryptAes and surfaces as a
                // RuntimeException.
                return encryptAes((KeyStore.SecretKeyEntry)entryAndVersion.first, entryAndVersion.second, key, clearText);
            }


        }
        catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Encrypts with the public key from the entry's certificate; PKCS#1 v1.5 padding caps the
     * clear text at the key size in bytes minus 11, for example 245 bytes for a 2048-bit key.
     */
    private String encryptRsa(KeyStore.PrivateKeyEntry privateKeyEntry, String clearText) {
        try {
            RSAPublicKey pub = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();
            Cipher inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            inCipher.init(Cipher.ENCRYPT_MODE, pub);
            return encryptWith(inCipher, clearText);
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * The cipher draws a random IV during init, which is then saved Base64-encoded under key so
     * decryptAes can rebuild the same parameters; version 2 uses GCM, every other version CBC.
     */
    private String encryptAes(KeyStore.SecretKeyEntry secretKeyEntry, int version, PrefKey key, String clearText) {
        try {
            Cipher inCipher;
            if (version != 2) {
                inCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                inCipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());
                // Read back from the initialized cipher because no IV was passed to init.
                IvParameterSpec iv = inCipher.getParameters().getParameterSpec(IvParameterSpec.class);
                PreferenceStoreImpl.getInstance(context).setEncodedIvFor(key, Base64.encodeToString(iv.getIV(), Base64.DEFAULT));
            } else {
                inCipher = Cipher.getInstance("AES/GCM/NoPadding");
                inCipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());
                GCMParameterSpec iv = inCipher.getParameters().getParameterSpec(GCMParameterSpec.class);
                PreferenceStoreImpl.getInstance(context).setEncodedIvFor(key, Base64.encodeToString(iv.getIV(), Base64.DEFAULT));
            }
            return encryptWith(inCipher, clearText);
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Closing the stream runs the cipher's final step, which emits the CBC padding block or the
     * GCM tag; skipping close would truncate the output. Base64.DEFAULT wraps lines, which
     * Base64.decode in decryptWith accepts.
     */
    private String encryptWith(Cipher inCipher, String clearText) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream;
            cipherOutputStream = new CipherOutputStream(outputStream, inCipher);
            cipherOutputStream.write(clearText.getBytes(StandardCharsets.UTF_8));
            cipherOutputStream.close();
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    public String decrypt(String alias, String cipherText, PrefKey key) {
        return decrypt(alias, cipherText, key, KeyKind.GENERIC);
    }

    /**
     * Mirrors encrypt's alias selection. Any thrown exception is rewrapped with its stack trace as
     * the message.
     */
    public synchronized String decrypt(String alias, String cipherText, PrefKey key, KeyKind keyKind) {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            Pair<KeyStore.Entry, Integer> entryAndVersion;
            switch (keyKind) {
                case PIN_CODE:
                    entryAndVersion = getKeyEntry(keyStore, alias + "pin_code");
                    break;
                case FINGERPRINT_OTHER:
                    entryAndVersion =  getKeyEntry(keyStore, alias + fingerprintOtherAlias);
                    break;
                default:
                    entryAndVersion =  getKeyEntry(keyStore, alias);
            }

            if (entryAndVersion.first instanceof KeyStore.PrivateKeyEntry) {
                return decryptRsa((KeyStore.PrivateKeyEntry)entryAndVersion.first, cipherText);
            } else if (entryAndVersion.first instanceof KeyStore.SecretKeyEntry) {
                return decryptAes((KeyStore.SecretKeyEntry)entryAndVersion.first, entryAndVersion.second, key, cipherText);
            } else if (entryAndVersion.first == null && PrefKey.TRANSPORT_NONCE.equals(key)) {
                return "";
            }

        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }

        // Reached when the entry is null for any other PrefKey or is neither a private-key nor a
        // secret-key entry.
        throw new RuntimeException("keyStoreDecrypt Failure");

    }

    /**
     * Uses the private key with PKCS#1 padding and the default provider; the input must be a
     * single RSA block as produced by encryptRsa.
     */
    private String decryptRsa(KeyStore.PrivateKeyEntry privateKeyEntry, String cipherText) {
        try {
            PrivateKey priv = privateKeyEntry.getPrivateKey();
            Cipher inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            inCipher.init(Cipher.DECRYPT_MODE, priv);
            return decryptWith(inCipher, cipherText);
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Rebuilds the cipher from the IV encryptAes saved under key, so the PrefKey must match the
     * one used to encrypt; GCM is set up with a 128-bit tag length.
     */
    private String decryptAes(KeyStore.SecretKeyEntry secretKeyEntry, int version, PrefKey key, String cipherText) {
        try {
            Cipher inCipher;
            String encodedIv = PreferenceStoreImpl.getInstance(context).getEncodedIvFor(key);
            byte[] iv = Base64.decode(encodedIv, Base64.DEFAULT);
            AlgorithmParameterSpec ivSpec;
            if (version != 2) {
                inCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                ivSpec = new IvParameterSpec(iv);
            } else {
                inCipher = Cipher.getInstance("AES/GCM/NoPadding");
                ivSpec = new GCMParameterSpec(128, iv);
            }
            inCipher.init(Cipher.DECRYPT_MODE, secretKeyEntry.getSecretKey(), ivSpec);
            return decryptWith(inCipher, cipherText);
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Collects the plain text one byte at a time and copies it into an array before UTF-8
     * decoding; the cipher's final step, padding removal or tag check, runs when the stream
     * reaches its end.
     */
    private String decryptWith(Cipher inCipher, String cipherText) {
        try {
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), inCipher);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            return new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            String stackTrace = Log.getStackTraceString(e);
            // Matching the stack-trace text also catches the exception when it appears only as a
            // nested cause. A GCM tag mismatch from a wrong key, wrong IV or altered data yields
            // an empty string; every other failure is rethrown.
            if (!stackTrace.contains("AEADBadTagException")) {
                throw new RuntimeException(stackTrace);
            } else{
                return "";
            }
        }
    }

    /**
     * Runs on each createKey call without saveToDb, replacing the vault password with a new
     * 128-character value.
     */
    private void storeRandomSecret() {
        String randomPassword = randomString(128);
        PreferenceStoreImpl.getInstance(context).setVaultPassword(randomPassword);
    }

    /**
     * Each character is drawn uniformly from 62 letters and digits with SecureRandom, e.g. index 0
     * gives 'a' and index 61 gives '9'; 128 characters carry about 762 bits.
     */
    private String randomString(int length) {
        final char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Enrollment always requests both keys, so the fallback to the other fingerprint key applies.
     */
    public void enrollFingerprint(String alias) {
        createFingerprintKey(alias, true);
    }

    public void createFingerprintKey(String alias, boolean createBothKeys) {
        generateFingerprintKey(alias, createBothKeys, false);
    }

    /**
     * With createBothKeys it creates alias+"fingerprint", and if that fails,
     * alias+"fingerprint_other" instead; without it, only alias+"fingerprint_other" is created,
     * and a checked failure then passes silently.
     */
    public void generateFingerprintKey(final String alias, boolean createBothKeys, boolean retry) {
        boolean fingerprintKeyCreated = true;

        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            KeyGenerator nativeGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Both the name suffix and the spec's second argument follow createBothKeys.
            nativeGenerator.init(FingerprintKeyFactory.createCbcKeySpec(alias + (createBothKeys ? fingerprintAlias : fingerprintOtherAlias), createBothKeys));
            nativeGenerator.generateKey();

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException | KeyStoreException | NoSuchProviderException | RuntimeException e) {
            // On a Samsung device the first RuntimeException schedules one retry on the main
            // thread with retry set, then still marks the key as not created, so with
            // createBothKeys the other fingerprint key is also generated now. A RuntimeException
            // on the retry or on other devices is rethrown wrapped.
            if (e instanceof RuntimeException && !retry && Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        generateFingerprintKey(alias, createBothKeys, true);
                    }
                });
            } else if (e instanceof RuntimeException) {
                throw new RuntimeException(e);
            }

            // Reached only for checked exceptions and the scheduled Samsung retry, since other
            // RuntimeExceptions were thrown above.
            fingerprintKeyCreated = false;
        }

        if (!fingerprintKeyCreated && createBothKeys) {
            //we haven't been able to create fingerprint key. try to create fingerprint other
            try {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);

                KeyGenerator nativeGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // Built with flag false, the same as when createBothKeys is false; a failure here
                // is not retried and is rethrown.
                nativeGenerator.init(FingerprintKeyFactory.createCbcKeySpec(alias + fingerprintOtherAlias, false));
                nativeGenerator.generateKey();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException | KeyStoreException | NoSuchProviderException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * @param alias: Prefix of the key names in the key store
     * @return true if key exists
     */
    public boolean hasFingerprintKey(String alias) {
        KeyStore.Entry entry = null;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            // The primary name is checked first; a lookup error on either name is logged and
            // reported as false.
            entry = ks.getEntry(alias + fingerprintAlias, null);
            if (entry == null) {
                entry = ks.getEntry(alias + fingerprintOtherAlias, null);
            }

        } catch (CertificateException | NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException | IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
        return (entry != null);
    }

    /**
     * @return true if key has been deleted successfully
     */
    public boolean deleteFingerprintKeys(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias + fingerprintAlias);
            keyStore.deleteEntry(alias + fingerprintOtherAlias);
            // True means neither deletion threw, not that an entry existed.
            return true;
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * @return true if keys has been deleted successfully
     */
    public boolean deletePinKeys(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Covers the PIN entry and its v2 variant, both of which deleteKey also removes.
            keyStore.deleteEntry(alias + "pin_code");
            keyStore.deleteEntry(alias + "pin_codev2");
            return true;
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
        return false;
    }


    public boolean isFingerprintEnabled(String alias) {
        // All four must hold: API 23 (M) or above, a fingerprint key under either name, granted
        // permission with hardware and enrolled fingerprints, and a non-empty stored fingerprint
        // master password; the API check short-circuits the rest on older devices.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && hasFingerprintKey(alias)
                && isFingerprintReady()
                && !StringUtils.isNullOrEmpty(PreferenceStoreImpl.getInstance(context).getFingerprintMasterPassword()));
    }

    public boolean hasPinCode(String alias) {
        // hasKey checks alias+"pin_codev2" then alias+"pin_code"; a PIN counts only when a PIN
        // master password is also stored.
        return (hasKey(alias + "pin_code")
                && !StringUtils.isNullOrEmpty(PreferenceStoreImpl.getInstance(context).getPinCodeMasterPassword()));
    }

    /**
     * Without the USE_FINGERPRINT permission it logs and returns false before touching the
     * fingerprint manager; unlike isFingerprintReady it ignores whether fingerprints are enrolled.
     */
    public boolean isFingerprintHardwareAvailable() {
        //Check if fingerprint permission has been granted
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

            //check if hardware is capable of fingerprint authentication
            return fingerprintManager.isHardwareDetected();
        } else {
            Log.e(tag, "USE_FINGERPRINT permission not granted");
            return false;
        }
    }

    /**
     * Also requires at least one enrolled fingerprint, which isFingerprintEnabled relies on.
     */
    public boolean isFingerprintReady() {
        //Check if fingerprint permission has been granted
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

            //check if hardware is available and fingerprints are enrolled
            return (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints());
        } else {
            Log.e(tag, "USE_FINGERPRINT permission not granted");
            return false;
        }
    }

    /**
     * Names the preference slot holding the AES IV for each encrypted value; TRANSPORT_NONCE also
     * selects the empty-string result in decrypt when no entry is found.
     */
    public enum PrefKey {
        CONSECUTIVE_UNSUCCESSFUL_LOGIN_ATTEMPTS,
        COOKIE,
        DB_PASSWORD,
        DEVICE_ID,
        LAST_SYNC_TIMESTAMP,
        LAST_VAULT_SNAPSHOT_TIMESTAMP,
        PIN_CODE,
        TRANSPORT_KEY,
        TRANSPORT_NONCE,
        NEW_DEVICE_KEY,
        FINGERPRINT_OTHER
    }

    /**
     * Selects which alias suffix encrypt and decrypt look up: "pin_code", fingerprintOtherAlias,
     * or the bare alias for GENERIC.
     */
    public enum KeyKind {
        FINGERPRINT_OTHER,
        PIN_CODE,
        GENERIC
    }
}

/*
 * Protects a master password with a PIN. A key derived from the PIN seals the password under a
 * random nonce, and the Base64 nonce and ciphertext are packed as EncryptedContent JSON. That JSON
 * is encrypted again with a KeyStoreCrypto key named by the account email plus "pin_code", and
 * decryptForPin reverses both layers. The constructor's injection must happen first, since both
 * methods use the injected collaborators.
 */
package com.beltatec.android.crypto;

import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.nativeObjects.EncryptedContent;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

public class PinCipher {
    private final String logTag = "Scrypt";

    /**
     * Package-private like session and storage, so PinCipherBinder's static setters can write them
     * directly.
     */
    NativeHelper engine;

    AppPreferences session;

    KeyStoreCrypto storage;

    public PinCipher(){
        //get dependencies
        BaseApplication.getComponent().inject(this);
    }

    public String encryptForPin(String password, String pinCode) {
        String ciphertext = "";
        try {
            // The key is derived from the PIN with the bytes of Settings.Secure.ANDROID_ID as
            // salt; decryptForPin uses the same salt, so both must change together.
            byte[] key = deriveKey(pinCode, Settings.Secure.ANDROID_ID.getBytes());

            SealedBox box = new SealedBox(key);

            // SealedBox.seal requires exactly 24 nonce bytes and throws otherwise.
            byte[] nonce = SecureRandom.getSeed(24);
            try {
                byte[] messageBytes = password.getBytes();
                byte[] ciphertextBytes = box.seal(nonce, messageBytes);
                ciphertext = new String(Base64.encode(ciphertextBytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
                String savedNonce = new String(Base64.encode(nonce, Base64.NO_WRAP), StandardCharsets.UTF_8);

                String encryptor = session.getOriginalEmailAddress();
                if (!storage.hasKey(encryptor + "pin_code")) {
                    storage.createKey(encryptor + "pin_code", true);
                }

                String json = new EncryptedContent(savedNonce, ciphertext).toJsonString();
                return storage.encrypt(encryptor, json, KeyStoreCrypto.PrefKey.PIN_CODE, KeyStoreCrypto.KeyKind.PIN_CODE);

            } catch (RuntimeException e) {
                Log.e(logTag, "Error sealing or storing password for pin code: " + e.toString());
            }
        } catch (Exception e) {
            Log.e(logTag, "Error encrypting password for pin code: " + e.toString());
        }
        // Reached only after an exception has been logged.
        return null;
    }

    public String decryptForPin(String pinCode) {
        String decryptedPass = null;
        try {
            String encodedData = session.getPinCodeMasterPassword();
            EncryptedContent data;
            // With no Keystore key yet, the stored value is taken as plain EncryptedContent JSON:
            // it is encrypted under a newly created key and saved back, and this call parses the
            // plain value.
            if (!storage.hasKey(session.getOriginalEmailAddress() + "pin_code")) {
                storage.createKey(session.getOriginalEmailAddress() + "pin_code", true);
                String encryptedPin = storage.encrypt(session.getOriginalEmailAddress(), encodedData, KeyStoreCrypto.PrefKey.PIN_CODE, KeyStoreCrypto.KeyKind.PIN_CODE);
                session.setPinCodeMasterPassword(encryptedPin);
                data = new EncryptedContent(encodedData);
            }else{
                encodedData = storage.decrypt(session.getOriginalEmailAddress(), encodedData, KeyStoreCrypto.PrefKey.PIN_CODE, KeyStoreCrypto.KeyKind.PIN_CODE);
                data = new EncryptedContent(encodedData);
            }

            byte[] key = deriveKey(pinCode, Settings.Secure.ANDROID_ID.getBytes());

            SealedBox box = new SealedBox(key);
            try {
                byte[] nonceBytes = Base64.decode(data.getNonce(), Base64.NO_WRAP);
                byte[] ciphertextBytes = Base64.decode(data.getCiphertext(), Base64.NO_WRAP);
                // open throws when verification fails, as with a wrong PIN, and the empty catch
                // then leaves decryptedPass null.
                byte[] plainTextBytes = box.open(nonceBytes, ciphertextBytes);
                decryptedPass = new String(plainTextBytes, 0, plainTextBytes.length, StandardCharsets.UTF_8);

            } catch (RuntimeException e) {
            }
        } catch (Exception e) {
            Log.e(logTag, "Error decrypting password for pin code: " + e.toString());
        }
        return decryptedPass;
    }

    /**
     * Fills a 32-byte key from the secret via the native engine; salts under 32 bytes get leading
     * zeros and longer ones pass unchanged, so a 10-byte salt gets 22 zeros in front.
     */
    public byte[] deriveKey(String secret, byte[] salt) {
        byte[] key = new byte[32];

        //pad with 0's
        if (salt.length < 32) {
            int padding = 32 - salt.length;
            salt = prependZeros(padding, salt);
        }

        engine.deriveKeyScrypt(key, secret, salt);
        return key;
    }

    private byte[] prependZeros(int count, byte[] source) {
        byte[] padding = new byte[source.length + count];
        Arrays.fill(padding, (byte) 0);
        System.arraycopy(source, 0, padding, count, source.length);
        return padding;
    }
}

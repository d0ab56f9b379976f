/*
 * A thin Java layer over NativeWrapper's static native calls. Most methods pass their arguments
 * straight through and return the NativeResponse. A few add null or empty guards, fill in
 * memory-limit arguments from three fixed fields, or reduce a response to a boolean. Creating an
 * instance runs an initializer that injects dependencies and then loads the SQLCipher native
 * libraries with the injected context. The class keeps no SRP or keyring state of its own between
 * calls.
 */
package com.beltatec.android.helper;

import android.content.Context;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.response.NativeResponse;

import net.sqlcipher.database.SQLiteDatabase;

public class NativeHelper {

    /**
     * This field is package-private with no initializer, so CryptoManagerInjector.setContext can
     * write it from the same package. It must hold a value before the initializer's loadLibs call
     * reads it.
     */
    Context context;

    /**
     * These are the memory limits handed to native key derivation, ordered small < medium < large.
     * Whenever this class supplies the limits itself, memLimitLarge is the last argument.
     */
    private int memLimitLarge = 16777216;
    private int memLimitSmall = 524288;
    private int memLimitMedium = 1572864;

    {
        // This block runs after the three limit fields are assigned, because Java runs field
        // initializers and instance blocks in textual order. Injection comes first so that context
        // is populated before loadLibs receives it.
        BaseApplication.getComponent().inject(this);
        SQLiteDatabase.loadLibs(context); //this loads the sqlcipher library
    }

    public int getMemLimitMedium() {
        return memLimitMedium;
    }

    /**
     * New keyrings use the medium and large limits, the same pair that srpCalculateVerifier uses.
     */
    public NativeResponse createKeyring(String email, String passphrase){
        return NativeWrapper.generate(email, passphrase, memLimitMedium, memLimitLarge);
    }

    /**
     * This convenience overload reuses the email as the host argument.
     */
    public NativeResponse changePassphrase(String currentPassphrase, String newPassphrase, String email, String challenge, boolean b) {
        return changePassphrase(currentPassphrase, newPassphrase, email, challenge, email, b);
    }

    public NativeResponse changePassphrase(String currentPassphrase, String newPassphrase, String email, String challenge, String host, boolean b) {
        // The flag chooses only the first limit argument: true gives 1572864 and false gives
        // 524288. The second limit is always 16777216.
        int curMem = b ? memLimitMedium : memLimitSmall;
        return NativeWrapper.changePassphrase(currentPassphrase, newPassphrase, email,
                challenge, host, curMem, memLimitLarge);
    }

    public NativeResponse initialiseKeyring(String keyring, String passphrase, String secondaryPassphrase) {
        return NativeWrapper.init(keyring, passphrase, secondaryPassphrase);
    }

    public NativeResponse encrypt(String data, String host) {
        // A null or empty host or data returns null rather than a NativeResponse, so callers must
        // check for null before calling isSuccessful.
        if (StringUtils.isNullOrEmpty(host) || StringUtils.isNullOrEmpty(data)) {
            //early return
            return null;
        }
        return NativeWrapper.encrypt(data, host);
    }


    public NativeResponse decrypt(String encryptedData, String host) {
        // Decrypt uses the same guard as encrypt, so empty input yields null, not a failed
        // response.
        if (StringUtils.isNullOrEmpty(host) || StringUtils.isNullOrEmpty(encryptedData)) {
            //early return
            return null;
        }
        return NativeWrapper.decrypt(encryptedData, host);
    }

    public NativeResponse verifyPassphrase(String email, String passphrase, String secondaryPassphrase) {
        return NativeWrapper.verifyPassphrase(email, passphrase, secondaryPassphrase);
    }

    public NativeResponse generatePassword(int length, int numberCount, int symbolCount, int upperCaseCount) {
        return NativeWrapper.generatePassword(length, numberCount, symbolCount, upperCaseCount);
    }

    public NativeResponse generatePassphrase(int wordCount, String wordString) {
        return NativeWrapper.generatePassphrase(wordCount, wordString);
    }

    public NativeResponse generateSecondaryPassword() {
        return NativeWrapper.generateSecondaryPassword();
    }

    /**
     * Calculates the SRP verifier using the medium and large scrypt memory limits.
     *
     * @param passphrase: the users password (plaintext)
     * @param loginSalt: login salt, hex encoded string
     * @param passwordSalt: password salt, hex encoded string
     */
    public NativeResponse srpCalculateVerifier(String passphrase, String loginSalt, String passwordSalt) {
        return NativeWrapper.srpCalculateVerifier(
                passphrase,
                loginSalt,
                passwordSalt,
                memLimitMedium,
                memLimitLarge);
    }

    /**
     * Calculates the client's SRP ephemeral value A.
     */
    public NativeResponse srpCalculateA() {
        return NativeWrapper.srpCalculateA();
    }

    /**
     *
     * @param passphrase: plaintext password
     * @param secondaryPassphrase: plaintext secondary password
     * @param hostB: hex B SRP ephemeral public key received from the server
     * @param hostSrpa: SRP value received from the server
     * @param host: the host name
     * @param srpaSalt: SRP salt
     * @param memMed: memory cost for scrypt from response
     * @param memMax: memory cost for scrypt from response
     */
    public NativeResponse srpCalculateM1(
            String passphrase,
            String secondaryPassphrase,
            String hostB,
            String hostSrpa,
            String host,
            String srpaSalt,
            int memMed,
            int memMax) {
        // Unlike srpCalculateVerifier, this call takes its memory limits from the caller instead
        // of the fields.
        return NativeWrapper.srpCalculateM1(
                passphrase,
                secondaryPassphrase,
                hostB,
                hostSrpa,
                host,
                srpaSalt,
                memMed,
                memMax);
    }

    /**
     *
     * @param serverM2: the hex M2 SRP value received from the server
     */
    public NativeResponse srpVerifyM2(String serverM2) {
        // This is the last step of the SRP exchange, after srpCalculateA and srpCalculateM1.
        return NativeWrapper.srpVerifyM2(serverM2);
    }


    public NativeResponse generateOtp(String secret) {
        // A null or empty secret returns null before any native call is made.
        if (StringUtils.isNullOrEmpty(secret)) {
            //early return
            return null;
        }
        //falls back to generating from the raw secret if the first attempt fails
        NativeResponse response = NativeWrapper.generateOTP(secret);
        // Only an unsuccessful first response triggers the second native call; a successful one is
        // returned unchanged.
        if (response.isSuccessful()) {
            return response;
        }
        return NativeWrapper.generateOTPFromSecret(secret);
    }

    public NativeResponse initialisePublicSuffixList(String psl) {
        return NativeWrapper.initialisePublicSuffixList(psl);
    }

    public NativeResponse getHostRoot(String host) {
        return NativeWrapper.getHostRoot(host);
    }

    public boolean hostsMatch(String one, String two) {
        // Only the success flag is kept and any other content of the NativeResponse is dropped;
        // isInitialized and isEmailValid work the same way.
        return NativeWrapper.checkHostsMatch(one, two).isSuccessful();
    }

    public NativeResponse initialiseTransportNonces(String nonce) {
        return NativeWrapper.initialiseTransportNonces(nonce);
    }

    public NativeResponse encryptTransportMessage(String message, String nonce, boolean isHeader) {
        // The boolean chooses which label, "header" or "body", is passed as the third native
        // argument; decryptTransportMessage maps the flag the same way.
        String nonceString = isHeader ? "header" : "body";
        return NativeWrapper.encryptTransportMessage(message, nonce, nonceString);
    }

    public NativeResponse decryptTransportMessage(String message, String nonce, boolean isHeader) {
        String nonceString = isHeader ? "header" : "body";
        return NativeWrapper.decryptTransportMessage(message, nonce, nonceString);
    }

    public NativeResponse encryptSecretMessage(String message) {
        return NativeWrapper.encryptSecretMessage(message);
    }

    public void initLibrary() {
        NativeWrapper.initLibrary();
    }

    public boolean isInitialized() {
        return NativeWrapper.checkInitialized().isSuccessful();
    }

    public NativeResponse changeInitTimeout(int milliSeconds) {
        return NativeWrapper.changeInitTimeout(milliSeconds);
    }

    public NativeResponse wipeKeyring() {
        return NativeWrapper.wipeKeyring();
    }

    public boolean isEmailValid(String email) {
        return NativeWrapper.validateEmail(email).isSuccessful();
    }

    /**
     * This returns the native int status directly, and the caller supplies every buffer.
     */
    public int sealSecretbox(byte[] cipherText, byte[] message, int messageSize, byte[] nonce, byte[] key) {
        return NativeWrapper.cryptoSecretboxXsalsa20Poly1305(cipherText, message, messageSize, nonce, key);
    }

    public int openSecretbox(byte[] message, byte[] cipherText, int cipherSize, byte[] nonce, byte[] key) {
        return NativeWrapper.cryptoSecretboxXsalsa20Poly1305Open(message, cipherText, cipherSize, nonce, key);
    }

    public int deriveKeyScrypt(byte[] userKey, String password, byte[] salt) {
        // The output length comes from userKey.length, and the password length is String.length(),
        // which counts chars. Unlike the other derivations, this one pairs the small limit with
        // the large one.
        return NativeWrapper.cryptoPwhashScryptsalsa208sha256(userKey, userKey.length, password, password.length(), salt, memLimitSmall, memLimitLarge);
    }
}

/*
 * Exercises the native library through one NativeHelper; each call returns a NativeResponse whose
 * code is 200 on success and whose body carries the result, often as JSON. Encryption needs a
 * keyring: createKeyring sets it up under a master password and device key, and wipeKeyring clears
 * it, so the later decrypt calls depend on the order of these calls. The remaining tests cover the
 * password generator, one-time codes, and a full SRP exchange between the client calls and a
 * ServerCrypto.SrpSession.
 */
package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.beltatec.android.response.NativeResponse;
import com.beltatec.stub.server.ServerCrypto;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library as the app calls it, through NativeHelper. */
@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {

    /**
     * One helper serves every test here, so keyring state from one call carries into the next
     * within a test.
     */
    private final NativeHelper nativeHelper = new NativeHelper();

    @Test
    public void itemContentDecryptsBackOnlyWithItsKey() throws Exception {
        // The body of generateSecondaryPassword is used directly as the device key; the test
        // expects the keyring call to return code 200.
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        assertEquals(200, nativeHelper.createKeyring("master password", deviceKey).code);
        assertTrue(nativeHelper.isInitialized());

        // encrypt takes the plaintext and an item key; the non-ASCII mark checks that UTF-8
        // survives the round trip.
        NativeResponse encrypted = nativeHelper.encrypt("{\"notes\":\"secret ✓\"}", "item-key-1");
        assertEquals(200, encrypted.code);
        NativeResponse decrypted = nativeHelper.decrypt(encrypted.body, "item-key-1");
        // The decrypted body is JSON whose "message" field holds the plaintext as Base64 of its
        // UTF-8 bytes, hence the decode before comparing.
        String message = new JSONObject(decrypted.body).getString("message");
        assertEquals("{\"notes\":\"secret ✓\"}", new String(Base64.decode(message, Base64.DEFAULT), StandardCharsets.UTF_8));

        // A different item key must not decrypt, so the item key takes part in the encryption and
        // is not just a label.
        assertNotEquals(200, nativeHelper.decrypt(encrypted.body, "item-key-2").code);
        nativeHelper.wipeKeyring();
        // After the wipe even the right item key fails, which shows decryption also depends on the
        // keyring.
        assertNotEquals(200, nativeHelper.decrypt(encrypted.body, "item-key-1").code);
    }

    @Test
    public void generatedPasswordHonoursLengthAndCharacterClasses() throws Exception {
        // The arguments are read as length, digits, symbols, uppercase, as the assertions check:
        // 20 characters with 3 digits, 4 characters that are neither letter nor digit, and 5
        // uppercase.
        String password = new JSONObject(nativeHelper.generatePassword(20, 3, 4, 5).body).getString("password");
        assertEquals(20, password.length());
        assertEquals(3, password.chars().filter(Character::isDigit).count());
        assertEquals(5, password.chars().filter(Character::isUpperCase).count());
        assertEquals(4, password.chars().filter(c -> !Character.isLetterOrDigit(c)).count());
        // Refused because 3 digits plus 2 symbols need 5 characters and only 4 are allowed.
        assertNotEquals(200, nativeHelper.generatePassword(4, 3, 2, 0).code);
    }

    @Test
    public void oneTimeCodeFollowsRfcTestVector() throws Exception {
        // An otpauth HOTP URI fixing 8 digits and counter 1; the code comes back in the body's
        // "password" field.
        NativeResponse otp = nativeHelper.generateOtp(
                "otpauth://hotp/x?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&digits=8&counter=1");
        assertEquals("94287082", new JSONObject(otp.body).getString("password"));
        // A bare secret without a URI is also accepted.
        assertEquals(200, nativeHelper.generateOtp("JBSWY3DPEHPK3PXP").code);
        // Text with spaces and punctuation is not a valid secret and gives a non-200 code.
        assertNotEquals(200, nativeHelper.generateOtp("not a secret!").code);
    }

    @Test
    public void srpClientAndServerAgreeOnTheProofsAndTransportKey() throws Exception {
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        // The verifier body is JSON with salt_srp, verifier, salt_slow_hash and work_factors, all
        // of which login reads.
        JSONObject parameters = new JSONObject(nativeHelper.srpCalculateVerifier("a@b.example", "pw", deviceKey).body);
        JSONObject workFactors = parameters.getJSONObject("work_factors");

        // The wrong password runs first. Each login call makes a fresh A and server session, so a
        // failed attempt has no effect on the next one.
        assertNull(login(parameters, workFactors, "wrong pw", deviceKey));
        JSONObject m1 = login(parameters, workFactors, "pw", deviceKey);
        assertNotNull(m1);
    }

    /** One SRP exchange; the client's M1 JSON when the server accepted it and the client accepted M2. */
    private JSONObject login(JSONObject parameters, JSONObject workFactors, String password, String deviceKey) throws Exception {
        // Order of the exchange: the client's A, then a server session built from email, SRP salt,
        // verifier and A. The server's B feeds M1 along with the slow-hash salt and work factors.
        // The server checks M1 and returns M2, which the client then checks.
        String a = nativeHelper.srpCalculateA().body;
        ServerCrypto.SrpSession server = new ServerCrypto.SrpSession("a@b.example", parameters.getString("salt_srp"),
                parameters.getString("verifier"), a);
        JSONObject m1 = new JSONObject(nativeHelper.srpCalculateM1(password, deviceKey, server.getB(),
                parameters.getString("salt_slow_hash"), "a@b.example", parameters.getString("salt_srp"),
                workFactors.getInt("opslimit"), workFactors.getInt("memlimit")).body);
        String m2 = server.verifyM1(m1.getString("m1"));
        // A null M2 means the server rejected M1, for example a wrong password, and the exchange
        // stops before the client checks anything.
        if (m2 == null) {
            return null;
        }
        assertEquals(200, nativeHelper.srpVerifyM2(m2).code);
        // Both sides must derive the same transport key, or the channel opened after login could
        // not be read.
        assertEquals(server.getTransportKey(), m1.getString("transport_key"));
        return m1;
    }
}

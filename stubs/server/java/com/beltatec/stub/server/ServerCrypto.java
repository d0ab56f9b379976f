/*
 * Stands in for the backend's side of the SRP-6a login and of the /encrypted transport, matching
 * the native stand-in stubs/native/pwmgr.c (the app's pwmgr library can't be had). Plain JDK, for
 * the backend stand-in. SRP: RFC 5054 2048-bit group, g = 2, SHA-256, PAD() = 256-byte big-endian;
 * k = H(N | PAD(g)), B = k*v + g^b, u = H(PAD(A) | PAD(B)), S = (A * v^u)^b, K = H(PAD(S)),
 * M1 = H(H(N) xor H(PAD(g)) | H(email) | salt_srp | PAD(A) | PAD(B) | K), M2 = H(PAD(A) | M1 | K),
 * transport key = HMAC-SHA256(K, "transport"), handed around as hex. Transport messages:
 * AES-256-GCM under that key with the label ("header" or "body") as associated data, written as
 * base64(nonce12 | ciphertext | tag16).
 */
package com.beltatec.stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ServerCrypto {
    static final BigInteger N = new BigInteger(
            "AC6BDB41324A9A9BF166DE5E1389582FAF72B6651987EE07FC3192943DB56050A37329CBB4A099ED8193E0757767A13DD52312AB4B03310D"
            + "CD7F48A9DA04FD50E8083969EDB767B0CF6095179A163AB3661A05FBD5FAAAE82918A9962F0B93B855F97993EC975EEAA80D740ADBF4FF74"
            + "7359D041D5C33EA71D281E446B14773BCA97B43A23FB801676BD207A436C6481F1D2B9078717461A5B9D32E688F87748544523B524B0D57D"
            + "5EA77A2775D2ECFA032CFBDBF52FB3786160279004E57AE6AF874E7303CE53299CCC041C7BC308D82A5698F3A8D0C38271AE35F8E9DBFBB6"
            + "94B5C803D89F7AE435DE236D525F54759B65E372FCD68EF20FA7111F9E4AFF73", 16);
    static final BigInteger G = BigInteger.valueOf(2);
    private static final int PAD = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private ServerCrypto() {
    }

    /**
     * Checks the srp_parameters an account is created or updated with: salt_srp is hex and the
     * verifier a group element other than 0 and 1.
     */
    public static boolean isValidVerifier(String saltSrp, String verifier) {
        try {
            BigInteger v = new BigInteger(verifier, 16);
            return unhex(saltSrp).length > 0 && v.compareTo(BigInteger.ONE) > 0 && v.compareTo(N) < 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * One login: made at /initialise from the stored salt_srp and verifier and the client's A,
     * it answers B; at /m1 it checks the client's proof and gives M2 and the transport key.
     */
    public static final class SrpSession {
        private final byte[] identity;
        private final byte[] salt;
        private final BigInteger v;
        private final BigInteger a;
        private final BigInteger b;
        private final BigInteger bPublic;
        private String transportKey;

        public SrpSession(String email, String saltSrp, String verifier, String clientA) {
            identity = email.getBytes(StandardCharsets.UTF_8);
            salt = unhex(saltSrp);
            v = new BigInteger(verifier, 16);
            a = new BigInteger(clientA, 16);
            if (a.signum() <= 0 || a.mod(N).signum() == 0 || v.signum() <= 0) {
                throw new IllegalArgumentException("bad SRP values");
            }
            BigInteger k = new BigInteger(1, sha256(pad(N), pad(G)));
            b = new BigInteger(256, RANDOM);
            bPublic = k.multiply(v).add(G.modPow(b, N)).mod(N);
        }

        /** B as hex, for the InitialiseResponse. */
        public String getB() {
            return bPublic.toString(16);
        }

        /** The M2 to answer (hex) when the client's M1 is right, else null. */
        public String verifyM1(String m1) {
            byte[] u = sha256(pad(a), pad(bPublic));
            BigInteger s = a.multiply(v.modPow(new BigInteger(1, u), N)).mod(N).modPow(b, N);
            byte[] key = sha256(pad(s));
            byte[] hn = sha256(pad(N));
            byte[] hg = sha256(pad(G));
            for (int i = 0; i < hn.length; i++) {
                hn[i] ^= hg[i];
            }
            byte[] expected = sha256(hn, sha256(identity), salt, pad(a), pad(bPublic), key);
            byte[] given;
            try {
                given = unhex(m1);
            } catch (RuntimeException e) {
                return null;
            }
            if (!MessageDigest.isEqual(expected, given)) {
                return null;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
                transportKey = hex(mac.doFinal("transport".getBytes(StandardCharsets.US_ASCII)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return hex(sha256(pad(a), expected, key));
        }

        /** The hex key both sides use for /encrypted after a verified M1, else null. */
        public String getTransportKey() {
            return transportKey;
        }
    }

    /** Encrypts a header JSON ("header") or a body ("body") for the client. */
    public static String encryptTransport(String key, byte[] message, String label) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unhex(key), "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = cipher.doFinal(message);
        byte[] out = Arrays.copyOf(nonce, 12 + sealed.length);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Decrypts the client's encrypted-headers value ("header") or POST body ("body"). */
    public static byte[] decryptTransport(String key, String payload, String label) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.getMimeDecoder().decode(payload);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not base64", e);
        }
        if (in.length < 28) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unhex(key), "AES"), new GCMParameterSpec(128, in, 0, 12));
        cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        return cipher.doFinal(in, 12, in.length - 12);
    }

    static byte[] pad(BigInteger x) {
        byte[] raw = x.toByteArray();
        int skip = raw.length > PAD ? raw.length - PAD : 0;
        byte[] out = new byte[PAD];
        System.arraycopy(raw, skip, out, PAD - (raw.length - skip), raw.length - skip);
        return out;
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return out.toString();
    }

    static byte[] unhex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}

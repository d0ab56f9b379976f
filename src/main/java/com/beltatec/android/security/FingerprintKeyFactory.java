/*
 * Builds keystore key-generation specs for a given alias. createKeySpec picks a GCM spec without
 * padding on Android M and newer, and a KeyPairGeneratorSpec on older versions. createCbcKeySpec
 * instead produces the CBC, PKCS7 spec whose settings match the transformation
 * FingerprintManager2.createCipher requests, with user authentication chosen by the caller. On
 * Android N and newer, both keystore specs set setInvalidatedByBiometricEnrollment to false.
 */
package com.beltatec.android.security;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class FingerprintKeyFactory {
    static AlgorithmParameterSpec createKeySpec(Context context, String keyAlias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return createGcmKeySpec(keyAlias);
        } else {
            return createLegacyKeySpec(context, keyAlias);
        }
    }

    private static AlgorithmParameterSpec createLegacyKeySpec(Context context, String keyAlias) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The validity window runs from now to a date Integer.MAX_VALUE years later, as computed
        // by Calendar; the serial number is fixed at one.
        end.add(Calendar.YEAR, Integer.MAX_VALUE);
        return new KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyAlias)
                .setSubject(new X500Principal("CN=Beltatec, O=Android Authority"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
    }

    private static AlgorithmParameterSpec createGcmKeySpec(String keyAlias) {
        // GCM with no padding and no user authentication, so using this key never needs a
        // fingerprint.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setUserAuthenticationRequired(false)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);

        // setInvalidatedByBiometricEnrollment exists only from Android N; false keeps the key
        // usable after new biometrics are enrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setInvalidatedByBiometricEnrollment(false);
        }

        return builder.build();
    }

    /**
     * authRequired goes straight to setUserAuthenticationRequired. The CBC mode and PKCS7 padding
     * match the cipher FingerprintManager2.createCipher builds.
     */
    static KeyGenParameterSpec createCbcKeySpec(String keyAlias, boolean authRequired) {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(authRequired)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setInvalidatedByBiometricEnrollment(false);
        }

        return builder.build();
    }
}

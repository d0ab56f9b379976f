/*
 * Assigns the zxcvbn field of a PasswordStrengthChecker directly, replacing any previous value.
 */
package com.beltatec.android.helper;

import com.nulabinc.zxcvbn.Zxcvbn;

public final class PasswordStrengthInjector {

    public static void setZxcvbn(PasswordStrengthChecker instance, Zxcvbn zxcvbn) {
        instance.zxcvbn = zxcvbn;
    }

}

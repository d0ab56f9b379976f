/*
 * Writes the given PasswordStrengthChecker into the bar's strengthCalculator field; the method
 * only assigns, so the bar gets whatever object, or null, is passed.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.PasswordStrengthChecker;

/**
 * MembersInjector for {@link BeltatecPasswordStrengthBar}
 */
public final class BeltatecPasswordStrengthBarInjector {
    /**
     * Params:
     * strengthCalculator
     */
    public static void setmStrengthCalculator(BeltatecPasswordStrengthBar beltatecPasswordStrengthBar, PasswordStrengthChecker strengthCalculator) {
        beltatecPasswordStrengthBar.strengthCalculator = strengthCalculator;
    }
}

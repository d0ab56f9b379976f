/*
 * Three static setters that fill the package-visible fields OnboardingFragment reads later: the
 * achievement registry for its start and autofill achievements, the MainIntents used to build the
 * add-new-device intent, and the DisplayHelper used to hide the keyboard on resume.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.inject.MainIntents;

/**
 * MembersInjector for {@link OnboardingFragment}
 */
public final class OnboardingFragmentInjector {
    /**
     * Params:
     * achievementManager
     */
    public static void setmAchievementManager(OnboardingFragment onboardingFragment, AchievementRegistry achievementManager) {
        onboardingFragment.achievementManager = achievementManager;
    }

    /**
     * Params:
     * syncManager
     */
    public static void setmSyncManager(OnboardingFragment onboardingFragment, MainIntents syncManager) {
        onboardingFragment.syncManager = syncManager;
    }

    /**
     * Params:
     * pageTracker
     */
    public static void setmPageTracker(OnboardingFragment onboardingFragment, DisplayHelper pageTracker) {
        // The DisplayHelper goes to the field named pageTracker; the fragment only calls
        // hideKeyboard on it.
        onboardingFragment.pageTracker = pageTracker;
    }
}

/*
 * Times onboarding stages one at a time and records them through the inherited StageFlowEvent
 * builder under the ONBOARDING type. onStageStart sets the single current stage, and an onStageEnd
 * form or failStage then records it, so a second start before an end drops the first stage
 * unrecorded.
 */
package com.beltatec.android.analytics.hivemind;

import com.beltatec.android.e.OnboardingStageInfo;

public class OnboardingEventBuilder extends StageFlowEvent.Builder<OnboardingEventBuilder.OnboardingStage> {
    private static final String EVENT_TYPE = "ONBOARDING";

    private OnboardingStageInfo mCurrentStageInfo;

    public OnboardingEventBuilder() {
        super(EVENT_TYPE);
    }

    public void onStageStart(OnboardingStage stage) {
        mCurrentStageInfo = new OnboardingStageInfo(stage);
    }

    public void onStageEnd(OnboardingStage stage, StageFlowEvent.StageStatus status) {
        if (mCurrentStageInfo != null) {
            // A mismatched stage records nothing, yet the current stage is still cleared below.
            if (mCurrentStageInfo.stage.name().equals(stage.name())) {
                float millis = System.currentTimeMillis() - mCurrentStageInfo.startTime;
                // Duration is rounded to whole seconds, so 2600 ms gives 2.6, which is recorded as
                // 3.
                float seconds = millis / 1000;
                addStageResult(mCurrentStageInfo.stage, status, Math.round(seconds));
            }
            mCurrentStageInfo = null;
        }
    }

    public void onStageEnd(StageFlowEvent.StageStatus status) {
        if (mCurrentStageInfo != null) {
            onStageEnd(mCurrentStageInfo.stage, status);
        }
    }

    /**
     * With no stage in progress, the last non-skipped recorded result is marked as failed instead.
     */
    public void failStage() {
        if (mCurrentStageInfo != null) {
            onStageEnd(StageFlowEvent.StageStatus.FAILURE);
        } else {
            failLastCompletedStage();
        }
    }

    /**
     * The stages of account creation, during onboarding.
     */
    public enum OnboardingStage {
        CREATE_ACCOUNT_EMAIL,
        CREATE_ACCOUNT_MP,
        CREATE_ACCOUNT_CONFIRM_MP,
        WRITE_DOWN_BACKUP_KIT,
        USE_FINGERPRINT,
        AUTOFILL_PERMISSIONS,
        DRAW_OVER_PERMISSIONS,
        CLOSE_TO_COMPUTER, 
        ADD_MY_COMPUTER,
        CREATE_ACCOUNT_COMPLETE
    }
}

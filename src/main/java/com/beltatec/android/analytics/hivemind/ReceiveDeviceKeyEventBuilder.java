/*
 * Times the stages of receiving a device key and records them through the inherited StageFlowEvent
 * builder under the RECEIVE_DEVICE_KEY type. Calls go onStageStart, then onStageEnd or failStage.
 * Only one current stage is held, and each end clears it.
 */
package com.beltatec.android.analytics.hivemind;

import com.beltatec.android.e.ReceiveDeviceKeyStageInfo;

public class ReceiveDeviceKeyEventBuilder extends StageFlowEvent.Builder<ReceiveDeviceKeyEventBuilder.ReceiveDeviceKeyStage> {
    private static final String EVENT_TYPE = "RECEIVE_DEVICE_KEY";

    private ReceiveDeviceKeyStageInfo mCurrentStageInfo;

    public ReceiveDeviceKeyEventBuilder() {
        super(EVENT_TYPE);
    }

    public void onStageStart(ReceiveDeviceKeyStage stage) {
        mCurrentStageInfo = new ReceiveDeviceKeyStageInfo(stage);
    }

    public void onStageEnd(ReceiveDeviceKeyStage stage, StageFlowEvent.StageStatus status) {
        if (mCurrentStageInfo != null) {
            // Names are compared, so ending a stage other than the current one records nothing but
            // still clears it.
            if (mCurrentStageInfo.stage.name().equals(stage.name())) {
                float millis = System.currentTimeMillis() - mCurrentStageInfo.startTime;
                // Whole seconds come from rounding, so 1400 ms gives 1.4, which is recorded as 1.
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
     * Once a FAILURE is recorded, the builder ignores any later results passed to addStageResult.
     */
    public void failStage() {
        if (mCurrentStageInfo != null) {
            onStageEnd(StageFlowEvent.StageStatus.FAILURE);
        } else {
            failLastCompletedStage();
        }
    }

    public enum ReceiveDeviceKeyStage {
        SELECT_OTHER_DEVICE,
        ENTER_NEW_DEVICE_KEY_BACKUP_KIT,
        ENTER_NEW_DEVICE_KEY_MANUALLY,
        FINISH_ADDING_DEVICE,
        PRE_SCAN_QR_DESKTOP,
        PRE_SCAN_QR_MOBILE,
        SCAN_QR,
        ACCOUNT_DETAILS_CHOMPED
    }
}

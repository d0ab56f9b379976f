package com.beltatec.android.analytics.hivemind;

import java.util.ArrayList;
import java.util.List;

/**
 * An analytics event implementation, with a stage flow underlying it.
 *
 * @param <S> An enum representing the stage of the flow
 */
public class StageFlowEvent<S extends Enum<S>> extends HivemindEvent {
    public final List<StageResult<S>> events;

    private StageFlowEvent(String eventType, List<StageResult<S>> events) {
        super(eventType);
        this.events = events;
    }

    abstract static class Builder<T extends Enum<T>> {
        private final List<StageResult<T>> mEvents = new ArrayList<>();
        private boolean mDidFailStage = false;
        private final String mEventType;

        Builder(String eventType) {
            mEventType = eventType;
        }

        public void addStageResult(T stage, StageStatus status, int duration) {
            if (!mDidFailStage) {
                mEvents.add(new StageResult<>(stage, status, duration));
                if (status == StageStatus.FAILURE) {
                    mDidFailStage = true;
                }
            }
        }

        public StageFlowEvent<T> build() {
            return new StageFlowEvent<>(mEventType, mEvents);
        }

        public void failLastCompletedStage() {
            for (int i = mEvents.size() - 1; i >= 0; i--) {
                StageResult stage = mEvents.get(i);
                if (!stage.status.equals(StageStatus.SKIPPED.name())) {
                    mEvents.set(i, new StageResult<>(stage.stage, StageStatus.FAILURE, stage.duration));
                    mDidFailStage = true;
                    return;
                }
            }
        }
    }

    /**
     * A helper class to represent the result of a single stage.
     *
     * @param <T> a stage of the flow, which extends {@link Enum}
     */
    private static class StageResult<T extends Enum<T>> {
        public final long timestamp = System.currentTimeMillis();
        public final String stage;
        public final String status;
        public final int duration;

        private StageResult(T stage, StageStatus status, int duration) {
            this(stage.name(), status, duration);
        }

        private StageResult(String stage, StageStatus status, int duration) {
            this.stage = stage;
            this.status = status.name();
            this.duration = duration;
        }
    }

    /**
     * The status of a given stage.
     */
    public enum StageStatus {
        SUCCESS,
        SKIPPED,
        BACK,
        FAILURE,
    }
}

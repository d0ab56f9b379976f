/*
 * Pulls the achievement list from the server and reconciles it with the locally stored records.
 * syncAchievements subscribes to the fetch and checks each returned achievement against the local
 * record from the repository held in the syncAchievements field. Where the device has an
 * achievement completed or seen and the server does not, it tells the server through the two mark
 * interactors. It saves the entry locally when anything differs, then broadcasts a sync-complete
 * intent once.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.achievements.Achievement;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.AchievementRecord;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;

public class AchievementsInteractor {
    public String tag = "AchievementsInteractor";
    @Inject AchievementRepository syncAchievements;
    @Inject NetworkService apiService;
    @Inject MainIntents session;
    @Inject BroadcastHelper achievementDatabase;

    public AchievementsInteractor() {
        // The four @Inject fields are filled here from the application-wide component rather than
        // passed in, so they stay null until this line has run.
        BaseApplication.getComponent().inject(this);
    }

    public void syncAchievements() {
        try {
            // Both mark interactors are created once per sync and shared by every achievement in
            // the loop.
            final MarkAchievementCompleteInteractor markAchievementCompleteTask = new MarkAchievementCompleteInteractor();
            final MarkAchievementSeenInteractor markAchievementSeenTask = new MarkAchievementSeenInteractor();
            apiService.fetchAchievements().subscribe(new Subscriber<Response<List<Achievement>>>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    Log.e(tag, Log.getStackTraceString(e));
                }

                @Override
                public void onNext(Response<List<Achievement>> response) {
                    handleResponse(response);
                }

                void handleResponse(Response<List<Achievement>> response) {
                    // Work happens only for a 200 with a non-empty body. Other codes, a null body
                    // or an empty list leave the database untouched and send no broadcast.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().size() > 0) {
                            for (Achievement achievement : response.body()) {
                                AchievementRecord localAchievement = syncAchievements.getAchievement(achievement.achievementId);
                                // Local completion wins: if the device has it completed but the
                                // server copy does not, the server copy is flipped before saving
                                // and the server is told.
                                if (localAchievement != null && localAchievement.isCompleted() && !achievement.completed) {
                                    achievement.completed = true;
                                    markAchievementCompleteTask.markComplete(achievement.achievementId);
                                }
                                // Seen is pushed to the server only when the local record also has
                                // a positive freshUntil. With zero or less, the server's unseen
                                // state is kept.
                                if (localAchievement != null && localAchievement.isSeen() && localAchievement.getFreshUntil() > 0 && !achievement.seen) {
                                    achievement.seen = true;
                                    markAchievementSeenTask.markSeen(achievement.achievementId);
                                }
                                // Saved when there is no local record or any tracked field
                                // differs. Completion counts as a change only from not-completed
                                // to completed. Example: local seen=true, freshUntil=0, server
                                // seen=false. The check above does not fire, seen differs, so the
                                // server's false is written.
                                if (localAchievement == null ||
                                        (!localAchievement.isCompleted() && achievement.completed) ||
                                        localAchievement.isSeen() != achievement.seen ||
                                        localAchievement.getFreshUntil() != achievement.freshUntil ||
                                        localAchievement.isEligibleForDiscount() != achievement.eligibleForDiscount) {
                                    syncAchievements.saveAchievement(achievement);
                                }
                            }
                            // Sent once per non-empty 200 sync, after all saves, with 1 as the
                            // second argument to dispatchIntent.
                            achievementDatabase.dispatchIntent(session.createAchievementsSyncCompleteIntent(), 1);
                        }
                    }
                }
            });
        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}

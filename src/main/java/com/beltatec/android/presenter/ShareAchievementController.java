/*
 * Shares an achievement's GIF. It looks for the file under the app's external "achievements"
 * directory and opens it at once if present; otherwise it enqueues a download and polls its
 * progress on a new thread. It registers itself as the downloader's listener, relays progress and
 * failures to the main thread, and hands the finished file to the ShareView with the achievement's
 * share text. downloadId and pendingAchievement are shared between share and the listener
 * callbacks.
 */
package com.beltatec.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.DownloadHelper;
import com.beltatec.android.helper.ThemeHelper;

import java.io.File;

import javax.inject.Inject;

public class ShareAchievementController implements DownloadHelper.DownloadListener {

    @Inject
    Context context;

    @Inject
    ThemeHelper settings;

    @Inject
    DownloadHelper downloader;

    @Inject
    AchievementRepository database;

    private ShareView view;

    /**
     * onCompleted reads this, so it must be set before a download finishes; share does not set it.
     */
    private BaseAchievement pendingAchievement;

    /**
     * A value of zero or less means no active download, and cancelDownload skips such values.
     */
    private long downloadId;

    public interface ShareView {
        void openFile(File file, int shareText);

        void updateProgress(final int progress);

        void dismissProgress();
    }

    public ShareAchievementController(ShareView view) {
        BaseApplication.getComponent().inject(this);
        this.view = view;
    }

    public void share(BaseAchievement achievement) {
        String nameGif = buildFileName(achievement);
        String filePath = context.getExternalFilesDir("achievements") + File.separator + nameGif;
        // The cached file is found by the same name that a download would use, so a second share
        // of the same achievement opens the existing GIF without downloading.
        if (downloader.fileExists(filePath)) {
            view.openFile(new File(context.getExternalFilesDir("achievements"), nameGif), achievement.shareText);
        } else {
            downloader.setListener(this);
            downloadId = downloader.enqueueDownload(context.getString(achievement.shareGifLink), "achievements", nameGif, false);
            // A non-positive id counts as an enqueue failure. It is reported through onFailed with
            // the generic share error, and no polling thread starts.
            if (downloadId > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polling blocks this worker thread, not the caller's thread.
                        downloader.pollDownloadProgress(downloadId);
                    }
                }).start();
            } else {
                onFailed(downloadId, R.string.achievement_share_error);
            }
        }
    }

    private String buildFileName(BaseAchievement achievement) {
        // Example: a locked title of "Night Owl" gives "BeltaTec Achievement - Night Owl.gif".
        return "BeltaTec Achievement - " + context.getString(achievement.lockedTitle) + ".gif";
    }

    public int getShareCount() {
        return settings.getBackgroundSecondaryColorRes();
    }

    public void setPendingAchievement(BaseAchievement achievement) {
        pendingAchievement = achievement;
    }

    public boolean isStorageReady() {
        return downloader.isExternalStorageMounted();
    }

    public void cancelDownload() {
        if (downloadId>0) {
            downloader.cancelDownload(downloadId);
        }
    }

    public void trackShare() {
        database.unlock("shareABear");
    }

    @Override
    public void onProgress(final int progress) {
        // A new Handler on the main looper moves the view update to the main thread, whichever
        // thread reports progress.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.updateProgress(progress);
            }
        });
    }

    @Override
    public void onCompleted(long id) {
        view.openFile(new File(context.getExternalFilesDir("achievements"), downloader.getFileName(id)),
                pendingAchievement.shareText);
    }

    @Override
    public void onFailed(long id, final int errorResId) {
        // cancelDownload runs on the calling thread before the toast is posted. It only cancels a
        // positive downloadId, so the enqueue-failure path reaches no cancel.
        cancelDownload();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(errorResId), Toast.LENGTH_LONG).show();
                view.dismissProgress();
            }
        });
    }
}

/*
 * Static setters that assign four fields of ShareAchievementController directly: its achievement
 * repository, context, download helper and theme helper. They depend on those fields being
 * reachable from this package, and each call replaces the current value.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.DownloadHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class ItemListPresenterInjector {
    public static void setDatabase(ShareAchievementController presenter, AchievementRepository object) {
        presenter.database = object;
    }

    public static void setContext(ShareAchievementController presenter, Context object) {
        presenter.context = object;
    }

    public static void setDownloader(ShareAchievementController presenter, DownloadHelper object) {
        presenter.downloader = object;
    }

    public static void setSettings(ShareAchievementController presenter, ThemeHelper object) {
        presenter.settings = object;
    }
}

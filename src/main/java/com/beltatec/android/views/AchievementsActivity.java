/*
 * Screen that lists achievements in a filterable grid with a summary bar, and plays achievements
 * one after another in an overlay AchievementView. visibleAchievements and currentIndex form a
 * queue: showUnseenView shows the entry at currentIndex, and each end or skip from the view calls
 * redirectToInit. That method passes the current key to lockItem, advances the index and shows the
 * next entry until the queue runs out. Tapping a completed grid item replays just that one.
 * Tapping any other item launches its intent and, on return, plays the achievement if isItemLocked
 * reports true. onResume refreshes the grid filter, the counts and the progress bar.
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.CompletedAchievementsProgressBar;
import com.beltatec.android.R;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.adapter.AchievementFilterAdapter;
import com.beltatec.android.adapter.AchievementListAdapter;
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent;
import com.beltatec.android.database.AchievementRecord;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.presenter.ItemListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AchievementsActivity extends BaseActivity implements AchievementView.AchievementListener {

    private Toolbar toolbar;
    private Spinner filterSpinner;
    private TextView filterLabel;
    private GridView achievementGrid;
    private RelativeLayout unseenContainer;
    private TextView unseenLabel;
    private AchievementView unseenView;
    private MaximizedBeltatecDiscountBanner discountBanner;
    private RelativeLayout achievementsBar;
    private TextView completedCountView;
    private CompletedAchievementsProgressBar completedProgressBar;

    /**
     * Queue of achievements to play in the overlay. It is always replaced as a whole, sometimes by
     * an immutable singleton list, and is never added to.
     */
    private List<BaseAchievement> visibleAchievements = new ArrayList<>();
    private int unlockedCount = 0;
    private int totalCount = 0;

    private ItemListPresenter achievementManager;
    private BaseAchievement pendingAchievement;
    /**
     * Position in visibleAchievements of the entry on screen. A value equal to the list size means
     * the queue is finished.
     */
    private int currentIndex = 0;

    AchievementRegistry achievementRegistry;

    AchievementRepository achievementDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        toolbar = findViewById(R.id.achievements_toolbar);
        filterSpinner = findViewById(R.id.achievements_filter_spinner);
        filterLabel = findViewById(R.id.achievements_filter_textview);
        achievementGrid = findViewById(R.id.achievements_listview);
        unseenContainer = findViewById(R.id.unseen_achievements_view);
        unseenLabel = findViewById(R.id.unseen_achievements_label);
        unseenView = findViewById(R.id.unseen_achievements_animated_view);
        discountBanner = findViewById(R.id.discount_banner);
        achievementsBar = findViewById(R.id.achievements_bar);

        BaseApplication.getComponent().inject(this);

        // Clearing FLAG_SECURE lets this window be captured in screenshots.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        achievementManager = new ItemListPresenter();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_normal);
        // totalErrorList is whichever summary is shown, either the discount banner or the plain
        // bar. The count view and progress bar are looked up inside it.
        ViewGroup totalErrorList;
        if (BeltatecDiscountBanner.shouldShow(timeoutPolicy)) {
            discountBanner.show();
            // On this screen the banner only shows a summary: its close button is hidden, its
            // progress bar is disabled and its click handler is removed.
            discountBanner.findViewById(R.id.closeButton).setVisibility(View.GONE);
            discountBanner.findViewById(R.id.completed_achievements_progress).setEnabled(false);
            discountBanner.setOnClickListener(null);
            totalErrorList = discountBanner;
        } else {
            achievementsBar.setVisibility(View.VISIBLE);
            totalErrorList = achievementsBar;
        }

        completedCountView = totalErrorList.findViewById(R.id.completed_achievements_count);
        completedProgressBar = totalErrorList.findViewById(R.id.completed_achievements_progress);
        achievementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Grid items are AchievementRecords. Each id is resolved through the registry, and
                // null records or unknown ids are ignored.
                AchievementRecord item = (AchievementRecord)achievementGrid.getAdapter().getItem(position);
                if (item != null) {
                    BaseAchievement achievement = achievementRegistry.getAchievement(item.getAchievementId());
                    if (achievement != null) {
                        // A completed item replays through a one-item queue. The bar is reset to 0
                        // so that it fills again when the overlay hides.
                        if (item.isCompleted()) {
                            currentIndex = 0;
                            visibleAchievements = Collections.singletonList(achievement);
                            showUnseenView();
                            completedProgressBar.setProgress(0);
                        } else if (achievement.launchIntent != null) {
                            // The grid stays disabled until onResume, so a second tap cannot
                            // launch another intent. Request code 32 ties the result back to
                            // pendingAchievement.
                            achievementGrid.setEnabled(false);
                            // Clear the new-task flag
                            achievement.launchIntent.setFlags(achievement.launchIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                            pendingAchievement = achievement;
                            startActivityForResult(achievement.launchIntent, 32);
                        }
                    }
                }
            }
        });
        int samePadding = settingsHelper.getScreenWidth() % settingsHelper.dpToPx(360);
        int bottomPadding;
        // The bottom padding depends on which summary is shown: 145 or 120 under the banner,
        // depending on allAchievementsCompleted, and 60 under the plain bar. Each value is passed
        // through settingsHelper.a.
        if (totalErrorList == discountBanner) {
            bottomPadding = discountBanner.allAchievementsCompleted() ? 145 : 120;
        } else {
            bottomPadding = 60;
        }
        achievementGrid.setPadding(samePadding / 2, settingsHelper.dpToPx(12), samePadding / 2, settingsHelper.dpToPx(bottomPadding));
        currentIndex = 0;
        // On open, every achievement that getAchievements returns is queued from index 0. An empty
        // list hides the overlay instead.
        visibleAchievements = achievementManager.getAchievements();
        showUnseenView();

        isBrowserActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the grid, which an item tap disabled before launching an intent.
        achievementGrid.setEnabled(true);
        achievementGrid.invalidateViews();
        achievementManager.applyFilter(achievementGrid, AchievementFilterAdapter.AchievementFilter.ALL);
        // With the banner shown, the counts come from the presenter, with unlockedCount capped at
        // totalCount, and the upgrade button appears once the two are equal. Otherwise the counts
        // come from the grid adapter, which was just filtered to ALL.
        if (discountBanner.getVisibility() == View.VISIBLE) {
            totalCount = achievementManager.getTotalCount();
            unlockedCount = Math.min(totalCount, achievementManager.countUnlockedItems());
            if (unlockedCount == totalCount) {
                discountBanner.findViewById(R.id.upgradeNow).setVisibility(View.VISIBLE);
            }
        } else {
            totalCount = achievementGrid.getAdapter().getCount();
            unlockedCount = achievementManager.countSelectedItems((AchievementListAdapter)achievementGrid.getAdapter());
        }
        completedCountView.setText(getString(R.string.unlocked_achievements_count, unlockedCount, totalCount));
        // Resumes the overlay video and removes the vault-lock extra that was added when sharing
        // started.
        unseenView.resumeAfterLock();

        updateFilterSpinner();
        updateProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. Only whether isItemLocked now returns true for the key
        // decides whether the achievement plays.
        if (requestCode == 32 && pendingAchievement != null) {
            if (achievementManager.isItemLocked(pendingAchievement.achievementKey)) {
                currentIndex = 0;
                visibleAchievements = Collections.singletonList(pendingAchievement);
                showUnseenView();
            }
            pendingAchievement = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (unseenContainer.getVisibility() == View.VISIBLE) {
            // Setting the index to the list size marks the queue finished before the overlay
            // hides, so a later callback cannot advance to another entry.
            currentIndex = visibleAchievements.size();
            hideUnseenView();
        } else {
            super.onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAnimationEnded() {
        if (unseenContainer.getVisibility() == View.VISIBLE) {
            redirectToInit();
        }
    }

    @Override
    public void onSkipClicked() {
        if (unseenContainer.getVisibility() == View.VISIBLE) {
            redirectToInit();
        }
    }

    /**
     * Runs after each animation ends or is skipped. With three entries queued and the index at 2,
     * it locks the third key, moves the index to 3, and showUnseenView then hides the overlay.
     */
    public void redirectToInit() {
        if (visibleAchievements.size() > 0 && currentIndex < visibleAchievements.size()) {
            BaseAchievement achievement = visibleAchievements.get(currentIndex);
            achievementManager.lockItem(achievement.achievementKey);
            currentIndex++;
            showUnseenView();
        } else {
            hideUnseenView();
        }
    }

    @Override
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
    }

    /**
     * The counter label and skip button appear only when more than one achievement is queued. At
     * index 0 of 3, the label is formatted with 1 and 3.
     */
    private void showUnseenView() {
        if (visibleAchievements.size() > 0 && currentIndex < visibleAchievements.size()) {
            unseenContainer.setVisibility(View.VISIBLE);
            if (visibleAchievements.size() > 1) {
                unseenLabel.setVisibility(View.VISIBLE);
                unseenLabel.setText(getString(R.string.unseen_achievements_label, currentIndex + 1, visibleAchievements.size()));
                unseenView.setSkipVisible(true);
            } else {
                unseenLabel.setVisibility(View.GONE);
                unseenView.setSkipVisible(false);
            }

            showCurrentAchievement();
        } else {
            hideUnseenView();
        }
    }

    private void showCurrentAchievement() {
        BaseAchievement achievement = visibleAchievements.get(currentIndex);
        // A fresh AchievementView is inflated for each achievement and placed below the label
        // again. An entry with no type goes straight to redirectToInit, which still locks it and
        // moves on.
        if (achievement.type != null) {
            ViewGroup parent = (ViewGroup) unseenView.getParent();
            parent.removeView(unseenView);
            getLayoutInflater().inflate(R.layout.achievement_animation_layout, unseenContainer);
            unseenView = unseenContainer.findViewById(R.id.unseen_achievements_animated_view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)unseenView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.unseen_achievements_label);
            unseenView.setLayoutParams(params);
            unseenView.showAchievement(achievement, this);
        } else {
            redirectToInit();
        }
    }

    private void hideUnseenView() {
        // Hiding restarts the progress bar animation toward unlockedCount.
        updateProgressBar();
        unseenContainer.setVisibility(View.GONE);
    }

    /**
     * Sends a FeatureUsedEvent for viewed achievements every time the screen is created.
     */
    public void isBrowserActivity() {
        HivemindEventInteractor hivemindEventInteractor = new HivemindEventInteractor();
        hivemindEventInteractor.sendEvent(new FeatureUsedEvent(FeatureUsedEvent.Feature.VIEWED_ACHIEVEMENTS));
    }

    private void updateProgressBar() {
        // Sets the maximum, drops the bar to 0, then moves it to unlockedCount after 500 ms so it
        // visibly fills. The runnable reads unlockedCount when it runs, not when it is posted.
        completedProgressBar.setMaxProgress(totalCount);
        completedProgressBar.setProgress(0);
        completedProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                completedProgressBar.setProgress(unlockedCount);
            }
        }, 500);
    }

    private void updateFilterSpinner() {
        AchievementListAdapter adapter = (AchievementListAdapter)achievementGrid.getAdapter();
        // With no adapter, or when allSelectionMatch holds for the items, the spinner is disabled
        // and emptied and the static label is shown in its place.
        if (adapter == null || achievementManager.allSelectionMatch(adapter.getItems())) {
            filterSpinner.setEnabled(false);
            filterSpinner.setClickable(false);
            filterSpinner.setAdapter(null);
            filterLabel.setVisibility(View.VISIBLE);
        } else {
            setupFilterSpinner();
            filterLabel.setVisibility(View.GONE);
        }
    }

    private void setupFilterSpinner() {
        filterSpinner.setEnabled(true);
        filterSpinner.setClickable(true);
        filterSpinner.setAdapter(new AchievementFilterAdapter());
        // Selection 0 is set before any listener exists, and the listener is attached only in a
        // later posted runnable, so only later choices reach applyFilter.
        filterSpinner.setSelection(0, false);
        filterSpinner.post(new Runnable() {
            @Override
            public void run() {
                filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        if (achievementGrid.getAdapter() != null) {
                            achievementManager.applyFilter(achievementGrid, (AchievementFilterAdapter.AchievementFilter) adapterView.getItemAtPosition(position));
                        } else if (position != 0) {
                            filterSpinner.setSelection(0);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }
}

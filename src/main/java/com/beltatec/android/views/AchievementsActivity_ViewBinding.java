/*
 * Binds the achievements activity's toolbar, filter, list, progress and unseen-achievement views
 * to its fields, and routes clicks on the skip label to moveOntoNextAchievement. The skip view is
 * also held by the binding so that unbind can detach its listener. unbind clears every field and
 * the target, and calling it a second time throws.
 */
package com.beltatec.android.views;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.CompletedAchievementsProgressBar;
import com.beltatec.android.R;

public class AchievementsActivity_ViewBinding implements Unbinder {
    private AchievementsActivity target;

    /**
     * Held only so unbind can remove the click listener.
     */
    private View skipAchievementsView;

    public AchievementsActivity_ViewBinding(AchievementsActivity target) {
        // Lookups start from the window's decor view, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listener can capture it.
     */
    public AchievementsActivity_ViewBinding(final AchievementsActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.achievements_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.achievements_filter_spinner, "field 'mSpinner'", Spinner.class);
        target.mToolbarTextView = Utils.findRequiredViewAsType(source, R.id.achievements_filter_textview, "field 'mToolbarTextView'", TextView.class);
        target.mAchievementsListView = Utils.findRequiredViewAsType(source, R.id.achievements_listview, "field 'mAchievementsListView'", ListView.class);
        target.mCompletedAchievementsLabel = Utils.findRequiredViewAsType(source, R.id.completed_achievements_count, "field 'mCompletedAchievementsLabel'", TextView.class);
        target.mCompletedProgressBar = Utils.findRequiredViewAsType(source, R.id.completed_achievements_progress, "field 'mCompletedProgressBar'", CompletedAchievementsProgressBar.class);
        target.mUnseenAcheivementsView = Utils.findRequiredViewAsType(source, R.id.unseen_achievements_view, "field 'mUnseenAcheivementsView'", RelativeLayout.class);
        target.mUnseenAcheivementsLabel = Utils.findRequiredViewAsType(source, R.id.unseen_achievements_label, "field 'mUnseenAcheivementsLabel'", TextView.class);
        target.mAchievementsAnimation = Utils.findRequiredViewAsType(source, R.id.unseen_achievements_animated_view, "field 'mAchievementsAnimation'", AchievementView.class);
        // The view is fetched once as a plain View, then cast for the field and also given the
        // listener; the description string names both uses so an error message shows which one
        // failed.
        view = Utils.findRequiredView(source, R.id.unseen_achievements_skip, "field 'mSkipAchievementsLabel' and method 'moveOntoNextAchievement'");
        target.mSkipAchievementsLabel = Utils.castView(view, R.id.unseen_achievements_skip, "field 'mSkipAchievementsLabel'", TextView.class);
        skipAchievementsView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a burst of taps in one frame calls moveOntoNextAchievement once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveOntoNextAchievement();
            }
        });
    }

    @Override
    public void unbind() {
        AchievementsActivity target = this.target;
        // The guard makes a repeated unbind fail with an exception instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSpinner = null;
        target.mToolbarTextView = null;
        target.mAchievementsListView = null;
        target.mCompletedAchievementsLabel = null;
        target.mCompletedProgressBar = null;
        target.mUnseenAcheivementsView = null;
        target.mUnseenAcheivementsLabel = null;
        target.mAchievementsAnimation = null;
        target.mSkipAchievementsLabel = null;

        // The listener is detached so the view stops holding the activity through the anonymous
        // class.
        skipAchievementsView.setOnClickListener(null);
        skipAchievementsView = null;
    }
}

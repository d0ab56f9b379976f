/*
 * Connects a FillingSetupActivity to its layout. It binds the view pager and achievement view
 * fields, and wires four buttons to the activity's handlers for skipping or enabling autofill and
 * for skipping or allowing drawing over other apps. Each view is required, and a missing one fails
 * with a message naming the field or method. Clicks go through DebouncingOnClickListener, which
 * drops repeat clicks that arrive in quick succession.
 */
package com.beltatec.android.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class FillingSetupActivity_ViewBinding implements Unbinder {
    private FillingSetupActivity target;

    /**
     * References to the four clicked views are kept on the binding after their listeners are set.
     */
    private View skipOverlayButton;
    private View allowOverlayButton;
    private View skipAutofillButton;
    private View enableAutofillButton;

    public FillingSetupActivity_ViewBinding(FillingSetupActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public FillingSetupActivity_ViewBinding(final FillingSetupActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.autofill_setup_pager, "field 'mViewPager'", BeltatecViewPager.class);
        target.mAchievementAnimationView = Utils.findRequiredViewAsType(source, R.id.autofill_setup_achievement_view, "field 'mAchievementAnimationView'", AchievementView.class);

        // The description string is used only in the error message if the view is missing.
        this.skipAutofillButton = Utils.findRequiredView(source, R.id.skip_enable_autofill, "method 'onSkipAutofillSetup'");
        this.skipAutofillButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipAutofillSetup();
            }
        });

        this.enableAutofillButton = Utils.findRequiredView(source, R.id.enable_autofill_button, "method 'onSetupAutofill'");
        this.enableAutofillButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetupAutofill();
            }
        });

        this.skipOverlayButton = Utils.findRequiredView(source, R.id.skip_permit_drawing_over_other_apps, "method 'onSkipDrawingOverOtherApps'");
        this.skipOverlayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipDrawingOverOtherApps();
            }
        });

        this.allowOverlayButton = Utils.findRequiredView(source, R.id.permit_drawing_over_other_apps_button, "method 'onAllowDrawingOverOtherApps'");
        this.allowOverlayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllowDrawingOverOtherApps();
            }
        });
    }

    @Override
    public void unbind() {

    }

}

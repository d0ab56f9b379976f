/*
 * Binds three child views of an AchievementView into its fields by resource id, using Butter
 * Knife's required lookups, which throw when a view is missing or has the wrong type. unbind nulls
 * those fields and the binding's own target, so a second call throws.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class AchievementView_ViewBinding implements Unbinder {
    private AchievementView target;

    public AchievementView_ViewBinding(AchievementView target) {
        // The view itself serves as the root for the lookups.
        this(target, target);
    }

    public AchievementView_ViewBinding(AchievementView target, View source) {
        this.target = target;

        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.achievement_texture_view, "field 'mTextureView'", BeltaTecTextureView.class);
        target.mAchievementMessage = Utils.findRequiredViewAsType(source, R.id.achievement_message, "field 'mAchievementMessage'", TextView.class);
        // mTextContainer is bound as a plain View, so no cast is checked.
        target.mTextContainer = Utils.findRequiredView(source, R.id.achievement_text_container, "field 'mTextContainer'");
    }

    @Override
    public void unbind() {
        AchievementView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextureView = null;
        target.mAchievementMessage = null;
        target.mTextContainer = null;
    }
}

/*
 * A horizontal bar whose fill width and colour show a strength from 0 to 100. updateFromPassword
 * gets a score from the injected checker and passes it to setStrength. setStrength clamps the
 * value; if it changed, it tints the fill, sets the fill's percent width through a ConstraintSet,
 * and animates the change with a delayed transition.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.PasswordStrengthChecker;

public class BeltatecPasswordStrengthBar extends ConstraintLayout {

    @Inject
    PasswordStrengthChecker strengthCalculator;

    private View fillView;
    /**
     * The last value applied; setStrength does nothing when given the same value.
     */
    private int strength = 0;

    public BeltatecPasswordStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        BaseApplication.getComponent().inject(this);

        inflate(getContext(), R.layout.password_strength_bar, this);
        fillView = findViewById(R.id.password_strength_bar_fill);

        // Re-apply the current strength after a short delay
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting 0 and then the saved value forces a full re-apply 250 ms after
                // construction, because setStrength returns early for an unchanged value. At 0 it
                // returns early.
                int temp = strength;
                setStrength(0);
                setStrength(temp);
            }
        }, 250);
    }

    public void updateFromPassword(String password) {
        int alpha = strengthCalculator.estimateStrength(password);
        setStrength(alpha);
    }

    public void setStrength(int alpha) {
        // Example: 130 becomes 100 and -5 becomes 0.
        alpha = Math.max(alpha, 0);
        alpha = Math.min(alpha, 100);
        if (strength != alpha) {
            strength = alpha;

            fillView.getBackground().setColorFilter(colorForStrength(strength), PorterDuff.Mode.SRC_OVER);

            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            set.constrainPercentWidth(R.id.password_strength_bar_fill, strength / 100.0F);
            // The background gets a left margin of 4 only while the fill is partial. It has no
            // margin when the bar is empty or full.
            set.setMargin(R.id.password_strength_bar_background, ConstraintSet.LEFT, strength == 0 || strength == 100 ? 0 : 4);
            androidx.transition.TransitionManager.beginDelayedTransition(this);
            set.applyTo(this);
        }
    }

    public int getStrength() {
        return strength;
    }

    private int colorForStrength(int alpha) {
        int colorId;
        // One colour per 20 points. Example: 45 / 20 = 2 gives progress_bar_3, and 100 / 20 = 5
        // shares progress_bar_5 with 80 to 99. Only the clamped strength is passed in, so the
        // default branch is never reached from setStrength.
        switch (alpha/20) {
            case 0:
                colorId = R.color.progress_bar_1;
                break;
            case 1:
                colorId = R.color.progress_bar_2;
                break;
            case 2:
                colorId = R.color.progress_bar_3;
                break;
            case 3:
                colorId = R.color.progress_bar_4;
                break;
            case 4:
            case 5:
                colorId = R.color.progress_bar_5;
                break;
            default:
                colorId = R.color.progress_bar_empty;
                break;
        }
        return ContextCompat.getColor(getContext(), colorId);
    }
}

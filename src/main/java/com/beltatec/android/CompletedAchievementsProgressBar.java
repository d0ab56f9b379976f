/*
 * Draws a horizontal fill bar that shows progress out of a maximum, built from the child views of
 * an inflated layout. setProgress converts the ratio into a pixel width for the sizer view. When
 * the fill reaches the whole width, it picks the accent colour and the full-bar drawable;
 * otherwise it uses a plain fill colour and starts a fading background animation. setMaxProgress
 * must be called before setProgress, because the width is only computed when progress changes.
 * setRoundedCorners switches between drawable and flat-colour backgrounds, which setProgress then
 * tints.
 */
package com.beltatec.android;

import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.beltatec.android.helper.ThemeHelper;

import javax.inject.Inject;

public class CompletedAchievementsProgressBar extends RelativeLayout {

  @Inject ThemeHelper colorHelper;
  private LinearLayout fillView;
  private View sizerView;
  private View fillSpacerView;
  private View backgroundView;
  /**
   * Starts true, so each setProgress replaces the fill background with a drawable before tinting
   * it.
   */
  private boolean roundedCorners;

  private int progress = 0;
  private int maxProgress = 0;

  public CompletedAchievementsProgressBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    roundedCorners = true;
    // Inflate the layout
    inflate(getContext(), R.layout.achievements_bottom_progress_bar, this);

    BaseApplication.getComponent().inject(this);

    fillView = findViewById(R.id.achievements_bottom_bar_fill);
    sizerView = findViewById(R.id.achievements_bottom_bar_sizer);
    fillSpacerView = findViewById(R.id.achievements_bottom_bar_fill_spacer);
    backgroundView = findViewById(R.id.achievements_bottom_bar_background);

    // At construction getWidth is still 0, so refreshing after 250 ms recomputes the fill with the
    // laid-out width.
    postDelayed(this::refreshProgress, 250);

    final LayoutTransition layoutTransition = new LayoutTransition();
    layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
    layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
    layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
    layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
    fillView.setLayoutTransition(layoutTransition);
  }

  private void refreshProgress() {
    // setProgress ignores an unchanged value, so passing through 0 forces a redraw. When progress
    // is already 0, both calls do nothing.
    final int newProgress = progress;
    setProgress(0);
    setProgress(newProgress);
  }

  public void setProgress(int progress) {
    setProgress(progress, true);
  }

  public void setProgress(int progress, boolean animate) {
    progress = Math.max(progress, 0);

    if (this.progress != progress) {
      this.progress = progress;

      float fullBarWidth = getWidth();
      // The ratio is capped at 1. With a width of 400, 3 of 4 gives 300 px and 5 of 4 gives 400
      // px; a maxProgress of 0 gives 0.
      int fillWidth = maxProgress > 0 ? (int) (Math.min((float) progress / maxProgress, 1f) * fullBarWidth) : 0;

      int progressColor;
      int newBackgroundRes;
      // Also true when the view has width 0, since fillWidth is then 0 as well.
      if (fillWidth == fullBarWidth) {
        progressColor = ContextCompat.getColor(getContext(), colorHelper.getAccentColorRes());
        newBackgroundRes = R.drawable.achievements_progress_bar;
      } else {
        animateBackgroundToEmpty();
        progressColor = ContextCompat.getColor(getContext(), R.color.achievements_progress_bar);
        newBackgroundRes = R.drawable.achievements_progress_bar_fill;
      }

      if (roundedCorners) {
        fillView.setBackground(ContextCompat.getDrawable(getContext(), newBackgroundRes));
      }
      fillView.getBackground().setTint(progressColor);
      sizerView.getLayoutParams().width = fillWidth;

      // Toggling visibility requests a new layout, so the changed width is applied.
      sizerView.setVisibility(GONE);
      sizerView.setVisibility(VISIBLE);

      if (progress == 0) fillSpacerView.setVisibility(GONE);
      else fillSpacerView.setVisibility(VISIBLE);
    }
  }

  public void setMaxProgress(int maxProgress) {
    // Does not redraw; the new maximum is used on the next setProgress call that changes the
    // value.
    this.maxProgress = maxProgress;
  }

  public void setRoundedCorners(boolean roundedCorners) {
    this.roundedCorners = roundedCorners;

    if (roundedCorners) {
      backgroundView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.achievements_progress_bar_default));
      fillView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.achievements_progress_bar_fill));
    } else {
      backgroundView.setBackground(null);
      fillView.setBackground(null);
      backgroundView.setBackgroundColor(colorHelper.resolveThemeAttribute(R.attr.dividerColor));
      fillView.setBackgroundColor(colorHelper.resolveThemeAttribute(R.attr.disabledColor));
    }
  }

  private void animateBackgroundToEmpty() {
    int colorFrom = colorHelper.resolveThemeAttribute(R.attr.dividerColor);
    int colorTo = getResources().getColor(R.color.achievements_progress_bar_empty);

    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
    colorAnimation.setDuration(500);
    colorAnimation.addUpdateListener(this::updateEmptyColor);
    colorAnimation.start();
  }

  private void updateEmptyColor(ValueAnimator animator) {
    int color = (int) animator.getAnimatedValue();
    // SRC_IN keeps the drawable's shape and replaces its colour with the animated one.
    backgroundView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
}

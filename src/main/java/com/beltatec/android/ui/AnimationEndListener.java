package com.beltatec.android.ui;

import android.view.animation.Animation;

/*
 * View Animation listener whose callbacks all do nothing; subclasses override the ones they need,
 * usually onAnimationEnd.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}

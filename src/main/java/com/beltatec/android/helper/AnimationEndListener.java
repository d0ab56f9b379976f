package com.beltatec.android.helper;

import android.animation.AnimatorListenerAdapter;

/*
 * Animator listener whose callbacks all do nothing; subclasses override the ones they need,
 * usually onAnimationEnd.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}

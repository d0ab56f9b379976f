/*
 * Animator listener that, once an animation ends, runs the default end handling and then shows the
 * fragment's view mode without animating.
 */
package com.beltatec.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class VaultItemFragmentClosure14 extends AnimatorListenerAdapter {
  final VaultItemFragment itemFragment;

  VaultItemFragmentClosure14(VaultItemFragment itemFragment) {
    this.itemFragment = itemFragment;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    itemFragment.showViewModeWithoutAnimation();
  }
}

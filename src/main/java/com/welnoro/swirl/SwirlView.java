package com.welnoro.swirl;

import com.beltatec.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * A view to display the status of the fingerprint hardware.
 */
public final class SwirlView extends ImageView {

  /** The states that this view can be in. */
  public enum State {
    OFF,
    ON,
    ERROR
  }

  /**
   * Returns the drawable resource for moving from the given state to the target state, or 0 if
   * nothing should be shown. Without animation, or when there is no animation for the transition,
   * the static drawable of the target state is returned.
   */
  private static int getAnimationResource(State fromState, State toState, boolean animate) {
    switch (toState) {
      case OFF:
        if (!animate) {
          return 0;
        } else if (fromState == State.ON) {
          return R.drawable.swirl_draw_off_animation;
        } else if (fromState == State.ERROR) {
          return R.drawable.swirl_error_off_animation;
        }

        // Not a valid animation for the transition.
        return 0;

      case ON:
        if (!animate) {
          return R.drawable.swirl_fingerprint;
        } else if (fromState == State.OFF) {
          return R.drawable.swirl_draw_on_animation;
        } else if (fromState == State.ERROR) {
          return R.drawable.swirl_error_state_to_fp_animation;
        }

        // Not a valid animation for the transition.
        return R.drawable.swirl_fingerprint;

      case ERROR:
        if (!animate) {
          return R.drawable.swirl_error;
        } else if (fromState == State.ON) {
          return R.drawable.swirl_fp_to_error_state_animation;
        } else if (fromState == State.OFF) {
          return R.drawable.swirl_error_on_animation;
        }

        // Not a valid animation for the transition.
        return R.drawable.swirl_error;

      default:
        throw new IllegalArgumentException("Unknown state: " + toState);
    }
  }

  private State state = State.OFF;

  public SwirlView(Context context) {
    this(context, null);
  }

  public SwirlView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      throw new AssertionError("API 21 required.");
    }

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swirl_Swirl);
    int stateId = a.getInteger(R.styleable.swirl_Swirl_swirl_state, -1);

    if (stateId != -1) {
      applyState(State.values()[stateId], false);
    }

    a.recycle();
  }

  /** Sets the visual state of this view. */
  public void setState(State state) {
    applyState(state, true);
  }

  /** Applies the visual state of this view, and specifies if animation should be used. */
  public void applyState(State state, boolean animate) {
    if (state == this.state) return;

    int drawableId = getAnimationResource(this.state, state, animate);
    if (drawableId == 0) {
      setImageDrawable(null);
    } else {
      Drawable drawable = null;
      if (animate) {
        // Prefer the animated drawable, fall back to the static one below.
        drawable = AnimatedVectorDrawableCompat.create(getContext(), drawableId);
      }
      if (drawable == null) {
        drawable = VectorDrawableCompat.create(getResources(), drawableId, getContext().getTheme());
      }
      setImageDrawable(drawable);
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).start();
      }
    }

    this.state = state;
  }
}

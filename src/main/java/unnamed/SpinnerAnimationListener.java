/*
 * Animator listener that drives a SpinnerView. Mode 0 sets the view's alpha from the animated
 * value. Any other mode turns progress into rotation and a pulsing scale. Each update ends with
 * invalidate so the view redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class SpinnerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final byte mode;
  public final SpinnerView view;

  public SpinnerAnimationListener(SpinnerView view, byte mode) {
    this.mode = mode;
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    switch (mode) {
      case 0: {
        // The animated value is used directly as alpha.
        view.alpha = (Float) animator.getAnimatedValue();
        view.invalidate();
        break;
      }
      default: {
        // Progress runs from 0 to 1, and rotation covers two full turns. Scale follows a sine wave
        // between 0 and 1: at 0 it is 0.5, at 0.25 it is 1.0, at 0.75 it is 0.
        float progress = (Float) animator.getAnimatedValue();
        view.rotation = 720.0f * progress;
        view.scale = (float) ((Math.sin(2.0 * progress * Math.PI) * 0.5) + 0.5);
        view.invalidate();
        break;
      }
    }
  }
}

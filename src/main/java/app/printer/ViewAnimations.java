/*
 * Static helpers that each forward one call to the view's ViewPropertyAnimator from
 * View.animate(). That animator is a single instance per view, so settings from separate calls
 * combine. A listener set here stays on the view's animator for later animations until it is
 * replaced or cleared.
 */
package app.printer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

class ViewAnimations {
  public static void setDuration2(View view, long duration) {
    view.animate().setDuration(duration);
  }

  public static void setAlpha(View view, float alpha) {
    view.animate().alpha(alpha);
  }

  public static void setTranslationX(View view, float x) {
    view.animate().translationX(x);
  }

  public static void setTranslationY(View view, float y) {
    view.animate().translationY(y);
  }

  public static void setInterpolator2(View view, Interpolator interpolator) {
    view.animate().setInterpolator(interpolator);
  }

  public static void setScaleY(View view, float scaleY) {
    view.animate().scaleY(scaleY);
  }

  public static void cancelAnimation(View view) {
    view.animate().cancel();
  }

  public static void startAnimation(View view) {
    view.animate().start();
  }

  public static void setAnimationListener(View view, final AnimationEndListener listener) {
    // A null listener clears any listener set before; otherwise start, end and cancel events are
    // passed on together with the view.
    if (listener != null) {
      view.animate().setListener(new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationCancel(Animator animator) {
          listener.onCancel(view);
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
          listener.onEnd(view);
        }

        @Override
        public final void onAnimationStart(Animator animator) {
          listener.onStart(view);
        }
      });
    } else {
      view.animate().setListener(null);
    }
  }
}

/*
 * Runs property animations on the slot cells. Single-view fades last 200 ms and mark the start and
 * stop of a spin. AnimatorSets move or scale a list of cells together, 300 ms for the bounce and
 * 600 ms for a win. Callers pass Kotlin Function0 callbacks, which the animator listeners invoke.
 * The set-based animations call onEnd once for the whole set, not once per cell. The static
 * $default method fills in a do-nothing onEnd for Kotlin callers that leave it out.
 */
package calbevio.jackpot.slots.module.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/**
 * Property animations of the slot cells. Each action runs on the main thread as its animation
 * starts or ends.
 */
public final class CellAnimator {
  private static final long SPIN_DURATION = 200L;
  private static final long BOUNCE_DURATION = 300L;
  private static final long WIN_DURATION = 600L;

  /**
   * Fades the spinning image in. onStart runs as the animation starts, onEnd as it ends.
   */
  public final void animateSpinStart(View view, final Function0 onStart, final Function0 onEnd) {
    fade(view, 0.0F, 1.0F, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        onStart.invoke();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        onEnd.invoke();
      }
    });
  }

  /**
   * Bit 4 of mask marks onEnd as left out, and it then does nothing.
   */
  public static void animateSpinStart$default(CellAnimator $this, View view, Function0 onStart, Function0 onEnd, int mask, Object marker) {
    // Only this bit is checked, so view and onStart are always passed through as given, whatever
    // other bits are set.
    if ((mask & 4) != 0) {
      onEnd = new Function0() {
        @Override
        public Object invoke() {
          return Unit.INSTANCE;
        }
      };
    }

    $this.animateSpinStart(view, onStart, onEnd);
  }

  /**
   * Fades the spinning image out; when it ends, first and then second run, in that order.
   */
  public final void animateSpinStop(View view, final Function0 first, final Function0 second) {
    fade(view, 1.0F, 0.0F, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        first.invoke();
        second.invoke();
      }
    });
  }

  /**
   * Moves every cell down by distancePx and back to where it was, then runs onEnd.
   */
  public final void animateBounce(int distancePx, List cells, Function0 onEnd) {
    List<Animator> animators = new ArrayList<>();
    for (Object cell : cells) {
      // The start y is read once, when the animator is built. The keyframes y, y + distancePx, y
      // make every cell end exactly where it started. For example, y 300 with distancePx 20 moves
      // 300 → 320 → 300.
      float y = ((View) cell).getY();
      animators.add(ObjectAnimator.ofFloat(cell, "y", y, y + distancePx, y));
    }
    playTogether(animators, BOUNCE_DURATION, onEnd);
  }

  /**
   * Grows each winning cell and shrinks it back, then runs onEnd once.
   */
  public final void animateWinningCells(List views, Function0 onEnd) {
    List<Animator> animators = new ArrayList<>();
    for (Object view : views) {
      // Each cell peaks at 120% halfway through and ends at normal size. The scaleX and scaleY
      // animators are paired with the same keyframes, so the cell grows evenly in both directions.
      animators.add(ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.2F, 1.0F));
      animators.add(ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.2F, 1.0F));
    }
    playTogether(animators, WIN_DURATION, onEnd);
  }

  private void fade(View view, float from, float to, Animator.AnimatorListener listener) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
    animator.setDuration(SPIN_DURATION);
    // The listener is attached before start(), so the start callback of animateSpinStart is not
    // missed.
    animator.addListener(listener);
    animator.start();
  }

  private void playTogether(List<Animator> animators, long duration, final Function0 onEnd) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    // Duration set on the AnimatorSet overrides each child's own duration, so every animator in
    // the list runs the full given time together.
    set.setDuration(duration);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        onEnd.invoke();
      }
    });
    set.start();
  }
}

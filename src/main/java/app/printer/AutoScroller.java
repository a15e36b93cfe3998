package app.printer;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Touch listener that scrolls the target while the pointer sits inside an edge zone near its top
 * or bottom. Subclasses move the content in scrollBy and report in canScrollDirection whether a
 * direction still has room.
 */
public abstract class AutoScroller implements View.OnTouchListener {

    private static final int tapTimeout;

    static {
        // Read once per class load. It is used as the wait before the first scroll step of a
        // gesture.
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    private int mDelay;
    /**
     * True once this gesture has armed a scroll. Later activations in the same gesture then start
     * without waiting.
     */
    private boolean delayed;
    private boolean consumeWhileScrolling;

    /**
     * Update scroll position at a constant interval.
     */
    private Runnable scrollRunnable;

    /**
     * Helper object for computing various scrolling parameters.  It is this class that defines
     * what will be the final animated scrolling delta
     */
    private final ScrollAnimator scrollAnimator = new ScrollAnimator();

    /**
     * Helper interpolator used for relative velocity within the active edges.
     */
    private final Interpolator edgeInterpolator = new AccelerateInterpolator();

    /**
     * Per-axis arrays use index 0 for x and 1 for y. The edge zone is this fraction of the view
     * size, capped by mMaximumEdge.
     */
    private float[] mRelativeEdge = new float[] {0, 0};
    private float[] mMaximumEdge = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};

    /**
     * Speed in px/ms per pixel of target size. For example, 0.001 on a 2000 px tall target gives 2
     * px/ms before clamping.
     */
    private float[] mRelativeVelocity = new float[] {0, 0};

    private float[] mMinimumVelocity = new float[] {0, 0};
    private float[] mMaximumVelocity = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};

    /** The view that is scrolling and gets the touch event */
    private final View mTarget;

    /**
     * Types 0 and 1 scale the speed inside the edge zone. Type 1 also keeps full speed past the
     * edge while active. Type 2 reacts only outside the view.
     */
    private int mEdgeType;

    /**
     * Indicates that a cancel event needs to be sent to our target view in order to terminate
     * its touch event state and restore it to the default non-pressed state.
     */
    private boolean needsCancelEvent;

    /**
     * True from the moment a scroll is armed until the runnable finds the animator finished or no
     * room left.
     */
    private boolean active;

    /**
     * Indicates that the scroll animation has to be started on the next run of the runnable.
     */
    private boolean firstRun;

    private boolean enabled;

    public AutoScroller(ScrollHost.TargetView editor) {

        mTarget = editor;

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Both values are converted to px/ms below. At density 2.0 the maximum is 3150 px/s (3.15
        // px/ms) and the minimum is 630 px/s (0.63 px/ms).
        int maxVelocity = (int) (1575 * metrics.density + 0.5f);
        int minVelocity = (int) (315 * metrics.density + 0.5f);

        mMaximumVelocity[0] = maxVelocity / 1000f;
        mMaximumVelocity[1] = maxVelocity / 1000f;
        mMinimumVelocity[0] = minVelocity / 1000f;
        mMinimumVelocity[1] = minVelocity / 1000f;

        mEdgeType = 1;
        mMaximumEdge[0] = Float.MAX_VALUE;
        mMaximumEdge[1] = Float.MAX_VALUE;
        mRelativeEdge[0] = 0.20f;
        mRelativeEdge[1] = 0.20f;
        mRelativeVelocity[0] = 0.001f;
        mRelativeVelocity[1] = 0.001f;
        mDelay = tapTimeout;
        scrollAnimator.mAccelDuration = 500;
        scrollAnimator.mDuration = 500;
    }

    /**
     * Enable or disable autoscrolling.
     *
     * <p>Disabling stops a scroll that is currently running.</p>
     */
    public final AutoScroller setEnabled(boolean enabled) {
        // While firstRun is set the animator has not started, so clearing active makes the posted
        // runnable exit without scrolling. Otherwise the scroll slows down softly.
        if (this.enabled && !enabled) {
            if (firstRun) {
                active = false;
            } else {
                scrollAnimator.stop();
            }
        }

        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }

        switch (MotionEventUtils.getActionMasked(event)) {
            // Resetting here gives each gesture one cancel event and one delay. The fallthrough
            // computes velocities from the down position.
            case MotionEvent.ACTION_DOWN:
                needsCancelEvent = true;
                delayed = false;
                // fallthrough intentional

            case MotionEvent.ACTION_MOVE:
            {
                // update with new relative velocities vectors
                final float x = computeVelocity(0, event.getX(), view.getWidth(), mTarget.getWidth());

                // Edge zones come from the touched view's size, while speed comes from the
                // target's size.
                final float y = computeVelocity(1, event.getY(), view.getHeight(), mTarget.getHeight());

                // Prepare the helper object that will actually scroll the view
                final ScrollAnimator animator = scrollAnimator;
                animator.mDx = x;
                animator.mDy = y;

                // Produce a scrolling pulse if the cursor is in scrolling area
                if (!active && canScroll()) {
                    if (scrollRunnable == null) {
                        scrollRunnable = new ScrollRunnable();
                    }

                    active = true;
                    firstRun = true;

                    // However if a delay if required in case the cursor is in
                    // the scrolling area at the beginning of the drag sequence,
                    // we delay the first run of the scroll runnable
                    if (delayed || mDelay <= 0) {

                        // Start scrolling immediately if we don't need to wait
                        scrollRunnable.run();
                    } else {
                        // Only the first activation of a gesture waits the tap timeout, so a plain
                        // tap near an edge does not scroll.
                        ViewUtils.postOnAnimationDelayed(mTarget, scrollRunnable, mDelay);
                    }

                    delayed = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Wait for the autoscrolling to stop itself
                if (firstRun) {
                    // The scroll has not started, so the pending runnable sees active as false and
                    // exits.
                    active = false;
                } else {
                    scrollAnimator.stop();
                }
                break;

            default:
                break;
        }

        return consumeWhileScrolling && active;
    }

    private boolean canScroll() {
        final ScrollAnimator animator = scrollAnimator;
        // When mDy is 0 this is 0/0, which is NaN, and casting NaN to int gives 0, so no scroll is
        // reported. The sign maps to -1 for up and 1 for down.
        final int verticalDirection = (int) (animator.mDy / Math.abs(animator.mDy));
        final int horizontalDirection = (int) (animator.mDx / Math.abs(animator.mDx));
        return (verticalDirection != 0 && canScrollDirection(verticalDirection));
    }

    private float computeVelocity(
            int direction, float current, float dimensionTarget, float dimensionLimit)
    {
        // relative and maximum edge lengths that trigger scrolling
        float relativeEdge = mRelativeEdge[direction];
        float maximumEdge = mMaximumEdge[direction];

        // calculate the scrolling velocity (it's a distance over time)
        float value = computeEdgeValue(relativeEdge, dimensionTarget, maximumEdge, current);
        // The pointer is outside both edge zones, so this axis does not scroll.
        if (value == 0) {
            return 0;
        }

        final float relativeVelocity = mRelativeVelocity[direction];
        final float minimumVelocity = mMinimumVelocity[direction];
        final float maximumVelocity = mMaximumVelocity[direction];
        final float targetVelocity = relativeVelocity * dimensionLimit;
        if (value > 0) {
            value *= targetVelocity;
            // The magnitude is clamped to [minimum, maximum] and the sign is kept. Even a slight
            // edge intrusion therefore scrolls at least at the minimum speed.
            return value > maximumVelocity ? maximumVelocity :
                    value < minimumVelocity ? minimumVelocity : value;
        } else {
            value = -value * targetVelocity;
            return -(value > maximumVelocity ? maximumVelocity :
                    value < minimumVelocity ? minimumVelocity : value);
        }
    }

    // Returns the scrolling intensity in [-1 1] for the cursor position relative to both edges
    private float computeEdgeValue(float relativeValue, float size, float maxValue, float current) {
        final float limitValue;
        // Example: relative 0.2 and size 1000 give a 200 px zone. A negative product gives 0,
        // which disables both edges.
        final float edgeSize = relativeValue * size;
        if (edgeSize > maxValue) {
            limitValue = maxValue;
        } else {
            limitValue = edgeSize < 0 ? 0 : edgeSize;
        }

        // Computes the distance from the start edge to determine the relative
        // position of the cursor along the cursor edge
        final float lowerEdgeDistance =
                        computeEdgeFraction(current, limitValue);

        // Computes the distance from the limit edge to determine the relative
        // position of the cursor along the opposite edge
        final float higherEdgeDistance =
                        computeEdgeFraction(size - current, limitValue);

        // The final velocity uses a formulae that normalizes over-scrolling
        // so that crossing both edges in the direction of the movement allows
        // to cancel both scrolling velocities
        float value = higherEdgeDistance - lowerEdgeDistance;
        // AccelerateInterpolator maps t to t². Example: the cursor at 50 in a 1000 px view gives
        // lower 0.75 and higher 0. That makes value -0.75, interpolated to -0.5625, so it scrolls
        // up.
        if (value < 0) {
            value = -edgeInterpolator.getInterpolation(-value);
        } else if (value > 0) {
            value = edgeInterpolator.getInterpolation(value);
        } else {
            return 0;
        }

        // Edge type 2 can produce fractions above 1, which makes this clamp necessary.
        if (value > 1) {
            return 1;
        } else if (value < - 1) {
            return -1;
        } else {
            return value;
        }
    }

    // If the distance to normalize is in front of an edge active for scrolling
    // the it is a value in [0 1], otherwise it is 0
    private float computeEdgeFraction(float distance, float edge) {
        float fraction = 0f;
        if (edge == 0) {
            // scrolling is disabled on that edge
            return fraction;
        }

        // Returns the normalized intensity of the cursor position inside
        // enabled active edges.
        switch (mEdgeType) {
            case 0:
            case 1:
                if (distance < edge) {
                    if (distance >= 0) {
                        // The fraction is linear: 1 at the edge and 0 at the inner border of the
                        // zone. Distance 50 in a 200 px zone gives 0.75.
                        fraction = 1 - distance / edge;
                    } else {
                        // Keeps value in [0 1] when dragging back into the widget
                        if (active && mEdgeType == 1) {
                            fraction = 1;
                        }
                    }
                }
                break;

            case 2:
                if (distance < 0) {
                    // This grows with how far the pointer is past the edge. Being 100 px past with
                    // a 200 px zone gives 0.5.
                    fraction = distance / (- edge);
                }
                break;

            default:
        }

        return fraction;
    }

    // Performs one scrolling step and reposts itself while scrolling goes on
    final class ScrollRunnable implements Runnable {
        @Override
        public final void run() {
            // A runnable posted before the gesture ended or autoscroll was disabled exits here.
            if (!active) {
                return;
            }

            if (firstRun) {
                // First time we started scrolling : initialize animator!
                firstRun = false;
                // Starting the animator here rather than on touch makes acceleration begin after
                // the delay.
                scrollAnimator.start();
            }

            if (!scrollAnimator.isFinished() && canScroll()) {

                // This runs once per gesture, so the target's own touch handling ends before
                // content moves under the pointer.
                if (needsCancelEvent) {
                    needsCancelEvent = false;

                    // We have to terminate the text selection normal
                    // sequence by sending a MotionEvent.ACTION_CANCEL.
                    // That will terminate text selection mode
                    // properly, and restore the nominal
                    // (non-pressed) state.
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent e = MotionEvent.obtain(
                            now,
                            now,
                            MotionEvent.ACTION_CANCEL,
                            0, 0, 0);
                    mTarget.onTouchEvent(e);
                    // Obtained events come from a shared pool, so they are recycled after use.
                    e.recycle();
                }

                scrollAnimator.computeScrollDelta();
                scrollBy(scrollAnimator.mScrollY);
                // Reposts for the next animation frame. The chain ends only through the else
                // branch or when active is cleared.
                ViewUtils.postOnAnimation(mTarget, this);
            } else {
                active = false;
            }
        }
    }

    /**
     * Scroll by the move amount.
     * @param dy Move amount in pixels.
     */
    public abstract void scrollBy(int dy);

    /**
     * Checks if selected direction can be scrolled on.
     * @param direction -1 for up, 1 for down.
     * @return true if direction can be scrolled on, false otherwise.
     */
    public abstract boolean canScrollDirection(int direction);

    /**
     * Helper class for smooth scrolling.
     */
    static final class ScrollAnimator {
        /* Keep track of the time we have started currently scrolling. */
        long mStartTime = Long.MIN_VALUE;

        /* Keep track of when did we stop the scrolling animation. */
        long mStopTime = -1;

        /* Keep track of the duration of the slowdown in milliseconds. */
        int mDuration = 0;

        /* Keep track of how long the slowdown lasts, limited to mDuration. */
        int mElapsed;

        /* Keep track of how long did the aceleration period last. */
        int mAccelDuration = 0;

        /* Keep track of the "softstop" value of the scrolling system. */
        float mDeceleration;

        /* Keep track of the previous time we looked at. */
        long mLastTime = 0;

        int mScrollX = 0;

        int mScrollY = 0;

        float mDx;

        float mDy;

        public ScrollAnimator() {
        }

        /**
         * Starts the acceleration of the animation at the current animation time.
         */
        public final void start() {
            // mLastTime must be nonzero afterwards because computeScrollDelta relies on it.
            mLastTime = mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mStopTime = -1;
            mDeceleration = 0.5f;
            mScrollX = 0;
            mScrollY = 0;
        }

        /**
         * Stops the animation softly: the scrolling slows down over the following
         * steps instead of stopping immediately.
         */
        public final void stop() {
            long time = AnimationUtils.currentAnimationTimeMillis();
            int timePassed = (int)(time - mStartTime);
            // The slowdown lasts as long as acceleration has run so far, capped at mDuration.
            // Stopping 200 ms in gives a 200 ms slowdown.
            mElapsed = timePassed > mDuration ? mDuration : (timePassed < 0 ? 0 : timePassed);
            // This is read before mStopTime is set, so it returns the acceleration value in [0,
            // 0.5].
            mDeceleration = getValueAt(time);
            mStopTime = time;
        }

        /**
         * Returns the interpolated animation value for the given time, rising while
         * accelerating and moving on after {@link #stop} was called.
         */
        final float getValueAt(long currentTime) {
            if (currentTime < mStartTime) {
                return 0.0f;
            } else if (mStopTime < 0 || currentTime < mStopTime) {
                // The value rises linearly to 0.5 over mAccelDuration. For example, 250 ms into a
                // 500 ms acceleration gives 0.25.
                float f = (float)(currentTime - mStartTime) / mAccelDuration;
                f = f > 1 ? 1 : f < 0 ? 0 : f;
                return f * 0.5f;
            } else {
                float f = (float)(currentTime - mStopTime) / mElapsed;
                f = f > 1 ? 1 : f < 0 ? 0 : f;
                // The value continues from 1 - mDeceleration up to 1. Stopped at 0.25, it resumes
                // at 0.75, which yields the same speed factor in computeScrollDelta, so the speed
                // does not jump.
                return 1.0f - mDeceleration + mDeceleration * f;
            }
        }

        /**
         * @return Whether the slowdown started by {@link #stop} has completed.
         */
        final boolean isFinished() {
            // mStopTime stays -1 until stop is called, so an unstopped animation is never
            // finished.
            return mStopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > mStopTime + mElapsed;
        }

        /**
         * Computes the delta of the distance to scroll, depending on the time passed
         * since the last call and the interpolated animation value.
         */
        final void computeScrollDelta() {
            if (mLastTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }

            long currentTime = AnimationUtils.currentAnimationTimeMillis();

            float value = getValueAt(currentTime);
            // The factor is 4v(1 - v): 0 at v=0, a peak of 1 at v=0.5 and 0 again at v=1. Speed
            // therefore rises while accelerating and falls to 0 during the slowdown.
            value = -   4 * value * value + 4 * value;
            long deltaTime = currentTime - mLastTime;
            mLastTime = currentTime;
            // Velocity in px/ms times frame time. A factor of 1 over 16 ms with mDy of 2 gives 32
            // px. The int cast truncates toward zero, so tiny steps move nothing.
            mScrollX = (int)(value *  deltaTime * mDx);
            mScrollY = (int)(value *  deltaTime * mDy);
        }
    }

}

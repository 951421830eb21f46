/*
 * Toggles a view open or closed by animating its layout height over 500 ms with an
 * accelerate-decelerate curve. Each animate() call checks the current visibility and builds a
 * fresh ValueAnimator and AnimatorSet. The closing flag is shared with the end listener, which
 * hides the view once a collapse finishes. normalHeight keeps the last nonzero measured height, so
 * a view collapsed to 0 can be reopened to its former size.
 */
package es.dalrelio.android.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationHeightHelper {

    private View viewToAnimate;

    /**
     * Last nonzero height seen by animate(); it stays 0 until the view has been measured with a
     * nonzero height.
     */
    private int normalHeight;

    private ValueAnimator menuAnimator;

    private AnimatorSet set = new AnimatorSet();

    /**
     * Set when a collapse starts and cleared by the end listener after it hides the view.
     */
    private boolean closing;

    public AnimationHeightHelper(View view){
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        this.viewToAnimate = view;
        menuAnimator = new ValueAnimator();
    }

    /**
     * Runs on every animation frame: it writes the animated int into the layout height and
     * requests a new layout so the change is drawn.
     */
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            viewToAnimate.getLayoutParams().height = value.intValue();
            viewToAnimate.requestLayout();
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Acts only after a collapse; an expand leaves the view visible.
            if (closing && (viewToAnimate.getVisibility() == View.VISIBLE)) {
                viewToAnimate.setVisibility(View.INVISIBLE);
                closing = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public void animate(){
        // Only INVISIBLE counts as closed; VISIBLE and GONE both take the collapse branch.
        if(viewToAnimate.getVisibility() == View.INVISIBLE){
            // Example: collapsing a 300 px view sets normalHeight to 300 and ends with a height of
            // 0. On the next call getHeight() returns 0, so the 300 is kept and the view expands
            // from 0 to 300.
            if(viewToAnimate.getHeight() != 0)
                normalHeight = viewToAnimate.getHeight();
            menuAnimator = ValueAnimator.ofInt(0,normalHeight).setDuration(500);
            // The view is made visible before the animation starts, so the growing height shows
            // from the first frame.
            viewToAnimate.setVisibility(View.VISIBLE);
        }else{
            if(viewToAnimate.getHeight() != 0)
                normalHeight = viewToAnimate.getHeight();
            menuAnimator = ValueAnimator.ofInt(normalHeight,0).setDuration(500);
            closing = true;
        }
        menuAnimator.addListener(animatorListener);
        menuAnimator.addUpdateListener(heightUpdateListener);
        // A new set is built on each call. The layout height is left at the final animated value,
        // as a fixed pixel count.
        set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(menuAnimator);
        set.start();
    }
}

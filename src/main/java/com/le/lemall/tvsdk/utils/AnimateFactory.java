/*
 * Static helpers for two kinds of view animation, with no shared state. Animation objects (alpha,
 * shake, translate, zoom) are either returned or started with startAnimation, and they change only
 * how the view is drawn. ObjectAnimator sets inside AnimatorSet change the view's alpha,
 * translation or scale properties and start right away. The in and out variants are mirror pairs,
 * for example a zoom from 1.0 to 1.07 and back.
 */
package com.le.lemall.tvsdk.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * <pre>
 * 本类中提供了常用的动画效果。
 *
 */
public class AnimateFactory {

    /**
     * Fades from half to full opacity over 500 ms. The overload that takes a start alpha takes
     * 1000 ms.
     */
    public static Animation alphaAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1);
        anim.setDuration(500);
        return anim;
    }

    public static Animation alphaAnimation(float fromAlpha) {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, 1);
        anim.setDuration(1000);
        return anim;
    }

    /**
     * Starts on v at once; duration is in milliseconds.
     */
    public static void alphaAnimation(View v, float fromAlpha, int duration) {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, 1);
        anim.setDuration(duration);
        v.startAnimation(anim);
    }

    /**
     * Fades in over 2500 ms, while alphaOutView fades out in 150 ms. Both set the view's alpha
     * property, so the final value stays after the animation ends.
     */
    public static void alphaInView(View view) {
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        animators.setDuration(2500);
        animators.start();
    }

    public static void alphaOutView(View view) {
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        animators.setDuration(150);
        animators.start();
    }

    /**
     * CycleInterpolator(50) repeats the 5 px shift 50 times within 600 ms, so each cycle lasts 12
     * ms. The interpolated value swings both ways, so the view moves up to 5 px each side of its
     * start.
     */
    public static Animation shakeAnimate() {
        Animation shake = new TranslateAnimation(0, 5, 0, 0);
        shake.setInterpolator(new CycleInterpolator(50));
        shake.setDuration(600);
        return shake;
    }

    /**
     * Slides in from 200 px to the left while fading in, with both parts lasting 500 ms.
     */
    public static Animation translateAnimation() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        TranslateAnimation anim = new TranslateAnimation(-200, 0, 0, 0);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setFillAfter(true);
        set.addAnimation(alpha);
        set.addAnimation(anim);
        return set;
    }

    /**
     * Rises 100 px into place over 300 ms. translateOutView runs the reverse.
     */
    public static void translateInView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 100f, 0f));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * key names a float property of the view, which ObjectAnimator animates from offset to 0 while
     * fading in, over 400 ms. For example, "translationX" with -200 slides the view in from 200 px
     * to the left.
     */
    public static void translateInView(View view, String key, int offset) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, key, (float) offset, 0f),
                      ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    public static void translateOutView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, 100f));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The mirror of the keyed translateInView: it moves from 0 to offset while fading out.
     */
    public static void translateOutView(View view, String key, int offset) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, key, 0f, (float) offset),
                      ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * 获取缩放的动画
     *
     * @param from     大小
     * @param to       大小
     * @param duration 动画的时间
     */
    public static Animation zoomAnimation(float from, float to, long duration) {
        // The pivot is the view's center, at half its own width and height. fillAfter keeps the
        // end scale once the animation finishes.
        Animation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Grows to 1.07 in 150 ms. zoomOutView shrinks back from 1.07 in 200 ms.
     */
    public static void zoomInView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.07f),
                      ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.07f));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * The view scales up from 1.0 to endValue; pair this with zoomOutView(view, endValue) to
     * return to 1.0.
     */
    public static void zoomInView(View view, float endValue) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, endValue),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, endValue));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * A null view is ignored. This uses a view Animation, so the view's scale properties stay
     * unchanged.
     */
    public static void zoomInView(View view, float toScale, long duration) {
        if (null == view) return;
        view.startAnimation(zoomAnimation(1.0F, toScale, duration));
    }

    public static void zoomOutView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.07f, 1.0f),
                      ObjectAnimator.ofFloat(view, "scaleY", 1.07f, 1.0f));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    public static void zoomOutView(View view, float startValue) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", startValue, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", startValue, 1.0f));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Scales from fromScale back to 1.0 around the center; a null view is ignored.
     */
    public static void zoomOutView(View view, float fromScale, long duration) {
        if (null == view) return;
        view.startAnimation(zoomAnimation(fromScale, 1.0F, duration));
    }

}

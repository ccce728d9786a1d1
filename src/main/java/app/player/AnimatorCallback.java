package app.player;

import android.animation.ValueAnimator;

/**
 * Update listener of ShimmerDrawable's sweep animator (kind 2): stores the animated fraction as
 * shineProgress and redraws, which moves the shine band.
 */
public final class AnimatorCallback implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ShimmerDrawable drawable;

    public AnimatorCallback(int kind, ShimmerDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.drawable.shineProgress = ((Float) animation.getAnimatedValue()).floatValue();
        this.drawable.invalidateSelf();
    }
}

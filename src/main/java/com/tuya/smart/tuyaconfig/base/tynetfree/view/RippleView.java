/*
 * Draws three filled circles that grow from the centre and fade, driven by one repeating 0-to-1
 * animator whose value is stored in mProgress and redrawn each frame. startRippleAnimation builds
 * the animator the first time and starts it; stopRippleAnimation cancels it. releaseAnimation
 * drops it, so the next start builds a new one.
 */
package com.tuya.smart.tuyaconfig.base.tynetfree.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;

/**
 * Rings that spread from the centre and fade while a scan runs.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * The current fraction of the 2.4 s cycle. It stays 0 before any start, so the first draw
     * shows static rings at phases 0, 1/3 and 2/3.
     */
    private float mProgress;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(context.getResources().getColor(R.color.primary_button_bg_color));
    }

    public void startRippleAnimation() {
        // Built once and reused across stop and start until releaseAnimation clears it.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(2400);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public void releaseAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side, so the largest ring stays inside the view.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Each ring is offset by i/3 of a cycle and wraps at 1. With mProgress 0.5 the phases
            // are 0.5, 0.833 and 0.167, giving alphas 45, 15 and 75 and radii at those fractions
            // of max.
            float phase = (mProgress + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (90 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, mPaint);
        }
    }
}

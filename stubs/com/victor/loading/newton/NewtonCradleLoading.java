// Stand-in for the Newton's cradle loading view (a library not served here): a row of solid balls
// whose end balls swing out in turn while it runs.
package com.victor.loading.newton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewtonCradleLoading extends View {
    private static final int BALLS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator swing = ValueAnimator.ofFloat(-1f, 1f);
    private float offset;

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9800);
        swing.setDuration(500);
        swing.setRepeatCount(ValueAnimator.INFINITE);
        swing.setRepeatMode(ValueAnimator.REVERSE);
        swing.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        swing.start();
    }

    public void stop() {
        swing.cancel();
        offset = 0;
        invalidate();
    }

    public boolean isStart() {
        return swing.isStarted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // BALLS balls of radius r side by side, with a margin of r each side for the swing.
        float r = Math.min(getWidth() / (2f * BALLS + 2), getHeight() / 2f);
        for (int i = 0; i < BALLS; i++) {
            float x = 2 * r * (i + 1);
            if (i == 0 && offset < 0 || i == BALLS - 1 && offset > 0) x += offset * r;
            canvas.drawCircle(x, getHeight() / 2f, r, paint);
        }
    }
}

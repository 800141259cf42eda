package com.melrario.news.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice-input wave: a few sine lines that move while the animation runs and grow with the
 * volume (0 to 100) given by setVolume.
 */
public class WaveLineView extends View {

    private static final int LINE_COUNT = 3;
    private static final int MAX_VOLUME = 100;
    /** The wave's least height, as a share of the full height, so silence still shows a ripple. */
    private static final float MIN_AMPLITUDE = 0.1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;
    /** Shown amplitude, eased towards the volume on each frame. */
    private float mAmplitude = MIN_AMPLITUDE;
    private float mPhase;
    private boolean mRunning;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFE02E24);
    }

    /** Starts moving the wave. */
    public void startAnim() {
        mRunning = true;
        postInvalidateOnAnimation();
    }

    /** Sets the volume, kept between 0 and 100. */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(MAX_VOLUME, volume));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float target = Math.max(MIN_AMPLITUDE, mVolume / (float) MAX_VOLUME);
        mAmplitude += (target - mAmplitude) * 0.2f;
        float centerY = height / 2f;
        for (int line = 0; line < LINE_COUNT; line++) {
            float lineAmplitude = mAmplitude * centerY * (1f - line * 0.3f);
            float linePhase = mPhase + line * 0.8f;
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = x / (float) width;
                // The sine is damped towards both ends so the lines meet at the edges.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) Math.sin(2 * Math.PI * 1.5 * t + linePhase) * lineAmplitude * envelope;
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPaint.setAlpha(255 - line * 70);
            canvas.drawPath(mPath, mPaint);
        }
        if (mRunning) {
            mPhase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}

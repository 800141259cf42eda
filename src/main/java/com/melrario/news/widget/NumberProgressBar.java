/*
 * Draws a thin two-part progress bar with its percentage text in between: the reached bar runs
 * from the left padding, the text follows it after a gap, and a thinner unreached bar fills the
 * rest. setProgress clamps the value and asks for a redraw. onMeasure sizes the height from the
 * text size. onDraw works out every position again from the current width on each frame.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with its percentage drawn at the end of the reached part (the update
 * download). Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    /**
     * Top of the progress scale; onDraw divides by it to place the end of the reached bar.
     */
    private static final int MAX = 100;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used for the gaps, the bar height and the measured height.
     */
    private final float mDensity;
    private int mProgress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(Color.rgb(0xe0, 0x2e, 0x24));
        mUnreachedPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        mTextPaint.setColor(Color.rgb(0xe0, 0x2e, 0x24));
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the progress, kept between 0 and 100, and redraws.
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the text size and the 2dp bar, plus 4dp and the padding; at
        // density 2 with 24px text that is max(24, 4) + 8 = 32px.
        int height = (int) (Math.max(mTextPaint.getTextSize(), 2 * mDensity) + 4 * mDensity)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = 3 * mDensity;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHeight = 2 * mDensity;
        // The text width and both gaps are left out, so at 100% the text ends at the right edge; a
        // 300px view with 30px text and 6px gaps gives 258px, and 50% puts reachedEnd at 129.
        float barWidth = right - left - textWidth - 2 * gap;
        float reachedEnd = left + barWidth * mProgress / MAX;

        // At 0% no reached rect is drawn, so the text starts one gap after the left padding.
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + gap;
        // The ascent is negative, so this shifts the baseline to centre the text's glyphs on
        // centerY.
        float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textY, mTextPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At 100% unreachedStart equals right, so the unreached bar is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 4, right, centerY + barHeight / 4, mUnreachedPaint);
        }
    }
}

/*
 * Maps touches on a horizontal track to an integer value from 0 to 150 and draws the thumb at that
 * value's position. setValue and every touch go through changeValue, which clamps the value,
 * stores it, moves the thumb at once or through an animator, and notifies the listener only when
 * the integer value changes. onDraw uses the possibly animating mThumbPosition for geometry, while
 * the pressed-thumb text comes from mValue. Track ends are inset by the thumb radius, so valueAt
 * and onDraw share the same geometry.
 */
package com.melrario.news.widget.slider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over the values 0 to 150 (the text-size control): a track in the secondary
 * colour, the part up to the thumb in the primary colour, and a thumb the user drags or taps to.
 * While pressed the thumb shows the ValueDescriptionProvider's text for the value. Every change of
 * value is reported to the OnPositionChangeListener, and lifting the finger counts as a click.
 */
public class Slider extends View {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 150;
    private static final int ANIM_DURATION = 200;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Used until setPrimaryColor or setSecondaryColor replaces them.
     */
    private int mPrimaryColor = 0xFFE02E24;
    private int mSecondaryColor = 0xFFDDDDDD;

    private int mValue = MIN_VALUE;
    /** Thumb position from 0 to 1; differs from the value's position only while animating. */
    private float mThumbPosition = 0f;
    private boolean mPressed;
    private ValueAnimator mAnimator;

    private OnPositionChangeListener mOnPositionChangeListener;
    private ValueDescriptionProvider mValueDescriptionProvider;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts the dp sizes: thumb radius 10 dp, track thickness 2 dp.
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 10 sp, scaled with the user's font setting.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
        invalidate();
    }

    public void setSecondaryColor(int color) {
        mSecondaryColor = color;
        invalidate();
    }

    public void setValueDescriptionProvider(ValueDescriptionProvider provider) {
        mValueDescriptionProvider = provider;
        invalidate();
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        mOnPositionChangeListener = listener;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Sets the value (kept within 0 to 150); animate moves the thumb there smoothly.
     */
    public void setValue(float value, boolean animate) {
        // Math.round turns 42.5 into 43 before clamping; changes made here are reported with
        // fromUser false.
        changeValue(Math.round(value), animate, false);
    }

    private void changeValue(int value, boolean animate, boolean fromUser) {
        // Out-of-range input is clamped: 200 becomes 150, and -5 becomes 0.
        int newValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        int oldValue = mValue;
        // Both positions are taken before mValue changes, so the listener gets the old and new
        // value positions.
        float oldPosition = positionOf(oldValue);
        float newPosition = positionOf(newValue);
        mValue = newValue;
        // A new change replaces any running animation; an animated change starts from the thumb's
        // current, possibly mid-flight, position.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mThumbPosition, newPosition);
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mThumbPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mThumbPosition = newPosition;
            invalidate();
        }
        // No report when the clamped value is unchanged, for example on moves within the same
        // value or a setValue of the current value.
        if (oldValue != newValue && mOnPositionChangeListener != null) {
            mOnPositionChangeListener.onPositionChanged(this, fromUser, oldPosition, newPosition, oldValue, newValue);
        }
    }

    private static float positionOf(int value) {
        // Example: 75 maps to 0.5 and 150 maps to 1.
        return (value - MIN_VALUE) / (float) (MAX_VALUE - MIN_VALUE);
    }

    /**
     * At density 2 the radius is 20 px, and 28 px while pressed.
     */
    private float thumbRadius() {
        return 10 * mDensity;
    }

    /**
     * Insetting by the radius keeps the thumb inside the padding at both ends.
     */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    /**
     * Example: width 340 px with no padding at density 2 gives a track from 20 to 320. x = 120
     * gives 100/300, about 0.333, which is value 50. A track of zero or negative width yields
     * value 0.
     */
    private int valueAt(float x) {
        float width = trackRight() - trackLeft();
        float position = width > 0 ? (x - trackLeft()) / width : 0;
        position = Math.max(0f, Math.min(1f, position));
        return Math.round(MIN_VALUE + position * (MAX_VALUE - MIN_VALUE));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three radii (30 dp) plus padding, which leaves room for the 28 dp pressed thumb;
        // resolveSize honours an exact height from the parent.
        int height = (int) (3 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                if (getParent() != null) {
                    // Keeps scrolling parents from stealing the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A tap animates the thumb to the tapped value; the moves that follow jump, so the
                // thumb tracks the finger.
                changeValue(valueAt(event.getX()), true, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeValue(valueAt(event.getX()), false, true);
                return true;
            case MotionEvent.ACTION_UP:
                mPressed = false;
                // The value under the lifted finger is applied before the click is performed.
                changeValue(valueAt(event.getX()), false, true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the value where the last move left it and only drops the pressed
                // look.
                mPressed = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = trackLeft();
        float right = trackRight();
        // Uses the animated position, not mValue, so the thumb glides during animations.
        float thumbX = left + (right - left) * mThumbPosition;
        float trackHeight = 2 * mDensity;

        mTrackPaint.setColor(mSecondaryColor);
        canvas.drawRect(left, centerY - trackHeight / 2, right, centerY + trackHeight / 2, mTrackPaint);
        mTrackPaint.setColor(mPrimaryColor);
        // The paint stays primary, so the thumb circle is drawn in the primary colour too.
        canvas.drawRect(left, centerY - trackHeight / 2, thumbX, centerY + trackHeight / 2, mTrackPaint);

        float radius = mPressed ? thumbRadius() * 1.4f : thumbRadius();
        canvas.drawCircle(thumbX, centerY, radius, mTrackPaint);
        if (mPressed && mValueDescriptionProvider != null) {
            String description = mValueDescriptionProvider.getDescription(mValue);
            if (description != null) {
                // Shifts the baseline by half of ascent plus descent (ascent is negative), which
                // centres the text vertically on the thumb.
                float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(description, thumbX, textY, mTextPaint);
            }
        }
    }

    /**
     * Told each change of the slider's value.
     */
    public interface OnPositionChangeListener {

        /**
         * Positions run from 0 to 1, values from 0 to 150.
         */
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    /**
     * Gives the text shown on the thumb for a value.
     */
    public interface ValueDescriptionProvider {

        String getDescription(int value);
    }
}

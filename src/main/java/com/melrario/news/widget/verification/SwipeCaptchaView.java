package com.melrario.news.widget.verification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * A slide-to-fit captcha over a picture. createCaptcha cuts a square gap at a random spot of the
 * right part of the picture; the cut-out piece starts at the left edge and setCurrentSwipeValue
 * moves it right (0 to getMaxSwipeValue). matchCaptcha reports a match when the piece sits within
 * a few pixels of the gap, otherwise a failure; resetCaptcha moves the piece back.
 */
public class SwipeCaptchaView extends ImageView {

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /** Side of the square piece, in pixels. */
    private int mCaptchaSize;
    /** Left and top of the gap; -1 until a captcha exists. */
    private int mCaptchaX = -1;
    private int mCaptchaY = -1;
    /** Set when createCaptcha ran before the view had a size. */
    private boolean mPendingCreate;
    private int mSwipeValue;
    private Bitmap mPieceBitmap;
    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGapPaint.setColor(0x99000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * mDensity);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        mOnCaptchaMatchCallback = onCaptchaMatchCallback;
    }

    /**
     * Cuts a new gap and puts the piece back at the start. Before the view is laid out, the gap is
     * cut once it has a size.
     */
    public void createCaptcha() {
        mSwipeValue = 0;
        mPieceBitmap = null;
        if (getWidth() <= 0 || getHeight() <= 0) {
            mPendingCreate = true;
            return;
        }
        mPendingCreate = false;
        int width = getWidth();
        int height = getHeight();
        mCaptchaSize = Math.max(1, Math.min((int) (48 * mDensity), Math.min(width / 4, height / 2)));
        // The gap lies in the right two thirds, so the piece always has to move.
        int minX = width / 3;
        int maxX = width - mCaptchaSize - getPaddingRight();
        mCaptchaX = maxX > minX ? minX + mRandom.nextInt(maxX - minX + 1) : Math.max(0, maxX);
        int maxY = height - mCaptchaSize;
        mCaptchaY = maxY > 0 ? mRandom.nextInt(maxY + 1) : 0;
        invalidate();
    }

    /** The swipe value at which the piece covers the gap; -1 before a captcha exists. */
    public int getCaptchaSwipeValue() {
        return mCaptchaX;
    }

    /** The largest swipe value: the piece at the right edge. */
    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mCaptchaSize);
    }

    public void setCurrentSwipeValue(int value) {
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    /**
     * Tells the callback whether the piece sits on the gap (within 5 dp).
     */
    public void matchCaptcha() {
        if (mOnCaptchaMatchCallback == null || mCaptchaX < 0) {
            return;
        }
        if (Math.abs(mSwipeValue - mCaptchaX) <= 5 * mDensity) {
            mOnCaptchaMatchCallback.matchSuccess(this);
        } else {
            mOnCaptchaMatchCallback.matchFailed(this);
        }
    }

    /** Moves the piece back to the start; the gap stays. */
    public void resetCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPendingCreate || mCaptchaX >= 0) {
            createCaptcha();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mPieceBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCaptchaX < 0 || mCaptchaSize <= 0) {
            return;
        }
        if (mPieceBitmap == null) {
            mPieceBitmap = cutPiece();
        }
        RectF gap = new RectF(mCaptchaX, mCaptchaY, mCaptchaX + mCaptchaSize, mCaptchaY + mCaptchaSize);
        canvas.drawRect(gap, mGapPaint);
        RectF piece = new RectF(mSwipeValue, mCaptchaY, mSwipeValue + mCaptchaSize, mCaptchaY + mCaptchaSize);
        if (mPieceBitmap != null) {
            canvas.drawBitmap(mPieceBitmap, null, piece, mPiecePaint);
        }
        canvas.drawRect(piece, mBorderPaint);
    }

    /**
     * Copies the picture under the gap, as drawn, into the piece bitmap.
     */
    private Bitmap cutPiece() {
        if (getDrawable() == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas wholeCanvas = new Canvas(whole);
        super.onDraw(wholeCanvas);
        Bitmap piece = Bitmap.createBitmap(mCaptchaSize, mCaptchaSize, Bitmap.Config.ARGB_8888);
        new Canvas(piece).drawBitmap(whole,
                new Rect(mCaptchaX, mCaptchaY, mCaptchaX + mCaptchaSize, mCaptchaY + mCaptchaSize),
                new Rect(0, 0, mCaptchaSize, mCaptchaSize), null);
        whole.recycle();
        return piece;
    }

    /**
     * Told the outcome of matchCaptcha.
     */
    public interface OnCaptchaMatchCallback {

        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}

/*
 * Records finger strokes as Paths on top of an ImageView and redraws them after the image.
 * onTouchEvent starts a Path on down, extends it on move and ends it on up or cancel, adding it to
 * mLines as soon as it starts so it shows while it is drawn. onDraw paints the image first and
 * then every stored line with one shared red Paint. Removing the last line triggers a redraw.
 */
package com.melrario.news.widget.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView the user can draw red marks on with a finger (the screenshot marking screen).
 * Each touch from down to up is one line; withDrawLastLine takes the last one away.
 */
public class PaintableImageView extends ImageView {

    /**
     * A single stroke paint shared by every line, configured once in the constructor.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Lines in the order they were drawn, so the last element is the one withDrawLastLine removes.
     */
    private final List<Path> mLines = new ArrayList<>();
    /**
     * The line under the finger, or null between touches so stray move events do nothing.
     */
    private Path mCurrentLine;

    public PaintableImageView(Context context) {
        this(context, null);
    }

    public PaintableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ARGB with full alpha, so the marks are opaque red.
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp converted to pixels: at density 2.0 the stroke is 6 px wide.
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Removes the last line drawn, if any. */
    public void withDrawLastLine() {
        if (!mLines.isEmpty()) {
            mLines.remove(mLines.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Added to mLines right away, so the line is visible while the finger is still
                // moving.
                mCurrentLine = new Path();
                mCurrentLine.moveTo(x, y);
                mLines.add(mCurrentLine);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentLine != null) {
                    mCurrentLine.lineTo(x, y);
                }
                break;
            // Cancel is handled like up, so an interrupted touch still finishes its line.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentLine != null) {
                    mCurrentLine.lineTo(x, y);
                    mCurrentLine = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for every action keeps the move and up events coming to this view after
        // the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paths are in view coordinates, so the marks do not follow the image's scale type or
        // matrix.
        for (Path line : mLines) {
            canvas.drawPath(line, mPaint);
        }
    }
}

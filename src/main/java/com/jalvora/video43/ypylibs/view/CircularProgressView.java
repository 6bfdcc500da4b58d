/*
 * Draws a full track ring and, on top of it, an accent arc whose sweep follows the value given to
 * setProgress. setProgress clamps the value and requests a redraw, and onDraw recomputes the
 * bounds from the view's current size each time.
 */
package com.jalvora.video43.ypylibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvora.video43.R;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircularProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Track and arc use the same stroke width, taken from the small_margin dimension, so they
        // line up exactly.
        float width = getResources().getDimension(R.dimen.small_margin);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(width);
        mTrackPaint.setColor(getResources().getColor(R.color.dialog_color_secondary_text));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half its width keeps it from being
        // clipped at the view's edges.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mTrackPaint);
        // -90 starts at twelve o'clock and each percent is 3.6 degrees, so 25 draws a quarter ring
        // ending at three o'clock. useCenter false draws only the arc, not a wedge.
        canvas.drawArc(mBounds, -90, mProgress * 3.6f, false, mProgressPaint);
    }
}

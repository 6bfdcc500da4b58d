// Stand-in for PatternLockView (com.andrognito.patternlockview, not served): a 3x3 grid of dots;
// a drag joins the dots it passes and tells the listeners. Dots show grey, joined ones amber,
// then green or red once the pattern is marked correct or wrong.
package com.andrognito.patternlockview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * The grid is fixed at three by three, and the XML attributes are only passed on to View; the
     * library reads its dot count and colours from those attributes.
     */
    private static final int SIZE = 3;
    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mViewMode = PatternViewMode.CORRECT;
    private boolean isDone;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        isDone = false;
        mViewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : mListeners) {
            listener.onCleared();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                isDone = false;
                mViewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : mListeners) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                isDone = true;
                invalidate();
                List<Dot> pattern = new ArrayList<>(mPattern);
                for (PatternLockViewListener listener : mListeners) {
                    listener.onComplete(pattern);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Joins the dot under the point, when the point is near one not joined yet.
     */
    private void addDotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        Dot dot = Dot.of(row, column);
        if (dx * dx + dy * dy <= radius * radius && !mPattern.contains(dot)) {
            mPattern.add(dot);
            invalidate();
            for (PatternLockViewListener listener : mListeners) {
                listener.onProgress(new ArrayList<>(mPattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        int joined = !isDone ? Color.rgb(255, 179, 0)
                : mViewMode == PatternViewMode.WRONG ? Color.rgb(213, 0, 0) : Color.rgb(56, 142, 60);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                mPaint.setColor(mPattern.contains(Dot.of(row, column)) ? joined : Color.rgb(158, 158, 158));
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
                        Math.min(cellWidth, cellHeight) / 6f, mPaint);
            }
        }
        mPaint.setColor(joined);
        for (int i = 1; i < mPattern.size(); i++) {
            Dot from = mPattern.get(i - 1);
            Dot to = mPattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, mPaint);
        }
    }

    public static class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;
    }

    public static class Dot {
        private static final Dot[][] DOTS = new Dot[SIZE][SIZE];
        private final int row;
        private final int column;

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * There is no range check here, so a row or column outside 0 to 2 fails with
         * ArrayIndexOutOfBoundsException; the library's Dot.of throws IllegalArgumentException
         * instead.
         */
        public static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * 0 to 8, row by row.
         */
        public int getId() {
            return row * SIZE + column;
        }
    }
}

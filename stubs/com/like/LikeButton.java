// Stand-in for the LikeButton library (com.like, not served): a tap toggles the liked state and
// tells the listener. It shows a plain dot, red when liked and grey when not.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
        invalidate();
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setLiked(!isLiked);
        if (mListener != null) {
            if (isLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(isLiked ? Color.rgb(229, 57, 53) : Color.rgb(189, 189, 189));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, mPaint);
    }
}

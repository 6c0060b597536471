package com.dorsatia.withmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal track that spans the view inside its padding, with round thumbs on it. Positions on
 * the track run from 0 (left end) to 1 (right end).
 */
public abstract class BaseSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 2);
    }

    protected double toPosition(float x) {
        double position = (x - getPaddingLeft()) / (double) (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.min(1, Math.max(0, position));
    }

    protected float toX(double position) {
        return (float) (getPaddingLeft() + position * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Draws the whole track in grey and the part from..to with a thumb at each end in color.
     */
    protected void drawTrack(Canvas canvas, double from, double to, int color) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(1), y, paint);
        paint.setColor(color);
        canvas.drawLine(toX(from), y, toX(to), y, paint);
        canvas.drawCircle(toX(from), y, thumbRadius, paint);
        canvas.drawCircle(toX(to), y, thumbRadius, paint);
    }
}

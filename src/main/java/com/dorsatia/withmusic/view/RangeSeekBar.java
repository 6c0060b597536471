/*
 * A two-thumb range selector for numbers, drawn and hit-tested with BaseSeekBar's 0 to 1 track
 * helpers. Thumb positions are stored as fractions and turned into values of type T, through the
 * absolute minimum and maximum, only when the listener is called at the end of a touch. The range
 * starts from the absoluteMinValue and absoluteMaxValue attributes, or 0 and 100 when unset.
 * setRangeValues replaces the range without moving the thumbs.
 */
package com.dorsatia.withmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsatia.withmusic.R;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. The thumb
 * nearer a touch follows it; the listener hears the range when the touch ends.
 */
public class RangeSeekBar<T extends Number> extends BaseSeekBar {
    private static final int RANGE_COLOR = Color.parseColor("#FF4081");
    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Fractions of the track, kept at minPosition <= maxPosition by the clamps in onTouchEvent.
     */
    private double minPosition = 0;
    private double maxPosition = 1;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // The XML range is always read as Integer and cast to T without a check.
        setRangeValues((T) Integer.valueOf(a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0)),
                (T) Integer.valueOf(a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100)));
        a.recycle();
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public void resetSelectedValues() {
        minPosition = 0;
        maxPosition = 1;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Values take the number type of the minimum, so a range set as (0, a long) reports Integers.
     */
    @SuppressWarnings("unchecked")
    private T valueAt(double position) {
        double min = absoluteMinValue.doubleValue();
        double value = min + position * (absoluteMaxValue.doubleValue() - min);
        if (absoluteMinValue instanceof Integer) {
            // With min 0, max 100 and position 0.255, the value is 25.5, which rounds to 26.
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return absoluteMinValue instanceof Long ? (T) Long.valueOf(Math.round(value)) : (T) Double.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double position = toPosition(event.getX());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb moves, and so does the min thumb for a touch left of it; on a tie
            // the max thumb moves. With thumbs at 0.2 and 0.8, a touch at 0.5 moves the max thumb.
            draggingMin = Math.abs(position - minPosition) < Math.abs(position - maxPosition) || position < minPosition;
            // Keeps a swiping parent (the tab pager) from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (draggingMin) {
            // Each thumb is clamped at the other, so the thumbs can meet but not cross.
            minPosition = Math.min(position, maxPosition);
        } else {
            maxPosition = Math.max(position, minPosition);
        }
        invalidate();
        // Reports only on ACTION_UP; moves and ACTION_CANCEL redraw the bar but call no listener.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, valueAt(minPosition), valueAt(maxPosition));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTrack(canvas, minPosition, maxPosition, RANGE_COLOR);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}

/*
 * Stand-in for crystalrangeseekbar's range bar, which no registry here serves: a bar from 0 to
 * its max value with two thumbs that the user drags. The listener gets the two selected values as
 * whole numbers whenever they change, by a drag or by a new max value.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float maxValue = 0;
    private float minFraction = 0, maxFraction = 1;
    private int minSelected = 0, maxSelected = 0;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    /**
     * Only the display density is read here; the library's XML attributes such as min_value and
     * max_value are not, so the range stays 0 to 0 until setMaxValue is called.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        notifyIfChanged();
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    private void notifyIfChanged() {
        int min = Math.round(minFraction * maxValue);
        int max = Math.round(maxFraction * maxValue);
        if (min != minSelected || max != maxSelected) {
            minSelected = min;
            maxSelected = max;
            if (listener != null) {
                listener.valueChanged(min, max);
            }
        }
    }

    private float xOf(float fraction) {
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(1), y, paint);
        paint.setColor(0xFF1B5E20);
        canvas.drawLine(xOf(minFraction), y, xOf(maxFraction), y, paint);
        paint.setColor(0xFFFF8F00);
        canvas.drawCircle(xOf(minFraction), y, thumbRadius, paint);
        canvas.drawCircle(xOf(maxFraction), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = (event.getX() - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        fraction = Math.max(0, Math.min(1, fraction));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(fraction - minFraction) < Math.abs(fraction - maxFraction)
                        || (minFraction == maxFraction && fraction < minFraction);
                // fall through: the thumb moves to where the finger is
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    minFraction = Math.min(fraction, maxFraction);
                } else {
                    maxFraction = Math.max(fraction, minFraction);
                }
                notifyIfChanged();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

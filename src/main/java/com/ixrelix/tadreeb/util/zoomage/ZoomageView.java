/*
 * onTouchEvent passes every event to a ScaleGestureDetector, whose callback scales the shared
 * zoomMatrix about the pinch focus. Single-finger moves translate the same matrix. scale tracks
 * the total zoom, and both the clamp and the release reset work from it.
 */
package com.ixrelix.tadreeb.util.zoomage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user can pinch to zoom (between 1x and 8x its fit) and drag. When the fingers
 * lift, a zoom at or below the fit goes back to it, as AutoResetMode.UNDER says.
 */
public class ZoomageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f, MAX_SCALE = 8f;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The floor is half of MIN_SCALE, so a pinch may shrink the image below its fit
                // until release. At the top, scale 6 with factor 2 would give 12 but is capped at
                // 8. factor then becomes 8/6, about 1.33, so the matrix moves only as far as the
                // cap.
                float next = Math.max(MIN_SCALE / 2, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                scale = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a touch while not in MATRIX mode, the fit matrix from the current scale type is
        // copied first. Switching to MATRIX therefore keeps the image where it is instead of
        // jumping.
        if (getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(zoomMatrix);
        }
        // The detector sees every event first, so its isInProgress flag is current for the move
        // check below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running. lastX and lastY update on every
                // move regardless, so the first drag after a pinch does not jump by the distance
                // the fingers covered.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // AutoResetMode.UNDER
                if (scale <= MIN_SCALE) {
                    // For example, a release at 0.7 or at exactly 1 returns to FIT_CENTER. The
                    // next touch then copies that fit into zoomMatrix again, while any zoom above
                    // 1 is kept.
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                }
                break;
        }
        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}

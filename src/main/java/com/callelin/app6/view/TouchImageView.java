/*
 * Touches go to the scale detector first. The gesture detector gets them only while no pinch is in
 * progress, so a pinch is never also read as a pan or a tap. Pinch and drag both post onto one
 * shared matrix. fit() resets that matrix to centre the picture whenever the view size changes or
 * a picture of a new size is set. A tap is mapped back through the inverse matrix and reported
 * only when it falls on the picture.
 */
package com.callelin.app6.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user zooms (pinch) and pans (drag) through its image matrix. A single tap on
 * the picture is reported in picture coordinates, through the inverse of that matrix.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTapListener {
        void onTap(int x, int y);
    }

    /**
     * The single matrix that all gestures and fit() change; setImageMatrix follows each change so
     * the view redraws with it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnTapListener onTapListener;
    // Size of the drawable the matrix was last fitted to; a new picture of the same size keeps
    // the zoom and pan.
    private int fittedWidth;
    private int fittedHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view applies the image matrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale multiplies onto the current matrix about the focus point, so a factor
                // of 1.1 on a 2x zoom gives 2.2x.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last position minus the current one, so it is negated to move
                // the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                reportTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A 500x400 picture replaced by another 500x400 one keeps zoom and pan, while a 600x400
        // one is refitted.
        if (drawable != null && (drawable.getIntrinsicWidth() != fittedWidth || drawable.getIntrinsicHeight() != fittedHeight)) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, including the first layout, refits and so drops the current zoom and
        // pan.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the whole touch stream coming to this view.
        return true;
    }

    /**
     * Centres the whole picture in the view.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0, so nothing is fitted yet; the first onSizeChanged does it.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        fittedWidth = drawable.getIntrinsicWidth();
        fittedHeight = drawable.getIntrinsicHeight();
        // CENTER keeps the aspect ratio: a 1000x500 picture in a 500x500 view is scaled by 0.5 to
        // 500x250 and moved down 125.
        matrix.setRectToRect(new RectF(0, 0, fittedWidth, fittedHeight), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void reportTap(float viewX, float viewY) {
        Drawable drawable = getDrawable();
        if (onTapListener == null || drawable == null) return;
        Matrix inverse = new Matrix();
        // With that 0.5 scale and 125 offset, a tap at view point (100, 175) maps back to picture
        // point (200, 100).
        getImageMatrix().invert(inverse);
        float[] point = {viewX, viewY};
        inverse.mapPoints(point);
        // The float checks below are needed because the int cast truncates toward zero: -0.5 would
        // become 0 and count as on the picture.
        int x = (int) point[0];
        int y = (int) point[1];
        // Taps beside the picture are not reported.
        if (point[0] >= 0 && point[1] >= 0 && x < drawable.getIntrinsicWidth() && y < drawable.getIntrinsicHeight()) {
            onTapListener.onTap(x, y);
        }
    }
}

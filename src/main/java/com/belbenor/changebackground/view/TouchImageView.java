/*
 * Keeps one Matrix that maps the drawable onto the view. fitToScreen resets the matrix to a
 * centred fit whenever the drawable or the view size changes. onTouchEvent then adds translations
 * and scales to it, taken from the fingers' centroid and spread. The fit scale is kept as the
 * lowest allowed zoom, and MAX_ZOOM times that scale is the highest. The getters read the matrix
 * back through one shared scratch array.
 */
package com.belbenor.changebackground.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted to the view and can be zoomed by pinching and, when pan is
 * on, dragged with one finger. The zoom is the image-to-screen scale and getTransForm the image's
 * top-left corner in the view, so a view point (x, y) is image pixel ((x - tx) / zoom, (y - ty) / zoom).
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 8.0F;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private boolean pan = true;
    private float fitScale = 1.0F;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public TouchImageView(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw with the matrix given to setImageMatrix
        // instead of fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /** Scales the picture to fit the view, centred. */
    public void fitToScreen() {
        Drawable drawable = getDrawable();
        // Before layout the size is zero; onSizeChanged runs this again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        fitScale = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(fitScale, fitScale);
        // Centres the scaled picture: a 400x200 drawable in a 200x300 view gets scale 0.5, a
        // 200x100 picture, and offset (0, 100).
        matrix.postTranslate((getWidth() - width * fitScale) / 2.0F, (getHeight() - height * fitScale) / 2.0F);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToScreen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToScreen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        float x = 0.0F;
        float y = 0.0F;
        // A lifting finger is left out, so the stored centroid is already that of the fingers that
        // remain and the next move does not jump.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int used = 0;
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                used++;
            }
        }
        x /= used;
        y /= used;
        float span = used > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0.0F;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (used > 1 || pan)) {
            matrix.postTranslate(x - lastX, y - lastY);
            // lastSpan is 0 after a one-finger event, so the ratio is skipped until a two-finger
            // span has been recorded.
            if (used > 1 && lastSpan > 0.0F) {
                float zoom = getCurrentZoom();
                // Clamps the target zoom to [fitScale, fitScale * MAX_ZOOM] and turns it into a
                // step. With fitScale 0.5, zoom 2 and the span going from 200 to 300, the target 3
                // lies within [0.5, 4], so the factor is 1.5.
                float factor = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, zoom * span / lastSpan)) / zoom;
                matrix.postScale(factor, factor, x, y);
            }
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}

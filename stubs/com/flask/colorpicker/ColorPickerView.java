// Stand-in for com.flask.colorpicker.ColorPickerView (the QuadFlask colour picker, not served by any
// registry here). A small stand-in written from its callers: a "flower" wheel of colour circles (hue
// by angle, saturation by ring; setDensity sets the number of rings); touching selects the nearest
// circle, and lifting the finger reports its colour to the OnColorSelectedListeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /** Wheel type; the view draws the flower wheel. */
    public enum WHEEL_TYPE {
        /**
         * This stub has only FLOWER. The library's enum also has CIRCLE.
         */
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final List<float[]> cells = new ArrayList<>();
    private final List<Integer> cellColors = new ArrayList<>();
    private int density = 10;
    private float cellRadius;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildCells();
    }

    /** Adds a listener told of each colour the user selects. */
    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCells();
    }

    /** Lays the circles out ring by ring: the centre is white, the outer ring full saturation. */
    private void buildCells() {
        cells.clear();
        cellColors.clear();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        float spacing = radius / (density - 0.5f);
        cellRadius = spacing / 2f;
        float[] hsv = new float[]{0, 0, 1};
        for (int ring = 0; ring < density; ring++) {
            float r = ring * spacing;
            int count = Math.max(1, (int) (2 * Math.PI * r / spacing));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = (float) ring / (density - 1);
                cells.add(new float[]{getWidth() / 2f + (float) (r * Math.cos(angle)),
                        getHeight() / 2f - (float) (r * Math.sin(angle))});
                cellColors.add(Color.HSVToColor(hsv));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            float[] cell = cells.get(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(cellColors.get(i));
            canvas.drawCircle(cell[0], cell[1], cellRadius * 0.9f, paint);
            if (cellColors.get(i) == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cellRadius * 0.2f);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(cell[0], cell[1], cellRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cells.isEmpty()) {
            return false;
        }
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < cells.size(); i++) {
            double distance = Math.hypot(cells.get(i)[0] - event.getX(), cells.get(i)[1] - event.getY());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        setSelectedColor(cellColors.get(nearest));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}

// Stand-in for uz.shift.colorpicker.LineColorPicker (the LineColorPicker library, not served by any
// registry here). A small stand-in written from its callers: a horizontal row of colour cells drawn
// in onDraw; a tap selects the cell under the finger and reports its colour to the OnColorChangedListener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selected = -1;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        this.selected = -1;
        invalidate();
    }

    /** Selects the cell at the given index of the palette. */
    public void setSelectedColor(int index) {
        if (index < 0 || index >= colors.length) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colors[index]);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = (float) getWidth() / colors.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // The selected cell is drawn taller than the others.
            float top = i == selected ? 0 : getHeight() / 4f;
            canvas.drawRect(i * cell, top, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * colors.length / getWidth());
            setSelectedColor(Math.max(0, Math.min(colors.length - 1, index)));
        }
        return true;
    }
}

package com.belbenor.changebackground.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the erase image: the brush circle at (cursorX, cursorY - offset), where the stroke
 * lands, with a dot at the finger; the target cross 66 dp above the finger (EraseActivity's
 * touchYOffset); the lasso preview. Modes: 0 none, 1 brush, 2 target, 3 lasso.
 */
public class BrushView extends View {

    public float cursorX;
    public float cursorY;
    public float offset;
    public float radius;
    public Path lassoPath = new Path();
    /**
     * Starts in brush mode.
     */
    private int mode = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context) {
        super(context);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void lassoMoveTo(float x, float y) {
        lassoPath.reset();
        // Lasso points are shifted up by offset, as the brush circle is, so the path traces where
        // the stroke lands.
        lassoPath.moveTo(x, y - offset);
    }

    public void lassoLineTo(float x, float y) {
        lassoPath.lineTo(x, y - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        paint.setColor(Color.RED);
        if (mode == 2) {
            // density is cut to an int before multiplying, so at density 2.625 the cross sits 132
            // px above the finger, not 173.
            float y = cursorY - 66 * (int) getResources().getDisplayMetrics().density;
            canvas.drawLine(cursorX - 20.0F, y, cursorX + 20.0F, y, paint);
            canvas.drawLine(cursorX, y - 20.0F, cursorX, y + 20.0F, paint);
            return;
        }
        // The circle marks where the stroke lands, offset px above the finger.
        canvas.drawCircle(cursorX, cursorY - offset, radius, paint);
        if (mode == 3) {
            canvas.drawPath(lassoPath, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // A filled 10 px dot marks the finger itself; it is drawn in brush and lasso modes.
        canvas.drawCircle(cursorX, cursorY, 10.0F, paint);
    }
}

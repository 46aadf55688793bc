/*
 * Measures the current text on every draw and centres its glyph bounds in the view. setText and
 * setInEdit only store the new value and request a redraw.
 */
package app.editor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * A line of text drawn centred over the capture area, framed while in edit.
 */
public class TextStickerView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private String text = "";
    private boolean inEdit;

    public TextStickerView(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        // The size is 24 sp, scaled by the user's font-size setting through scaledDensity.
        textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // getTextBounds gives a rectangle relative to the text origin, and this offset moves it so
        // it sits centred in the view. For example, a run 100 px wide with left 2 in a 400 px wide
        // view gets dx 148, so its left edge lands at 150.
        bounds.offset((getWidth() - bounds.width()) / 2 - bounds.left, (getHeight() - bounds.height()) / 2 - bounds.top);
        canvas.drawText(text, bounds.left, bounds.bottom, textPaint);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
        }
    }
}

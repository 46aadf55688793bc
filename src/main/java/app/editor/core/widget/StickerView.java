/*
 * Holds one bitmap and a Matrix that places it on the view. Drawing, hit tests and handle
 * positions all go through that matrix, so moving, scaling or turning the sticker only changes it.
 * The listener hears of deletions and of each touch that starts a drag or a turn. setInEdit,
 * called from outside, decides whether the frame and handles are drawn and whether the handles
 * respond to touch.
 */
package app.editor.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker drawn over the capture area. A touch on the picture drags it, brings it to the
 * front and selects it for edit; while in edit, a frame shows with a delete handle at its top-left
 * corner and a scale/rotate handle at its bottom-right corner. Touches beside the picture pass on
 * to the views beneath.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView view);

        void onEdit(StickerView view);
    }

    private static final int NONE = 0, DRAG = 1, TURN = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 dp in pixels, for example 36 px at density 3. It is both the drawn radius and the
     * touch radius of each handle, and the frame stroke is a sixth of it.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size places the sticker, so later size changes keep the user's moves
        // and turns.
        if (oldw == 0 && oldh == 0) {
            place();
        }
    }

    /** Centres the sticker, its longer side half the view's shorter side. */
    private void place() {
        // Without a bitmap or a laid-out size there is nothing to fit. onSizeChanged calls this
        // again once the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 400x300 view and a 200x100 bitmap give a scale of 150/200 = 0.75. That makes
        // a 150x75 sticker, offset by (125, 112.5).
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    /** The picture's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, and the modulo closes the frame from the
                // bottom-left back to the top-left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so a tap there deletes even where the handle
                // overlaps the picture. It returns without raising the sticker or reporting an
                // edit.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                }
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = TURN;
                } else if (contains(x, y)) {
                    mode = DRAG;
                } else {
                    // A down beside the picture returns false so the touch falls through to the
                    // views beneath, and this view gets no more events from that gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onBringToFront(this);
                    listener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scale by the change of the finger's distance from the centre, turn by the
                    // change of its angle around it.
                    float[] c2 = corners();
                    // The centre is the midpoint of the top-left to bottom-right diagonal, so it
                    // follows earlier moves and turns.
                    float cx = (c2[0] + c2[4]) / 2;
                    float cy = (c2[1] + c2[5]) / 2;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    if (before > 0) {
                        // Example: a finger moving from 100 to 150 px away from the centre scales
                        // the sticker by 1.5 about that centre. A finger exactly on the centre is
                        // skipped to avoid dividing by zero.
                        float factor = (float) (Math.hypot(x - cx, y - cy) / before);
                        matrix.postScale(factor, factor, cx, cy);
                    }
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(turn, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                // After a delete tap the mode stays NONE, so the moves that follow are not
                // consumed.
                return mode != NONE;
            default:
                // Up, cancel and any pointer events end the current drag or turn.
                mode = NONE;
                return true;
        }
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit testing maps the touch back into bitmap pixels, so it follows rotation and scale. A
        // point counts if it lands within 0..width by 0..height of the bitmap.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}

package app.photo.blend.touch.gesture;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbenor.changebackground.BlendActivity;

/**
 * Moves a blend layer (the layout addImageLayer builds: the plain copy, then the soft-edged one)
 * with one finger and scales and rotates it with two. Touching a layer makes it the one
 * BlendActivity's bars act on.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;
    private boolean pinching;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The pointers are taken in the parent's coordinates, which do not move with the layer.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        Matrix toParent = new Matrix(view.getMatrix());
        toParent.postTranslate(view.getLeft(), view.getTop());
        parentEvent.transform(toParent);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select((ViewGroup) view);
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(parentEvent);
                startAngle = angle(parentEvent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                pinching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(parentEvent) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(parentEvent) - startAngle);
                } else if (!pinching) {
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY() - lastY);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // The finger left on the layer drags it on from where it is.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = parentEvent.getX(remaining);
                    lastY = parentEvent.getY(remaining);
                    pinching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
            default:
                break;
        }
        parentEvent.recycle();
        return true;
    }

    /**
     * Makes the layer's soft-edged view the active layer, its plain copy the source the opacity
     * bar tints, and sets the opacity bar to the layer's stored value, over the range addImageLayer
     * gives a layer (a third of the shorter side).
     */
    private void select(ViewGroup layer) {
        BlendActivity.activeLayer = (ImageView) layer.getChildAt(1);
        BlendActivity.sourceBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
        // The stored value is read before the range changes, as a narrower range clamps the bar.
        int stored = Integer.parseInt(BlendActivity.activeLayer.getContentDescription().toString());
        BlendActivity.opacitySeekBar.setEnabled(true);
        BlendActivity.opacitySeekBar.setMax(Math.min(BlendActivity.sourceBitmap.getWidth(), BlendActivity.sourceBitmap.getHeight()) / 3);
        BlendActivity.opacitySeekBar.setProgress(stored);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}

/*
 * Turns raw touch events on a view into translation, scale and rotation of that same view. Each
 * event's pointer positions go through the view's matrix and are then compared with the position,
 * span and angle stored from the previous event. The difference is applied and the new values are
 * stored. Two or more fingers drive scale and rotation, and one finger drives movement. A finger
 * going down or up re-seeds the stored values, so a change in the number of fingers causes no
 * jump.
 */
package app.editor.core.touch.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales and rotates it with two. Finger positions are
 * taken in the parent's coordinates, so the view's own transform does not feed back into them.
 */
public class MoveResizeListener implements View.OnTouchListener {

    /**
     * Anchor from the previous event: lastX and lastY for one-finger moves, lastSpan (the distance
     * between the first two fingers) and lastAngle (their angle in degrees) for two.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] points = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = points[0];
                lastY = points[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining fingers start a new gesture from where they are.
                int kept = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                // When the first pointer is the one lifting, the anchor moves to the second, so
                // the finger that stays does not jump the view.
                lastX = points[kept * 2];
                lastY = points[kept * 2 + 1];
                if (points.length >= 4) {
                    lastSpan = span(points);
                    lastAngle = angle(points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (points.length >= 4) {
                    float span = span(points);
                    float angle = angle(points);
                    // Scale is relative: fingers going from 200 to 300 px apart multiply the
                    // current scale by 1.5. A zero span would divide by zero, so that case is
                    // skipped.
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + points[1] - lastY);
                    lastX = points[0];
                    lastY = points[1];
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the listener keeps receiving the rest of the gesture.
        return true;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}

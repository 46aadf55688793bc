package app.photo.blend.touch.gesture;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.core.touch.listener.MoveResizeListener;

import com.belbenor.changebackground.BlendActivity;

/**
 * Moves a blend layer (the layout addImageLayer builds: the plain copy, then the soft-edged one)
 * with one finger and scales and rotates it with two. Touching a layer makes it the one
 * BlendActivity's bars act on.
 */
public class ImageTouchListener extends MoveResizeListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The layer is selected on ACTION_DOWN, before the gesture starts, so the bars act on
            // the layer being moved. The cast needs the listener to be set on the layer's
            // ViewGroup.
            select((ViewGroup) view);
        }
        return super.onTouch(view, event);
    }

    /**
     * Makes the layer's soft-edged view the active layer, its plain copy the source the opacity
     * bar tints, and sets the opacity bar to the layer's stored value, over the range addImageLayer
     * gives a layer (a third of the shorter side).
     */
    private void select(ViewGroup layer) {
        // Child 1 is the soft-edged view and child 0 the plain copy, the order in which
        // addImageLayer adds them.
        BlendActivity.activeLayer = (ImageView) layer.getChildAt(1);
        BlendActivity.sourceBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
        // The stored value is read before the range changes, as a narrower range clamps the bar.
        int stored = Integer.parseInt(BlendActivity.activeLayer.getContentDescription().toString());
        BlendActivity.opacitySeekBar.setEnabled(true);
        // Example: a 900×600 source gives the bar a range of 0 to 200.
        BlendActivity.opacitySeekBar.setMax(Math.min(BlendActivity.sourceBitmap.getWidth(), BlendActivity.sourceBitmap.getHeight()) / 3);
        BlendActivity.opacitySeekBar.setProgress(stored);
    }
}

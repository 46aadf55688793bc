/*
 * Item tap handler that sets the blend activity's overlayImage from a position in the overlay
 * list; long presses are ignored.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BlendActivity;
import com.belbenor.changebackground.R;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BlendResourceListener implements ItemClickListener {

    public final BlendActivity activity;

    public BlendResourceListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Position 0 shows the drawable o0 rather than overlayResIds[0], and only here is an
        // exception printed and dropped; for other positions it reaches the caller.
        if (i == 0) {
            try {
                activity.overlayImage.setImageResource(R.drawable.o0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.overlayImage.setImageResource(activity.overlayResIds[i]);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}

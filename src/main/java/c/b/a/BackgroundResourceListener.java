/*
 * Item tap handler that sets the activity's imageOverlay from a position in the overlay list; long
 * presses are ignored.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BackgroundActivity;
import com.belbenor.changebackground.R;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BackgroundResourceListener implements ItemClickListener {

    public final BackgroundActivity activity;

    public BackgroundResourceListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Position 0 always shows the drawable o0 instead of overlayIcons[0], and only this branch
        // prints and drops an exception; for other positions an exception reaches the caller.
        if (i == 0) {
            try {
                activity.imageOverlay.setImageResource(R.drawable.o0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.imageOverlay.setImageResource(activity.overlayIcons[i]);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}

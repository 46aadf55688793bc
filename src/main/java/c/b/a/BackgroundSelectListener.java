/*
 * Item tap handler that changes the activity's frameImage from the background list; long presses
 * are ignored.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BackgroundActivity;
import com.bumptech.glide.Glide;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BackgroundSelectListener implements ItemClickListener {

    public final BackgroundActivity activity;

    public BackgroundSelectListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // The first item opens the picker, the others load a bundled background
        if (i == 0) {
            activity.pickImage();
        } else {
            // Glide is started with the application context, so the request is not tied to the
            // activity's lifecycle; the image is loaded asynchronously into frameImage.
            Glide.with(activity.getApplicationContext()).load(activity.backgroundIcons[i])
                    .into(activity.frameImage);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

}

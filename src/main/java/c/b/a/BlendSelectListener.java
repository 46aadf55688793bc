/*
 * Item tap handler that changes the blend activity's frameImage from the background list; long
 * presses are ignored.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BlendActivity;
import com.bumptech.glide.Glide;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BlendSelectListener implements ItemClickListener {

    public final BlendActivity activity;

    public BlendSelectListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // The first item opens the picker, the others load a bundled background
        if (i == 0) {
            activity.pickImage();
        } else {
            // Glide uses the application context, so the asynchronous load into frameImage is not
            // tied to the activity's lifecycle.
            Glide.with(activity.getApplicationContext()).load(activity.bgResIds[i])
                    .into(activity.frameImage);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}

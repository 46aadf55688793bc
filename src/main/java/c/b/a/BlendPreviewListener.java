/*
 * Item tap handler that decodes the resource at stickerResIds[position] into a bitmap and opens a
 * new ImageDialog of the blend activity with it; long presses are ignored.
 */
package c.b.a;

import android.graphics.BitmapFactory;
import android.view.View;

import com.belbenor.changebackground.BlendActivity;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BlendPreviewListener implements ItemClickListener {

    public final BlendActivity activity;

    public BlendPreviewListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Any failure, such as a position past the array's end, is printed and no dialog opens.
        try {
            (activity.new ImageDialog(activity, BitmapFactory.decodeResource(activity.getResources(), activity.stickerResIds[i]))).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

}

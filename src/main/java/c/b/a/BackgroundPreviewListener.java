/*
 * Item tap handler that decodes the resource at stickerIcons[position] into a bitmap and shows it
 * in a new EditDialog of the activity; long presses are ignored.
 */
package c.b.a;

import android.graphics.BitmapFactory;
import android.view.View;

import com.belbenor.changebackground.BackgroundActivity;

import c.b.a.j0.RecyclerItemClickListener.ItemClickListener;

public class BackgroundPreviewListener implements ItemClickListener {

    public final BackgroundActivity activity;

    public BackgroundPreviewListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Any failure, such as a position past the array's end, is printed and no dialog opens.
        try {
            (activity.new EditDialog(activity, BitmapFactory.decodeResource(activity.getResources(), activity.stickerIcons[i]))).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

}

/*
 * Tap handler that opens ViewImageActivity from the adapter's activity, passing the adapter's
 * whole imageNames as extra "imageList" and the holder's current row as extra "position".
 */
package c.b.a;

import android.content.Intent;
import android.view.View;

import com.belbenor.changebackground.MyStudioActivity;
import com.belbenor.changebackground.ViewImageActivity;

public class ViewImageClickListener implements View.OnClickListener

    {
        public final MyStudioActivity.ImageAdapter.ImageViewHolder holder;

        public ViewImageClickListener(MyStudioActivity.ImageAdapter.ImageViewHolder imageViewHolder, MyStudioActivity.ImageAdapter imageAdapter)
        {
            this.holder = imageViewHolder;
        }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.holder.adapter.activity, ViewImageActivity.class);
        intent.putExtra("imageList",this.holder.adapter.imageNames);
        // Position is read at tap time, so it matches the row the holder currently shows.
        intent.putExtra("position",this.holder.getAdapterPosition());
        this.holder.adapter.activity.startActivity(intent);
    }
}

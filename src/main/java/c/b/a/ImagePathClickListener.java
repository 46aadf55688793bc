/*
 * Tap handler that builds the full path of the holder's current row, imagePath plus "/" plus the
 * name at getAdapterPosition(), and passes it to the adapter's shareImage; for imagePath /p and
 * name a.png the path is /p/a.png.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.MyStudioActivity;

public class ImagePathClickListener implements View.OnClickListener
{
    public final MyStudioActivity.ImageAdapter.ImageViewHolder holder;

    public ImagePathClickListener(MyStudioActivity.ImageAdapter.ImageViewHolder imageViewHolder, MyStudioActivity.ImageAdapter imageAdapter)
    {
        this.holder = imageViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        MyStudioActivity.ImageAdapter imageAdapter = this.holder.adapter;
        imageAdapter.shareImage(new StringBuilder().append(this.holder.adapter.activity.imagePath).append("/").append(this.holder.adapter.imageNames.get(this.holder.getAdapterPosition())).toString());
    }
}

/*
 * Binds an array of drawable resource ids to a RecyclerView, one thumbnail per id in array order.
 * BackgroundAdapter and OverlayAdapter reuse it unchanged with their own arrays.
 */
package app.editor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.changebackground.R;

/**
 * Thumbnails of the given drawables, one item_thumbnail row each.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ThumbnailHolder> {

    public final Context context;
    public final Integer[] drawableIds;

    public StickerAdapter(Context context, Integer[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, since RecyclerView adds the holder's view
        // itself.
        return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Position indexes the array directly, so the list shows exactly drawableIds.length items
        // and an empty array shows none.
        holder.thumbnail.setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once here, so each rebind only swaps its image.
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }
}

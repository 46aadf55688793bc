package app.editor.core.adapter;

import android.content.Context;

/**
 * Thumbnails of the backgrounds, laid out as StickerAdapter lays out the stickers.
 */
public class BackgroundAdapter extends StickerAdapter {

    /**
     * Same rows, binding and item count as StickerAdapter; only the drawables differ.
     */
    public BackgroundAdapter(Context context, Integer[] drawableIds) {
        super(context, drawableIds);
    }
}

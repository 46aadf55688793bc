package app.editor.core.adapter;

import android.content.Context;

/**
 * Thumbnails of the overlays, laid out as StickerAdapter lays out the stickers.
 */
public class OverlayAdapter extends StickerAdapter {

    /**
     * Same rows, binding and item count as StickerAdapter; only the drawables differ.
     */
    public OverlayAdapter(Context context, Integer[] drawableIds) {
        super(context, drawableIds);
    }
}

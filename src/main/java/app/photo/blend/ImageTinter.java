package app.photo.blend;

import android.graphics.Bitmap;

/**
 * Gives a blend layer its soft edge: the picture fades out toward its borders.
 */
public class ImageTinter {

    /**
     * Returns a new bitmap of the source whose alpha falls off linearly over the given number of
     * pixels next to each border: the outermost pixel keeps 1/width of its alpha, pixels at least
     * width pixels inside keep all of it.
     */
    public static Bitmap tint(Bitmap source, int width) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Distance to the nearest border: 0 on the outer ring of pixels.
                int edge = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                // Example with width 4: edge 0 keeps 1/4 of the alpha, edge 2 keeps 3/4, and edge
                // 3 and beyond keep all of it. With width 0 the quotient is infinite and clamps to
                // 1, so nothing fades.
                float factor = Math.min(1f, (edge + 1) / (float) width);
                int color = pixels[y * w + x];
                // >>> keeps the alpha unsigned, in the range 0 to 255.
                int alpha = Math.round((color >>> 24) * factor);
                pixels[y * w + x] = (alpha << 24) | (color & 0xFFFFFF);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}

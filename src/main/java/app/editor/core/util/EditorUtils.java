package app.editor.core.util;

import android.graphics.Bitmap;

/**
 * State the background editor keeps between its steps.
 */
public class EditorUtils {
    /** The cut-out as last adjusted (brightness, contrast, saturation), shown in the collage view. */
    public static Bitmap currentBitmap;
}

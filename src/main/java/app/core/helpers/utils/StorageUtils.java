package app.core.helpers.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The one folder where the editors save images and My Studio and the viewer read them.
 */
public class StorageUtils {

    public static String getImagesPath(Context context) {
        // getExternalFilesDir is app-specific storage, so writing here needs no storage
        // permission.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ChangeBackground");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

/*
 * Media scan completion callback for the background activity; it stores nothing and ignores the
 * scanned path and URI.
 */
package c.b.a;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.belbenor.changebackground.BackgroundActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public MediaScanListener(BackgroundActivity activity)
    {
    }

    @Override
    public void onScanCompleted(String s, Uri uri)
    {
    }
}

/*
 * Media scan completion callback for the blend activity; it stores nothing and ignores the scanned
 * path and URI.
 */
package c.b.a;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.belbenor.changebackground.BlendActivity;

public class BlendScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public BlendScanListener(BlendActivity activity)
    {
    }

    @Override
    public void onScanCompleted(String s, Uri uri)
    {
    }
}

package c.b.a;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.belbenor.changebackground.MyStudioActivity;

import java.io.File;

/**
 * Asks for confirmation and deletes the image shown by the holder.
 */
public class DeleteImageClickListener implements View.OnClickListener
{
    /**
     * Holder whose current adapter position picks the file to delete.
     */
    public final MyStudioActivity.ImageAdapter.ImageViewHolder holder;

    public DeleteImageClickListener(MyStudioActivity.ImageAdapter.ImageViewHolder imageViewHolder, MyStudioActivity.ImageAdapter imageAdapter)
    {
        this.holder = imageViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        b.b.k.k.a_2 builder = new b.b.k.k.a_2(this.holder.adapter.activity);
        AlertController.b_2 params = builder.a;
        params.f = "Delete image";
        params.h = "Are you sure you want to delete this image?";
        // The dialog cannot be dismissed by tapping outside or pressing back.
        params.r = false;
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The position is read when Yes is tapped, so it reflects any reordering since the
                // click.
                File file = new File(holder.adapter.activity.imagePath + "/" + holder.adapter.imageNames.get(holder.c()));
                // If the delete fails, nothing is refreshed and no message is shown.
                if (file.delete()) {
                    // The list is reloaded before the adapter is notified, so the view sees the
                    // new names.
                    holder.adapter.activity.loadImages();
                    holder.adapter.a.a();
                    Toast.makeText(holder.adapter.activity, "Image deleted susccessfully", 0).show();
                    // A media scan of the deleted path lets the gallery drop the file. The scan
                    // result is ignored.
                    MediaScannerConnection.scanFile(holder.adapter.activity.getApplicationContext(),
                            new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {}
                            });
                }
            }
        };
        params.i = "Yes";
        params.k = yesListener;
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        params.l = "No";
        params.n = noListener;
        // Builds and shows the dialog.
        builder.c();
    }
}

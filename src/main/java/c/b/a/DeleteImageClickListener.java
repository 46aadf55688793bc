/*
 * A tap opens a non-cancelable Yes/No dialog in the adapter's activity. Yes builds the file path
 * from imagePath and the name at the holder's current row and deletes that file. On success it
 * refreshes the activity and adapter, shows a toast and rescans the path.
 */
package c.b.a;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belbenor.changebackground.MyStudioActivity;

import java.io.File;

/**
 * Asks for confirmation and deletes the image shown by the holder.
 */
public class DeleteImageClickListener implements View.OnClickListener
{
    public final MyStudioActivity.ImageAdapter.ImageViewHolder holder;

    public DeleteImageClickListener(MyStudioActivity.ImageAdapter.ImageViewHolder imageViewHolder, MyStudioActivity.ImageAdapter imageAdapter)
    {
        this.holder = imageViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.activity);
        builder.setTitle("Delete image");
        builder.setMessage("Are you sure you want to delete this image?");
        // With cancel disabled, Back or an outside tap leaves the dialog open, so only Yes or No
        // closes it.
        builder.setCancelable(false);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The row position is read when Yes is tapped, so the path follows the holder's
                // current row; for imagePath /p and name a.png it becomes /p/a.png.
                File file = new File(holder.adapter.activity.imagePath + "/" + holder.adapter.imageNames.get(holder.getAdapterPosition()));
                // If delete returns false, the dialog has already closed and nothing else happens:
                // no refresh, toast or scan.
                if (file.delete()) {
                    holder.adapter.activity.refreshImages();
                    holder.adapter.notifyDataSetChanged();
                    Toast.makeText(holder.adapter.activity, "Image deleted susccessfully", Toast.LENGTH_SHORT).show();
                    // Scanning the now-missing path lets the system media index update; the
                    // completion callback ignores its result.
                    MediaScannerConnection.scanFile(holder.adapter.activity.getApplicationContext(),
                            new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {}
                            });
                }
            }
        };
        builder.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        builder.setNegativeButton("No", noListener);
        builder.show();
    }
}

/*
 * Dialog button listener for the background text dialog; it keeps no reference to that dialog and
 * ignores every click.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;

public class BackgroundDialogNoopListener implements DialogInterface.OnClickListener {

    public BackgroundDialogNoopListener(BackgroundActivity.TextDialog textDialog)
    { }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

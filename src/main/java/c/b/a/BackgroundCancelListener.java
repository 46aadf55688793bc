/*
 * Dialog button listener for the background edit dialog; it keeps no reference to that dialog and
 * ignores every click.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;

public class BackgroundCancelListener implements DialogInterface.OnClickListener
{

    public BackgroundCancelListener(BackgroundActivity.EditDialog editDialog)
    {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }

}

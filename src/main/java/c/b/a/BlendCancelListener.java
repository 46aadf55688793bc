/*
 * Dialog button listener for the blend image dialog; it keeps no reference to that dialog and
 * ignores every click.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;

public class BlendCancelListener implements DialogInterface.OnClickListener
{

    public BlendCancelListener(BlendActivity.ImageDialog imageDialog)
    {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}

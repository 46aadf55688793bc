/*
 * Dialog button listener for the blend text dialog; it stores nothing and ignores every click.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;

public class BlendDialogNoopListener implements DialogInterface.OnClickListener {

    public BlendDialogNoopListener(BlendActivity.TextDialog textDialog)
    { }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;

/**
 * Closes the picker, then applies the colour as the dialog's filter.
 */
public class BlendChoiceListener implements c.d.a.j.a_2 {
    public final BlendActivity.ImageDialog dialog;

    public BlendChoiceListener(BlendActivity.ImageDialog imageDialog) {
        this.dialog = imageDialog;
    }

    @Override
    public void a(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialogInterface.dismiss();
        this.dialog.applyColorFilter(i);
    }
}

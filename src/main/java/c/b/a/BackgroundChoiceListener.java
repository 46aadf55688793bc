package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;

/**
 * Colour choice for the edit dialog. It closes the picker, then tints the preview.
 */
public class BackgroundChoiceListener implements c.d.a.j.a_2 {
    public final BackgroundActivity.EditDialog dialog;

    public BackgroundChoiceListener(BackgroundActivity.EditDialog editDialog) {
        this.dialog = editDialog;
    }

    @Override
    public void a(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        // The picker is dismissed before the tint is applied.
        dialogInterface.dismiss();
        this.dialog.tintPreview(i);
    }
}

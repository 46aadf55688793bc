/*
 * Confirm handler for a color picker: when a color is chosen, it first dismisses the picker dialog
 * and then passes the chosen color to the stored edit dialog's tintPreview.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BackgroundChoiceListener implements ColorPickerClickListener {
    public final BackgroundActivity.EditDialog dialog;

    public BackgroundChoiceListener(BackgroundActivity.EditDialog editDialog) {
        this.dialog = editDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialogInterface.dismiss();
        this.dialog.tintPreview(i);
    }
}

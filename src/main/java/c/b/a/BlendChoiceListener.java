/*
 * Confirm handler for a color picker: on a chosen color it first dismisses the picker dialog, then
 * passes the color to the stored image dialog's applyColorFilter.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BlendChoiceListener implements ColorPickerClickListener {
    public final BlendActivity.ImageDialog dialog;

    public BlendChoiceListener(BlendActivity.ImageDialog imageDialog) {
        this.dialog = imageDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialogInterface.dismiss();
        this.dialog.applyColorFilter(i);
    }
}

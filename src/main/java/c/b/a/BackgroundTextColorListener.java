/*
 * Confirm handler for a color picker that sets the stored text dialog's textInput to the chosen
 * color, without dismissing the picker itself.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BackgroundTextColorListener implements ColorPickerClickListener {

    public final BackgroundActivity.TextDialog dialog;

    public BackgroundTextColorListener(BackgroundActivity.TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialog.textInput.setTextColor(i);
    }
}

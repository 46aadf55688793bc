/*
 * Confirm handler for a color picker that sets the stored text dialog's textInput to the chosen
 * color, without dismissing the picker itself.
 */
package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BlendTextColorListener implements ColorPickerClickListener {

    public final BlendActivity.TextDialog dialog;

    public BlendTextColorListener(BlendActivity.TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialog.textInput.setTextColor(i);
    }
}

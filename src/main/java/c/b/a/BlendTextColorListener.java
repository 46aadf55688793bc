package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BlendActivity;

/**
 * Applies the chosen colour to the text input. The picker stays open.
 */
public class BlendTextColorListener implements c.d.a.j.a_2 {

    public final BlendActivity.TextDialog dialog;

    public BlendTextColorListener(BlendActivity.TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void a(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialog.textInput.setTextColor(i);
    }
}

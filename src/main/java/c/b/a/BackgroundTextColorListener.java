package c.b.a;

import android.content.DialogInterface;

import com.belbenor.changebackground.BackgroundActivity;

/**
 * Applies the chosen colour to the text input. The picker stays open.
 */
public class BackgroundTextColorListener implements c.d.a.j.a_2 {

    public final BackgroundActivity.TextDialog dialog;

    public BackgroundTextColorListener(BackgroundActivity.TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void a(DialogInterface dialogInterface, int i, Integer[] integerArr) {
        dialog.textInput.setTextColor(i);
    }
}

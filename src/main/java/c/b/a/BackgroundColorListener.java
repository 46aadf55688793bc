/*
 * Color-selection callback tied to the background edit dialog; live selections are ignored and the
 * dialog is not stored.
 */
package c.b.a;

import com.belbenor.changebackground.BackgroundActivity;
import com.flask.colorpicker.OnColorSelectedListener;

public class BackgroundColorListener implements OnColorSelectedListener {

    public BackgroundColorListener(BackgroundActivity.EditDialog dialog) {
    }

    @Override
    public void onColorSelected(int i) {
    }
}

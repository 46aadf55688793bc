/*
 * Color-selection callback tied to the background text dialog; selections are ignored and the
 * dialog is not stored.
 */
package c.b.a;

import com.belbenor.changebackground.BackgroundActivity;
import com.flask.colorpicker.OnColorSelectedListener;

public class BackgroundSizeListener implements OnColorSelectedListener {

    public BackgroundSizeListener(BackgroundActivity.TextDialog dialog) {
    }

    @Override
    public void onColorSelected(int i) {
    }
}

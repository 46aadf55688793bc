/*
 * Color-selection callback tied to the blend image dialog; selections are ignored and nothing is
 * stored.
 */
package c.b.a;

import com.belbenor.changebackground.BlendActivity;
import com.flask.colorpicker.OnColorSelectedListener;

public class BlendSizeListener implements OnColorSelectedListener {

    public BlendSizeListener(BlendActivity.ImageDialog dialog) {
    }

    @Override
    public void onColorSelected(int i) {
    }
}

package c.b.a;

import com.belbenor.changebackground.BlendActivity;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Color selection callback for the blend text dialog; the selection is ignored.
 */
public class BlendColorListener implements OnColorSelectedListener {

    /**
     * The dialog argument is not kept.
     */
    public BlendColorListener(BlendActivity.TextDialog textDialog) {
    }

    @Override
    public void onColorSelected(int colo) {

    }
}

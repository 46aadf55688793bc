package c.b.a;

import com.belbenor.changebackground.BlendActivity;

/**
 * Color selection callback for the blend text dialog; the selection is ignored.
 */
public class BlendColorListener implements c.d.a.e_2 {

    /**
     * The dialog argument is not kept.
     */
    public BlendColorListener(BlendActivity.TextDialog textDialog) {
    }

    @Override
    public void a(int colo) {

    }
}

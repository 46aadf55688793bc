package c.b.a;

import com.belbenor.changebackground.BlendActivity;

/**
 * Callback that ignores the value.
 */
public class BlendSizeListener implements c.d.a.e_2 {

    public BlendSizeListener(BlendActivity.ImageDialog dialog) {
    }

    @Override
    public void a(int i) {
    }
}

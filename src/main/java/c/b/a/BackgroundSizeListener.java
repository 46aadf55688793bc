package c.b.a;

import com.belbenor.changebackground.BackgroundActivity;

/**
 * Callback that ignores the value.
 */
public class BackgroundSizeListener implements c.d.a.e_2 {

    public BackgroundSizeListener(BackgroundActivity.TextDialog dialog) {
    }

    @Override
    public void a(int i) {
    }
}

package c.b.a;

import com.belbenor.changebackground.BackgroundActivity;

/**
 * Colour callback that ignores the value.
 */
public class BackgroundColorListener implements c.d.a.e_2 {

    public BackgroundColorListener(BackgroundActivity.EditDialog dialog) {
    }

    @Override
    public void a(int i) {
    }
}

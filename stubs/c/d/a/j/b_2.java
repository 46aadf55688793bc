// Stand-in for the positive-button listener of com.flask.colorpicker.builder.ColorPickerDialogBuilder
// (the QuadFlask colour picker, not served by any registry here), under the shrunk name c.d.a.j.b_2
// its callers use. A small stand-in written from its callers: it hands the picker's selected colour
// to the a_2 listener.
package c.d.a.j;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {

    private final c_2 builder;
    private final a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.c_4.getSelectedColor();
        listener.a(dialog, color, new Integer[]{color});
    }
}

// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (the QuadFlask colour picker,
// not served by any registry here), under the shrunk name c.d.a.j.c_2 its callers use. A small
// stand-in written from its callers: field a is the AlertDialog.Builder the callers set title and
// buttons on, field c_4 the picker view; a() puts the view into the dialog and creates it.
package c.d.a.j;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class c_2 {

    public final AlertDialog.Builder a;
    public final c.d.a.c_2 c_4;

    public c_2(Context context) {
        this.a = new AlertDialog.Builder(context);
        this.c_4 = new c.d.a.c_2(context);
    }

    /** Initial colour. */
    public c_2 a(int color) {
        c_4.setSelectedColor(color);
        return this;
    }

    /** Wheel type; FLOWER, the only one callers use, is the one the picker view draws. */
    public c_2 a(c.d.a.c_2.c_3 type) {
        return this;
    }

    /** Builds the dialog. */
    public AlertDialog a() {
        a.setView(c_4);
        return a.create();
    }
}

// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (the QuadFlask colour picker,
// not served by any registry here), under the shrunk name c.d.a.j.a_2 its callers use. A small
// stand-in written from its callers.
package c.d.a.j;

import android.content.DialogInterface;

public interface a_2 {
    /** Called when the dialog's button is pressed, with the selected colour and all colours. */
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

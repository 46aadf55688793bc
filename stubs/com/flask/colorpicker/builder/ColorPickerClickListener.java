// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (the QuadFlask colour picker,
// not served by any registry here). A small stand-in written from its callers.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** Called when the dialog's button is pressed, with the selected colour and all colours. */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

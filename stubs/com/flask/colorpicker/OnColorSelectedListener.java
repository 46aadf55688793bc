// Stand-in for com.flask.colorpicker.OnColorSelectedListener (the QuadFlask colour picker, not
// served by any registry here). A small stand-in written from its callers.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    /** Called with the colour the user touched on the picker view. */
    void onColorSelected(int selectedColor);
}

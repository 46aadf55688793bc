// Stand-in for uz.shift.colorpicker.OnColorChangedListener (the LineColorPicker library, not served
// by any registry here). A small stand-in written from its callers.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    /** Called with the colour of the cell the user selected. */
    void onColorChanged(int color);
}

// Stand-in for uz.shift.colorpicker.OnColorChangedListener (the LineColorPicker library, not served
// by any registry here), under the shrunk name g.a.a.a_2 its callers use. A small stand-in written
// from its callers.
package g.a.a;

public interface a_2 {
    /** Called with the colour of the cell the user selected. */
    void a(int color);
}

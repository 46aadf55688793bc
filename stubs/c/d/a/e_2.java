// Stand-in for com.flask.colorpicker.OnColorSelectedListener (the QuadFlask colour picker, not
// served by any registry here), under the shrunk name c.d.a.e_2 its callers use. A small stand-in
// written from its callers.
package c.d.a;

public interface e_2 {
    /** Called with the colour the user touched on the picker view. */
    void a(int color);
}

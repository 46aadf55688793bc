// Stand-in for com.sangcomz.fishbun.Fishton (the FishBun image album's settings, not served by any
// registry here), under the shrunk name c.h.a.f_2 and the shrunk field names its callers use. A small
// stand-in written from its callers.
package c.h.a;

public class f_2 {
    /** Image adapter. */
    public c.h.a.m.a.a.a_2 a;
    /** Most images the user may pick. */
    public int c = 10;
    /** Fewest images the user must pick. */
    public int d = 1;
    /** Whether the album closes by itself once the most images are picked. */
    public boolean j;
    /** Action bar colour. */
    public int l;
    /** Status bar colour. */
    public int n;
    /** Whether the status bar is light. */
    public boolean o;
    /** Whether the album offers the camera. */
    public boolean p = true;
    /** Album thumbnail size in pixels. */
    public int q;
    /** Message shown when fewer than the fewest images are picked. */
    public String r = "Nothing selected";
    /** Message shown when more than the most images are picked. */
    public String s = "Limit reached";
}

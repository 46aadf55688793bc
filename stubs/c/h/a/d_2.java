// Stand-in for com.sangcomz.fishbun.FishBun (the FishBun image album, not served by any registry
// here), under the shrunk name c.h.a.d_2 its callers use. A small stand-in written from its callers:
// d_2.a(activity).a(imageAdapter) starts setting up an album (e_2) for that activity.
package c.h.a;

import android.app.Activity;

public class d_2 {

    private final Activity activity;

    private d_2(Activity activity) {
        this.activity = activity;
    }

    public static d_2 a(Activity activity) {
        return new d_2(activity);
    }

    /** Sets the image adapter and returns the album builder. */
    public e_2 a(c.h.a.m.a.a.a_2 imageAdapter) {
        e_2 creator = new e_2(activity);
        creator.b.a = imageAdapter;
        return creator;
    }
}

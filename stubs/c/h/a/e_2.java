// Stand-in for com.sangcomz.fishbun.FishBunCreator (the FishBun image album, not served by any
// registry here), under the shrunk name c.h.a.e_2 and the shrunk member names its callers use. A
// small stand-in written from its callers: it fills the settings b and a() opens c.h.a.AlbumActivity,
// which answers the calling activity with request code 27 and the picked Uris in "intent_path".
package c.h.a;

import android.app.Activity;
import android.content.Intent;

public class e_2 {

    private static final int ALBUM_REQUEST_CODE = 27;

    private final Activity activity;
    public final f_2 b = new f_2();

    e_2(Activity activity) {
        this.activity = activity;
    }

    /** Action bar colour, status bar colour, and whether the status bar is light. */
    public e_2 a(int actionBarColor, int statusBarColor, boolean statusBarLight) {
        b.l = actionBarColor;
        b.n = statusBarColor;
        b.o = statusBarLight;
        return this;
    }

    /** Most images the user may pick. */
    public e_2 a(int maxCount) {
        b.c = maxCount;
        return this;
    }

    /** Fewest images the user must pick. */
    public e_2 b(int minCount) {
        b.d = minCount;
        return this;
    }

    /** Opens the album. */
    public void a() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_MAX_COUNT, b.c);
        intent.putExtra(AlbumActivity.EXTRA_MIN_COUNT, b.d);
        intent.putExtra(AlbumActivity.EXTRA_MESSAGE_NOTHING_SELECTED, b.r);
        intent.putExtra(AlbumActivity.EXTRA_MESSAGE_LIMIT_REACHED, b.s);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}

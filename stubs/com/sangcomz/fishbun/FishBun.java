// Stand-in for com.sangcomz.fishbun.FishBun (the FishBun image album, not served by any registry
// here). A small stand-in written from its callers: FishBun.with(activity).setImageAdapter(adapter)
// starts setting up an album (FishBunCreator) for that activity.
package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {

    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /** Sets the image adapter and returns the album builder. */
    public FishBunCreator setImageAdapter(GlideAdapter imageAdapter) {
        // The adapter is ignored here. The library loads album images through it.
        return new FishBunCreator(activity);
    }
}

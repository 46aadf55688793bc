// Stand-in for com.hisham.jazzyviewpagerlib.OutlineContainer (the JazzyViewPager library, not served
// by any registry here). A small stand-in written from its callers: the frame a page is wrapped in,
// holding the page as its first child.
package com.hisham.jazzyviewpagerlib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This stub draws no outline, unlike the library's container.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}

// Stand-in for com.hisham.jazzyviewpagerlib.OutlineContainer (the JazzyViewPager library, not served
// by any registry here), under the shrunk name c.f.a.a_2 its callers use. A small stand-in written
// from its callers: the frame a page is wrapped in, holding the page as its first child.
package c.f.a;

import android.content.Context;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {

    public a_2(Context context) {
        super(context);
    }
}

package com.belbenor.changebackground.view.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cut-out on the background screen: an ImageView that BackgroundActivity moves, scales and
 * rotates through MoveResizeListener and recolours through its blend bars.
 */
public class CollageView extends ImageView {

    public CollageView(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout uses this constructor.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (the DiscreteSeekBar
// library, not served by any registry here). A small stand-in written from its callers: a plain
// SeekBar (min 0, max from android:max, 100 by default) that reports start, change and stop to the
// listener under the shrunk name the callers use (g_2).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /**
     * Progress listener: a(bar) tracking starts, a(bar, value, fromUser) the value changed,
     * b(bar) tracking stops.
     */
    public interface g_2 {
        void a(DiscreteSeekBar seekBar);

        void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void b(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final g_2 listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(DiscreteSeekBar.this);
            }
        });
    }
}

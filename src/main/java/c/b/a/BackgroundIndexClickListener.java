/*
 * Row click handler that moves the font adapter's shared selectedPosition to this row's index,
 * calling selectItem once with the old value and once with the new one.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BackgroundActivity;

public class BackgroundIndexClickListener implements View.OnClickListener {

    public final BackgroundActivity.FontAdapter fontAdapter;

    /**
     * Captured at construction and never changed by this class.
     */
    public final int position;

    public BackgroundIndexClickListener(BackgroundActivity.FontAdapter fontAdapter, int pos) {
        this.fontAdapter = fontAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // Refresh the previously selected item, then select and refresh this one
        this.fontAdapter.selectItem(fontAdapter.selectedPosition);
        fontAdapter.selectedPosition = this.position;
        this.fontAdapter.selectItem(fontAdapter.selectedPosition);
    }
}

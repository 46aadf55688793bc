/*
 * Row click handler that moves the blend font adapter's shared selectedPosition to this row's
 * index, calling selectItem with the old value before the change and the new value after it.
 */
package c.b.a;

import android.view.View;

import com.belbenor.changebackground.BlendActivity;

public class BlendItemClickListener implements View.OnClickListener
{
    /**
     * Set once at construction and never changed here.
     */
    public final int position;

    public final BlendActivity.FontAdapter fontAdapter;

    public BlendItemClickListener(BlendActivity.FontAdapter fontAdapter, int position)
    {
        this.fontAdapter = fontAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Refresh the previously selected item, then select and refresh this one
        BlendActivity.FontAdapter fontAdapter = this.fontAdapter;
        fontAdapter.selectItem(fontAdapter.selectedPosition);
        this.fontAdapter.selectedPosition = this.position;
        BlendActivity.FontAdapter fontAdapter2 = this.fontAdapter;
        fontAdapter2.selectItem(fontAdapter2.selectedPosition);
    }
}

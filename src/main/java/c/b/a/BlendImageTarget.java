package c.b.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.belbenor.changebackground.BlendActivity;

/**
 * Receives the loaded bitmap and adds it as a layer of the blend activity.
 */
public class BlendImageTarget extends c.c.a.s.j.g_2
{

    public final BlendActivity activity;

    /**
     * Target that adds the loaded bitmap as a layer.
     */
    public BlendImageTarget(BlendActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void a(Object
                                        obj, c.c.a.s.k.b_2 transition)
    {
        Bitmap bitmap = (Bitmap) obj;
        // On API level 15 and below, no layer is added, but the blend panel is still shown.
        if (Build.VERSION.SDK_INT > 15)
        {
            this.activity.addImageLayer(bitmap);
        }
        // Marks the blend button active and opens its panel.
        this.activity.blendButton.setSelected(true);
        this.activity.blendPanel.setVisibility(View.VISIBLE);
    }
}

/*
 * Glide target bound to one BlendActivity: when the bitmap is ready it is passed to addImageLayer,
 * then the activity's blendButton is marked selected and blendPanel is made visible.
 */
package c.b.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.belbenor.changebackground.BlendActivity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the loaded bitmap and adds it as a layer of the blend activity.
 */
public class BlendImageTarget extends SimpleTarget<Bitmap>
{

    public final BlendActivity activity;

    public BlendImageTarget(BlendActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResourceReady(Bitmap
                                        obj, Transition<? super Bitmap> transition)
    {
        Bitmap bitmap = (Bitmap) obj;
        // Only API 16 and above add the layer; on older versions the button and panel are still
        // updated with nothing added.
        if (Build.VERSION.SDK_INT > 15)
        {
            this.activity.addImageLayer(bitmap);
        }
        this.activity.blendButton.setSelected(true);
        this.activity.blendPanel.setVisibility(View.VISIBLE);
    }
}

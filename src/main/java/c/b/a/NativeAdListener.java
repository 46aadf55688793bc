/*
 * Listener for the Facebook native ads manager: once ads load, it shows them in a scroll view
 * added to the given NativeAdLayout; load errors are ignored.
 */
package c.b.a;

import android.content.Context;

import app.core.helpers.AdHelper;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

public final class NativeAdListener implements NativeAdsManager.Listener
{
    public final Context context;
    public final NativeAdLayout adLayout;

    public NativeAdListener(Context context, NativeAdLayout nativeAdLayout)
    {
        this.context = context;
        this.adLayout = nativeAdLayout;
    }

    @Override
    public void onAdsLoaded()
    {
        // Reads the static AdHelper.nativeAdsManager, which must be set by then, and overwrites
        // the static AdHelper.nativeAdScrollView; each call adds another child view.
        AdHelper.nativeAdScrollView = new NativeAdScrollView(this.context, AdHelper.nativeAdsManager, NativeAdView.Type.HEIGHT_300);
        adLayout.addView(AdHelper.nativeAdScrollView);
    }

    @Override
    public void onAdError(AdError adError) {
    }
}

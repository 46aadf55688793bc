/*
 * Receives each loaded AdMob native ad and shows it in the frame, replacing whatever the frame
 * held. The view it builds is a vertical column with the headline over the body, inside a
 * UnifiedNativeAdView.
 */
package app.core.helpers;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Shows a loaded AdMob native ad (its headline and body) in the given frame.
 */
public final class AdmobNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
  public final Context context;
  public final FrameLayout frame;

  public AdmobNativeAdListener(Context context, FrameLayout frame) {
    this.context = context;
    this.frame = frame;
  }

  @Override
  public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
    UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
    TextView headline = new TextView(context);
    headline.setText(nativeAd.getHeadline());
    TextView body = new TextView(context);
    body.setText(nativeAd.getBody());
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.addView(headline);
    column.addView(body);
    adView.addView(column);
    // The text views are registered as the ad's headline and body assets before setNativeAd is
    // called, so the ad is bound to views that already exist.
    adView.setHeadlineView(headline);
    adView.setBodyView(body);
    adView.setNativeAd(nativeAd);
    // Clearing first means a later ad replaces the earlier one instead of stacking below it.
    frame.removeAllViews();
    frame.addView(adView);
  }
}

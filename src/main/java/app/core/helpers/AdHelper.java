package app.core.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;

/**
 * Ad helpers shared by the screens: the Facebook native ads manager and its view, the Facebook
 * banner, and the checks and logs of the AdMob native loader.
 */
public final class AdHelper {
  private static final String TAG = "Ads";

  public static NativeAdsManager nativeAdsManager;
  public static NativeAdScrollView nativeAdScrollView;

  /**
   * Returns value unchanged. A null value throws NullPointerException with String.valueOf(message)
   * as its text, so a null message gives the text "null".
   */
  public static <T> T checkNotNull(T value, Object message) {
    if (value == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return value;
  }

  public static void logWarning(String message, Throwable error) {
    Log.w(TAG, message, error);
  }

  public static void logError(String message, Throwable error) {
    Log.e(TAG, message, error);
  }

  /** Puts a Facebook banner into the container and asks it for an ad. */
  public static void loadBannerAd(Context context, RelativeLayout container, String placementId) {
    // Each call builds a new AdView and adds it to the container before loading, so calling twice
    // on one container leaves two banners in it.
    AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
    container.addView(adView);
    adView.loadAd();
  }
}

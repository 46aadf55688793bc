package com.belbenor.changebackground;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/** A Facebook interstitial that reports itself loaded, as one the network had delivered; show only records the call. */
public class LoadedInterstitial extends InterstitialAd {
    public boolean shown;

    public LoadedInterstitial(Context context) {
        super(context, "");
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }

    @Override
    public boolean show() {
        shown = true;
        return true;
    }
}

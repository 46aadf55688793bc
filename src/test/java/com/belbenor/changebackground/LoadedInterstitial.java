package com.belbenor.changebackground;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;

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

    /** Taps the control that waits for this ad, and checks that its wait dialog is gone once the ad shows. */
    public void tapAndAwaitShow(View control, Dialog wait) {
        control.performClick();
        // The wait dialog must be up straight after the click, before any queued main-thread work
        // has run.
        assertTrue(wait.isShowing());
        // This advances the main looper 2000 ms of virtual time, so a show delayed by up to that
        // much runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shown);
        assertFalse(wait.isShowing());
    }
}

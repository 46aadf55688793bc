/*
 * Shows a finished image and offers ways to send it and a way back home. The image arrives as the
 * "imageUri" intent extra. onCreate loads a native ad, from Google or from Facebook's
 * NativeAdsManager according to ConstantClass.add_show. When ConstantClass.addShow is set, it also
 * loads one interstitial of the same provider. onClick sends share intents to specific apps or to
 * a chooser, each with a FileProvider URI for the same path. The Home button shows whichever
 * interstitial is loaded after a short delay behind a progress dialog. Leaving for MainActivity
 * then happens in that ad's close or dismiss callback, or at once when no ad is ready.
 */
package com.belbenor.changebackground;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.core.helpers.AdHelper;
import app.core.helpers.AdmobNativeAdListener;
import com.ads.constants.ConstantClass;
import c.b.a.NativeAdListener;
import c.b.a.ToastListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements OnClickListener {
  public ImageView imageView, imageHome, imageBack;
  /**
   * The same string is parsed as a URI for display and wrapped in a File for sharing, so it is
   * expected to be a plain file path.
   */
  public String imageUri;

  public LinearLayout whatsAppButton;
  public LinearLayout facebookButton;
  /**
   * Google's interstitial is written with its full name because the Facebook InterstitialAd class
   * holds the short name in this file.
   */
  public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
  public InterstitialAd interstitialAd;
  public LinearLayout instagramButton;

  public LinearLayout shareButton;


  public NativeAdLayout nativeAdContainer;

  public ProgressDialog progressDialog;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_save_image);
    LinearLayout adsLayout = findViewById(R.id.linearAds);

    this.nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container22);
    if (ConstantClass.add_show.equalsIgnoreCase("admob")) {
      Context context = getApplicationContext();
      FrameLayout nativeFrame = (FrameLayout) findViewById(R.id.ad_native);
      String nativeId = ConstantClass.ad_native_id;
      AdHelper.checkNotNull(context, "context cannot be null");
      AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, nativeId);
      AdmobNativeAdListener nativeListener = new AdmobNativeAdListener(context, nativeFrame);
      // Each builder step is wrapped on its own, so a failure is logged and the remaining steps
      // still run.
      try {
        loaderBuilder.forUnifiedNativeAd(nativeListener);
      } catch (Exception e) {
        AdHelper.logWarning("Failed to add google native ad listener", e);
      }
      NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
      VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
      // Video creatives in the native ad start with sound off, and the request asks for the custom
      // mute-this-ad option.
      videoOptionsBuilder.setStartMuted(true);
      optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
      optionsBuilder.setRequestCustomMuteThisAd(true);
      NativeAdOptions nativeOptions = optionsBuilder.build();
      try {
        loaderBuilder.withNativeAdOptions(nativeOptions);
      } catch (Exception e) {
        AdHelper.logWarning("Failed to specify native ad options", e);
      }
      ToastListener adListener = new ToastListener(context);
      try {
        loaderBuilder.withAdListener(adListener);
      } catch (Exception e) {
        AdHelper.logWarning("Failed to set AdListener.", e);
      }
      AdLoader nativeAdLoader;
      try {
        nativeAdLoader = loaderBuilder.build();
      } catch (Exception e) {
        AdHelper.logError("Failed to build AdLoader.", e);
        nativeAdLoader = null;
      }
      nativeAdLoader.loadAd(new AdRequest.Builder().build());
    } else {
      Context context = getApplicationContext();
      NativeAdLayout adLayout = this.nativeAdContainer;
      String nativeId = ConstantClass.facebook_native_id;
      // The manager is kept in AdHelper's static field, shared with any other code using it, and
      // asks for exactly one ad.
      AdHelper.nativeAdsManager = new NativeAdsManager(context, nativeId, 1);
      AdHelper.nativeAdsManager.setListener(new NativeAdListener(context, adLayout));
      AdHelper.nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }
    this.imageView = (ImageView) findViewById(R.id.iv_Show_Image);

    this.imageUri = getIntent().getStringExtra("imageUri");


    getIntent().getStringExtra("path");
    // A null or empty extra leaves the image view blank; the share buttons still use the value as
    // a path.
    if (!TextUtils.isEmpty(this.imageUri)) {
      this.imageView.setImageURI(Uri.parse(this.imageUri));
    }

    this.imageBack = findViewById(R.id.imageBack);
    this.imageBack.setOnClickListener((OnClickListener) this);

    this.imageHome = findViewById(R.id.imageHome);
    this.imageHome.setOnClickListener((OnClickListener) this);
    this.whatsAppButton = findViewById(R.id.linearWhatsApp);
    this.whatsAppButton.setOnClickListener((OnClickListener) this);
    this.facebookButton = findViewById(R.id.linearFacebook);
    this.facebookButton.setOnClickListener((OnClickListener) this);
    this.instagramButton = findViewById(R.id.linearInsta);
    this.instagramButton.setOnClickListener((OnClickListener) this);
    this.shareButton = findViewById(R.id.linearShare);
    this.shareButton.setOnClickListener((OnClickListener) this);
    // Not cancelable, so the user cannot dismiss it during the delay before an interstitial is
    // shown.
    progressDialog = new ProgressDialog(SaveActivity.this);
    progressDialog.setMessage("Loading Ads Wait...");
    progressDialog.setCancelable(false);
    // Created regardless of provider and flags, so onClick and onDestroy can call it without a
    // null check; it only reports loaded if loadAd below succeeds.
    interstitialAd = new InterstitialAd(this, ConstantClass.ad_ex_id);
    // Always created as well; if it is never loaded, isLoaded stays false and Home skips it.
    this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
    this.adMobInterstitial.setAdUnitId(ConstantClass.ad_inter_id);
    if (ConstantClass.add_show.equalsIgnoreCase("admob")) {
      // When addShow is false, neither interstitial loads, so Home always goes straight to
      // MainActivity.
      if (ConstantClass.addShow) {
        AdRequest request = new AdRequest.Builder().build();
        this.adMobInterstitial.loadAd(request);
        this.adMobInterstitial.setAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int i) {
            // The error code is shown as a bare number.
            Toast.makeText(SaveActivity.this.getApplicationContext(), i + "", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onAdLoaded() {
          }

          @Override
          @SuppressLint({"WrongConstant"})
          public void onAdClosed() {
            // The new-task and clear-task flags empty the back stack, so Back from MainActivity
            // does not come back here.
            Intent intent = new Intent(SaveActivity.this.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            SaveActivity.this.startActivity(intent);
            SaveActivity.this.finish();

            // Another ad is requested after the close, so the Google interstitial is not left
            // without a loaded ad.
            AdRequest request = new AdRequest.Builder().build();
            SaveActivity.this.adMobInterstitial.loadAd(request);
          }
        });
      }
    } else if (ConstantClass.addShow) {
      // Any exception while setting up or loading is swallowed, which leaves the ad unloaded, so
      // Home falls through to direct navigation.
      try {
        interstitialAd.setAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {

          }

          @SuppressLint("WrongConstant")
          @Override
          public void onInterstitialDismissed(Ad ad) {
            Intent intent = new Intent(SaveActivity.this.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            SaveActivity.this.startActivity(intent);
            SaveActivity.this.finish();

            interstitialAd.loadAd();
          }

          @Override
          public void onError(Ad ad, AdError adError) {
            Log.e("FbStarteerror",adError.getErrorMessage());
          }

          @Override
          public void onAdLoaded(Ad ad) {

          }

          @Override
          public void onAdClicked(Ad ad) {

          }

          @Override
          public void onLoggingImpression(Ad ad) {

          }
        });
        interstitialAd.loadAd();
      } catch (Exception e) {

      }

    }
  }

  @Override
  @SuppressLint({"WrongConstant"})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageBack:
        finish();
        return;
      case R.id.linearWhatsApp:
        Intent shareIntentWhatsApp = new Intent(Intent.ACTION_SEND);
        shareIntentWhatsApp.setType("image/*");
        // getUriForFile runs before the try, so a path outside the provider's configured roots
        // throws here rather than showing the toast.
        shareIntentWhatsApp.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          // Restricting the intent to one package makes startActivity throw
          // ActivityNotFoundException when that app is missing; the catch turns this into the
          // toast.
          shareIntentWhatsApp.setPackage("com.whatsapp");
          // The read grant lets the receiving app read the provider URI.
          shareIntentWhatsApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(shareIntentWhatsApp);
          return;
        } catch (Exception e) {
          Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
          return;
        }
      case R.id.linearFacebook:
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          shareIntent.setPackage("com.facebook.katana");
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(shareIntent);
          return;
        } catch (Exception e) {
          Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
          return;
        }
      case R.id.linearInsta:
        Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
        shareIntent2.setType("image/*");
        shareIntent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          shareIntent2.setPackage("com.instagram.android");
          shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(shareIntent2);
          return;
        } catch (Exception e) {
          Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
          return;
        }
      case R.id.linearShare:
        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
        shareIntent1.setType("image/*");
        shareIntent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        // The chooser path grants write as well as read access, unlike the app-specific buttons.
        shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent1, "Share Image using"));
        return;
      case R.id.imageHome:
        // The Facebook interstitial is checked first, whatever add_show says; its delay is 2000 ms
        // against 1000 ms for Google's. Navigation is left to the ad's dismiss or close callback
        // set up in onCreate.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              interstitialAd.show();
              progressDialog.dismiss();
            }
          }, 2000);
          // Both the show call and the posted runnable run on the main thread, so the dialog is
          // visible before the runnable dismisses it, whichever comes first in the code.
          progressDialog.show();
        } else if (adMobInterstitial.isLoaded()) {
          progressDialog.show();
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              adMobInterstitial.show();
              progressDialog.dismiss();
            }
          }, 1000);
        } else {
          // No ad is loaded, so the activity navigates directly, using the same task-clearing
          // flags as the ad callbacks.
          Intent intent = new Intent(getApplicationContext(), MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          finish();
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    // interstitialAd is always assigned in onCreate, so no null check is needed here.
    interstitialAd.destroy();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

}

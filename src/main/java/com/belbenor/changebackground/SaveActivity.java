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

import b.b.k.l;

import app.core.helpers.AdHelper;
import app.core.helpers.AdmobNativeAdListener;
import app.core.helpers.AdsConfig;
import c.b.a.NativeAdListener;
import c.b.a.ToastListener;
import c.e.b.a.a.b_2;
import c.e.b.a.a.d_2;
import c.e.b.a.a.i;
import c.e.b.a.f.a.i9;
import c.e.b.a.f.a.m3;
import c.e.b.a.f.a.s12;
import c.e.b.a.f.a.v02;
import c.e.b.a.f.a.w0;
import c.e.b.a.f.a.z12;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import java.io.File;

/**
 * Shows the finished image with share buttons and a native ad. It may also show an interstitial
 * before returning to the home screen.
 */
public class SaveActivity extends l implements OnClickListener {
  public ImageView imageView, imageHome, imageBack;
  public String imageUri;

  public LinearLayout whatsAppButton;
  public LinearLayout facebookButton;
  public i adLoader;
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

    // Only the Facebook branch fills this layout. The AdMob branch uses the ad_native frame
    // instead.
    this.nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container22);
    if (AdsConfig.adNetwork.equalsIgnoreCase("admob")) {
      Context context = getApplicationContext();
      FrameLayout nativeFrame = (FrameLayout) findViewById(R.id.ad_native);
      String nativeId = AdsConfig.nativeAdId;
      AdHelper.checkNotNull(context, "context cannot be null");
      z12 loaderBuilder = s12.j.b.a(context, nativeId, new i9());
      AdmobNativeAdListener nativeListener = new AdmobNativeAdListener(context, nativeFrame);
      try {
        // The never-taken throw lets the RemoteException catch compile, because the call inside
        // declares no such exception.
        if (false) {
          throw (RemoteException) null;
        }
        loaderBuilder.a(new m3(nativeListener));
      } catch (RemoteException e) {
        AdHelper.logWarning("Failed to add google native ad listener", e);
      }
      c.e.b.a.a.n.c_2.a_2 optionsBuilder = new c.e.b.a.a.n.c_2.a_2();
      c.e.b.a.a.l.a_2 videoOptionsBuilder = new c.e.b.a.a.l.a_2();
      videoOptionsBuilder.a = true;
      optionsBuilder.a(new c.e.b.a.a.l(videoOptionsBuilder, null));
      optionsBuilder.g = true;
      c.e.b.a.a.n.c_2 nativeOptions = optionsBuilder.a();
      try {
        if (false) {
          throw (RemoteException) null;
        }
        loaderBuilder.a(new w0(nativeOptions));
      } catch (RemoteException e) {
        AdHelper.logWarning("Failed to specify native ad options", e);
      }
      ToastListener adListener = new ToastListener(context);
      try {
        if (false) {
          throw (RemoteException) null;
        }
        loaderBuilder.a(new v02(adListener));
      } catch (RemoteException e) {
        AdHelper.logWarning("Failed to set AdListener.", e);
      }
      // The loader is built only after the listener, options and ad listener are attached, so the
      // request made below uses all of them.
      c.e.b.a.a.c_2 nativeAdLoader;
      try {
        if (false) {
          throw (RemoteException) null;
        }
        nativeAdLoader = new c.e.b.a.a.c_2(context, loaderBuilder.h0());
      } catch (RemoteException e) {
        AdHelper.logError("Failed to build AdLoader.", e);
        nativeAdLoader = null;
      }
      nativeAdLoader.a(new d_2.a_2().a());
    } else {
      Context context = getApplicationContext();
      NativeAdLayout adLayout = this.nativeAdContainer;
      String nativeId = AdsConfig.nativeAdsId;
      // Asks for one native ad, with all its media cached before the listener is called.
      AdHelper.nativeAdsManager = new NativeAdsManager(context, nativeId, 1);
      AdHelper.nativeAdsManager.setListener(new NativeAdListener(context, adLayout));
      AdHelper.nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }
    this.imageView = (ImageView) findViewById(R.id.iv_Show_Image);

    // The share buttons also pass this value to new File, so it must be a plain file path inside
    // the provider's configured paths, not a content URI.
    this.imageUri = getIntent().getStringExtra("imageUri");


    getIntent().getStringExtra("path");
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
    // The dialog cannot be cancelled, so the user waits out the delay before the interstitial
    // appears.
    progressDialog = new ProgressDialog(SaveActivity.this);
    progressDialog.setMessage("Loading Ads Wait...");
    progressDialog.setCancelable(false);
    // Both interstitial objects are created whichever network is chosen. The home button below
    // checks the Facebook one first.
    interstitialAd = new InterstitialAd(this, AdsConfig.interstitialAdId);
    this.adLoader = new i(this);
    this.adLoader.a(AdsConfig.interstitialAdUnitId);
    if (AdsConfig.adNetwork.equalsIgnoreCase("admob")) {
      if (AdsConfig.showInterstitial) {
        i interstitial = this.adLoader;
        d_2 request = new d_2.a_2().a();
        interstitial.a.a(request.a);
        this.adLoader.a(new b_2() {
          @Override
          public void a(int i) {
            Toast.makeText(SaveActivity.this.getApplicationContext(), i + "", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void d() {
          }

          @Override
          @SuppressLint({"WrongConstant"})
          public void a() {
            Intent intent = new Intent(SaveActivity.this.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            SaveActivity.this.startActivity(intent);
            SaveActivity.this.finish();

            i interstitial = SaveActivity.this.adLoader;
            d_2 build = new d_2.a_2().a();
            interstitial.a.a(build.a);
          }
        });
      }
    } else if (AdsConfig.showInterstitial) {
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
        Intent shareIntentWhatsApp = new Intent("android.intent.action.SEND");
        shareIntentWhatsApp.setType("image/*");
        shareIntentWhatsApp.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          shareIntentWhatsApp.setPackage("com.whatsapp");
          // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
          // provider URI.
          shareIntentWhatsApp.addFlags(1);
          // Targeting a package that is not installed throws ActivityNotFoundException, which the
          // catch turns into a toast.
          startActivity(shareIntentWhatsApp);
          return;
        } catch (Exception e2) {
          Toast.makeText(this, "WhatsApp doesn't installed", 1).show();
          return;
        }
      case R.id.linearFacebook:
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          shareIntent.setPackage("com.facebook.katana");
          shareIntent.addFlags(1);
          startActivity(shareIntent);
          return;
        } catch (Exception e) {
          Toast.makeText(this, "Facebook doesn't installed", 1).show();
          return;
        }
      case R.id.linearInsta:
        Intent shareIntent2 = new Intent("android.intent.action.SEND");
        shareIntent2.setType("image/*");
        shareIntent2.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        try {
          shareIntent2.setPackage("com.instagram.android");
          shareIntent2.addFlags(1);
          startActivity(shareIntent2);
          return;
        } catch (Exception e3) {
          Toast.makeText(this, "Instagram doesn't installed", 1).show();
          return;
        }
      case R.id.linearShare:
        Intent shareIntent1 = new Intent("android.intent.action.SEND");
        shareIntent1.setType("image/*");
        shareIntent1.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(this.imageUri)));
        // Flag 3 grants both read and write URI permission.
        shareIntent1.addFlags(3);
        startActivity(Intent.createChooser(shareIntent1, "Share Image using"));
        return;
      case R.id.imageHome:
        // The ad is shown 2000 ms later while the dialog stays up. The dismiss callback then
        // handles navigation.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              interstitialAd.show();
            }
          }, 2000);
          progressDialog.show();
        } else if (adLoader.a()) {
          progressDialog.show();
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              adLoader.a.c();
              progressDialog.dismiss();
            }
          }, 1000);
        } else {
          // With no interstitial ready, the app goes home straight away and clears the back stack.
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

/*
 * Shows saved images in a swipeable full-screen gallery and lets the user delete or share the
 * current one, with ads shown around the share step. onCreate reads file names and a start
 * position from the launching intent and resolves them against the images directory from
 * StorageUtils. It feeds them to ImagePagerAdapter, which inflates one zoomable page per name and
 * loads the file with Glide. The imageList field is the shared state: the adapter's count, the
 * delete handler and every share path index it by the pager's current item. Banner and
 * interstitial ads come from Google Mobile Ads or from the com.facebook.ads SDK, depending on
 * ConstantClass.add_show, and closing an interstitial performs the share that the button put off.
 */
package com.belbenor.changebackground;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.ads.constants.ConstantClass;
import app.core.helpers.AdHelper;
import app.core.helpers.utils.StorageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hisham.jazzyviewpagerlib.JazzyViewPager;
import com.hisham.jazzyviewpagerlib.OutlineContainer;
import com.belbenor.changebackground.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class ViewImageActivity extends AppCompatActivity {
    /**
     * Created in every mode but only loaded when add_show is not "admob" and addShow is true; the
     * share button checks it before the Google interstitial.
     */
    public InterstitialAd interstitialAd;
    /**
     * Every entry of imageList is a name relative to this directory, and paths are built as
     * imageDir + "/" + name.
     */
    public String imageDir;
    /**
     * Names passed in the "imageList" extra; a successful delete removes an entry here, and the
     * adapter's count follows this list's size.
     */
    public ArrayList<String> imageList;
    /**
     * Index from the "position" extra, 0 when the extra is absent.
     */
    public int startPosition;
    public JazzyViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Shown during the fixed delay before an interstitial appears; it is made non-cancelable
     * below, so the user cannot act during that wait.
     */
    public ProgressDialog progressDialog;

    public RelativeLayout adContainer;

    public AdView bannerView;

    public ImageView backButton;

    /**
     * Created and given its unit id in every mode, but loaded only in the "admob" branch when
     * addShow is true.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public ImageView deleteButton;

    public ImageView shareButton;

    @Override
    public void onBackPressed() {
        // AppUtils.release() runs only on the system back action; the back icon in the layout just
        // calls finish().
        AppUtils.release();
        finish();
    }

    /**
     * Wraps the file in a content Uri from FileProvider, using the authority in the string
     * resource, so the receiving app can read it; getUriForFile throws IllegalArgumentException if
     * the path is outside the directories the provider is configured to expose.
     */
    public void shareImage(String str) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(str)));
        startActivity(Intent.createChooser(intent, "Share image using"));
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_fullscreen_image);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearAds);
        this.adContainer = (RelativeLayout) findViewById(R.id.adMobView);


        // The check ignores case, and any other value, including an empty one, takes the AdHelper
        // branch.
        if (ConstantClass.add_show.equalsIgnoreCase("admob")) {

            this.bannerView = new AdView(this);
            this.bannerView.setAdUnitId(ConstantClass.add_banner_id);
            this.adContainer.addView(this.bannerView);

            // This request is built once and used only for the banner; the interstitial below
            // builds its own plain request.
            AdRequest.Builder addTestDevice = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");


            AdRequest build = addTestDevice.build();
            // Example of the conversion below: 1080 px wide at density 3.0 gives 360 dp.
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            // Adaptive banner sized to the screen width in dp
            AdSize currentBannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));

            // The size must be set before loadAd, so this order matters.
            this.bannerView.setAdSize(currentBannerSize);
            this.bannerView.loadAd(build);

        } else {

            AdHelper.loadBannerAd(this, this.adContainer, ConstantClass.facebook_banner_id);

        }

        this.imageDir = StorageUtils.getImagesPath(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            this.imageList = intent.getStringArrayListExtra("imageList");
            this.startPosition = intent.getIntExtra("position", 0);
        }
        this.backButton = (ImageView) findViewById(R.id.imageBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                ViewImageActivity.this.finish();
            }
        });

        this.deleteButton = (ImageView) findViewById(R.id.imageDelete);
        this.shareButton = (ImageView) findViewById(R.id.imageShare);
        this.viewPager = (JazzyViewPager) findViewById(R.id.viewpager);
        this.viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        this.pagerAdapter = new ImagePagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // Gap of 30 px between neighbouring pages.
        this.viewPager.setPageMargin(30);
        // Called after setAdapter so the adapter's count is known; ViewPager clamps a position
        // past the end to the last page.
        this.viewPager.setCurrentItem(this.startPosition);


        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading Ads Wait...");
        this.progressDialog.setCancelable(false);


        // Both interstitial objects exist in every mode, so the share handler can query both
        // without null checks.
        this.interstitialAd = new InterstitialAd(this, ConstantClass.ad_ex_id);

        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(ConstantClass.ad_inter_id);


        if (ConstantClass.add_show.equalsIgnoreCase("admob")) {

            if (ConstantClass.addShow) {

                // Loaded once here; the only reload is at the end of onAdClosed, after the "Image
                // not found!" toast.
                this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                this.adMobInterstitial.setAdListener(new AdListener() {


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The failure code is only shown as a toast, and no retry is made.
                        Toast.makeText(getApplicationContext(), "" + errorCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    @SuppressLint("WrongConstant")
                    public void onAdClosed() {
                        // Closing the ad completes the share deferred by the share button, for the
                        // page visible at close time.
                        if (ViewImageActivity.this.imageList.size() > 0) {
                            ViewImageActivity viewImageActivity = ViewImageActivity.this;
                            viewImageActivity.shareImage(viewImageActivity.imageDir + "/" + ViewImageActivity.this.imageList.get(ViewImageActivity.this.viewPager.getCurrentItem()));
                            return;
                        }

                        Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                        adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                });



            }


        } else {


            if (ConstantClass.addShow) {
                // Any exception from setting the listener or loading is swallowed, and the ad then
                // simply never counts as loaded; the listener is set before loadAd so no callback
                // is missed.
                try {
                    this.interstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                        }

                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                        }

                        @SuppressLint("WrongConstant")
                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            // Same flow as the Google onAdClosed: share the current page, or toast
                            // and reload when the list is empty.
                            if (ViewImageActivity.this.imageList.size() > 0) {
                                ViewImageActivity viewImageActivity = ViewImageActivity.this;
                                viewImageActivity.shareImage(viewImageActivity.imageDir + "/" + ViewImageActivity.this.imageList.get(ViewImageActivity.this.viewPager.getCurrentItem()));
                                return;
                            }
                            Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                            ViewImageActivity.this.interstitialAd.loadAd();
                        }

                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        }

                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            // Errors are only logged; isAdLoaded stays false, so the share button
                            // falls through to its other branches.
                            Log.e("FbStarteerror", adError.getErrorMessage());
                        }

                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        }
                    });

                    this.interstitialAd.loadAd();
                } catch (Exception e) {

                }
            }
        }


        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                // The empty-list check keeps getCurrentItem() from indexing an empty list.
                if (ViewImageActivity.this.imageList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewImageActivity.this);
                    builder.setTitle((CharSequence) "Delete image").setMessage((CharSequence) "Are you sure you want to delete this image?").setCancelable(false).setPositiveButton((CharSequence) "Yes", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ViewImageActivity viewImageActivity = ViewImageActivity.this;
                            // The current item is read when Yes is pressed, so the file deleted is
                            // the page shown then.
                            File file = new File(viewImageActivity.imageDir + "/" + ViewImageActivity.this.imageList.get(ViewImageActivity.this.viewPager.getCurrentItem()));
                            // The list changes only if the file was really deleted; on failure no
                            // message is shown and the pages stay as they were.
                            if (file.delete()) {
                                // remove(int) drops by index. Example: list [a, b, c] with page 1
                                // shown deletes b and leaves [a, c].
                                ViewImageActivity.this.imageList.remove(ViewImageActivity.this.viewPager.getCurrentItem());
                                Toast.makeText(ViewImageActivity.this, "Image deleted susccessfully", Toast.LENGTH_SHORT).show();
                                // Asks the media scanner to rescan the deleted path so the media
                                // store can drop its entry; the completion callback does nothing.
                                MediaScannerConnection.scanFile(ViewImageActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });
                                // Must follow the removal so getCount returns the new size when
                                // the pages are rebuilt.
                                ViewImageActivity.this.pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }).setNegativeButton((CharSequence) "No", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Order of preference: the com.facebook.ads interstitial if loaded, else the
                // Google one if loaded, else share at once. When an ad is shown, the share only
                // happens when it is closed.
                if (ViewImageActivity.this.interstitialAd == null || !ViewImageActivity.this.interstitialAd.isAdLoaded()) {
                    if (ViewImageActivity.this.adMobInterstitial.isLoaded()) {
                        // The dialog covers the 1000 ms delay, and the runnable then shows the ad
                        // and dismisses the dialog on the main thread.
                        ViewImageActivity.this.progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ViewImageActivity.this.adMobInterstitial.show();
                                ViewImageActivity.this.progressDialog.dismiss();
                            }
                        }, 1000L);

                    } else if (ViewImageActivity.this.imageList.size() > 0) {
                        ViewImageActivity viewImageActivity = ViewImageActivity.this;
                        viewImageActivity.shareImage(viewImageActivity.imageDir + "/" + ViewImageActivity.this.imageList.get(ViewImageActivity.this.viewPager.getCurrentItem()));
                    } else {
                        Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Posted before the dialog is shown, but it runs 2000 ms later on the main
                    // thread, so show() below still comes first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ViewImageActivity.this.interstitialAd.show();
                            ViewImageActivity.this.progressDialog.dismiss();
                        }
                    }, 2000L);
                    ViewImageActivity.this.progressDialog.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // bannerView is only created in the "admob" branch, hence the null check.
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads imageList from the activity on every call, so pages reflect deletions once
     * notifyDataSetChanged runs.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private ImagePagerAdapter() {
        }

        public int getCount() {
            return ViewImageActivity.this.imageList.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            // For OutlineContainer views, the page object is compared with the view's first child
            // rather than the view itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removes the view JazzyViewPager registered for this position in instantiateItem
            // rather than the passed object.
            viewGroup.removeView(ViewImageActivity.this.viewPager.findViewFromObject(i));
        }

        // POSITION_NONE, so pages are rebuilt after an image is deleted
        public int getItemPosition(Object obj) {
            return -2;
        }

        @SuppressLint("WrongConstant")
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Inflated without a parent, then added below with -1 (MATCH_PARENT) for both width
            // and height.
            View inflate = LayoutInflater.from(ViewImageActivity.this).inflate(R.layout.item_fullscreen_image, null);
            final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
            // 0 is View.VISIBLE; the bar is hidden (8, View.GONE) once Glide delivers the image.
            progressBar.setVisibility(0);
            RequestBuilder<Drawable> load = Glide.with(ViewImageActivity.this).load("file://" + ViewImageActivity.this.imageDir + "/" + ViewImageActivity.this.imageList.get(i));
            load.apply(new RequestOptions().placeholder(R.color.black).error(R.color.black)).listener(new RequestListener<Drawable>() {

                public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
                    // Returning false lets Glide show the black error drawable; the progress bar
                    // stays visible on failure.
                    return false;
                }

                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                    // Returning false lets Glide still set the drawable into the TouchImageView.
                    progressBar.setVisibility(8);
                    return false;
                }
            }).into((TouchImageView) inflate.findViewById(R.id.touchImageView));
            viewGroup.addView(inflate, -1, -1);
            // Registers the page with JazzyViewPager so its transitions and findViewFromObject in
            // destroyItem can find it by position.
            ViewImageActivity.this.viewPager.setObjectForPosition(inflate, i);
            return inflate;
        }
    }
}

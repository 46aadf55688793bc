/*
 * Lists the files in the app's image folder as a two-column grid of thumbnails and shows one
 * banner ad, either a Google adaptive banner or one loaded through AdHelper, depending on
 * ConstantClass.add_show. onCreate sets up the views and the ad once. onResume calls
 * refreshImages, which lists the folder again and installs a fresh ImageAdapter, so changes on
 * disk show up each time the screen comes back. The adapter builds each thumbnail's path from the
 * activity's imagePath plus a file name. Its row listeners receive both the holder and the
 * adapter, and shareImage hands a chosen path to other apps.
 */
package com.belbenor.changebackground;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.helpers.AdHelper;
import com.ads.constants.ConstantClass;
import c.b.a.DeleteImageClickListener;
import c.b.a.ImagePathClickListener;
import c.b.a.ViewImageClickListener;
import app.core.helpers.utils.SpacingItemDecoration;
import app.core.helpers.utils.StorageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyStudioActivity extends AppCompatActivity {

  public ImageView backButton;
  public RecyclerView recyclerView;
  public TextView emptyView;
  /**
   * Stays empty until onCreate fills it from StorageUtils, so getImageFiles must not run before
   * then.
   */
  public String imagePath = "";
  public RelativeLayout adContainer;
  public AdView adView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mystudio);

    LinearLayout adsLayout = findViewById(R.id.linearAds);
    recyclerView = findViewById(R.id.recycleImages);
    backButton = findViewById(R.id.imageBack);
    emptyView = findViewById(R.id.no_data);

    // The span count of 2 sets the grid to two columns.
    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

    recyclerView.addItemDecoration(new SpacingItemDecoration(
        getResources().getDimensionPixelSize(R.dimen._1sdp)));

    imagePath = StorageUtils.getImagesPath(getApplicationContext());

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    // In either ad branch, the banner goes into this container.
    adContainer =(RelativeLayout) findViewById(R.id.adMobView);
    // The comparison ignores case, so "AdMob" also picks the Google path; any other value falls to
    // AdHelper.
    if (ConstantClass.add_show.equalsIgnoreCase("admob")) {
      adView = new AdView(MyStudioActivity.this);
      adView.setAdUnitId(ConstantClass.add_banner_id);
      adContainer.addView(adView);
      AdRequest.Builder builder = new AdRequest.Builder();
      builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
      AdRequest ad = builder.build();
      // Determine the screen width to use for the ad width.
      Display display = getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      float density = outMetrics.density;

      float adWidthPixels = outMetrics.widthPixels;

      // The width is converted from pixels to density-independent units, which the adaptive size
      // call expects; for example 1080 px at density 2.625 gives 411.43, truncated to 411.
      int adWidth = (int) (adWidthPixels / density);

      AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MyStudioActivity.this, adWidth);
      adView.setAdSize(adSize);

      // Load the banner ad.
      adView.loadAd(ad);
    } else {
      // In this branch adView stays null, which onDestroy checks before destroying it.
      AdHelper.loadBannerAd(this,adContainer,ConstantClass.facebook_banner_id);
    }
  }

  @Override public void onDestroy() {
    // adView is only set in the Google branch, hence the null check.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    // Refreshing here rather than in onCreate means files added or removed while another screen
    // was in front are picked up on return.
    refreshImages();
  }

  @SuppressLint("WrongConstant") public void refreshImages() {
    // The empty view is shown only when the folder exists but holds no files, and hidden again
    // once files appear.
    if (getImageFiles() != null) {
      if (getImageFiles().size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    }
    // A new adapter replaces the old one on every refresh; with a null list, getItemCount reports
    // 0.
    recyclerView.setAdapter(new ImageAdapter(getImageFiles()));
  }

  /**
   * Returns null when the folder does not exist and an empty list when it exists with no entries;
   * callers tell these two cases apart.
   */
  public final ArrayList<String> getImageFiles() {
    File imgDir = new File(imagePath);
    ArrayList<String> fileNames;

    if (imgDir.exists()) {
      // The names are wrapped in a new ArrayList so the list can be resized.
      fileNames = new ArrayList<>(Arrays.asList(imgDir.list()));
    } else fileNames = null;

    return fileNames;
  }

  public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<String> imageNames;
    /**
     * Gives code that only holds the adapter a direct handle on the enclosing activity.
     */
    public final MyStudioActivity activity = MyStudioActivity.this;

    public ImageAdapter(ArrayList<String> imageNames) {
      this.imageNames = imageNames;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
      return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
      public ImageView imageView, deleteButton, shareButton;
      public final ImageAdapter adapter = ImageAdapter.this;
      public ImageViewHolder(final View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
        shareButton = (ImageView) itemView.findViewById(R.id.imgShare);

        // The listeners are created once per holder, not on each bind, so any item they act on has
        // to be found from the holder at click time, not from a position captured here.
        deleteButton.setOnClickListener(new DeleteImageClickListener(this, ImageAdapter.this));

        shareButton.setOnClickListener(new ImagePathClickListener(this, ImageAdapter.this));

        imageView.setOnClickListener(new ViewImageClickListener(this, ImageAdapter.this));
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      Glide.with(MyStudioActivity.this)
          .load(
              new StringBuilder().append("file://").append(imagePath).append("/").append(imageNames.get(position)).toString())
          .into(((ImageViewHolder) holder).imageView);
    }

    @Override public int getItemCount() {
      // The null check matters because refreshImages can pass the null that getImageFiles returns
      // for a missing folder.
      return imageNames == null ? 0 : imageNames.size();
    }

    public void shareImage(String mPath) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      // FileProvider throws IllegalArgumentException when mPath is not under a path configured for
      // this authority.
      Uri uri = FileProvider.getUriForFile(
          MyStudioActivity.this, getString(R.string.file_provider_authority), new File(mPath));

      shareIntent.setType("image/*");
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }
  }
}

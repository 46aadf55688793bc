/*
 * Runs an editing screen that puts a cut-out image over a chosen background frame and saves the
 * result as a picture. The cut-out is read from the static EraseActivity.erasedBitmap and shown in
 * the CollageView. The brightness, contrast and saturation sliders rebuild that view's image from
 * the same source bitmap on every change. Text and tinted images are drawn into bitmaps and handed
 * to addOverlay, which keeps them in overlays and keeps one selectedOverlay in edit mode. Saving
 * may wait for a loaded interstitial ad and then run from that ad's close callback. The save draws
 * captureLayout into a PNG, registers the file with the media scanner and opens SaveActivity with
 * its path.
 */
package com.belbenor.changebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.constants.ConstantClass;
import c.b.a.BackgroundCancelListener;
import c.b.a.BackgroundChoiceListener;
import c.b.a.BackgroundColorListener;
import c.b.a.BackgroundDialogNoopListener;
import c.b.a.BackgroundIndexClickListener;
import c.b.a.BackgroundPreviewListener;
import c.b.a.BackgroundResourceListener;
import c.b.a.BackgroundSelectListener;
import c.b.a.BackgroundSizeListener;
import c.b.a.BackgroundTextColorListener;
import c.b.a.MediaScanListener;
import app.editor.core.adapter.BackgroundAdapter;
import app.editor.core.adapter.OverlayAdapter;
import app.editor.core.adapter.StickerAdapter;
import app.editor.core.touch.listener.MoveResizeListener;
import app.editor.core.util.EditorUtils;
import c.b.a.j0.RecyclerItemClickListener;
import app.editor.core.widget.StickerView;
import app.editor.core.widget.TextEditor;
import app.editor.core.widget.TextStickerView;
import app.core.helpers.utils.StorageUtils;

import com.belbenor.changebackground.view.background.CollageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Acts as its own click listener for every toolbar button, reset icon and the capture area, and as
 * the change listener for the four adjustment SeekBars. The panel state lives only in the
 * visibility of the four LinearLayouts and the selected flag of the matching buttons, and onClick
 * and onBackPressed keep the two in step.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Passed whole to StickerAdapter as the items of the sticker strip; the position the click
     * listener receives is a position in that strip.
     */
    public Integer[] stickerIcons = {R.drawable.sticker0, R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24, R.drawable.sticker25, R.drawable.sticker26, R.drawable.sticker27, R.drawable.sticker28, R.drawable.sticker29, R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32, R.drawable.sticker33, R.drawable.sticker34, R.drawable.sticker35, R.drawable.sticker36, R.drawable.sticker37, R.drawable.sticker38, R.drawable.sticker39, R.drawable.sticker40, R.drawable.sticker41, R.drawable.sticker42, R.drawable.sticker43, R.drawable.sticker44, R.drawable.sticker45, R.drawable.sticker46, R.drawable.sticker47, R.drawable.sticker48, R.drawable.sticker49, R.drawable.sticker50, R.drawable.sticker51, R.drawable.sticker52, R.drawable.sticker53, R.drawable.sticker54, R.drawable.sticker55, R.drawable.sticker56, R.drawable.sticker57, R.drawable.sticker58, R.drawable.sticker59, R.drawable.sticker60, R.drawable.sticker61, R.drawable.sticker62, R.drawable.sticker63, R.drawable.sticker64, R.drawable.sticker65, R.drawable.sticker66, R.drawable.sticker67, R.drawable.sticker68, R.drawable.sticker69, R.drawable.sticker70, R.drawable.sticker71, R.drawable.sticker72, R.drawable.sticker73, R.drawable.sticker74, R.drawable.sticker75, R.drawable.sticker76, R.drawable.sticker77, R.drawable.sticker78, R.drawable.sticker79, R.drawable.sticker80, R.drawable.sticker81, R.drawable.sticker82, R.drawable.sticker83, R.drawable.sticker84, R.drawable.sticker85, R.drawable.sticker86, R.drawable.sticker87, R.drawable.sticker88, R.drawable.sticker89};
    public ImageView imageBack, imageSave, imageResetOpacity, imageResetBrightness, imageResetContrast, imageResetSaturation, imageOverlay;
    public ImageView frameImage;
    public LinearLayout linearStickers, linearBG, linearOverlay, linearBlend;
    public RelativeLayout captureLayout;
    public CollageView collageView;
    public RecyclerView recyclerSticker, recyclerBG, recyclerOverlay;
    public TextEditor textStyler;
    public Button buttonSticker, buttonBG, buttonOverlay, buttonBlend, buttonText, buttonFlip;
    public TextStickerView lastTextView;
    /**
     * Created in onCreate for every launch, whatever provider is configured, which is why
     * onDestroy can call destroy on it without a null check.
     */
    public InterstitialAd interstitialAd;
    /**
     * Not cancelable, so it stays up during the delay before an interstitial is shown, and it is
     * dismissed in the same Runnable that shows the ad.
     */
    public ProgressDialog progressDialog;
    /**
     * Its unit id is set in onCreate, but it is only loaded when the configured provider is
     * "admob" and ads are enabled; otherwise isLoaded stays false and the save falls through to a
     * direct save.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * The dialog is not cancelable, so back presses and outside taps are ignored. Only "Yes",
     * which dismisses the dialog and finishes the activity, or "No" closes it.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(BackgroundActivity.this);
        dialog.setMessage("Are you sure you want to exit?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Wraps a bitmap in a new StickerView, adds it to captureLayout and to overlays, and makes it
     * the only overlay in edit mode. It needs onCreate to have run, because overlays is only
     * created at the end of onCreate.
     */
    public  void addOverlay(Bitmap bitmap) {

        final StickerView overlay = new StickerView(this);
        overlay.setBitmap(bitmap);
        // The listener captures this overlay, so each StickerView removes itself and reorders
        // itself without a lookup.
        overlay.setOperationListener(new  StickerView.OperationListener() {

            public void onDelete() {
                // Removes the view from both the list and the layout so that the list and the
                // children of captureLayout stay matched.
                overlays.remove(overlay);
                captureLayout.removeView(overlay);
            }

            public void onBringToFront(StickerView overlayView) {
                // Moves the overlay to the end of the list unless it is already last. For example,
                // [a, b, c] with a brought forward becomes [b, c, a], while bringing c forward
                // leaves the list as it is.
                int index = overlays.indexOf(overlayView);
                if (index != overlays.size() - 1) {
                    overlays.add(overlays.remove(index));
                }
            }

            public void onEdit(StickerView overlayView) {
                // Only one item may be in edit mode at a time, so the text view and the previous
                // overlay are turned off before the tapped one is turned on.
                if (lastTextView != null) {
                    lastTextView.setInEdit(false);
                }
                // Not null here, because addOverlay sets selectedOverlay before any overlay can
                // report an edit and no shown code clears it again.
                selectedOverlay.setInEdit(false);
                selectedOverlay = overlayView;
                selectedOverlay.setInEdit(true);
            }
        });
        // The -1 values are MATCH_PARENT, so each overlay covers the whole capture layout, and
        // being added last puts it on top of earlier children.
        captureLayout.addView(overlay, new RelativeLayout.LayoutParams(-1, -1));
        overlays.add(overlay);
        // Clears edit mode on the previous overlay and on the text view before the new overlay
        // takes over the selection.
        if (selectedOverlay != null) {
            selectedOverlay.setInEdit(false);
        }
        if (lastTextView != null) {
            lastTextView.setInEdit(false);
        }
        selectedOverlay = overlay;
        overlay.setInEdit(true);
    }


    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_background);
        // Created once and reused by every save that waits for an ad.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Ads Wait...");
        progressDialog.setCancelable(false);
        this.imageBack = (ImageView) findViewById(R.id.imageBack);
        this.imageBack.setOnClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        // Each SeekBar gets this activity as its listener before its progress is set from the
        // field defaults below.
        this.opacitySeekbar = (SeekBar) findViewById(R.id.opacitySeekbar);
        this.opacitySeekbar.setOnSeekBarChangeListener(this);
        this.brightnessSeekbar = (SeekBar) findViewById(R.id.brightnessSeekbar);
        this.brightnessSeekbar.setOnSeekBarChangeListener(this);
        this.contrastSeekbar = (SeekBar) findViewById(R.id.contrastSeekbar);
        this.contrastSeekbar.setOnSeekBarChangeListener(this);
        this.saturationSeekbar = (SeekBar) findViewById(R.id.saturationSeekbar);
        this.saturationSeekbar.setOnSeekBarChangeListener(this);
        // Puts the sliders at the field defaults (0, 127, 63, 256), which are the same values the
        // reset icons in onClick restore.
        this.opacitySeekbar.setProgress(this.opacity);
        this.brightnessSeekbar.setProgress(this.brightness);
        this.contrastSeekbar.setProgress(this.contrast);
        this.saturationSeekbar.setProgress(this.saturation);
        this.imageResetOpacity = (ImageView) findViewById(R.id.imageResetOpacity);
        this.imageResetBrightness = (ImageView) findViewById(R.id.imageResetBrightness);
        this.imageResetContrast = (ImageView) findViewById(R.id.imageResetContrast);
        this.imageResetSaturation = (ImageView) findViewById(R.id.imageResetSaturation);
        this.imageResetOpacity.setOnClickListener(this);
        this.imageResetBrightness.setOnClickListener(this);
        this.imageResetContrast.setOnClickListener(this);
        this.imageResetSaturation.setOnClickListener(this);
        RelativeLayout relSave = (RelativeLayout) findViewById(R.id.relSave);
        this.captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        this.collageView = (CollageView) findViewById(R.id.collageView);
        this.imageSave = (ImageView) findViewById(R.id.imageSave);
        this.imageSave.setOnClickListener(this);
        this.frameImage = (ImageView) findViewById(R.id.frameImage);
        // The frame starts with the second background drawable; picking a background or an image
        // later replaces it.
        this.frameImage.setImageResource(this.backgroundIcons[1]);
        this.imageOverlay = (ImageView) findViewById(R.id.imageOverlay);
        this.linearStickers = (LinearLayout) findViewById(R.id.linearStickers);
        this.linearBG = (LinearLayout) findViewById(R.id.linearBG);
        this.linearOverlay = (LinearLayout) findViewById(R.id.linearOverlay);
        this.linearBlend = (LinearLayout) findViewById(R.id.linearBlend);
        this.buttonBlend = (Button) findViewById(R.id.buttonBlend);
        this.buttonBG = (Button) findViewById(R.id.buttonBG);
        this.buttonOverlay = (Button) findViewById(R.id.buttonOverlay);
        this.buttonSticker = (Button) findViewById(R.id.buttonSticker);
        this.buttonText = (Button) findViewById(R.id.buttonText);
        this.buttonFlip = (Button) findViewById(R.id.buttonFlip);
        this.captureLayout.setOnClickListener(this);
        this.buttonBlend.setOnClickListener(this);
        this.buttonBG.setOnClickListener(this);
        this.buttonOverlay.setOnClickListener(this);
        this.buttonSticker.setOnClickListener(this);
        this.buttonText.setOnClickListener(this);
        this.buttonFlip.setOnClickListener(this);
        // Only loads the cut-out when the static bitmap from EraseActivity exists; without it the
        // collage view keeps whatever the layout gives it.
        if (!(getIntent() == null || EraseActivity.erasedBitmap == null)) {
            setCollageBitmap(EraseActivity.erasedBitmap);
            this.buttonBlend.setSelected(false);
            // 8 is View.GONE. The blend panel is hidden and its button cleared, so no panel is
            // open when the screen appears.
            this.linearBlend.setVisibility(8);
        }
        this.recyclerSticker = (RecyclerView) findViewById(R.id.recyclerSticker);
        // The lists scroll sideways, with no reverse layout; each recycler needs its own
        // manager instance.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerSticker.setLayoutManager(linearLayoutManager);
        // The sticker strip shows stickerIcons, and its taps go to a BackgroundPreviewListener
        // built on this activity.
        this.recyclerSticker.setAdapter(new  StickerAdapter(this, this.stickerIcons));
        this.recyclerSticker.setItemAnimator(new DefaultItemAnimator());
        this.recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(this, this.recyclerSticker, new BackgroundPreviewListener(this)));
        this.recyclerBG = (RecyclerView) findViewById(R.id.recyclerBG);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerBG.setLayoutManager(linearLayoutManager);
        // The background strip is filled from backgroundIcons, the same array the initial frame
        // image comes from.
        this.recyclerBG.setAdapter(new  BackgroundAdapter(this, this.backgroundIcons));
        this.recyclerBG.setItemAnimator(new DefaultItemAnimator());
        this.recyclerBG.addOnItemTouchListener(new RecyclerItemClickListener(this, this.recyclerBG, new BackgroundSelectListener(this)));
        this.recyclerOverlay = (RecyclerView) findViewById(R.id.recyclerOverlay);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerOverlay.setLayoutManager(linearLayoutManager);
        // The overlay strip is filled from overlayIcons, and its taps go to a
        // BackgroundResourceListener built on this activity.
        this.recyclerOverlay.setAdapter(new  OverlayAdapter(this, this.overlayIcons));
        this.recyclerOverlay.setItemAnimator(new DefaultItemAnimator());
        this.recyclerOverlay.addOnItemTouchListener(new RecyclerItemClickListener(this, this.recyclerOverlay, new BackgroundResourceListener(this)));

        // Both interstitial objects are built up front. Which one gets a listener and a load
        // request depends on ConstantClass.add_show (compared without case) and on the addShow
        // flag.
        this.interstitialAd = new InterstitialAd(this, ConstantClass.ad_ex_id);
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(ConstantClass.ad_inter_id);
        if (ConstantClass.add_show.equalsIgnoreCase("admob")) {
            if (ConstantClass.addShow) {
                // The listener is set right after loadAd is called, on the same thread, before any
                // load callback could be delivered.
                AdRequest adRequest = new AdRequest.Builder().build();
                this.adMobInterstitial.loadAd(adRequest);
                this.adMobInterstitial.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // The ad has closed, so the save deferred by onClick runs now. Edit mode
                        // is cleared first so the selected overlay leaves that state before
                        // captureLayout is drawn into the bitmap.
                        if (selectedOverlay != null) {
                            selectedOverlay.setInEdit(false);
                        }
                        saveCollage();
                        // Requests a fresh ad so the next save can again show one; until it loads,
                        // isLoaded is false and a save goes straight to saveCollage.
                        AdRequest reloadRequest = new AdRequest.Builder().build();
                        BackgroundActivity.this.adMobInterstitial.loadAd(reloadRequest);
                    }

                    public void onAdLoaded() {

                    }

                    public void onAdFailedToLoad(int i) {
                        // Shows the numeric error code from the ad library as a short toast; the
                        // save flow is unaffected, because isLoaded then stays false.
                        Toast.makeText(BackgroundActivity.this.getApplicationContext(), i + "", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else if (ConstantClass.addShow) {
            try {
                // The Facebook path mirrors the AdMob one: the save runs on dismissal and a new ad
                // is loaded for the next save.
                this.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (selectedOverlay != null) {
                            selectedOverlay.setInEdit(false);
                        }
                        // As on the AdMob path, edit mode is cleared before the save, and the ad
                        // is reloaded only after the save call returns.
                        saveCollage();
                        BackgroundActivity.this.interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("FbStarteerror", adError.getErrorMessage());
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                });
                // Any exception from setting up or loading the ad is swallowed, so the screen
                // still opens and saves go straight through.
                this.interstitialAd.loadAd();

            } catch (Exception e) {

            }
        }
        // Must exist before addOverlay is first called; addOverlay is only reached from the
        // dialogs, which open after onCreate returns.
        this.overlays = new ArrayList<>();
        textStyler = new  TextEditor(BackgroundActivity.this);
        // The editor reports edits with the view it was editing, which is cast to TextStickerView,
        // so the editor must only be attached to such views.
        this.textStyler.listener = new  TextEditor.TextListener() {
            public void onTextChanged(View view, String text) {
                ((TextStickerView) view).setText(text);
            }
        };
    }


    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Panel buttons switch between four panels that exclude each other. Tapping the button of
        // the open panel closes it, and tapping another button closes the rest and opens its own.
        // Every toolbar action first clears edit mode on the selected overlay.
        switch (v.getId()) {
            case R.id.buttonBG:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                // 0 is View.VISIBLE. If this panel is already showing, the tap closes it and
                // clears the button, which makes the button a toggle.
                if (linearBG.getVisibility() == 0) {
                    linearBG.setVisibility(8);
                    buttonBG.setSelected(false);
                    return;
                }
                this.linearStickers.setVisibility(8);
                this.linearBG.setVisibility(0);
                this.linearOverlay.setVisibility(8);
                this.linearBlend.setVisibility(8);
                this.buttonBlend.setSelected(false);
                this.buttonSticker.setSelected(false);
                this.buttonBG.setSelected(true);
                this.buttonOverlay.setSelected(false);
                return;
            case R.id.buttonBlend:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                if (linearBlend.getVisibility() == 0) {
                    linearBlend.setVisibility(8);
                    buttonBlend.setSelected(false);
                    return;
                }
                this.linearStickers.setVisibility(8);
                this.linearBG.setVisibility(8);
                this.linearOverlay.setVisibility(8);
                this.linearBlend.setVisibility(0);
                this.buttonBlend.setSelected(true);
                this.buttonSticker.setSelected(false);
                this.buttonBG.setSelected(false);
                this.buttonOverlay.setSelected(false);
                return;
            // Flip closes all panels and then mirrors the collage view around its vertical axis,
            // alternating through showingFront.
            case R.id.buttonFlip:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                this.linearStickers.setVisibility(8);
                this.linearBG.setVisibility(8);
                this.linearOverlay.setVisibility(8);
                this.linearBlend.setVisibility(8);
                this.buttonBlend.setSelected(false);
                this.buttonSticker.setSelected(false);
                this.buttonBG.setSelected(false);
                this.buttonOverlay.setSelected(false);
                if (collageView == null) {
                    return;
                }
                // Rotation goes from 180 back to 360 rather than 0. Both 0 and 360 show the
                // unmirrored face, and each tap sets an absolute angle, so repeated taps simply
                // alternate the two states.
                if (showingFront) {
                    this.collageView.setRotationY(180.0f);
                    showingFront = false;
                    return;
                }
                this.collageView.setRotationY(360.0f);
                showingFront = true;
                return;
            case R.id.buttonOverlay:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                if (linearOverlay.getVisibility() == 0) {
                    linearOverlay.setVisibility(8);
                    buttonOverlay.setSelected(false);
                    return;
                }
                this.linearStickers.setVisibility(8);
                this.linearBG.setVisibility(8);
                this.linearOverlay.setVisibility(0);
                this.linearBlend.setVisibility(8);
                this.buttonBlend.setSelected(false);
                this.buttonSticker.setSelected(false);
                this.buttonBG.setSelected(false);
                this.buttonOverlay.setSelected(true);
                return;
            case R.id.buttonSticker:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                if (linearStickers.getVisibility() == 0) {
                    linearStickers.setVisibility(8);
                    buttonSticker.setSelected(false);
                    return;
                }
                this.linearStickers.setVisibility(0);
                this.linearBG.setVisibility(8);
                this.linearOverlay.setVisibility(8);
                this.linearBlend.setVisibility(8);
                this.buttonBlend.setSelected(false);
                this.buttonSticker.setSelected(true);
                this.buttonBG.setSelected(false);
                this.buttonOverlay.setSelected(false);
                return;
            case R.id.buttonText:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                this.linearStickers.setVisibility(8);
                this.linearBG.setVisibility(8);
                this.linearOverlay.setVisibility(8);
                this.linearBlend.setVisibility(8);
                this.buttonBlend.setSelected(false);
                this.buttonSticker.setSelected(false);
                this.buttonBG.setSelected(false);
                this.buttonOverlay.setSelected(false);
                // Text is added through a dialog rather than edited in place; the dialog turns the
                // text into a bitmap overlay when the user confirms.
                new  TextDialog(this).show();
                return;
            case R.id.captureLayout:
                // A tap on empty canvas only clears edit mode, so the selected overlay leaves edit
                // mode without being removed.
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                    return;
                }
                return;
            case R.id.imageResetBrightness:
                // Each reset puts its slider back at the matching field default. setProgress calls
                // onProgressChanged, which re-renders the image with the restored value.
                this.brightnessSeekbar.setProgress(127);
                return;
            case R.id.imageResetContrast:
                this.contrastSeekbar.setProgress(63);
                return;
            case R.id.imageResetOpacity:
                this.opacitySeekbar.setProgress(0);
                return;
            case R.id.imageResetSaturation:
                this.saturationSeekbar.setProgress(256);
                return;
            // Save waits for an ad when one is loaded, checking the Facebook interstitial first
            // and then AdMob. When neither is ready it saves at once. With an ad, the save itself
            // happens later in that ad's close callback.
            case R.id.imageSave:

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    // The progress dialog is shown at once, and the ad appears 2000 ms later; the
                    // AdMob branch uses 1000 ms.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }, 2000);

                    progressDialog.show();

                } else {

                    if (adMobInterstitial.isLoaded()) {
                        progressDialog.show();
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adMobInterstitial.show();
                                progressDialog.dismiss();
                            }
                        }, 1000);

                    } else {
                        // No ad is ready, so edit mode is cleared here instead of in an ad
                        // callback, then the save runs synchronously.
                        if (selectedOverlay != null) {
                            selectedOverlay.setInEdit(false);
                        }
                        saveCollage();
                    }
                }
                return;
            case R.id.imageBack:
                // No return follows, so control falls into default, which only returns.
                showExitDialog();
            default:
                return;
        }
    }

    /**
     * Draws captureLayout into a new ARGB_8888 bitmap the size of the layout, keeps it in
     * FilterApplication.backgroundBitmap and writes it as PNG to the save directory. On success it
     * starts a media scan of the file and opens SaveActivity with the file's path. The layout must
     * already be laid out with a non-zero size, because Bitmap.createBitmap rejects zero width or
     * height, and that call is outside the try.
     */
    public final void saveCollage() {
        Calendar calendar = Calendar.getInstance();
        FilterApplication.backgroundBitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the layout captures the frame, the collage view and every overlay child, back to
        // front, exactly as they are shown.
        this.captureLayout.draw(new Canvas(FilterApplication.backgroundBitmap));
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond would get the same file name.
        File file = new File(getSaveDirectory(), "Image" + calendar.getTimeInMillis() + ".png");
        // Try-with-resources closes the stream on success and on failure. Any exception, including
        // an unwritable directory, shows a toast and returns before SaveActivity is started.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            FilterApplication.backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            // Asks the media scanner to index the new file; the MediaScanListener built on this
            // activity receives the completion callback.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new  MediaScanListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same path is passed under both extra keys.
        String imagePath = file.getAbsolutePath();
        // Reached only after the PNG is written and the scan requested.
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("imageUri", imagePath);
        intent.putExtra("path", imagePath);
        startActivity(intent);
    }

    /**
     * Collects text, font, style, size and colour in a preview layout, then renders that layout to
     * a bitmap and adds it through addOverlay, so the result is an image overlay and not live
     * text. As an inner class it calls the enclosing activity's addOverlay directly.
     */
    public  class TextDialog extends Dialog implements View.OnClickListener {
        public  DiscreteSeekBar sizeSeekBar;
        public  EditText textInput;
        public Activity activity;
        public Typeface typeface;
        public ImageView boldButton, italicButton, boldItalicButton, normalButton, textColorButton;
        public TextView okButton, cancelButton;
        public RecyclerView fontList;
        public RelativeLayout imageLayout;

        public TextDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @SuppressLint("WrongConstant")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be called before setContentView, or the window feature request fails.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView((int) R.layout.popupdialogtext);
            // Each entry of the fontcategory array is a file name under assets/fonts/, and list
            // positions map straight onto this list.
            List<String> categories = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.textInput = (EditText) findViewById(R.id.tatootext);
            this.textColorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.boldButton = (ImageView) findViewById(R.id.textstypebold);
            this.italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            this.boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            this.normalButton = (ImageView) findViewById(R.id.textstypenormal);
            this.fontList = (RecyclerView) findViewById(R.id.recyclerFont);
            this.fontList.setLayoutManager(new LinearLayoutManager(BackgroundActivity.this, LinearLayoutManager.HORIZONTAL, false));
            this.fontList.setAdapter(new  FontAdapter(this.activity, categories));
            this.fontList.addOnItemTouchListener(new RecyclerItemClickListener(BackgroundActivity.this, this.fontList, new RecyclerItemClickListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    // A font is loaded from assets on each tap and kept in typeface, so the style
                    // buttons later apply their style to this font.
                    typeface = Typeface.createFromAsset(BackgroundActivity.this.getAssets(), "fonts/" + ((String) categories.get(position)));
                    textInput.setTypeface(typeface);
                }

                public void onItemLongClick(View view, int position) {

                }
            }));
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.textColorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            this.sizeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // Starts the size at 25. Each change calls setTextSize(float), which treats the value
            // as scaled pixels.
            this.sizeSeekBar.setProgress(25);
            this.sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    textInput.setTextSize((float) value);
                }

                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
        }

        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            if (v.getId() == R.id.llokbutton) {
                // Empty text is refused with a toast and the dialog stays open.
                if (textInput.getText().toString().equals("")) {
                    Toast.makeText(this.activity, "Please write text.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bitmap;
                // Hides the cursor before the capture so it is not drawn into the overlay bitmap.
                textInput.setCursorVisible(false);
                String pickedText = textInput.getText().toString();
                float pickedTextSize = textInput.getTextSize();
                int pickedTextColor = textInput.getCurrentTextColor();
                Typeface pickedTypeface = textInput.getTypeface();
                // Captures the whole preview layout at its on-screen size, so the overlay carries
                // exactly what the dialog shows. The layout must have a non-zero size for
                // createBitmap to succeed.
                Bitmap tempBitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                this.imageLayout.draw(new Canvas(tempBitmap));


                bitmap = tempBitmap;

                // Adding the overlay also deselects any previous overlay, and dismissing
                // afterwards returns the user to the canvas with the new text selected.
                addOverlay(bitmap);
                dismiss();

            } else if (v.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (v.getId() == R.id.imgtextcolor) {
                // Opens a flower-wheel colour picker whose three callbacks each receive this
                // dialog; -1 as an ARGB int is opaque white.
                ColorPickerDialogBuilder picker = ColorPickerDialogBuilder.with(BackgroundActivity.this);
                picker.setTitle("Choose color");
                picker.initialColor(-1);
                picker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                picker.density(12);
                picker.setOnColorSelectedListener(new  BackgroundSizeListener(this));
                picker.setPositiveButton("ok", new BackgroundTextColorListener(this));
                picker.setNegativeButton("cancel", new  BackgroundDialogNoopListener(this));
                picker.build().show();
            } else {
                if (v.getId() == R.id.textstypebold) {
                    // Styles apply to the last picked font, which may be null before any font is
                    // picked.
                    this.textInput.setTypeface(this.typeface, Typeface.BOLD);
                } else if (v.getId() == R.id.textstypeitalik) {
                    this.textInput.setTypeface(this.typeface, Typeface.ITALIC);
                } else if (v.getId() == R.id.textstypebolditalik) {
                    this.textInput.setTypeface(this.typeface, Typeface.BOLD_ITALIC);
                } else if (v.getId() == R.id.textstypenormal) {
                    this.textInput.setTypeface(this.typeface, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Shows the bitmap in the collage view and installs a new MoveResizeListener as its touch
     * handler. A later call replaces both the image and the handler.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        this.collageView.setImageBitmap(bitmap);
        this.collageView.setOnTouchListener(new  MoveResizeListener());
    }

    // Scales the colour channels by the contrast and shifts them by the brightness.
    public static Bitmap adjustBrightnessContrast(Bitmap bitmap, float contrast, float brightness) {
        brightness -= 127.0f;
        contrast += 64.0f;
        float scale = (float) (((double) contrast) / 128.0d);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Row-major 4×5 colour matrix with one row each for red, green, blue and alpha. Each
        // colour channel is multiplied by scale and offset by brightness in the last column, while
        // alpha passes through with factor 1.
        colorMatrix.set(new float[]{scale, 0.0f, 0.0f, 0.0f, brightness, 0.0f, scale, 0.0f, 0.0f, brightness, 0.0f, 0.0f, scale, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // The output uses the input's size and config, so createBitmap fails with a null input,
        // and callers catch that.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return output;
    }

    /**
     * Slider position for opacity; 0 means no fade, because onProgressChanged subtracts the
     * progress from the slider's maximum.
     */
    public int opacity = 0;
    public Integer[] overlayIcons = {R.drawable.ol0, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5, R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12, R.drawable.o13, R.drawable.o14, R.drawable.o15, R.drawable.o16, R.drawable.o17, R.drawable.o18, R.drawable.o19, R.drawable.o20, R.drawable.o21, R.drawable.o22, R.drawable.o23, R.drawable.o24};
    /**
     * Set by addOverlay and by onEdit, and read before every toolbar action and every save to
     * clear edit mode.
     */
    public StickerView selectedOverlay;
    /**
     * Keeps overlays in stacking order for the bring-to-front logic, with the most recently raised
     * overlay last.
     */
    public ArrayList<View> overlays;

    /**
     * Every adjustment rebuilds the image from the unedited EraseActivity.erasedBitmap, so moving
     * a slider back and forth never adds up repeated effects. Brightness and contrast are applied
     * together from the stored fields. A null source makes the call throw, and the catch only
     * prints the trace, leaving the view as it was.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Bitmap newBitmap = null;
        switch (seekBar.getId()) {
            case R.id.brightnessSeekbar:
                this.brightness = progress;
                try {
                    // Uses the stored contrast with the new brightness, so the image reflects both
                    // sliders' current positions.
                    EditorUtils.currentBitmap = adjustBrightnessContrast(EraseActivity.erasedBitmap, (float) this.contrast, (float) this.brightness);
                    collageView.setImageBitmap(EditorUtils.currentBitmap);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.contrastSeekbar:
                contrast = progress;
                try {
                    EditorUtils.currentBitmap = adjustBrightnessContrast(EraseActivity.erasedBitmap, (float) contrast, (float) this.brightness);
                    collageView.setImageBitmap(EditorUtils.currentBitmap);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.opacitySeekbar:
                // Reverses the slider, so progress 0 gives alpha equal to the maximum. For
                // example, with a maximum of 255, progress 55 gives alpha 200.
                int maskOpacity = opacitySeekbar.getMax() - progress;
                if (collageView != null) {
                    collageView.setImageAlpha(maskOpacity);
                    return;
                }
                return;
            case R.id.saturationSeekbar:
                this.saturation = progress;
                try {
                    // A fresh ARGB_8888 canvas of the source's size; if creating it throws, the
                    // source bitmap itself becomes the drawing target.
                    newBitmap = Bitmap.createBitmap(EraseActivity.erasedBitmap.getWidth(), EraseActivity.erasedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    if (EraseActivity.erasedBitmap != null) {
                        newBitmap = EraseActivity.erasedBitmap;
                    }
                }
                ColorMatrix cm = new ColorMatrix();
                // 256 is the neutral point: 256/256 = 1.0 leaves colours as they are, 0 gives
                // greyscale, and values above 256 raise saturation.
                cm.setSaturation(((float) progress) / 256.0f);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                // newBitmap stays null only when the source bitmap is null, and then nothing is
                // drawn.
                if (newBitmap != null) {
                    try {
                        new Canvas(newBitmap).drawBitmap(EraseActivity.erasedBitmap, 0.0f, 0.0f, paint);
                        EditorUtils.currentBitmap = newBitmap;
                        collageView.setImageBitmap(EditorUtils.currentBitmap);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Delegates to StorageUtils, so every save goes to the directory it returns for this context.
     */
    public String getSaveDirectory() {
        return StorageUtils.getImagesPath(this);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Starts the system picker for any image type with request code 6, which onActivityResult
     * checks for.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 6);
    }

    /**
     * Items of the background strip; index 1 is also the frame's first image, set in onCreate.
     */
    public Integer[] backgroundIcons = {R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20, R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25, R.drawable.bg26};
    /**
     * Defaults match the reset icons: brightness 127 gives a zero offset, and contrast 63 gives a
     * scale of 127/128.
     */
    public int brightness = 127;
    public int contrast = 63;
    /**
     * True while the collage view shows its unmirrored face; the flip button toggles it.
     */
    public boolean showingFront = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 matches pickImage; the background resource is cleared so the picked image
        // is not layered over it.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            this.frameImage.setBackgroundResource(0);
            // Shows the picked image's URI in the frame, replacing the built-in background
            // drawable.
            this.frameImage.setImageURI(data.getData());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the Facebook interstitial before the activity is torn down; the field is never
        // null because onCreate always creates it.
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    public  void onBackPressed() {
        // Back first closes any open panel and clears all panel buttons. Only with every panel
        // hidden does it ask whether to exit.
        if (linearBG.getVisibility() == 0 || linearOverlay.getVisibility() == 0 || linearStickers.getVisibility() == 0 || linearBlend.getVisibility() == 0) {
            this.linearBG.setVisibility(8);
            this.linearOverlay.setVisibility(8);
            this.linearStickers.setVisibility(8);
            this.linearBlend.setVisibility(8);
            this.buttonBlend.setSelected(false);
            this.buttonSticker.setSelected(false);
            this.buttonBG.setSelected(false);
            this.buttonOverlay.setSelected(false);
            return;
        }
        showExitDialog();
    }

    /**
     * Neutral saturation; 256 divided by 256 gives a factor of 1.0, the same value the reset icon
     * restores.
     */
    public int saturation = 256;

    public SeekBar saturationSeekbar;

    public SeekBar contrastSeekbar;

    public SeekBar opacitySeekbar, brightnessSeekbar;


    /**
     * Previews baseBitmap with an adjustable alpha and a colour tint, then renders the preview
     * layout to a bitmap and adds it through addOverlay on confirm. The tint is baked into the
     * preview image by tintPreview, so what is captured on OK is what is shown.
     */
    public  class EditDialog extends Dialog implements View.OnClickListener {
        public LineColorPicker colorPicker;
        public DiscreteSeekBar alphaSeekBar;
        public ImageView mainImage, removeButton, textColorButton;
        public TextView okButton, cancelButton;
        public Bitmap baseBitmap;
        public BackgroundActivity owner;
        public RelativeLayout imageLayout;

        public EditDialog(BackgroundActivity owner, Bitmap baseBitmap) {
            super(owner);
            this.owner = owner;
            this.baseBitmap = baseBitmap;
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView((int) R.layout.popupdialog);
            this.mainImage = (ImageView) findViewById(R.id.mainimage);
            this.removeButton = (ImageView) findViewById(R.id.imgremove);
            this.textColorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.colorPicker = (LineColorPicker) findViewById(R.id.picker);
            this.alphaSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.removeButton.setOnClickListener(this);
            this.textColorButton.setOnClickListener(this);
            // The base bitmap is kept in a field, so every tint starts again from it rather than
            // from an already tinted image.
            this.mainImage.setImageBitmap(this.baseBitmap);
            this.alphaSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // The value goes straight to setImageAlpha, which works on a 0 to 255 range.
                    mainImage.setImageAlpha(value);
                }

                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
            // The line picker offers exactly these colours, and each choice is sent to tintPreview
            // by the listener below.
            this.colorPicker.setColors(new int[]{Color.parseColor("#284A4A"), Color.parseColor("#4C2B2B"), Color.parseColor("#4C2B40"), Color.parseColor("#422B49"), Color.parseColor("#2C2B49"), Color.parseColor("#000000"), Color.parseColor("#2A3B49"), Color.parseColor("#29454A"), Color.parseColor("#284A43"), Color.parseColor("#4B3C2C"), Color.parseColor("#4B332C")});
            this.colorPicker.setSelectedColor(0);
            this.colorPicker.setOnColorChangedListener(new  OnColorChangedListener() {
                public void onColorChanged(int c) {
                    tintPreview(c);
                }
            });
        }

        public void onClick(View v) {
            // OK adds the rendered preview as an overlay and then falls through to dismiss, as
            // Cancel does. The remove and colour buttons return early and keep the dialog open.
            if (v.getId() == R.id.llokbutton) {
                Bitmap tempBitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                this.imageLayout.draw(new Canvas(tempBitmap));
                Bitmap bitmap = tempBitmap;
                addOverlay(bitmap);
            } else if (v.getId() != R.id.llcancelbutton) {
                if (v.getId() == R.id.imgremove) {
                    // Colour 0 is fully transparent, so the tint has no visible effect and the
                    // preview goes back to the plain base bitmap.
                    tintPreview(0);
                    return;
                } else if (v.getId() == R.id.imgtextcolor) {
                    // Same flower-wheel picker as in the text dialog, but its callbacks receive
                    // this edit dialog.
                    ColorPickerDialogBuilder picker = ColorPickerDialogBuilder.with(this.owner);
                    picker.setTitle("Choose color");
                    picker.initialColor(-1);
                    picker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    picker.density(12);
                    picker.setOnColorSelectedListener(new  BackgroundColorListener(this));
                    picker.setPositiveButton("ok", new BackgroundChoiceListener(this));
                    picker.setNegativeButton("cancel", new  BackgroundCancelListener(this));
                    picker.build().show();
                    return;
                } else {
                    return;
                }
            }
            dismiss();
        }

        /**
         * Resets the image to the base bitmap, applies the colour filter, then renders the layout
         * into a new bitmap and shows it. The layout must have a non-zero size for createBitmap to
         * succeed.
         */
        public void tintPreview(int color) {
            // Setting null first forces the view to drop its current image before the base bitmap
            // is set again.
            this.mainImage.setImageBitmap(null);
            this.mainImage.setImageBitmap(this.baseBitmap);
            // setColorFilter(int) uses SRC_ATOP, so the colour covers only the non-transparent
            // pixels of the image.
            this.mainImage.setColorFilter(color);
            Bitmap tempBitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.imageLayout.draw(new Canvas(tempBitmap));
            this.mainImage.setImageBitmap(tempBitmap);
        }
    }


    /**
     * Lists the font file names and shows each label in its own font from assets/fonts/. A border
     * marks the item at selectedPosition.
     */
    public  class FontAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return(new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_font, parent, false)));
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final FontViewHolder viewHolder = (FontViewHolder) holder;
            // 0 is View.VISIBLE and 8 is View.GONE, so only the item at selectedPosition shows its
            // border.
            if (this.selectedPosition == position) {
                viewHolder.selectionBorder.setVisibility(0);
            } else {
                viewHolder.selectionBorder.setVisibility(8);
            }

            // A typeface is built from assets on every bind, so scrolling reloads the font files
            // for rebound rows.
            viewHolder.fontLabel.setTypeface(Typeface.createFromAsset(BackgroundActivity.this.getAssets(), "fonts/" + this.fonts.get(position)));
            // A new click listener carrying this row's position is attached on each bind,
            // replacing the one from the view's previous position.
            viewHolder.fontLabel.setOnClickListener(new BackgroundIndexClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.fonts.size();
        }

        /**
         * Starts at 0, so the first font shows the border before any tap.
         */
        public int selectedPosition = 0;
        public Context context;
        public List<String> fonts;

        public FontAdapter(Context context, List<String> fonts) {
            LayoutInflater.from(context);
            this.context = context;
            this.fonts = fonts;
        }

        /**
         * Asks the list to rebind the given row, so its border visibility is updated from
         * selectedPosition.
         */
        public void selectItem(int position) {
            notifyItemChanged(position);
        }

        /**
         * Holds the label that shows the font's name in that font and the border layout that marks
         * the selected item.
         */
        public  class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView fontLabel;
            public RelativeLayout selectionBorder;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontLabel = (TextView) itemView.findViewById(R.id.textView);
                selectionBorder = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }

    }
}

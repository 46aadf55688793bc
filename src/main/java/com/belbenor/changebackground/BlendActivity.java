/*
 * Builds a photo blend editor screen. A picture passed in or picked, then cropped, is scaled to
 * the screen and added as a layer, and it is combined with a background frame, an overlay,
 * stickers and text. Saving renders the capture area into a PNG. onCreate wires the buttons, seek
 * bars and three horizontal resource lists, and onClick keeps at most one tool panel open. The
 * static fields activeLayer, sourceBitmap and the seek bars are shared with listener classes, so
 * the bars act only on the newest layer. Saving may first show an interstitial ad, whose dismissal
 * callback then runs saveAndPreview.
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
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.constants.ConstantClass;
import c.b.a.BlendCancelListener;
import c.b.a.BlendChoiceListener;
import c.b.a.BlendColorListener;
import c.b.a.BlendDialogNoopListener;
import androidx.appcompat.app.AppCompatActivity;
import c.b.a.BlendImageTarget;
import c.b.a.BlendItemClickListener;
import c.b.a.BlendPreviewListener;
import c.b.a.BlendResourceListener;
import c.b.a.BlendScanListener;
import c.b.a.BlendSelectListener;
import c.b.a.BlendSizeListener;
import c.b.a.BlendTextColorListener;
import app.photo.blend.ImageTinter;
import app.editor.core.adapter.BackgroundAdapter;
import app.editor.core.adapter.OverlayAdapter;
import app.editor.core.adapter.StickerAdapter;
import app.editor.core.widget.StickerView;
import app.editor.core.widget.TextEditor;
import app.editor.core.widget.TextStickerView;
import app.photo.blend.touch.gesture.ImageTouchListener;
import c.b.a.j0.RecyclerItemClickListener;
import app.core.helpers.utils.StorageUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Serves as the click listener for every toolbar view and as the change listener for the border
 * and opacity bars. The alpha bar is never given this listener.
 */
public class BlendActivity extends AppCompatActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Its maximum and starting progress are recomputed from each new layer's size in
     * addImageLayer. onProgressChanged has no case for it.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar alphaSeekBar;
    /**
     * Works inverted: progress p sets the active layer's image alpha to the bar's maximum minus p.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar borderSeekBar;
    /**
     * Its progress is used as the tint level that ImageTinter applies to sourceBitmap. The bar
     * disables itself when it is moved while sourceBitmap is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar opacitySeekBar;
    /**
     * Tinted view of the newest image layer. It stays null until the first layer is added, and
     * while it is null the flip button and both seek bars leave the picture alone.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView activeLayer;
    /**
     * Picture that opacity changes re-tint. addImageLayer sets it to null each time, so the
     * opacity bar asks for a touch until it is set again.
     */
    public static Bitmap sourceBitmap;
    /**
     * Flip state toggled by the flip button. True means the next press turns the layer to 180
     * degrees. It is not reset when a new layer becomes active.
     */
    public boolean mirrored = true;
    /**
     * Display height in pixels, read once in onCreate and used by addImageLayer to fit new layers.
     */
    public int screenHeight;
    /**
     * Sticker that currently shows edit mode. Each path that activates another sticker first
     * switches edit mode off on this one.
     */
    public StickerView activeSticker;
    public int screenWidth;
    /**
     * Stickers in stacking order, with the last entry topmost. addSticker and onDelete keep it in
     * step with the sticker children of captureLayout.
     */
    public ArrayList<View> stickerViews;
    /**
     * Read only to switch off its edit mode, and only after a null check.
     */
    public TextStickerView textSticker;
    /**
     * Area that saveAndPreview renders into the saved PNG. Stickers are added to it, and a tap on
     * it ends sticker editing.
     */
    public RelativeLayout captureLayout;
    /**
     * Four tool panels. onClick and onBackPressed keep at most one of them visible, and the
     * matching button's selected state follows it.
     */
    public LinearLayout blendPanel;
    public LinearLayout bgPanel;
    public LinearLayout overlayPanel;
    public LinearLayout stickerPanel;
    /**
     * Parent of every image layer that addImageLayer adds. Earlier layers are never removed from
     * it.
     */
    public RelativeLayout saveLayout;
    public Button textButton;
    public Button blendButton;
    public Button bgButton;
    public Button overlayButton;
    public Button stickerButton;
    public Button photosButton;
    public Button flipButton;
    public TextEditor textEditor;
    public ImageView backImage;
    public ImageView saveImage;
    /**
     * Background frame. It starts with bgResIds[1], and an image picked under request code 6
     * replaces it.
     */
    public ImageView frameImage;
    public ImageView overlayImage;
    /**
     * Last tint level applied. It is also written as text into the layer's content description.
     */
    public int alphaValue;

    /**
     * Two interstitial ad objects. onCreate loads only one of them, chosen by
     * ConstantClass.add_show, and the save branch of onClick checks the other one first.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd interstitialAd;
    /**
     * Dialog that cannot be cancelled, shown while the save handler waits before showing an ad.
     */
    public ProgressDialog loadingDialog;

    /**
     * Background drawables for bgList, 27 entries. Index 1 is the frame shown at start.
     */
    public Integer[] bgResIds = {
            R.drawable.bg0,
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
            R.drawable.bg9,
            R.drawable.bg10,
            R.drawable.bg11,
            R.drawable.bg12,
            R.drawable.bg13,
            R.drawable.bg14,
            R.drawable.bg15,
            R.drawable.bg16,
            R.drawable.bg17,
            R.drawable.bg18,
            R.drawable.bg19,
            R.drawable.bg20,
            R.drawable.bg21,
            R.drawable.bg22,
            R.drawable.bg23,
            R.drawable.bg24,
            R.drawable.bg25,
            R.drawable.bg26
    };
    /**
     * Overlay drawables for overlayList, 25 entries, handed to OverlayAdapter in this order.
     */
    public Integer[] overlayResIds = {
            R.drawable.ol0,
            R.drawable.o1,
            R.drawable.o2,
            R.drawable.o3,
            R.drawable.o4,
            R.drawable.o5,
            R.drawable.o6,
            R.drawable.o7,
            R.drawable.o8,
            R.drawable.o9,
            R.drawable.o10,
            R.drawable.o11,
            R.drawable.o12,
            R.drawable.o13,
            R.drawable.o14,
            R.drawable.o15,
            R.drawable.o16,
            R.drawable.o17,
            R.drawable.o18,
            R.drawable.o19,
            R.drawable.o20,
            R.drawable.o21,
            R.drawable.o22,
            R.drawable.o23,
            R.drawable.o24
    };
    /**
     * Sticker drawables for stickerList, 90 entries, handed to StickerAdapter in this order.
     */
    public Integer[] stickerResIds = {
            R.drawable.sticker0,
            R.drawable.sticker1,
            R.drawable.sticker2,
            R.drawable.sticker3,
            R.drawable.sticker4,
            R.drawable.sticker5,
            R.drawable.sticker6,
            R.drawable.sticker7,
            R.drawable.sticker8,
            R.drawable.sticker9,
            R.drawable.sticker10,
            R.drawable.sticker11,
            R.drawable.sticker12,
            R.drawable.sticker13,
            R.drawable.sticker14,
            R.drawable.sticker15,
            R.drawable.sticker16,
            R.drawable.sticker17,
            R.drawable.sticker18,
            R.drawable.sticker19,
            R.drawable.sticker20,
            R.drawable.sticker21,
            R.drawable.sticker22,
            R.drawable.sticker23,
            R.drawable.sticker24,
            R.drawable.sticker25,
            R.drawable.sticker26,
            R.drawable.sticker27,
            R.drawable.sticker28,
            R.drawable.sticker29,
            R.drawable.sticker30,
            R.drawable.sticker31,
            R.drawable.sticker32,
            R.drawable.sticker33,
            R.drawable.sticker34,
            R.drawable.sticker35,
            R.drawable.sticker36,
            R.drawable.sticker37,
            R.drawable.sticker38,
            R.drawable.sticker39,
            R.drawable.sticker40,
            R.drawable.sticker41,
            R.drawable.sticker42,
            R.drawable.sticker43,
            R.drawable.sticker44,
            R.drawable.sticker45,
            R.drawable.sticker46,
            R.drawable.sticker47,
            R.drawable.sticker48,
            R.drawable.sticker49,
            R.drawable.sticker50,
            R.drawable.sticker51,
            R.drawable.sticker52,
            R.drawable.sticker53,
            R.drawable.sticker54,
            R.drawable.sticker55,
            R.drawable.sticker56,
            R.drawable.sticker57,
            R.drawable.sticker58,
            R.drawable.sticker59,
            R.drawable.sticker60,
            R.drawable.sticker61,
            R.drawable.sticker62,
            R.drawable.sticker63,
            R.drawable.sticker64,
            R.drawable.sticker65,
            R.drawable.sticker66,
            R.drawable.sticker67,
            R.drawable.sticker68,
            R.drawable.sticker69,
            R.drawable.sticker70,
            R.drawable.sticker71,
            R.drawable.sticker72,
            R.drawable.sticker73,
            R.drawable.sticker74,
            R.drawable.sticker75,
            R.drawable.sticker76,
            R.drawable.sticker77,
            R.drawable.sticker78,
            R.drawable.sticker79,
            R.drawable.sticker80,
            R.drawable.sticker81,
            R.drawable.sticker82,
            R.drawable.sticker83,
            R.drawable.sticker84,
            R.drawable.sticker85,
            R.drawable.sticker86,
            R.drawable.sticker87,
            R.drawable.sticker88,
            R.drawable.sticker89
    };
    /**
     * Horizontal pickers built in onCreate, one for each resource array above.
     */
    public RecyclerView stickerList;
    public RecyclerView bgList;
    public RecyclerView overlayList;

    /**
     * Asks before closing the screen. Because the dialog cannot be cancelled, only Yes, which
     * finishes the activity, or No, which cancels the dialog, closes it.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlendActivity.this);

        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(false);

        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };
        builder.setPositiveButton("Yes", yesListener);


        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("No", noListener);


        builder.show();
    }

    /**
     * Scales the picture to fit the screen less 120 pixels of height, keeping its aspect ratio. It
     * then adds to saveLayout a layer holding a hidden plain copy and a tinted copy drawn at alpha
     * 125. Example on a 1080 by 1920 screen: the area is 1080 by 1800, a ratio of 0.6. A 2000 by
     * 1000 picture has aspect 2.0, which is larger, so its height becomes 1080 × 0.5, giving 1080
     * by 540.
     */
    @SuppressLint("WrongConstant")
    public void addImageLayer(Bitmap source) {

        Bitmap sourceImage;
        int maxWidth = this.screenWidth;
        int maxHeight = this.screenHeight;

        float imageWidthF = (float) source.getWidth();
        float imageHeightF = (float) source.getHeight();
        float width = (float) maxWidth;
        float height = (float) (maxHeight - 120);
        float mediaAspect = imageWidthF / imageHeightF;
        float inverseAspect = imageHeightF / imageWidthF;

        // Pictures of a wider shape than the available area fill the screen width, the rest fill its height
        if (mediaAspect > width / height) {
            height = width * inverseAspect;
        } else {
            width = height * mediaAspect;
        }
        // The false flag turns off bilinear filtering. The float sizes are truncated by the casts,
        // so a side can lose up to one pixel.
        sourceImage = Bitmap.createScaledBitmap(source, (int) width, (int) height, false);

        RelativeLayout imageLayout = new RelativeLayout(getApplicationContext());
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(sourceImage);
        // INVISIBLE keeps the copy in the layout, so it still gives the layer its size while only
        // the tinted copy shows.
        imageView.setVisibility(View.INVISIBLE);
        imageLayout.addView(imageView);

        ImageView effectImageView = new ImageView(getApplicationContext());
        // The listener is cleared before setMax and setProgress, so these programmatic changes
        // reach no callback.
        alphaSeekBar.setOnSeekBarChangeListener(null);
        int newWidth = sourceImage.getWidth();
        int newHeight = sourceImage.getHeight();
        int maxProgress;

        // The tint range is a third of the shorter side and starts at half of that. A 1080 by 540
        // layer gives a maximum of 180 and a starting level of 90. A square picture takes the else
        // branch, using its width.
        if (newHeight < newWidth) {
            maxProgress = newHeight / 3;
            alphaSeekBar.setMax(maxProgress);
            maxProgress = maxProgress / 2;
            alphaSeekBar.setProgress(maxProgress);
            this.alphaValue = maxProgress;
        } else {
            maxProgress = newWidth / 3;
            alphaSeekBar.setMax(maxProgress);
            maxProgress = maxProgress / 2;
            alphaSeekBar.setProgress(maxProgress);
            this.alphaValue = maxProgress;
        }
        effectImageView.setImageBitmap(ImageTinter.tint(sourceImage, alphaValue));
        // The opacity handler writes the level into the description in the same text form.
        effectImageView.setContentDescription(this.alphaValue + "");
        effectImageView.setImageAlpha(125);
        imageLayout.addView(effectImageView);
        // A single touch listener is set on the layer container, not on either copy, so both
        // copies receive the same gestures.
        imageLayout.setOnTouchListener(new ImageTouchListener());
        this.saveLayout.addView(imageLayout);
        // The newest image layer becomes the one the flip button and the seek bars act on; earlier
        // layers stay in saveLayout but are no longer edited. The soft-edge bar waits for a touch
        // on the new layer, which hands it that layer's picture.
        activeLayer = effectImageView;
        // With this cleared, the opacity bar prompts for a touch instead of tinting the picture of
        // an earlier layer.
        sourceBitmap = null;
    }

    /**
     * Wraps the bitmap in a StickerView that fills captureLayout and records it as topmost in
     * stickerViews. The new sticker gets edit mode, and the previous sticker and any text sticker
     * lose it.
     */
    public void addSticker(Bitmap sticker) {
        final StickerView sticker2 = new StickerView(this);
        sticker2.setBitmap(sticker);
        sticker2.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removing the sticker from both the list and the layout keeps the two in step.
                BlendActivity.this.stickerViews.remove(sticker2);
                BlendActivity.this.captureLayout.removeView(sticker2);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Moves the sticker to the end of the list so the last entry stays the one brought
                // forward. A sticker already last is left as it is. Only the list changes here,
                // not the child order of captureLayout.
                int index = BlendActivity.this.stickerViews.indexOf(stickerView);
                if (index != BlendActivity.this.stickerViews.size() - 1) {
                    BlendActivity.this.stickerViews.add(BlendActivity.this.stickerViews.remove(index));
                }
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (BlendActivity.this.textSticker != null) {
                    BlendActivity.this.textSticker.setInEdit(false);
                }
                // Dereferenced without a null check. addSticker sets activeSticker before any
                // sticker can raise this callback, so it is not null here.
                BlendActivity.this.activeSticker.setInEdit(false);
                BlendActivity.this.activeSticker = stickerView;
                BlendActivity.this.activeSticker.setInEdit(true);
            }
        });
        // -1 is MATCH_PARENT for both sizes, so each sticker view covers the whole capture area.
        this.captureLayout.addView(sticker2, new RelativeLayout.LayoutParams(-1, -1));
        this.stickerViews.add(sticker2);
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        if (this.textSticker != null) {
            this.textSticker.setInEdit(false);
        }
        this.activeSticker = sticker2;
        sticker2.setInEdit(true);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 6) {
            switch (requestCode) {
                case 27:
                    // Only the first picked path is cropped.
                    if (resultCode == RESULT_OK) {
                        startCrop(this, (Uri) data.getParcelableArrayListExtra("intent_path").get(0));
                        break;
                    }
                    break;
                case 69:
                    if (resultCode == RESULT_OK) {
                        // Glide decodes the crop output away from the caller and delivers the
                        // bitmap to onResourceReady on the main thread, where views may be
                        // touched.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                        requestBuilder.load((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                // The cropped picture becomes a new layer, as the start image does.
                                addImageLayer(bitmap);
                            }
                        });
                    } else if (resultCode == 96) {
                        Toast.makeText(this, ((Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error")).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            // Clearing the background resource leaves only the picked image visible in the frame.
            this.frameImage.setBackgroundResource(0);
            this.frameImage.setImageURI(data.getData());
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBG:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                if (this.bgPanel.getVisibility() == 0) {
                    this.bgPanel.setVisibility(8);
                    this.bgButton.setSelected(false);
                    return;
                }
                this.stickerPanel.setVisibility(8);
                this.bgPanel.setVisibility(0);
                this.overlayPanel.setVisibility(8);
                this.blendPanel.setVisibility(8);
                this.blendButton.setSelected(false);
                this.stickerButton.setSelected(false);
                this.bgButton.setSelected(true);
                this.overlayButton.setSelected(false);
                break;
            case R.id.buttonBlend:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                if (this.blendPanel.getVisibility() == 0) {
                    this.blendPanel.setVisibility(8);
                    this.blendButton.setSelected(false);
                    return;
                }
                this.stickerPanel.setVisibility(8);
                this.bgPanel.setVisibility(8);
                this.overlayPanel.setVisibility(8);
                this.blendPanel.setVisibility(0);
                this.blendButton.setSelected(true);
                this.stickerButton.setSelected(false);
                this.bgButton.setSelected(false);
                this.overlayButton.setSelected(false);
                break;
            // Flipping closes all panels first, even when no layer exists yet. Only the rotation
            // itself needs activeLayer.
            case R.id.buttonFlip:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                this.stickerPanel.setVisibility(8);
                this.bgPanel.setVisibility(8);
                this.overlayPanel.setVisibility(8);
                this.blendPanel.setVisibility(8);
                this.blendButton.setSelected(false);
                this.stickerButton.setSelected(false);
                this.bgButton.setSelected(false);
                this.overlayButton.setSelected(false);
                if (activeLayer == null) {
                    return;
                }
                // Alternates between 180 and 360 degrees around the vertical axis. 360 looks the
                // same as 0, so two presses restore the original orientation.
                if (this.mirrored) {
                    activeLayer.setRotationY(180f);
                    this.mirrored = false;
                    break;
                } else {
                    activeLayer.setRotationY(360f);
                    this.mirrored = true;
                    break;
                }
            case R.id.buttonOverlay:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                if (this.overlayPanel.getVisibility() == 0) {
                    this.overlayPanel.setVisibility(8);
                    this.overlayButton.setSelected(false);
                    return;
                }
                this.stickerPanel.setVisibility(8);
                this.bgPanel.setVisibility(8);
                this.overlayPanel.setVisibility(0);
                this.blendPanel.setVisibility(8);
                this.blendButton.setSelected(false);
                this.stickerButton.setSelected(false);
                this.bgButton.setSelected(false);
                this.overlayButton.setSelected(true);
                break;
            // Opens the album picker for exactly one image, with no camera option. The picked path
            // comes back through onActivityResult and then goes to startCrop.
            case R.id.buttonPhotos: {
                FishBunCreator pickerBuilder = FishBun.with(this).setImageAdapter(new GlideAdapter());
                pickerBuilder.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), true);
                pickerBuilder.setAlbumThumbnailSize(150);
                pickerBuilder.setMaxCount(1);
                pickerBuilder.setMinCount(1);
                pickerBuilder.setCamera(false);
                pickerBuilder.textOnImagesSelectionLimitReached("Limit Reached!");
                pickerBuilder.textOnNothingSelected("Nothing Selected");
                pickerBuilder.setReachLimitAutomaticClose(false);
                pickerBuilder.startAlbum();
                break;
            }
            case R.id.buttonSticker:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                if (this.stickerPanel.getVisibility() == 0) {
                    this.stickerPanel.setVisibility(8);
                    this.stickerButton.setSelected(false);
                    return;
                }
                this.stickerPanel.setVisibility(0);
                this.bgPanel.setVisibility(8);
                this.overlayPanel.setVisibility(8);
                this.blendPanel.setVisibility(8);
                this.blendButton.setSelected(false);
                this.stickerButton.setSelected(true);
                this.bgButton.setSelected(false);
                this.overlayButton.setSelected(false);
                break;
            case R.id.buttonText:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                this.stickerPanel.setVisibility(8);
                this.bgPanel.setVisibility(8);
                this.overlayPanel.setVisibility(8);
                this.blendPanel.setVisibility(8);
                this.blendButton.setSelected(false);
                this.stickerButton.setSelected(false);
                this.bgButton.setSelected(false);
                this.overlayButton.setSelected(false);
                // The dialog renders the typed text into a bitmap and passes it to addSticker.
                new TextDialog(this).show();
                break;
            case R.id.captureLayout:
                if (this.activeSticker != null) {
                    this.activeSticker.setInEdit(false);
                }
                break;
            case R.id.imageBack:
                confirmExit();
                break;
            // If the first ad object has an ad loaded, it shows after 2 seconds behind the loading
            // dialog. If not, a loaded second ad shows after 1 second. In both cases the save runs
            // later from that ad's dismissal callback. Only when neither has an ad does the
            // picture save at once.
            case R.id.imageSave:
                if ((interstitialAd != null) && interstitialAd.isAdLoaded()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            loadingDialog.dismiss();
                        }
                    }, 2000);
                    loadingDialog.show();
                } else if (adMobInterstitial.isLoaded()) {
                    loadingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adMobInterstitial.show();
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                } else {
                    // Edit mode is switched off before the capture area is drawn, so the capture
                    // shows no sticker in edit state.
                    if (activeSticker != null)
                        activeSticker.setInEdit(false);
                    saveAndPreview();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        this.backImage = (ImageView) findViewById(R.id.imageBack);
        this.backImage.setOnClickListener(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Full display metrics in pixels. addImageLayer later fits every layer to them.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenHeight = displaymetrics.heightPixels;
        this.screenWidth = displaymetrics.widthPixels;

        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekbar);
        alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekbar);

        // Only these two bars report to onProgressChanged. The alpha bar is configured only in
        // addImageLayer.
        borderSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        this.saveLayout = (RelativeLayout) findViewById(R.id.relSave);
        this.captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        this.saveImage = (ImageView) findViewById(R.id.imageSave);
        this.saveImage.setOnClickListener(this);

        this.frameImage = (ImageView) findViewById(R.id.frameImage);
        this.frameImage.setImageResource(bgResIds[1]);
        this.overlayImage = (ImageView) findViewById(R.id.imageOverlay);
        this.stickerPanel = (LinearLayout) findViewById(R.id.linearStickers);
        this.bgPanel = (LinearLayout) findViewById(R.id.linearBG);
        this.overlayPanel = (LinearLayout) findViewById(R.id.linearOverlay);
        this.blendPanel = (LinearLayout) findViewById(R.id.linearBlend);
        this.photosButton = (Button) findViewById(R.id.buttonPhotos);
        this.blendButton = (Button) findViewById(R.id.buttonBlend);
        this.bgButton = (Button) findViewById(R.id.buttonBG);
        this.overlayButton = (Button) findViewById(R.id.buttonOverlay);
        this.stickerButton = (Button) findViewById(R.id.buttonSticker);
        this.textButton = (Button) findViewById(R.id.buttonText);
        this.flipButton = (Button) findViewById(R.id.buttonFlip);
        this.captureLayout.setOnClickListener(this);
        this.photosButton.setOnClickListener(this);
        this.blendButton.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        this.overlayButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);

        Intent intent = getIntent();
        // A launching intent with no data URI starts the editor with no layer. Otherwise Glide
        // decodes the URI and hands the bitmap to BlendImageTarget.
        if (intent != null && intent.getData() != null) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(intent.getData());
            requestBuilder.into(new BlendImageTarget(this));
        }

        this.stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);
        // Each list gets a horizontal layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.stickerList.setLayoutManager(layoutManager);
        this.stickerList.setAdapter(new StickerAdapter(this, this.stickerResIds));
        this.stickerList.setItemAnimator(new DefaultItemAnimator());
        // A tap in each list goes to its own listener object, which receives this activity.
        this.stickerList.addOnItemTouchListener(new RecyclerItemClickListener(this, this.stickerList, new BlendPreviewListener(this)));

        this.bgList = (RecyclerView) findViewById(R.id.recyclerBG);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.bgList.setLayoutManager(layoutManager);
        this.bgList.setAdapter(new BackgroundAdapter(this, this.bgResIds));
        this.bgList.setItemAnimator(new DefaultItemAnimator());
        this.bgList.addOnItemTouchListener(new RecyclerItemClickListener(this, this.bgList, new BlendSelectListener(this)));

        this.overlayList = (RecyclerView) findViewById(R.id.recyclerOverlay);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.overlayList.setLayoutManager(layoutManager);
        this.overlayList.setAdapter(new OverlayAdapter(this, this.overlayResIds));
        this.overlayList.setItemAnimator(new DefaultItemAnimator());
        this.overlayList.addOnItemTouchListener(new RecyclerItemClickListener(this, this.overlayList, new BlendResourceListener(this)));

        // Must exist before addSticker runs, since every sticker is appended to it.
        this.stickerViews = new ArrayList();
        this.textEditor = new TextEditor(this);
        // The editor passes back the view being edited. The cast means that view must be a
        // TextStickerView.
        this.textEditor.listener = new TextEditor.TextListener() {
            @Override
            public void onTextChanged(View view, String text) {
                ((TextStickerView) view).setText(text);
            }
        };

        // Cannot be cancelled, so it stays until the delayed ad runnable dismisses it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Ads Wait...");
        loadingDialog.setCancelable(false);
        // Both ad objects are created on every start, so onClick and onDestroy can use them
        // without null checks even when they never load.
        interstitialAd = new InterstitialAd(this, ConstantClass.ad_ex_id);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

        adMobInterstitial.setAdUnitId(ConstantClass.ad_inter_id);

        // If add_show equals admob, ignoring case, only the second object loads. Otherwise only
        // the first does. In both cases nothing loads unless ConstantClass.addShow is true.
        if (ConstantClass.add_show.equalsIgnoreCase("admob")) {
            if (ConstantClass.addShow) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (activeSticker != null)
                            activeSticker.setInEdit(false);
                        saveAndPreview();
                        // A fresh ad is requested after each close, so a later save can show one
                        // again.
                        adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The failure code is shown to the user as plain digits.
                        Toast.makeText(getApplicationContext(), errorCode + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (ConstantClass.addShow) {
            // Any exception while setting up this source is swallowed. The ad then never loads,
            // and saves go straight to saveAndPreview.
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (activeSticker != null)
                            activeSticker.setInEdit(false);
                        saveAndPreview();
                        // Reloads after each dismissal so the next save can show another ad.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("FbStarteerror", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                interstitialAd.loadAd();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Draws captureLayout at its current size into an ARGB_8888 bitmap kept in
     * FilterApplication.backgroundBitmap. It writes the bitmap as a PNG named from the current
     * millisecond time, asks the media scanner to index the file, then opens SaveActivity with the
     * same path under two extra keys. captureLayout must already be laid out, since createBitmap
     * throws on a zero width or height, outside the try.
     */
    public final void saveAndPreview() {

        Calendar cal = Calendar.getInstance();
        FilterApplication.backgroundBitmap = Bitmap.createBitmap(this.captureLayout.getWidth(), this.captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        this.captureLayout.draw(new Canvas(FilterApplication.backgroundBitmap));

        String fullPath = getSaveDirectory();
        final File file = new File(fullPath, "Image" + cal.getTimeInMillis() + ".png");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            FilterApplication.backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            // The scan runs asynchronously and reports to BlendScanListener, while this method
            // moves on to SaveActivity.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new BlendScanListener(BlendActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed write the toast is shown and the method returns, so SaveActivity never
            // opens with a missing file.
            Toast.makeText(this, "Image not saved!", Toast.LENGTH_SHORT).show();
            return;
        }

        String path = file.getAbsolutePath();
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("imageUri", path);
        intent.putExtra("path", path);
        this.startActivity(intent);


    }

    /**
     * Starts a generic image pick. The result comes back as request code 6 and becomes the frame
     * image.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 6);
    }

    /**
     * Builds a crop intent using the crop library's raw extra keys. The input is sourceUri, the
     * output is image-<millis>.jpg in the cache directory, the size is limited to 1080 by 1920,
     * and the aspect ratio is 0 by 0. The result returns under request code 69. The activity
     * passed in must be an AppCompatActivity, or the cast throws.
     */
    public void startCrop(Activity activity, Uri sourceUri) {
        String destinationFileName = String.format(Locale.getDefault(), "image-%d.jpg",
                System.currentTimeMillis());
        // A cache file with the same name is deleted first, so the crop writes to a fresh file.
        if (new File(getCacheDir(), destinationFileName).exists())
            new File(getCacheDir(), destinationFileName).delete();

        Log.e("dd", "new filePath:" + new File(getCacheDir(), destinationFileName).getAbsolutePath());
        Uri uri = Uri.fromFile(getCacheDir()).buildUpon().appendPath(destinationFileName).build();
        Log.e("uri", uri.toString());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", uri);
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1080);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1920);
        float aspectX = 0;
        float aspectY = 0;
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", aspectX);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", aspectY);
        bundle.putAll(new Bundle());

        FragmentActivity hostActivity = (AppCompatActivity) activity;
        intent.setClass(hostActivity, UCropActivity.class);
        intent.putExtras(bundle);

        hostActivity.startActivityForResult(intent, 69);
    }

    public String getSaveDirectory() {
        return StorageUtils.getImagesPath(this);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        if (this.bgPanel.getVisibility() == View.VISIBLE || this.overlayPanel.getVisibility() == View.VISIBLE || this.stickerPanel.getVisibility() == View.VISIBLE || this.blendPanel.getVisibility() == View.VISIBLE) {
            this.bgPanel.setVisibility(View.GONE);
            this.overlayPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.blendPanel.setVisibility(View.GONE);
            this.blendButton.setSelected(false);
            this.stickerButton.setSelected(false);
            this.bgButton.setSelected(false);
            this.overlayButton.setSelected(false);
            return;
        }
        confirmExit();
    }

    @Override
    public void onDestroy() {
        // Releases the first ad object, which onCreate always creates.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.borderSeekbar:
                progress = borderSeekBar.getMax() - progress;
                if (activeLayer != null) {
                    activeLayer.setImageAlpha(progress);
                    return;
                }
                return;

            case R.id.opacitySeekbar:
                if (activeLayer != null) {

                    // Level 0 is tinted as 1, so alphaValue becomes 1 while the description
                    // records 0.
                    if (progress == 0 && sourceBitmap != null) {
                        activeLayer.setImageBitmap(ImageTinter.tint(sourceBitmap, 1));

                        activeLayer.setContentDescription("" + 0);
                        alphaValue = 1;
                        break;
                    }
                    if (sourceBitmap != null) {
                        opacitySeekBar.setEnabled(true);
                        activeLayer.setImageBitmap(ImageTinter.tint(sourceBitmap, progress));

                        activeLayer.setContentDescription(progress + "");
                        alphaValue = progress;
                        break;
                    }
                    // Without sourceBitmap the bar disables itself and asks the user to touch the
                    // image.
                    opacitySeekBar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Lists font file names, showing each row in its own font loaded from assets/fonts. Only the
     * row at selectedPosition shows its border.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        public Context context;
        /**
         * Row whose border is visible, 0 at start. selectItem only redraws a row and does not
         * change this value.
         */
        public int selectedPosition = 0;
        public List<String> strings;

        public FontAdapter(Context context, List<String> strings) {
            LayoutInflater.from(context);
            this.context = context;
            this.strings = strings;
        }


        @Override
        public int getItemCount() {
            return this.strings.size();
        }

        /**
         * Redraws the row at the given position, so its border follows selectedPosition.
         */
        public void selectItem(int position) {
            notifyItemChanged(position);
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout border;
            public TextView text;

            public FontViewHolder(View view) {
                super(view);
                this.text = (TextView) view.findViewById(R.id.textView);
                this.border = (RelativeLayout) view.findViewById(R.id.border);
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            // 0 is View.VISIBLE and 8 is View.GONE.
            int visibility = this.selectedPosition == position ? 0 : 8;
            holder.border.setVisibility(visibility);
            // The font file is loaded again from assets every time a row is bound.
            holder.text.setTypeface(Typeface.createFromAsset(BlendActivity.this
                    .getAssets(), "fonts/" + this.strings.get(position)));
            // Each bind installs a new click listener that receives this adapter and the row
            // position.
            holder.text.setOnClickListener(new BlendItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
            return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_font, parent, false));
        }
    }

    /**
     * Collects text with a chosen font, style, color and size in a preview layout. OK renders that
     * layout into a bitmap and adds it as a sticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {

        public TextView okButton;
        public TextView cancelButton;
        public EditText textInput;
        public ImageView colorButton;
        public ImageView boldButton;
        public ImageView italicButton;
        public ImageView boldItalicButton;
        public ImageView normalButton;
        /**
         * Font picked from the list. While it is null, the style buttons apply their style to the
         * default family.
         */
        public Typeface typeface;
        public RecyclerView fontList;
        public RelativeLayout imageLayout;
        public DiscreteSeekBar sizeSeekBar;
        public Activity owner;

        public TextDialog(Activity activity) {
            super(activity);
            owner = activity;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View view) {

            Bitmap finalBitmap;
            // Empty text is refused with a toast. Otherwise the cursor is hidden so it is not
            // drawn into the bitmap, and imageLayout is drawn at its current size and added as a
            // sticker.
            if (view.getId() == R.id.llokbutton) {
                if (!textInput.getText().toString().equals("")) {
                    textInput.setCursorVisible(false);
                    textInput.getText().toString();
                    textInput.getTextSize();
                    textInput.getCurrentTextColor();
                    textInput.getTypeface();
                    finalBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    imageLayout.draw(new Canvas(finalBitmap));
                    BlendActivity.this.addSticker(finalBitmap);
                    dismiss();
                } else {
                    Toast.makeText(owner, "Please write text.", Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (view.getId() == R.id.imgtextcolor) {
                // The picker starts at white on a flower wheel. The chosen color is handled by the
                // listeners created with this dialog.
                BlendActivity activity = BlendActivity.this;
                ColorPickerDialogBuilder build = ColorPickerDialogBuilder.with(activity);
                build.setTitle("Choose color");
                build.initialColor(Color.WHITE);
                build.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                build.density(12);
                build.setOnColorSelectedListener(new BlendColorListener(this));
                BlendTextColorListener okListener = new BlendTextColorListener(this);
                build.setPositiveButton("ok", okListener);
                BlendDialogNoopListener cancelListener = new BlendDialogNoopListener(this);
                build.setNegativeButton("cancel", cancelListener);
                build.build().show();
            } else {
                // Each style button applies its style to the current typeface, replacing any
                // earlier style.
                if (view.getId() == R.id.textstypebold) {
                    textInput.setTypeface(typeface, Typeface.BOLD);
                } else if (view.getId() == R.id.textstypeitalik) {
                    textInput.setTypeface(typeface, Typeface.ITALIC);
                } else if (view.getId() == R.id.textstypebolditalik) {
                    textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
                } else {
                    // A click from any other view leaves the text unchanged.
                    if (view.getId() != R.id.textstypenormal) {
                        return;
                    }


                        textInput.setTypeface(typeface, Typeface.NORMAL);

                }
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title is dropped before setContentView, as the window requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Font file names come from the fontcategory string array and are looked up under
            // assets/fonts by both the adapter and the click handler.
            final List fonts = Arrays.asList(BlendActivity.this.getResources().getStringArray(R.array.fontcategory));
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.textInput = (EditText) findViewById(R.id.tatootext);
            this.colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.boldButton = (ImageView) findViewById(R.id.textstypebold);
            this.italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            this.boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            this.normalButton = (ImageView) findViewById(R.id.textstypenormal);
            this.fontList = (RecyclerView) findViewById(R.id.recyclerFont);
            fontList.setLayoutManager(new LinearLayoutManager(owner, LinearLayoutManager.HORIZONTAL, false));
            fontList.setAdapter(new FontAdapter(owner, fonts));
            fontList.addOnItemTouchListener(new RecyclerItemClickListener(BlendActivity.this, fontList, new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A picked font replaces typeface, so later style buttons apply their style to
                    // it.
                    typeface = Typeface.createFromAsset(BlendActivity.this.getAssets(), "fonts/" + (String) fonts.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            this.sizeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // Set before the listener is attached, so this starting value does not change the text
            // size. Later values set the size in scaled pixels.
            this.sizeSeekBar.setProgress(25);
            this.sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                    textInput.setTextSize(value);

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Shows a bitmap that can be tinted from a line of preset colors or a color wheel, faded, or
     * reset. OK renders the layout into a new sticker.
     */
    public class ImageDialog extends Dialog implements View.OnClickListener {

        public TextView okButton;
        public TextView cancelButton;
        public ImageView removeButton;
        public ImageView colorButton;
        public ImageView mainImage;
        public Bitmap bitmap;
        public RelativeLayout imageLayout;
        public LineColorPicker colorPicker;
        public DiscreteSeekBar imageAlphaSeekBar;
        public BlendActivity activity;

        public ImageDialog(BlendActivity activity, Bitmap bitmap) {
            super(activity);
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.llokbutton) {
                // Captures the layout, including the current tint and alpha, at its on-screen
                // size.
                Bitmap stickerBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                imageLayout.draw(new Canvas(stickerBitmap));
                BlendActivity.this.addSticker(stickerBitmap);
                dismiss();
            } else if (view.getId() != R.id.llcancelbutton) {
                if (view.getId() == R.id.imgremove) {
                    // A filter of 0, a fully transparent color, leaves the bitmap unchanged under
                    // the SRC_ATOP mode that ImageView uses for this call, so this resets the
                    // tint.
                    applyColorFilter(0);
                } else if (view.getId() == R.id.imgtextcolor) {
                    ColorPickerDialogBuilder build = ColorPickerDialogBuilder.with(activity);
                    build.setTitle("Choose color");
                    build.initialColor(Color.WHITE);
                    build.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    build.density(12);
                    build.setOnColorSelectedListener(new BlendSizeListener(this));
                    BlendChoiceListener okListener = new BlendChoiceListener(this);
                    build.setPositiveButton("ok", okListener);
                    BlendCancelListener cancelListener = new BlendCancelListener(this);
                    build.setNegativeButton("cancel", cancelListener);
                    build.build().show();
                }
            } else {
                dismiss();
            }
        }

        /**
         * Always starts again from the original bitmap, so tints do not build up across picks. The
         * filtered layout is drawn into a new bitmap, which then replaces the shown image.
         */
        public void applyColorFilter(int color) {
            this.mainImage.setImageBitmap(null);
            this.mainImage.setImageBitmap(this.bitmap);
            this.mainImage.setColorFilter(color);
            Bitmap filteredBitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.imageLayout.draw(new Canvas(filteredBitmap));
            this.mainImage.setImageBitmap(filteredBitmap);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialog);
            this.mainImage = (ImageView) findViewById(R.id.mainimage);
            this.removeButton = (ImageView) findViewById(R.id.imgremove);
            this.colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.colorPicker = (LineColorPicker) findViewById(R.id.picker);
            this.imageAlphaSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.removeButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.mainImage.setImageBitmap(this.bitmap);
            this.imageAlphaSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // The value is used directly as image alpha, where 0 is transparent and 255 is
                    // opaque.
                    mainImage.setImageAlpha(value);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            // Eleven preset colors, all opaque because six-digit strings parse with full alpha.
            this.colorPicker.setColors(new int[]{Color.parseColor("#284A4A"), Color.parseColor("#4C2B2B"), Color.parseColor("#4C2B40"), Color.parseColor("#422B49"), Color.parseColor("#2C2B49"), Color.parseColor("#000000"), Color.parseColor("#2A3B49"), Color.parseColor("#29454A"), Color.parseColor("#284A43"), Color.parseColor("#4B3C2C"), Color.parseColor("#4B332C")});
            this.colorPicker.setSelectedColor(0);
            this.colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    // Each pick goes through applyColorFilter, which restarts from the original
                    // bitmap.
                    applyColorFilter(color);
                }
            });
        }
    }

}

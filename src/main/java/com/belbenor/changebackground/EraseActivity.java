/*
 * Lets the user cut a picture out of its background and passes the result to the next screen.
 * onCreate decodes the image from the intent's URI, and loadImage builds three bitmaps from it:
 * scaledBitmap is the untouched display-size copy, baseBitmap is where replay starts, and
 * workingBitmap is the one shown and edited. Brush erase and restore, lasso, tap fill and colour
 * erase each change workingBitmap and record a step in four parallel history lists. redrawAll
 * replays those lists, and undo, redo and mode changes depend on it. Saving calls saveResult,
 * either at once or after an interstitial closes, to build erasedBitmap and open
 * BackgroundActivity.
 */
package com.belbenor.changebackground;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.constants.ConstantClass;

import com.belbenor.changebackground.view.BrushView;
import com.belbenor.changebackground.view.TouchImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class EraseActivity extends AppCompatActivity {

    /**
     * Set by prepareMaskBitmap. Because it is static, the bitmap outlives this activity instance.
     */
    public static Bitmap erasedBitmap;
    /**
     * Set to 66 times the integer density, so 198 at density 3. Only the tap modes (selectSeedAt,
     * eraseColorAt) subtract it from the touch y. Strokes subtract brushOffset instead.
     */
    public float touchYOffset;
    /**
     * Bitmap coordinates of the last valid tap, saved together with seedX. runFloodFillAsync reads
     * them, including when a threshold change runs the fill again.
     */
    public int seedY;
    public LinearLayout thresholdLayout;
    /**
     * Stroke width in bitmap pixels, set at the start of each stroke as brushSize divided by zoom.
     * For example, brushSize 70 at zoom 2 gives 35. pushHistory copies it into historySizes.
     */
    public int brushWidth;
    public ImageButton transButton;
    public ImageButton backButton;
    public ImageButton undoButton;
    public ImageButton bgButton;
    public ImageButton whiteButton;
    public LinearLayout bgButtonsLayout;
    public LinearLayout widthLayout;
    /**
     * Shown in imageView and backed by canvas. Every edit and replay lands here, so anything that
     * snapshots its pixels has to copy it first.
     */
    public Bitmap workingBitmap;
    public ImageButton blackButton;
    public ImageButton zoomButton;
    public BrushView brushView;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public ProgressDialog progressDialog;
    public ImageButton saveButton;
    public InterstitialAd interstitialAd;
    public Canvas canvas;
    /**
     * The cast truncates, so a display density of 2.75 is stored as 2.
     */
    public int density;
    public TouchImageView imageView;
    public Path currentPath;
    public ImageButton eraseButton;
    public ImageButton fitButton;
    public ImageButton grayButton;
    public RelativeLayout imageViewContainer;
    public int screenHeight;
    public int screenWidth;
    /**
     * Set true by ThresholdListener before it calls runFloodFillAsync. The fill then first removes
     * the previous fill step so it can be redone at the new tolerance. selectSeedAt sets it false
     * so that a fresh tap keeps the earlier fill.
     */
    public boolean needsUndo;
    /**
     * True while the last fill or colour erase at seedX/seedY can be redone from the threshold
     * bar. Undo, redo, reset, a new tap and switching into target mode clear it.
     */
    public boolean selectionActive;
    public boolean imageScaled;
    /**
     * Set during a stroke once a mapped point falls inside the bitmap. A stroke that never enters
     * the bitmap is not pushed to history.
     */
    public boolean strokeDrawn;
    public ImageButton lassoButton;
    /**
     * Replay starts from this bitmap. bakeFirstStroke draws the oldest history step into it when
     * history is full, so after that the step cannot be undone.
     */
    public Bitmap baseBitmap;
    public Point screenSize;
    /**
     * Full-resolution decoded image. prepareMaskBitmap cuts the final result out of it when the
     * display copy was downscaled.
     */
    public Bitmap originalBitmap;
    public ImageButton restoreButton;
    public ImageButton redoButton;
    public ImageButton resetButton;
    /**
     * Display-size copy that edits never touch. Restore strokes paint from it as a shader, fills
     * are reverted from it, and reset draws it back.
     */
    public Bitmap scaledBitmap;
    public ImageButton softEdgeButton;
    public ProgressBar progressBar;
    /**
     * Counts moves in the current gesture, capped at moveLimit (20). Once the cap is hit,
     * moveLimitReached is set and later extra fingers no longer cancel the stroke.
     */
    public int moveCount;
    public ImageButton grayTransButton;
    public ImageButton targetAreaButton;
    public boolean moveLimitReached;
    /**
     * Pixels changed by the fill or colour erase in progress. pushHistory moves this vector into
     * historyPixels and starts a new one.
     */
    public Vector<Point> currentPixels;
    public int seedX;
    /**
     * Brush diameter in screen pixels. The width bar sets it to progress + 20, so it ranges from
     * 20 to 170.
     */
    public float brushSize = 70.0F;
    /**
     * Current tool: 1 erase, 2 restore, 3 colour erase, 4 target fill, 7 lasso. Zoom does not
     * change it.
     */
    public int editMode = 1;
    public int moveLimit = 20;
    /**
     * 0 when idle, 1 during a one-finger gesture, 5 once events go to the image view. Undo, redo,
     * fit and save do nothing unless it is 0.
     */
    public int touchState = 0;
    /**
     * Screen-pixel distance subtracted from touch y when strokes are mapped into the bitmap. The
     * offset bar sets it between 0 and 350.
     */
    public int brushOffset = 250;
    /**
     * Largest per-channel difference colorsMatch accepts. Every target-fill tap resets it to 25.
     */
    public int colorTolerance = 50;
    /**
     * Number of steps kept before pushHistory bakes the oldest one into baseBitmap.
     */
    public int historyLimit = 10;
    /**
     * Index i of historySizes, historyTypes, historyPaths and historyPixels describes one step
     * together. Every push, pop and move has to touch all four lists so they stay aligned.
     */
    public Vector<Integer> historySizes = new Vector<>();
    public float touchX = 0.0F;
    public float touchY = 0.0F;
    public Vector<Integer> historyTypes = new Vector<>();
    public boolean panMode = false;
    public SeekBar offsetSeekBar = null;
    public ArrayList<Path> historyPaths = new ArrayList<>();
    /**
     * Redo lists, kept aligned in the same way as the history lists. undo fills them and redo
     * drains them from the end.
     */
    public Vector<Integer> redoSizes = new Vector<>();
    public Vector<Integer> redoTypes = new Vector<>();
    public ArrayList<Path> redoPaths = new ArrayList<>();
    public ArrayList<Vector<Point>> redoPixels = new ArrayList<>();
    public boolean softEdge = false;
    public ArrayList<Vector<Point>> historyPixels = new ArrayList<>();
    public SeekBar thresholdSeekBar = null;
    public SeekBar widthSeekBar = null;

    public void confirmReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        // The positive button is labelled "No" and only closes the dialog. The reset is behind the
        // negative "Yes" button.
        builder.setPositiveButton("No", listener);
        listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clears both stacks first, so no later replay can bring the old steps back.
                EraseActivity.this.clearHistory();
                // Paints the untouched image back into workingBitmap through the shared canvas.
                EraseActivity.this.canvas.drawBitmap(EraseActivity.this.scaledBitmap, 0.0F, 0.0F, (Paint) null);
                if (EraseActivity.this.baseBitmap != null) {
                    EraseActivity.this.baseBitmap.recycle();
                    EraseActivity.this.baseBitmap = null;
                }

                // baseBitmap is rebuilt from scaledBitmap so that steps already baked into it are
                // dropped too.
                EraseActivity.this.baseBitmap = EraseActivity.this.scaledBitmap.copy(EraseActivity.this.scaledBitmap.getConfig(), true);
                EraseActivity.this.imageView.invalidate();
                EraseActivity.this.undoButton.setEnabled(false);
                EraseActivity.this.redoButton.setEnabled(false);
                EraseActivity.this.selectionActive = false;
            }
        };
        builder.setNegativeButton("Yes", listener);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?");
        // The dialog cannot be dismissed without an answer, so the activity finishes only on
        // "Yes".
        builder.setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EraseActivity.this.finish();
            }
        };
        builder.setPositiveButton("Yes", listener);
        listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("No", listener);
        builder.show();

    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_erase);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading Ads Wait...");
        this.progressDialog.setCancelable(false);
        this.interstitialAd = new InterstitialAd(this, ConstantClass.ad_ex_id);
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(ConstantClass.ad_inter_id);
        // Only one interstitial gets a listener and a load request. Which one depends on
        // ConstantClass.add_show, and neither is loaded when addShow is false.
        if (ConstantClass.add_show.equalsIgnoreCase("admob") && ConstantClass.addShow) {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            this.adMobInterstitial.loadAd(adRequest);
            this.adMobInterstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                // When an ad has been shown from the save button, saving happens here after it
                // closes. Another ad is then requested for the next save.
                public void onAdClosed() {
                    EraseActivity.this.saveResult();
                    AdRequest adRequest = (new AdRequest.Builder()).build();
                    EraseActivity.this.adMobInterstitial.loadAd(adRequest);
                }

                public void onAdFailedToLoad(int errorCode) {
                    Toast.makeText(EraseActivity.this.getApplicationContext(), "" + errorCode, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (ConstantClass.addShow) {
            try {
                this.interstitialAd.setAdListener(new InterstitialAdListener() {
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    // Does the same job as onAdClosed above: the save runs once the ad is
                    // dismissed, then the ad is loaded again.
                    public void onInterstitialDismissed(Ad ad) {
                        EraseActivity.this.saveResult();
                        EraseActivity.this.interstitialAd.loadAd();
                    }

                    public void onError(Ad ad, AdError adError) {
                        Log.e("FbStarteerror", adError.getErrorMessage());
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                });
                this.interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }

        this.brushView = (BrushView) this.findViewById(R.id.brushContainingView);
        this.widthLayout = (LinearLayout) this.findViewById(R.id.widthcontainer);
        this.thresholdLayout = (LinearLayout) this.findViewById(R.id.thresholdcontainer);
        this.thresholdLayout.setVisibility(4);
        this.bgButtonsLayout = (LinearLayout) this.findViewById(R.id.bg_buttons);
        this.imageView = (TouchImageView) this.findViewById(R.id.drawingImageView);
        this.undoButton = (ImageButton) this.findViewById(R.id.undoBtn);
        this.redoButton = (ImageButton) this.findViewById(R.id.redoBtn);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.progressBar.setVisibility(4);
        this.currentPath = new Path();
        this.currentPixels = new Vector<>();
        LinearLayout mainLayOut = (LinearLayout) this.findViewById(R.id.mainLayOut);
        LinearLayout top_bar = (LinearLayout) this.findViewById(R.id.topBar);
        LinearLayout bottom_bar = (LinearLayout) this.findViewById(R.id.bottomBar);
        LinearLayout bottom_bar1 = (LinearLayout) this.findViewById(R.id.bottomBar1);
        this.imageViewContainer = (RelativeLayout) this.findViewById(R.id.imageViewContainer);
        this.fitButton = (ImageButton) this.findViewById(R.id.fitBtn);
        this.backButton = (ImageButton) this.findViewById(R.id.backBtn);
        this.resetButton = (ImageButton) this.findViewById(R.id.resetBtn);
        this.saveButton = (ImageButton) this.findViewById(R.id.buttonSave);
        this.lassoButton = (ImageButton) this.findViewById(R.id.lassoBtn);
        this.eraseButton = (ImageButton) this.findViewById(R.id.eraseBtn);
        this.restoreButton = (ImageButton) this.findViewById(R.id.restoreBtn);
        this.targetAreaButton = (ImageButton) this.findViewById(R.id.targetAreaBtn);
        this.softEdgeButton = (ImageButton) this.findViewById(R.id.softEdge);
        this.zoomButton = (ImageButton) this.findViewById(R.id.zoomBtn);
        this.transButton = (ImageButton) this.findViewById(R.id.trans_button);
        this.grayTransButton = (ImageButton) this.findViewById(R.id.tans_gray_button);
        this.whiteButton = (ImageButton) this.findViewById(R.id.white_button);
        this.grayButton = (ImageButton) this.findViewById(R.id.gray_button);
        this.blackButton = (ImageButton) this.findViewById(R.id.black_button);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        this.widthSeekBar = (SeekBar) this.findViewById(R.id.widthSeekBar);
        this.thresholdSeekBar = (SeekBar) this.findViewById(R.id.thresholdSeekBar);
        this.bgButton = (ImageButton) this.findViewById(R.id.bg_button);
        this.bgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.bgButtonsLayout.setVisibility(0);
                EraseActivity.this.thresholdLayout.setVisibility(4);
                EraseActivity.this.widthLayout.setVisibility(4);
                EraseActivity.this.updateToolIcons(8);
            }
        });
        this.transButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.imageViewContainer.setBackgroundResource(R.drawable.pattern);
            }
        });
        this.grayTransButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.imageViewContainer.setBackgroundResource(R.drawable.pattern1);
            }
        });
        this.grayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.imageViewContainer.setBackgroundResource(R.drawable.gray_pattern);
            }
        });
        this.blackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.imageViewContainer.setBackgroundResource(R.drawable.black_pattern);
            }
        });
        this.whiteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.imageViewContainer.setBackgroundResource(R.drawable.white_pattern);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.onBackPressed();
            }
        });
        // Must run before loadImage, because createScaledBitmap sizes the display copy from
        // screenWidth and screenHeight.
        this.computeScreenSize();
        this.setClickListeners();
        Intent callingIntent = this.getIntent();
        // The image arrives as a content URI in the intent data, and the stream is closed by
        // try-with-resources.
        if (callingIntent != null && callingIntent.getData() != null) {
            try (InputStream in = this.getContentResolver().openInputStream(callingIntent.getData())) {
                this.originalBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Covers a missing URI, a failed open and a stream that does not decode. The return stops
        // onCreate from touching a null bitmap.
        if (this.originalBitmap == null) {
            Toast.makeText(this, "Image not found!", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // loadImage also clears history and selects erase mode.
        this.loadImage();
        Point size = this.screenSize;
        // Places the brush cursor in the middle of the screen before the first touch.
        this.updateBrushCursor((float) (size.x / 2), (float) (size.y / 2));
        this.imageView.setOnTouchListener(new CanvasTouchListener());
        this.widthSeekBar.setMax(150);
        // The bar stores brushSize minus 20, so the default 70 shows as 50 and the maximum 150
        // means 170.
        this.widthSeekBar.setProgress((int) (this.brushSize - 20.0F));
        this.widthSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        this.offsetSeekBar.setMax(350);
        this.offsetSeekBar.setProgress(this.brushOffset);
        this.offsetSeekBar.setOnSeekBarChangeListener(new OffsetListener());
        // The tolerance bar runs from 0 to 50 and starts at 25, the same value each fill tap
        // resets to.
        this.thresholdSeekBar.setMax(50);
        this.thresholdSeekBar.setProgress(25);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdListener());

    }

    @SuppressLint({"WrongConstant"})
    public void runFloodFillAsync() {
        this.thresholdLayout.setVisibility(4);
        this.progressBar.setVisibility(0);
        this.getWindow().setFlags(16, 16);
        this.thresholdSeekBar.setEnabled(false);
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                // Set only by a threshold change, so the previous fill is undone before refilling
                // from the same seed.
                if (EraseActivity.this.needsUndo) {
                    EraseActivity.this.revertLastFill();
                }

                if (EraseActivity.this.seedY < EraseActivity.this.workingBitmap.getHeight()) {
                    // The seed pixel's own colour is the reference, and matching pixels become 0
                    // (transparent).
                    floodFill(workingBitmap, new Point(seedX, seedY), workingBitmap.getPixel(seedX, seedY), 0);
                }

                // floodFill clears selectionActive when the seed is already transparent, so no
                // empty step is recorded. A fill is stored as type 6 by pushHistory.
                if (EraseActivity.this.selectionActive) {
                    EraseActivity.this.pushHistory();
                    EraseActivity.this.clearRedoStack();
                    EraseActivity.this.undoButton.setEnabled(true);
                    EraseActivity.this.redoButton.setEnabled(false);
                }

                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        EraseActivity.this.progressBar.setVisibility(4);
                        // The threshold bar comes back only if the user is still in target mode.
                        if (EraseActivity.this.editMode == 4) {
                            EraseActivity.this.thresholdLayout.setVisibility(0);
                        }

                        EraseActivity.this.thresholdSeekBar.setEnabled(true);
                        EraseActivity.this.getWindow().clearFlags(16);
                    }
                }, 100L);
            }
        }, 100L);
    }

    /**
     * Applies a finished lasso. The closed path is filled with a blurred paint, then the snapshot
     * is drawn over it with SRC_IN, so only pixels inside the path keep their content and
     * everything outside becomes transparent.
     */
    public void redrawMaskedPath() {
        Bitmap eraseWorkingBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
        Canvas canvas = new Canvas(eraseWorkingBitmap);
        canvas.drawBitmap(workingBitmap, 0.0F, 0.0F, null);
        // The snapshot in eraseWorkingBitmap is the only copy of the content once workingBitmap is
        // cleared here.
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        // A blur radius of 10 gives the soft edge. Otherwise 1 only slightly smooths the edge.
        if (this.softEdge) {
            paint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        }

        paint.setAntiAlias(true);
        this.canvas.drawPath(this.currentPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.canvas.drawBitmap(eraseWorkingBitmap, 0.0F, 0.0F, paint);
        this.imageView.invalidate();
    }

    /**
     * Live preview during a move. The whole current path is drawn again each time, because it only
     * grows, and the step is recorded later by pushHistory.
     */
    public void drawStroke() {
        Paint paint = new Paint();
        if (this.softEdge) {
            paint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        }

        // In erase mode, colour 0 with SRC writes transparent pixels along the stroke instead of
        // blending.
        if (this.editMode == 1) {
            paint.setStrokeWidth((float) this.brushWidth);
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else if (this.editMode == 2) {
            paint.setStrokeWidth((float) this.brushWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setColor(-1);
            paint.setShader(shader);
        }

        this.canvas.drawPath(this.currentPath, paint);
        this.imageView.invalidate();
    }

    @SuppressLint({"WrongConstant"})
    public void setEraseMode() {
        this.widthLayout.setVisibility(View.VISIBLE);
        this.thresholdLayout.setVisibility(4);
        this.bgButtonsLayout.setVisibility(4);
        if (this.editMode == 2) {
            this.editMode = 1;
            this.redrawAll(false);
        }

        // Turns pan off so touches draw again.
        this.imageView.setPan(false);
        this.panMode = false;
        this.editMode = 1;
        this.updateToolIcons(1);
        this.brushView.setMode(1);
        this.brushView.invalidate();
    }

    public void fitImage() {
        // Ignored during a gesture.
        if (this.touchState == 0) {
            this.imageView.fitToScreen();
        }

    }

    public PointF getImageTranslation() {
        return this.imageView.getTransForm();
    }

    public float getZoom() {
        return this.imageView.getCurrentZoom();
    }

    @SuppressLint({"WrongConstant"})
    public void setLassoMode() {
        this.widthLayout.setVisibility(0);
        this.thresholdLayout.setVisibility(4);
        this.bgButtonsLayout.setVisibility(4);
        if (this.editMode == 2) {
            this.editMode = 7;
            this.redrawAll(false);
        }
        this.imageView.setPan(false);
        this.panMode = false;
        this.editMode = 7;
        this.updateToolIcons(7);
        this.brushView.setMode(3);
        this.brushView.invalidate();
    }

    /**
     * Builds erasedBitmap from workingBitmap and leaves it in the static field before the
     * background screen opens. When the picture was downscaled, the alpha is scaled back up and
     * applied to the full-size original, so the output keeps the original resolution.
     */
    public final void prepareMaskBitmap() {
        // Stretching a mask is used instead of replaying edits at full size. Otherwise the display
        // copy already is the original size.
        if (this.imageScaled) {
            // Scale the edited mask back up to the original image size
            Bitmap scaledReverseMask = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), this.originalBitmap.getConfig());
            Canvas reverseMaskCanvas = new Canvas(scaledReverseMask);
            Paint reverseMaskPaint = new Paint();
            if (this.softEdge) {
                reverseMaskPaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                reverseMaskPaint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
            }

            reverseMaskPaint.setColor(Color.argb(255, 255, 255, 255));
            // The source and destination rectangles stretch the edited bitmap to full size. For
            // example, 1080x810 becomes 4000x3000.
            Rect finalMaskBitmapBounds = new Rect(0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
            Rect originalBitmapBounds = new Rect(0, 0, this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
            // Starts fully opaque. DST_OUT then removes it wherever workingBitmap is opaque, which
            // leaves an inverted alpha mask at full size.
            reverseMaskCanvas.drawColor(Color.WHITE);
            reverseMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            reverseMaskCanvas.drawBitmap(this.workingBitmap, finalMaskBitmapBounds, originalBitmapBounds, reverseMaskPaint);
            erasedBitmap = null;
            erasedBitmap = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), this.originalBitmap.getConfig());
            Canvas toMaskCanvas = new Canvas(erasedBitmap);
            toMaskCanvas.drawBitmap(this.originalBitmap, 0.0F, 0.0F, null);
            Paint toMaskPaint = new Paint();
            // The inverted mask removes the original where the edit was erased. An erased pixel
            // (alpha 0) becomes mask alpha 255 and output alpha 0, while a kept pixel stays at
            // full alpha.
            toMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            toMaskCanvas.drawBitmap(scaledReverseMask, 0.0F, 0.0F, toMaskPaint);
            // The temporary full-size mask is freed at once, since it is as large as the original.
            if (!scaledReverseMask.isRecycled()) {
                scaledReverseMask.recycle();
            }
        } else {
            erasedBitmap = null;
            // No downscaling happened, so a copy of the edited bitmap already is the result.
            erasedBitmap = this.workingBitmap.copy(this.workingBitmap.getConfig(), true);
        }

    }

    @SuppressLint({"WrongConstant"})
    public void setRestoreMode() {
        // The tint view is built only when entering restore mode from another tool, so pressing
        // restore again does not stack tints.
        if (editMode != 2) {
            if (this.scaledBitmap != null) {
                // workingBitmap is snapshotted before the canvas draws over it. Then the full
                // image is drawn, a translucent tint goes over it, and the snapshot goes on top,
                // so erased areas show the tinted original.
                Bitmap restoreTempBitmap = this.workingBitmap.copy(this.workingBitmap.getConfig(), false);
                try {
                    this.canvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, (Paint) null);
                    this.canvas.drawColor(Color.argb(150, 0, 255, 20));
                    this.canvas.drawBitmap(restoreTempBitmap, 0.0F, 0.0F, (Paint) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.widthLayout.setVisibility(View.VISIBLE);
        this.thresholdLayout.setVisibility(4);
        this.bgButtonsLayout.setVisibility(4);
        this.imageView.setPan(false);
        this.panMode = false;
        this.editMode = 2;
        this.updateToolIcons(2);
        this.brushView.setMode(1);
        this.brushView.invalidate();
    }

    public void redo() {
        if (this.touchState == 0) {
            // Clears the selection so a later threshold change cannot revert a step that redo just
            // moved.
            this.selectionActive = false;
            int stackSize = this.redoPaths.size();
            if (stackSize != 0) {
                // The button is disabled before the pop when this is the last redo entry.
                if (stackSize == 1) {
                    this.redoButton.setEnabled(false);
                }

                --stackSize;
                // The last redo entry is moved from all four redo lists back to history in the
                // same order.
                this.historyPixels.add(this.redoPixels.remove(stackSize));
                this.historyPaths.add(this.redoPaths.remove(stackSize));
                this.historyTypes.add(this.redoTypes.remove(stackSize));
                this.historySizes.add(this.redoSizes.remove(stackSize));
                if (!this.undoButton.isEnabled()) {
                    this.undoButton.setEnabled(true);
                }

                // Rebuilds the bitmap from baseBitmap with the restored step included.
                this.redrawAll(false);
            }

        }
    }

    /**
     * Empties both stacks and disables both buttons. baseBitmap is left as it is.
     */
    public void clearHistory() {
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.historyPixels.clear();
        this.redoPixels.clear();
        this.historyPaths.clear();
        this.historySizes.clear();
        this.historyTypes.clear();
        this.redoPaths.clear();
        this.redoSizes.clear();
        this.redoTypes.clear();
    }

    /**
     * Called when a new edit starts a new branch of history.
     */
    public void clearRedoStack() {
        this.redoButton.setEnabled(false);
        this.redoPixels.clear();
        this.redoPaths.clear();
        this.redoSizes.clear();
        this.redoTypes.clear();
    }

    /**
     * Fits the longer side of the image to the screen while keeping its aspect ratio. Square
     * images take the height branch.
     */
    public Bitmap createScaledBitmap() {
        Bitmap scaledBitmap = null;
        float originalWidth = (float) this.originalBitmap.getWidth();
        float originalHeight = (float) this.originalBitmap.getHeight();
        float scaledWidth = 0f;
        float scaledHeight = 0f;
        // Example with a 1080x2160 screen: a 4000x3000 image gives 1080x810, and a 3000x4000 image
        // gives 1620x2160.
        if (originalWidth > originalHeight) {
            scaledWidth = (float) this.screenWidth;
            scaledHeight = scaledWidth * originalHeight / originalWidth;
        } else {
            scaledHeight = (float) this.screenHeight;
            scaledWidth = scaledHeight * originalWidth / originalHeight;
        }

        // Only downscale; images smaller than the screen are used as they are
        if (!((double) scaledWidth > (double) originalWidth) && !((double) scaledHeight > (double) originalHeight)) {
            scaledBitmap = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
            Canvas scaledCanvas = new Canvas(scaledBitmap);
            // ratio is 0.27 in the 4000x3000 example.
            float ratio = scaledWidth / originalWidth;
            Matrix scaleMatrix = new Matrix();
            // Both branches keep the aspect ratio, so scaledHeight equals originalHeight times
            // ratio and this shift is zero, apart from rounding.
            scaleMatrix.postTranslate(0.0F, (scaledHeight - originalHeight * ratio) / 2.0F);
            scaleMatrix.preScale(ratio, ratio);
            Paint scalePaint = new Paint();
            scalePaint.setFilterBitmap(true);
            scaledCanvas.drawBitmap(this.originalBitmap, scaleMatrix, scalePaint);
            // Tells prepareMaskBitmap that the result must be scaled back up to originalBitmap.
            this.imageScaled = true;
        } else {
            scaledBitmap = this.originalBitmap;
        }

        return scaledBitmap;
    }

    public void openBackgroundScreen() {
        // This activity is not finished here, so it stays below the background screen.
        startActivity(new Intent(this, BackgroundActivity.class));
    }

    public void loadImage() {
        // Reset here, because only the downscaling branch of createScaledBitmap sets it.
        this.imageScaled = false;
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }

        if (this.workingBitmap != null) {
            this.workingBitmap.recycle();
            this.workingBitmap = null;
        }

        this.canvas = null;
        this.scaledBitmap = this.createScaledBitmap();
        // baseBitmap must be mutable ARGB_8888, because bakeFirstStroke draws into it and sets its
        // pixels.
        this.baseBitmap = this.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // workingBitmap starts empty and then gets baseBitmap drawn into it through its canvas.
        this.workingBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.workingBitmap);
        this.canvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, (Paint) null);
        this.imageView.setImageBitmap(this.workingBitmap);
        this.clearHistory();
        this.setEraseMode();
    }

    public void setClickListeners() {
        this.fitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.fitImage();
            }
        });

        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.confirmReset();
            }
        });

        this.undoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.undo();
            }
        });

        this.redoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EraseActivity.this.redo();
            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An already loaded com.facebook.ads interstitial wins, shown after 2 s behind the
                // progress dialog. The gms interstitial comes next, after 1 s. With neither
                // loaded, the save runs at once. When an ad shows, the save runs from the close or
                // dismiss callbacks set up in onCreate.
                InterstitialAd ad = EraseActivity.this.interstitialAd;
                if (ad != null && ad.isAdLoaded()) {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            EraseActivity.this.interstitialAd.show();
                            EraseActivity.this.progressDialog.dismiss();
                        }
                    }, 2000L);
                    EraseActivity.this.progressDialog.show();
                } else if (EraseActivity.this.adMobInterstitial.isLoaded()) {
                    EraseActivity.this.progressDialog.show();
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            EraseActivity.this.adMobInterstitial.show();
                            EraseActivity.this.progressDialog.dismiss();
                        }
                    }, 1000L);
                } else {
                    EraseActivity.this.saveResult();
                }
            }
        });
        this.lassoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.setLassoMode();
            }
        });
        this.eraseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.setEraseMode();
            }
        });
        this.restoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.setRestoreMode();
            }
        });
        this.targetAreaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.setTargetAreaMode();
            }
        });
        this.softEdgeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The flag is read at each draw, and redrawAll uses the current value for every
                // replayed step, so toggling it also changes how older strokes look at the next
                // replay.
                if (EraseActivity.this.softEdge) {
                    EraseActivity.this.softEdge = false;
                    EraseActivity.this.softEdgeButton.setImageResource(R.drawable.softage_select_icon);
                } else {
                    EraseActivity.this.softEdge = true;
                    EraseActivity.this.softEdgeButton.setImageResource(R.drawable.softage_icon);
                }

            }
        });
        this.zoomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EraseActivity.this.setZoomMode();
            }
        });

    }

    public void computeScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        this.screenSize = new Point();
        // getSize reports the area the app can use, and createScaledBitmap uses that area as the
        // target size.
        display.getSize(this.screenSize);
        this.density = (int) this.getResources().getDisplayMetrics().density;
        this.touchYOffset = (float) (66 * this.density);
        Rect displayFrame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        this.screenWidth = this.screenSize.x;
        this.screenHeight = this.screenSize.y;
    }

    public void saveResult() {
        if (this.touchState == 0) {
            // In restore mode, workingBitmap holds the tint view. redrawAll(true) first rebuilds
            // clean pixels without invalidating, so the mask is built from real content.
            if (this.editMode == 2) {
                this.redrawAll(true);
                this.prepareMaskBitmap();
                // The tint is then put back over the clean result, so the screen looks unchanged
                // when the user returns.
                Bitmap eraseTempBitmap = this.workingBitmap.copy(this.workingBitmap.getConfig(), false);
                this.canvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, (Paint) null);
                this.canvas.drawColor(Color.argb(150, 0, 255, 20));
                this.canvas.drawBitmap(eraseTempBitmap, 0.0F, 0.0F, (Paint) null);
            } else {
                this.prepareMaskBitmap();
            }

            openBackgroundScreen();
        }

    }

    @SuppressLint({"WrongConstant"})
    public void setTargetAreaMode() {
        // Entering target mode from another tool drops the old selection, so a threshold change
        // does not refill from a seed set earlier.
        if (this.editMode != 4) {
            this.selectionActive = false;
        }

        this.widthLayout.setVisibility(4);
        this.thresholdLayout.setVisibility(View.VISIBLE);
        this.bgButtonsLayout.setVisibility(4);
        if (this.editMode == 2) {
            this.editMode = 4;
            this.redrawAll(false);
        }

        // Brush view mode 2 is used for tap selection, and the width bar gives way to the
        // threshold bar.
        this.brushView.setMode(2);
        this.editMode = 4;
        this.updateToolIcons(4);
        this.imageView.setPan(false);
        this.panMode = false;
        this.brushView.invalidate();
    }

    public void undo() {
        if (this.touchState == 0) {
            // Clears the selection so a threshold change cannot revert a step after undo has moved
            // it.
            this.selectionActive = false;
            int stackSize = this.historyPaths.size();
            if (stackSize == 0) {
                return;
            }

            // The button is disabled before the pop when this is the last history entry.
            if (stackSize == 1) {
                this.undoButton.setEnabled(false);
            }

            --stackSize;
            // The newest step is moved from all four history lists onto the redo lists, keeping
            // them aligned.
            this.redoPixels.add(this.historyPixels.remove(stackSize));
            this.redoPaths.add(this.historyPaths.remove(stackSize));
            this.redoTypes.add(this.historyTypes.remove(stackSize));
            this.redoSizes.add(this.historySizes.remove(stackSize));
            if (!this.redoButton.isEnabled()) {
                this.redoButton.setEnabled(true);
            }

            this.redrawAll(false);
        }

    }

    public void revertLastFill() {
        // Expects the last history step to be the fill being redone. Only a type-6 step is
        // reverted.
        int lastFillIndex = this.historyPaths.size() - 1;
        if (this.historyTypes.get(lastFillIndex) == 6) {
            Vector<Point> undoVector = this.historyPixels.get(lastFillIndex);
            for (int i = 0; i < undoVector.size(); ++i) {
                Point undoPixel = undoVector.get(i);
                // Each recorded pixel gets its value from scaledBitmap back, not its value from
                // before the fill.
                workingBitmap.setPixel(undoPixel.x, undoPixel.y, scaledBitmap.getPixel(undoPixel.x, undoPixel.y));
            }
            this.historyPixels.remove(lastFillIndex);
            this.historyPaths.remove(lastFillIndex);
            this.historyTypes.remove(lastFillIndex);
            this.historySizes.remove(lastFillIndex);
        }

    }

    public void updateBrushOffset() {
        BrushView brushView = this.brushView;
        float cursorY = brushView.cursorY;
        int offset = this.brushOffset;
        // Move the cursor by the change in offset
        brushView.cursorY = offset - brushView.offset + cursorY;
        brushView.offset = offset;
        brushView.invalidate();
    }

    public void updateBrushSize() {
        BrushView brushView = this.brushView;
        // The cursor radius is half the diameter in screen pixels. brushWidth changes only at the
        // next stroke start.
        brushView.radius = this.brushSize / 2.0F;
        brushView.invalidate();
    }

    public void setZoomMode() {
        // editMode is left as it is, and panMode makes the touch listener pass every event to the
        // image view. Each tool setter turns pan off again.
        this.imageView.setPan(true);
        this.panMode = true;
        this.updateToolIcons(5);
        this.brushView.setMode(0);
        this.brushView.invalidate();
    }

    /**
     * Maps a tap into bitmap coordinates as (x - translation.x) / zoom and (y - touchYOffset -
     * translation.y) / zoom. For example, x 540, translation 40 and zoom 2 give column 250. The
     * cast truncates toward zero, so results between -1 and 0 become 0 and still count as inside.
     */
    public void selectSeedAt(float x, float y) {
        this.selectionActive = false;
        float zoom = this.getZoom();
        y -= this.touchYOffset;
        PointF imageTranslation = this.getImageTranslation();
        double offsetX = (double) (x - imageTranslation.x);
        double zoomAsDouble = (double) zoom;
        int seedX = (int) ((float) (offsetX / zoomAsDouble));
        double offsetY = (double) (y - imageTranslation.y);
        int seedY = (int) ((float) (offsetY / zoomAsDouble));
        if (seedX >= 0 && seedX < this.workingBitmap.getWidth() && seedY >= 0 && seedY < this.workingBitmap.getHeight()) {
            this.selectionActive = true;
            this.seedX = seedX;
            this.seedY = seedY;
            // A new tap keeps the previous fill. Only threshold changes replace one.
            this.needsUndo = false;
            this.runFloodFillAsync();
        }
    }

    /**
     * Adds the mapped touch point to currentPath, with y shifted up by brushOffset as in
     * beginStroke. Points outside the bitmap are still added. The bitmap argument is used only for
     * the bounds check.
     */
    public void extendStroke(Bitmap bitmap, float touchX, float touchY) {
        // The count stops at moveLimit. Reaching it sets the flag that lets the touch listener
        // ignore extra fingers for the rest of the stroke.
        if (this.moveCount < this.moveLimit) {
            ++this.moveCount;
            if (this.moveCount == this.moveLimit) {
                this.moveLimitReached = true;
            }
        }
        float zoom = this.getZoom();
        touchY -= this.brushOffset;
        PointF imageTranslation = this.getImageTranslation();
        double offsetX = (double) (touchX - imageTranslation.x);
        double zoomAsDouble = (double) zoom;
        int touchImageX = (int) ((float) (offsetX / zoomAsDouble));
        double offsetY = (double) (touchY - imageTranslation.y);
        int touchImageY = (int) ((float) (offsetY / zoomAsDouble));
        if (!this.strokeDrawn && touchImageX > 0 && touchImageX < bitmap.getWidth() && touchImageY > 0 && touchImageY < bitmap.getHeight()) {
            this.strokeDrawn = true;
        }

        this.currentPath.lineTo((float) touchImageX, (float) touchImageY);
    }

    /**
     * Colour erase over the whole bitmap, not only connected pixels. Every pixel within tolerance
     * of oldColor is set to newColor and recorded in currentPixels, scanning column by column.
     * This costs one getPixel per pixel.
     */
    public void replaceColor(Bitmap scan, int oldColor, int newColor) {
        for (int x = 0; x < scan.getWidth(); ++x) {
            for (int y = 0; y < scan.getHeight(); ++y) {
                if (this.colorsMatch(scan.getPixel(x, y), oldColor)) {
                    scan.setPixel(x, y, newColor);
                    this.currentPixels.add(new Point(x, y));
                }
            }
        }

        this.imageView.invalidate();
    }

    public void floodFill(Bitmap scan, Point node, int oldColor, int newColor) {
        // A transparent seed has nothing to fill. Clearing the selection stops runFloodFillAsync
        // from pushing an empty step.
        if (oldColor == 0) {
            this.selectionActive = false;
            return;
        }
        Queue<Point> queue = new LinkedList<>();
        queue.add(node);

        // Scanline fill: walk left from each queued point, then right, queueing matching rows above and below
        while (queue.size() > 0) {
            Point current = queue.poll();
            // A point can be queued more than once. Once it is filled it no longer matches,
            // because colorsMatch rejects 0, so the repeat is skipped.
            if (this.colorsMatch(scan.getPixel(current.x, current.y), oldColor)) {
                // Starts one pixel to the right, because the westward loop below handles the
                // current pixel itself.
                Point east = new Point(current.x + 1, current.y);
                // Every pixel is compared with the seed colour, not with its neighbour, so the
                // fill cannot drift across a gradient. The x >= 0 test comes first so getPixel is
                // never called at -1.
                while (current.x >= 0 && this.colorsMatch(scan.getPixel(current.x, current.y), oldColor)) {
                    scan.setPixel(current.x, current.y, newColor);
                    this.currentPixels.add(new Point(current.x, current.y));
                    if (current.y > 0 && this.colorsMatch(scan.getPixel(current.x, current.y - 1), oldColor)) {
                        queue.add(new Point(current.x, current.y - 1));
                    }
                    if (current.y < scan.getHeight() - 1 && this.colorsMatch(scan.getPixel(current.x, current.y + 1), oldColor)) {
                        queue.add(new Point(current.x, current.y + 1));
                    }
                    current.x--;
                }

                while (east.x < scan.getWidth() && this.colorsMatch(scan.getPixel(east.x, east.y), oldColor)) {
                    scan.setPixel(east.x, east.y, newColor);
                    this.currentPixels.add(new Point(east.x, east.y));
                    if (east.y > 0 && this.colorsMatch(scan.getPixel(east.x, east.y - 1), oldColor)) {
                        queue.add(new Point(east.x, east.y - 1));
                    }
                    if (east.y < scan.getHeight() - 1 && this.colorsMatch(scan.getPixel(east.x, east.y + 1), oldColor)) {
                        queue.add(new Point(east.x, east.y + 1));
                    }
                    east.x++;
                }
            }
        }
    }

    /**
     * Rebuilds workingBitmap by starting from baseBitmap and replaying every history step in
     * order. Undo, redo, mode changes, cancelled strokes and saving depend on it. With drawOnly
     * true, the restore tint and the invalidate are skipped.
     */
    public void redrawAll(boolean drawOnly) {
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.canvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
        for (int index = 0; index < this.historyPaths.size(); ++index) {
            int size = this.historySizes.get(index);
            int type = this.historyTypes.get(index);
            Paint strokePaint = new Paint();
            if (this.softEdge) {
                strokePaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                strokePaint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
            }

            // Types 1 and 2 set up a paint here and are drawn after the chain. Types 7 and 6
            // change the bitmap directly and skip that draw with continue.
            if (type == 1) {
                strokePaint.setColor(0);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setStrokeWidth(size);
            } else if (type == 2) {
                strokePaint.setStrokeWidth(size);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                strokePaint.setColor(-1);
                strokePaint.setShader(shader);
            } else if (type == 7) {
                // Lasso replay: snapshot, clear, fill the stored path, then keep the snapshot only
                // inside it with SRC_IN, as in redrawMaskedPath.
                Bitmap maskTemp = this.workingBitmap.copy(this.workingBitmap.getConfig(), true);
                new Canvas(maskTemp).drawBitmap(this.workingBitmap, 0.0F, 0.0F, null);
                Canvas canvas1 = new Canvas(this.workingBitmap);
                canvas1.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint();
                canvas1.drawPath(this.historyPaths.get(index), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas1.drawBitmap(maskTemp, 0.0F, 0.0F, paint);
                continue;
            } else if (type == 6) {
                Vector<Point> undoVector = this.historyPixels.get(index);
                for (int i = 0; i < undoVector.size(); ++i) {
                    Point undoPixel = undoVector.get(i);
                    // A fill is replayed by making each recorded pixel transparent.
                    workingBitmap.setPixel(undoPixel.x, undoPixel.y, 0);
                }
                continue;
            } else {
                continue;
            }

            this.canvas.drawPath(this.historyPaths.get(index), strokePaint);
        }

        if (!drawOnly) {
            // In restore mode the replayed result is shown over the tinted full image, using the
            // same layering as setRestoreMode.
            if (editMode == 2) {
                Bitmap eraseTempBitmap = workingBitmap.copy(workingBitmap.getConfig(), false);
                this.canvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, null);
                this.canvas.drawColor(Color.argb(150, 0, 255, 20));
                this.canvas.drawBitmap(eraseTempBitmap, 0.0F, 0.0F, null);
            }
            this.imageView.invalidate();
        }
    }

    public boolean colorsMatch(int color, int target) {
        // Colour 0 (fully transparent) never matches, and that is how fills and colour erases
        // avoid pixels already cleared. Alpha is ignored otherwise. Example: target (200,100,50)
        // against (230,90,60) fails at tolerance 25 (red differs by 30) and passes at 50.
        if (color != 0 && target != 0) {
            if (color == target) {
                return true;
            } else {
                int redDiff = Math.abs(Color.red(color) - Color.red(target));
                int greenDiff = Math.abs(Color.green(color) - Color.green(target));
                int blueDiff = Math.abs(Color.blue(color) - Color.blue(target));
                return redDiff <= this.colorTolerance && greenDiff <= this.colorTolerance && blueDiff <= this.colorTolerance;
            }
        } else {
            return false;
        }
    }

    /**
     * Colour-erase tap. The tap point is mapped like selectSeedAt, and a transparent pixel is
     * ignored. Every pixel in the bitmap that matches the tapped colour becomes transparent, and
     * the change is pushed as one type-6 step.
     */
    public void eraseColorAt(float x, float y) {
        this.selectionActive = false;
        float zoom = this.getZoom();
        y -= this.touchYOffset;
        PointF imageTranslation = this.getImageTranslation();
        double offsetX = (double) (x - imageTranslation.x);
        double zoomAsDouble = (double) zoom;
        int seedX = (int) ((float) (offsetX / zoomAsDouble));
        double offsetY = (double) (y - imageTranslation.y);
        int seedY = (int) ((float) (offsetY / zoomAsDouble));
        if (seedX >= 0 && seedX < this.workingBitmap.getWidth() && seedY >= 0 && seedY < this.workingBitmap.getHeight() && this.workingBitmap.getPixel(seedX, seedY) != 0) {
            this.seedX = seedX;
            this.seedY = seedY;
            this.replaceColor(this.workingBitmap, this.workingBitmap.getPixel(seedX, seedY), 0);
            if (this.currentPixels.size() != 0) {
                this.selectionActive = true;
                if (this.redoPaths.size() > 0) {
                    this.clearRedoStack();
                }

                this.pushHistory();
            }
        }
    }

    public void beginStroke(float x, float y) {
        float zoom = this.getZoom();
        // Shifts the path start up by brushOffset, so the stroke follows the brush cursor drawn
        // above the finger.
        y -= this.brushOffset;
        // The redo stack is dropped as soon as a stroke begins, even if the stroke is later
        // cancelled or never pushed.
        if (this.redoPaths.size() > 0) {
            this.clearRedoStack();
        }

        PointF imageTranslation = this.getImageTranslation();
        double offsetX = (double) (x - imageTranslation.x);
        double zoomAsDouble = (double) zoom;
        int touchImageX = (int) ((float) (offsetX / zoomAsDouble));
        double offsetY = (double) (y - imageTranslation.y);
        int touchImageY = (int) ((float) (offsetY / zoomAsDouble));
        this.currentPath.moveTo((float) touchImageX, (float) touchImageY);
        // The width is fixed at stroke start from the current zoom, so pinching during a stroke
        // does not change it.
        this.brushWidth = (int) (this.brushSize / zoom);

    }

    public void updateBrushCursor(float x, float y) {
        BrushView brushView = this.brushView;
        // Copies the current offset and radius, so the cursor always matches the bars.
        brushView.offset = this.brushOffset;
        brushView.cursorX = x;
        brushView.cursorY = y;
        brushView.radius = this.brushSize / 2.0F;
        brushView.invalidate();
    }

    public void updateToolIcons(int mode) {
        // All six icons are reset first, so at most one shows as selected. Modes 5 and 8 exist
        // only as icon states for zoom and background.
        this.lassoButton.setImageResource(R.drawable.lasso_icon);
        this.eraseButton.setImageResource(R.drawable.erase_icon);
        this.targetAreaButton.setImageResource(R.drawable.auto_icon);
        this.restoreButton.setImageResource(R.drawable.restore_icon);
        this.zoomButton.setImageResource(R.drawable.zoom_icon);
        this.bgButton.setImageResource(R.drawable.bg_icon);
        if (mode == 7) {
            this.lassoButton.setImageResource(R.drawable.lasso_select_icon);
        } else if (mode == 1) {
            this.eraseButton.setImageResource(R.drawable.eraser_select_icon);
        } else if (mode == 4) {
            this.targetAreaButton.setImageResource(R.drawable.auto_select_icon);
        } else if (mode == 2) {
            this.restoreButton.setImageResource(R.drawable.restore_select_icon);
        } else if (mode == 5) {
            this.zoomButton.setImageResource(R.drawable.zoom_select_icon);
        } else if (mode == 8) {
            bgButton.setImageResource(R.drawable.bg_select_icon);
        }
    }

    @Override
    public void onDestroy() {
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Permanently applies history step 0 to baseBitmap so pushHistory can drop it. Its four cases
     * mirror redrawAll but draw on baseBitmap. The loop runs only for index 0.
     */
    public void bakeFirstStroke() {
        Canvas tempCanvas = new Canvas(this.baseBitmap);
        for (int index = 0; index < 1; ++index) {
            int size = this.historySizes.get(index);
            int type = this.historyTypes.get(index);
            Paint strokePaint = new Paint();
            if (this.softEdge) {
                strokePaint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                strokePaint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
            }

            if (type == 1) {
                strokePaint.setColor(0);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setStrokeWidth(size);
            } else if (type == 2) {
                strokePaint.setStrokeWidth(size);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                strokePaint.setColor(-1);
                strokePaint.setShader(shader);
            } else if (type == 7) {
                // Lasso bake: the base is masked in place by the stored path, keeping only what
                // lies inside.
                Bitmap maskTemp = this.baseBitmap.copy(this.baseBitmap.getConfig(), true);
                Canvas copyCanvas = new Canvas(maskTemp);
                copyCanvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
                Canvas lassoCanvas = new Canvas(this.baseBitmap);
                lassoCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                lassoCanvas.drawPath(this.historyPaths.get(index), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                lassoCanvas.drawBitmap(maskTemp, 0.0F, 0.0F, paint);
                continue;
            } else if (type == 6) {
                Vector<Point> undoVector = this.historyPixels.get(index);

                for (int i = 0; i < undoVector.size(); ++i) {
                    Point undoPixel = undoVector.get(i);
                    // A baked fill clears its pixels in baseBitmap, so later replays start from
                    // the filled state.
                    this.baseBitmap.setPixel(undoPixel.x, undoPixel.y, 0);
                }
                continue;
            } else {
                continue;
            }

            tempCanvas.drawPath(this.historyPaths.get(index), strokePaint);
        }

    }

    public void pushHistory() {
        // Once the limit is reached, the oldest step is merged into the base bitmap
        if (this.historyPaths.size() >= this.historyLimit) {
            this.bakeFirstStroke();
            this.historyPixels.remove(0);
            this.historyPaths.remove(0);
            this.historyTypes.remove(0);
            this.historySizes.remove(0);
        }
        // The first step of a new history enables undo.
        if (this.historyPaths.size() == 0) {
            this.undoButton.setEnabled(true);
            this.redoButton.setEnabled(false);
        }
        // History types: 1 erase, 2 restore, 6 pixel fill, 7 lasso
        if (this.editMode != 1) {
            if (this.editMode == 2) {
                this.historyTypes.add(2);
            } else if (this.editMode != 4 && this.editMode != 3) {
                if (this.editMode == 7) {
                    this.historyTypes.add(7);
                }
            } else {
                this.historyTypes.add(6);
            }
        } else {
            this.historyTypes.add(1);
        }
        // The width is stored for every step, but replay uses it only for types 1 and 2.
        this.historySizes.add(this.brushWidth);
        // The current path and pixel vector now belong to history. New empty ones are created so
        // the next edit cannot change the recorded step.
        this.historyPaths.add(this.currentPath);
        this.currentPath = new Path();
        this.historyPixels.add(this.currentPixels);
        this.currentPixels = new Vector<>();
    }

    public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress runs from 0 to 150, so brushSize runs from 20 to 170.
            EraseActivity.this.brushSize = (float) progress + 20.0F;
            EraseActivity.this.updateBrushSize();
        }
    }

    public class ThresholdListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Tolerance is applied only when the thumb is released, and only in modes 3 and 4. Nothing
         * happens without an active selection.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (EraseActivity.this.editMode == 3 || EraseActivity.this.editMode == 4) {
                EraseActivity.this.colorTolerance = seekBar.getProgress();
                if (EraseActivity.this.selectionActive) {
                    if (EraseActivity.this.editMode == 4) {
                        // The fill is redone at the new tolerance, with needsUndo making
                        // runFloodFillAsync revert the previous fill first.
                        EraseActivity.this.needsUndo = true;
                        EraseActivity.this.runFloodFillAsync();
                    } else if (EraseActivity.this.editMode == 3) {
                        // Colour erase runs again at the stored seed with the new tolerance. This
                        // path pushes no history step.
                        EraseActivity.this.replaceColor(EraseActivity.this.workingBitmap, EraseActivity.this.workingBitmap.getPixel(EraseActivity.this.seedX, EraseActivity.this.seedY), 0);
                    }
                }
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }

    public class OffsetListener implements SeekBar.OnSeekBarChangeListener {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress runs from 0 to 350 and is applied directly in screen pixels.
            EraseActivity.this.brushOffset = progress;
            EraseActivity.this.updateBrushOffset();
        }
    }

    public class CanvasTouchListener implements View.OnTouchListener {

        /**
         * One finger draws. A second finger before moveLimit moves cancels the stroke in progress
         * and passes events to the image view for zoom and pan (touchState 5).
         */
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Drawing needs one finger, or a stroke that has already reached moveLimit moves. Pan
            // mode sends everything to the else branch.
            if (!EraseActivity.this.panMode && (event.getPointerCount() == 1 || EraseActivity.this.moveLimitReached)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    EraseActivity.this.strokeDrawn = false;
                    EraseActivity.this.imageView.onTouchEvent(event);
                    EraseActivity.this.touchState = 1;
                    // Each gesture starts with a fresh move count, so a second finger can cancel
                    // it until 20 moves have been made.
                    EraseActivity.this.moveCount = 0;
                    EraseActivity.this.moveLimitReached = false;
                    if (EraseActivity.this.editMode == 1 || EraseActivity.this.editMode == 2 || EraseActivity.this.editMode == 7) {
                        EraseActivity.this.beginStroke(event.getX(), event.getY());
                    }

                    if (EraseActivity.this.editMode == 7) {
                        // The lasso outline is drawn in screen coordinates by the brush view,
                        // while currentPath holds bitmap coordinates.
                        EraseActivity.this.brushView.lassoMoveTo(event.getX(), event.getY());
                    }

                    EraseActivity.this.updateBrushCursor(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Needs state 1, so moves after a pinch (state 5) never draw.
                    if (EraseActivity.this.touchState == 1) {
                        EraseActivity.this.touchX = event.getX();
                        EraseActivity.this.touchY = event.getY();
                        if (EraseActivity.this.editMode == 7) {
                            EraseActivity.this.brushView.lassoLineTo(event.getX(), event.getY());
                        }

                        EraseActivity.this.updateBrushCursor(EraseActivity.this.touchX, EraseActivity.this.touchY);
                        if (EraseActivity.this.editMode == 1 || EraseActivity.this.editMode == 2 || EraseActivity.this.editMode == 7) {
                            EraseActivity.this.extendStroke(EraseActivity.this.workingBitmap, EraseActivity.this.touchX, EraseActivity.this.touchY);
                            // A lasso only draws its outline during moves. The bitmap changes at
                            // release in redrawMaskedPath.
                            if (EraseActivity.this.editMode != 7) {
                                EraseActivity.this.drawStroke();
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (EraseActivity.this.touchState == 1) {
                        if (EraseActivity.this.editMode == 4) {
                            // Each new tap fills at tolerance 25, and the bar is moved to match.
                            // Its change listener does nothing until released.
                            EraseActivity.this.colorTolerance = 25;
                            EraseActivity.this.thresholdSeekBar.setProgress(EraseActivity.this.colorTolerance);
                            EraseActivity.this.selectSeedAt(event.getX(), event.getY());
                        } else if (EraseActivity.this.editMode == 3) {
                            EraseActivity.this.eraseColorAt(event.getX(), event.getY());
                        } else if (EraseActivity.this.editMode == 1 || EraseActivity.this.editMode == 2 || EraseActivity.this.editMode == 7) {
                            // A tap with no moves pushes no step for brush or lasso tools.
                            if (EraseActivity.this.moveCount > 0) {
                                if (EraseActivity.this.editMode == 7) {
                                    EraseActivity.this.brushView.lassoPath.reset();
                                    EraseActivity.this.brushView.invalidate();
                                    if (EraseActivity.this.strokeDrawn) {
                                        EraseActivity.this.redrawMaskedPath();
                                    }
                                }

                                // Records the stroke or lasso as a history step. Erase and restore
                                // strokes are already on the bitmap from drawStroke.
                                if (EraseActivity.this.strokeDrawn) {
                                    EraseActivity.this.pushHistory();
                                }
                            }
                        }
                    }

                    // Resets the gesture state on every release, whichever tool was active.
                    EraseActivity.this.moveLimitReached = false;
                    EraseActivity.this.moveCount = 0;
                    EraseActivity.this.touchState = 0;
                }
            } else {
                // An unfinished erase or restore stroke is undone by replaying history and
                // discarding the path. A lasso clears its preview and its path.
                if (EraseActivity.this.moveCount > 0) {
                    if (EraseActivity.this.editMode != 1 && EraseActivity.this.editMode != 2) {
                        if (EraseActivity.this.editMode == 7) {
                            EraseActivity.this.brushView.lassoPath.reset();
                            EraseActivity.this.brushView.invalidate();
                            EraseActivity.this.currentPath.reset();
                        }
                    } else {
                        EraseActivity.this.redrawAll(false);
                        EraseActivity.this.currentPath.reset();
                    }

                    EraseActivity.this.moveCount = 0;
                }

                // From here on the image view handles zoom and pan, and state 5 stops later moves
                // from drawing.
                EraseActivity.this.imageView.onTouchEvent(event);
                EraseActivity.this.touchState = 5;
            }

            // Any release returns to idle, including pan gestures, so undo, redo, fit and save
            // work again.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                EraseActivity.this.touchState = 0;
            }

            return true;
        }
    }
}

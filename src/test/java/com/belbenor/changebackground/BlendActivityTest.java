/*
 * Robolectric tests run BlendActivity on a 320x470 dp mdpi screen, starting it on one-colour PNGs
 * written to the cache folder and reading its layers from the relSave group. Each layer is a group
 * whose child 0 holds the fitted plain bitmap and child 1 the shown soft-edged copy. Helpers poll
 * the main looper until Glide has added a layer, and send multi-pointer touches built by hand. The
 * static fields activeLayer, sourceBitmap, opacitySeekBar, borderSeekBar and alphaSeekBar carry
 * state across screens, so tests set or check them directly. Glide is torn down after each test so
 * the next one starts with a fresh Glide instance.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.helpers.utils.StorageUtils;
import app.photo.blend.ImageTinter;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class BlendActivityTest {

    /** Writes a one-colour PNG into the cache folder and returns its Uri. */
    private static Uri png(String name, int w, int h, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels written.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the screen on a picture and waits (bounded) until Glide has made it a layer. */
    private static BlendActivity open(Uri picture) {
        // The picture reaches the screen as the intent's data Uri.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendActivity.class).setData(picture);
        // setup() drives the activity through create, start, resume and visible before the layer
        // count is awaited.
        BlendActivity activity = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        awaitLayers(activity, 1);
        return activity;
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each time
     * so Glide's main-thread callbacks can add layers. The final idle and exact assert make a
     * surplus layer fail as well as a missing one.
     */
    private static ViewGroup awaitLayers(BlendActivity activity, int count) {
        ViewGroup layers = activity.findViewById(R.id.relSave);
        for (int i = 0; i < 500 && layers.getChildCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, layers.getChildCount());
        return layers;
    }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0, 1, ... in order. The action is passed
     * through unchanged, so callers put the pointer index into it for ACTION_POINTER_DOWN. An odd
     * trailing value is dropped by the integer division.
     */
    private static void touch(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. The remaining arguments are meta state,
        // button state, x and y precision of 1, device id, edge flags, source and flags, all zero.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /**
     * Checks the blue, green and red bytes (shifts 0, 8, 16) against the layer drawn at alpha 125
     * over the colour under it, within 3, and leaves the alpha byte unchecked. For example, a
     * layer channel of 255 over an under channel of 0 gives 255*125/255 = 125.
     */
    private static void assertBlend(int layer, int under, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int expected = ((layer >> shift & 0xFF) * 125 + (under >> shift & 0xFF) * 130) / 255;
            assertEquals(expected, actual >> shift & 0xFF, 3);
        }
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void blendsAPickedAndCroppedPhotoOverTheStartImageAndSaves() throws Exception {
        BlendActivity activity = open(png("start.png", 200, 100, Color.RED));
        ViewGroup start = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.relSave)).getChildAt(0);
        assertEquals(View.VISIBLE, activity.blendPanel.getVisibility());
        // The shown copy of each layer is drawn at image alpha 125, which is the weight
        // assertBlend uses.
        assertEquals(125, ((ImageView) start.getChildAt(1)).getImageAlpha());
        Bitmap soft = bitmapOf(start.getChildAt(1));
        // A 200x100 picture is fitted to the 320 px screen width, so its layer is 320 wide.
        assertEquals(320, soft.getWidth());
        // The left edge is nearly transparent while the middle stays opaque, which is the soft
        // edge applied at load.
        assertTrue(Color.alpha(soft.getPixel(0, 80)) < 20);
        assertEquals(255, Color.alpha(soft.getPixel(160, 80)));

        // The start layer is touched, so the soft-edge bar holds its picture.
        touch(start, MotionEvent.ACTION_DOWN, 50, 50);
        touch(start, MotionEvent.ACTION_UP, 50, 50);

        activity.findViewById(R.id.buttonPhotos).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // Tapping Photos starts the album picker for a result, and the test expects request code
        // 27.
        assertEquals(27, album.requestCode);
        assertEquals(com.sangcomz.fishbun.ui.album.AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(png("second.png", 60, 400, Color.BLUE));
        // The picked Uris come back in the "intent_path" list extra.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The picked photo goes straight to the cropper, started for a result with request code
        // 69.
        assertEquals(69, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The real cropper is built on that intent and its result is fed back, so the crop output
        // becomes the second layer.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ViewGroup layers = awaitLayers(activity, 2);
        ViewGroup second = (ViewGroup) layers.getChildAt(1);
        // The 60x400 picture is tall, so it is fitted to a height of 350.
        assertEquals(350, bitmapOf(second.getChildAt(0)).getHeight());
        assertSame(second.getChildAt(1), BlendActivity.activeLayer);
        // Until the new layer is touched, the bar leaves its picture as it came.
        Bitmap arrived = bitmapOf(second.getChildAt(1));
        BlendActivity.opacitySeekBar.setProgress(5);
        assertSame(arrived, bitmapOf(second.getChildAt(1)));

        // Drag the blue layer 200 pixels to the right, off its place at the left edge.
        touch(second, MotionEvent.ACTION_DOWN, 10, 100);
        touch(second, MotionEvent.ACTION_MOVE, 210, 100);
        // Lifting at the starting point does not undo the move, because translation follows only
        // the MOVE event.
        touch(second, MotionEvent.ACTION_UP, 10, 100);
        assertEquals(200f, second.getTranslationX(), 0.5f);
        // Touched, the layer hands the bar its own picture to soften.
        BlendActivity.opacitySeekBar.setProgress(10);
        Bitmap own = bitmapOf(second.getChildAt(1));
        // Row 175 is half of the layer's 350 px height.
        int middle = own.getPixel(own.getWidth() / 2, 175);
        assertEquals(255, Color.alpha(middle));
        assertTrue(Color.blue(middle) > 250 && Color.red(middle) == 0);
        assertTrue(Color.alpha(own.getPixel(0, 175)) < 40);

        activity.findViewById(R.id.imageSave).performClick();
        Intent saved = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("imageUri");
        // The saved file goes under the images path and is handed to SaveActivity in the
        // "imageUri" extra.
        assertTrue(path.startsWith(app.core.helpers.utils.StorageUtils.getImagesPath(activity)));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(path)) {
            png = BitmapFactory.decodeStream(in);
        }
        // Pixel (100, 250) is below the 160 px start layer and left of the moved blue layer, so it
        // reads the frame alone. Pixel (226, 250) is inside the blue layer, whose left edge is now
        // near x 200.
        int background = png.getPixel(100, 250);
        int red = png.getPixel(100, 80);
        int blue = png.getPixel(226, 250);
        // Each layer shows at alpha 125 over the frame; the moved layer left its old place.
        assertBlend(Color.RED, background, red);
        assertBlend(Color.BLUE, background, blue);
        // Pixel 26 is inside the blue layer's old place at the left edge, which now shows the
        // frame alone.
        assertEquals(background, png.getPixel(26, 250));
    }

    @Test
    public void saveWaitsOutALoadedAdAndStaysWhenThePictureCannotBeWritten() throws Exception {
        BlendActivity activity = open(png("start.png", 200, 100, Color.RED));
        LoadedInterstitial ad = new LoadedInterstitial(activity);
        activity.interstitialAd = ad;
        // tapAndAwaitShow receives the save button and the loading dialog the save shows while the
        // ad is pending.
        ad.tapAndAwaitShow(activity.findViewById(R.id.imageSave), activity.loadingDialog);

        // With no ad, a folder that cannot take the file keeps the screen, and says so.
        activity.interstitialAd = null;
        File folder = new File(StorageUtils.getImagesPath(activity));
        // Replacing the images folder with a plain file of the same name makes writing the picture
        // fail. Asserting both steps proves the setup really took effect.
        assertTrue(folder.delete() && folder.createNewFile());
        activity.findViewById(R.id.imageSave).performClick();
        // No next activity is started, so the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void softEdgeFadesOverTheGivenWidth() {
        Bitmap source = Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(10, 200, 30));
        Bitmap soft = ImageTinter.tint(source, 4);
        // tint returns a different bitmap from the one it is given.
        assertNotEquals(source, soft);
        // Alpha grows by a quarter a pixel inwards from each border, whichever border is nearest.
        int[] expected = {64, 128, 191, 255, 255};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Color.alpha(soft.getPixel(i, 6)));
            assertEquals(expected[i], Color.alpha(soft.getPixel(19 - i, 6)));
            assertEquals(expected[i], Color.alpha(soft.getPixel(10, i)));
        }
        // Pixel (3, 0) is three in from the left but on the top row, and it takes the top border's
        // 64, so the nearest border wins.
        assertEquals(64, Color.alpha(soft.getPixel(3, 0)));
        assertEquals(Color.rgb(10, 200, 30), soft.getPixel(5, 5));
        // The source keeps full alpha; only the returned bitmap is faded.
        assertEquals(255, Color.alpha(source.getPixel(0, 0)));
        // Width 1 keeps the picture whole.
        assertEquals(255, Color.alpha(ImageTinter.tint(source, 1).getPixel(0, 0)));
    }

    @Test
    public void opacityBarActsOnlyOnATouchedLayer() throws Exception {
        // As in a fresh process: no layer has been touched yet (the field is static).
        BlendActivity.sourceBitmap = null;
        BlendActivity activity = open(png("layer.png", 200, 100, Color.GREEN));
        ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.relSave)).getChildAt(0);
        ImageView soft = (ImageView) layer.getChildAt(1);
        // The content description holds the layer's soft-edge width as text, 26 for a 200x100
        // picture fitted to 320x160.
        assertEquals("26", soft.getContentDescription().toString());

        BlendActivity.opacitySeekBar.setProgress(10);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        // Moving the bar before any layer is touched shows a toast, disables the bar and leaves
        // the width unchanged.
        assertFalse(BlendActivity.opacitySeekBar.isEnabled());
        assertEquals("26", soft.getContentDescription().toString());

        touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        assertTrue(BlendActivity.opacitySeekBar.isEnabled());
        // The touch enables the bar and loads the layer's own range: position 26 of max 53.
        assertEquals(26, BlendActivity.opacitySeekBar.getProgress());
        assertEquals(53, BlendActivity.opacitySeekBar.getMax());
        // The plain bitmap in child 0 becomes the source the bar softens from.
        assertSame(bitmapOf(layer.getChildAt(0)), BlendActivity.sourceBitmap);
        // Two fingers pinch out to twice their distance and turn by 90 degrees.
        touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 90, 50);
        // Going from (50,50)-(90,50) to (50,50)-(50,130) doubles the distance from 40 to 80 and
        // turns the line from 0 to 90 degrees.
        touch(layer, MotionEvent.ACTION_MOVE, 50, 50, 50, 130);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(90f, layer.getRotation(), 0.01f);
        touch(layer, MotionEvent.ACTION_UP, 50, 50);

        BlendActivity.opacitySeekBar.setProgress(10);
        assertEquals("10", soft.getContentDescription().toString());
        // With width 10, the edge pixel gets 255/10 = 25.5, which rounds to 26.
        assertEquals(26, Color.alpha(bitmapOf(soft).getPixel(0, 80)));
        BlendActivity.opacitySeekBar.setProgress(0);
        assertEquals("0", soft.getContentDescription().toString());
        // Width 0 leaves the edge fully opaque.
        assertEquals(255, Color.alpha(bitmapOf(soft).getPixel(0, 80)));

        // The border bar fades the layer: alpha is the bar's max minus its position.
        BlendActivity.borderSeekBar.setProgress(200);
        // Position 200 giving alpha 55 means the border bar's max is 255.
        assertEquals(55, soft.getImageAlpha());
    }

    @Test
    public void addImageLayerFitsWidePicturesToTheWidthAndTallOnesToTheHeight() throws Exception {
        BlendActivity activity = open(png("first.png", 40, 40, Color.GRAY));
        // 320x470 px comes from the dp qualifiers at mdpi density.
        assertEquals(320, activity.screenWidth);
        assertEquals(470, activity.screenHeight);
        ViewGroup layers = activity.findViewById(R.id.relSave);
        // Wide pictures fit the 320 width and tall ones a 350 height. The rows match a bar max of
        // a third of the layer's smaller side and an edge width of half that max, for example
        // 116/3 = 38 and 38/2 = 19.
        int[][] cases = {
                // source w, h -> layer w, h, soft edge bar max, soft edge width
                {640, 320, 320, 160, 53, 26},
                {100, 300, 116, 350, 38, 19},
                {100, 700, 50, 350, 16, 8},
        };
        for (int[] c : cases) {
            activity.addImageLayer(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888));
            ViewGroup layer = (ViewGroup) layers.getChildAt(layers.getChildCount() - 1);
            Bitmap plain = bitmapOf(layer.getChildAt(0));
            assertEquals(c[2], plain.getWidth());
            assertEquals(c[3], plain.getHeight());
            // Only the soft copy in child 1 is visible; the plain bitmap in child 0 is kept
            // hidden.
            assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
            assertEquals(c[4], BlendActivity.alphaSeekBar.getMax());
            assertEquals(c[5], activity.alphaValue);
            // Each added layer becomes the active one in turn.
            assertSame(layer.getChildAt(1), BlendActivity.activeLayer);
            assertNotNull(layer.getChildAt(1).getContentDescription());
        }
    }

    @Test
    public void aTouchedStickerMovesToTheEndOfTheListAndIntoEdit() throws Exception {
        BlendActivity activity = open(png("under.png", 60, 60, Color.GRAY));
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        activity.addSticker(square);
        View first = activity.activeSticker;
        activity.addSticker(square);
        // Idling lets layout run, so the sticker has a width and height to aim the touch at.
        shadowOf(Looper.getMainLooper()).idle();
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        // Touching the first of two stickers moves it from index 0 to the end of stickerViews.
        assertSame(first, activity.stickerViews.get(1));
        assertSame(first, activity.activeSticker);
    }
}

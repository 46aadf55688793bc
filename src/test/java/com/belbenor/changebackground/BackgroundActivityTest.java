/*
 * Drives BackgroundActivity under Robolectric on a 360x640 dp screen, opening it the way
 * EraseActivity's save does by first placing a cut-out in the static EraseActivity.erasedBitmap.
 * Tests act through real touch events and clicks, letting the main looper run after each step.
 * Results are judged by pixels read from the views' bitmaps, from the capture area drawn onto a
 * canvas, or from the saved file. Covered are a full composition with saving, saving with an ad or
 * a failing write, the blend bars' colour formulas, sticker selection, order, deletion and
 * scaling, and the panels and back handling.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.helpers.utils.StorageUtils;
import app.editor.core.widget.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BackgroundActivityTest {

    /**
     * Opaque red, so later checks can find cut-out pixels by red far above green and blue.
     */
    private static final int CUT = Color.rgb(220, 20, 20);

    /** Opens the screen as EraseActivity's Save does: a 100x100 cut-out, a 60x60 square in its middle. */
    private static BackgroundActivity open() {
        Bitmap cutout = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutout.eraseColor(Color.TRANSPARENT);
        for (int y = 20; y < 80; y++) {
            for (int x = 20; x < 80; x++) {
                cutout.setPixel(x, y, CUT);
            }
        }
        // Must be set before the activity is built, since the screen shows this same bitmap.
        EraseActivity.erasedBitmap = cutout;
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, new Intent()).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running every task posted or delayed within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // Dispatched from the view down, so child views and the view's own listeners see it as
        // from a finger.
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        // The midpoint move splits each drag into two steps.
        touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    private static void tapItem(RecyclerView list, int position) {
        idle();
        // The item must be laid out; otherwise findViewHolderForAdapterPosition returns null and
        // this throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Tapped through the list's touch handling rather than performClick, as a finger would.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static View fontBorder(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border);
    }

    private static int pixel(View v, int x, int y) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Allows two units per colour channel for rounding but demands the exact alpha.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 2 && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2 && Color.alpha(expected) == Color.alpha(actual);
    }

    @Test
    public void composesBackgroundOverlayStickerAndTextAndSaves() throws Exception {
        BackgroundActivity a = open();
        // The erased cut-out is in place and the blend panel closed.
        assertSame(EraseActivity.erasedBitmap, ((BitmapDrawable) a.collageView.getDrawable()).getBitmap());
        assertEquals(View.GONE, a.linearBlend.getVisibility());

        // Background 2 through Glide, overlay 3.
        a.buttonBG.performClick();
        Drawable before = a.frameImage.getDrawable();
        tapItem(a.recyclerBG, 2);
        // The background arrives asynchronously, so this waits up to 300 rounds of 10 ms plus
        // idling for the frame's drawable to change.
        for (int i = 0; i < 300 && (a.frameImage.getDrawable() == null || a.frameImage.getDrawable() == before); i++) {
            Thread.sleep(10);
            idle();
        }
        a.buttonOverlay.performClick();
        tapItem(a.recyclerOverlay, 3);

        // Sticker 3 through EditDialog, tinted by the colour line's second cell, then OK.
        a.buttonSticker.performClick();
        tapItem(a.recyclerSticker, 3);
        BackgroundActivity.EditDialog edit = (BackgroundActivity.EditDialog) ShadowDialog.getLatestDialog();
        idle();
        // The colour line is split into 11 equal cells; 1.5 cells in is the middle of the second.
        float cell = edit.colorPicker.getWidth() / 11f;
        touch(edit.colorPicker, MotionEvent.ACTION_DOWN, cell * 1.5f, 10);
        touch(edit.colorPicker, MotionEvent.ACTION_UP, cell * 1.5f, 10);
        edit.okButton.performClick();
        assertFalse(edit.isShowing());

        // Text: empty OK is refused and keeps the dialog; a font is picked; OK with text adds it.
        a.buttonText.performClick();
        idle();
        BackgroundActivity.TextDialog text = (BackgroundActivity.TextDialog) ShadowDialog.getLatestDialog();
        text.okButton.performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isShowing());
        View firstBorder = fontBorder(text.fontList, 0);
        assertEquals(View.VISIBLE, firstBorder.getVisibility());
        // The selected font's border is wider than its label, so it frames it.
        assertTrue(firstBorder.getWidth() > text.fontList.getChildAt(0).findViewById(R.id.textView).getWidth());
        tapItem(text.fontList, 1);
        assertEquals(View.GONE, fontBorder(text.fontList, 0).getVisibility());
        assertEquals(View.VISIBLE, fontBorder(text.fontList, 1).getVisibility());
        assertTrue(fontBorder(text.fontList, 1).getHeight() > 0);
        assertNotNull(text.typeface);
        assertSame(text.typeface, text.textInput.getTypeface());
        text.textInput.setText("Hi");
        text.okButton.performClick();
        assertFalse(text.isShowing());
        // Two overlays: the sticker and the text.
        assertEquals(2, a.overlays.size());
        idle();

        // Drag the sticker up (it comes to the front of the list and is selected) and the cut-out
        // down, apart from the text in the middle.
        int w = a.captureLayout.getWidth();
        int h = a.captureLayout.getHeight();
        View sticker = a.overlays.get(0);
        // 60 px above centre hits the sticker rather than the text in the middle; touching it
        // moves it to the end of overlays.
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, w / 2f, h / 2f - 60);
        assertSame(sticker, a.overlays.get(1));
        assertSame(sticker, a.selectedOverlay);
        touch(a.captureLayout, MotionEvent.ACTION_MOVE, w / 2f, h / 2f - 120);
        touch(a.captureLayout, MotionEvent.ACTION_MOVE, w / 2f, h / 2f - 180);
        touch(a.captureLayout, MotionEvent.ACTION_UP, w / 2f, h / 2f - 180);
        drag(a.captureLayout, w / 2f, h / 2f + 46, w / 2f, h / 2f + 146);

        a.imageSave.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("imageUri");
        // The picture goes under the app's images folder and its path travels as the imageUri
        // extra.
        assertTrue(path.startsWith(StorageUtils.getImagesPath(a)));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // Saved at the capture area's width, so view coordinates can be used as picture
        // coordinates.
        assertEquals(w, saved.getWidth());
        int bg2 = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg2).getPixel(0, 0);
        assertTrue(near(bg2, saved.getPixel(2, 2)));
        // A point the sticker covers after being dragged 120 px up carries its tinted colour.
        assertTrue(near(Color.parseColor("#4C2B2B"), saved.getPixel(w / 2, h / 2 - 120)));
        int cut = saved.getPixel(w / 2, h / 2 + 100);
        // The point 100 px below centre lies on the cut-out after its 100 px drag, so it reads
        // red.
        assertTrue(Color.red(cut) > Color.green(cut) + 20 && Color.red(cut) > Color.blue(cut) + 20);
        // The overlay tints the middle; the text's glyphs are dark there.
        int middle = saved.getPixel(w / 2 + 40, h / 2);
        assertFalse(near(bg2, middle));
        // 765 is the largest sum of three 0 to 255 channels, the start of the search for the
        // minimum.
        int dark = 765;
        // Scans a 60x30 box around the centre, where the text sits, for its darkest pixel.
        for (int y = h / 2 - 15; y < h / 2 + 15; y++) {
            for (int x = w / 2 - 30; x < w / 2 + 30; x++) {
                int c = saved.getPixel(x, y);
                dark = Math.min(dark, Color.red(c) + Color.green(c) + Color.blue(c));
            }
        }
        assertTrue("text drawn", dark < 150);
    }

    @Test
    public void saveWaitsOutALoadedAdAndStaysWhenThePictureCannotBeWritten() throws Exception {
        BackgroundActivity a = open();
        LoadedInterstitial ad = new LoadedInterstitial(a);
        a.interstitialAd = ad;
        ad.tapAndAwaitShow(a.imageSave, a.progressDialog);

        // With no ad, a folder that cannot take the file keeps the screen, and says so.
        a.interstitialAd = null;
        File folder = new File(StorageUtils.getImagesPath(a));
        // Replacing the images folder with a plain file of the same name makes writing the picture
        // fail.
        assertTrue(folder.delete() && folder.createNewFile());
        a.imageSave.performClick();
        // null: no SaveActivity was started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Image not saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blendBarsFollowTheirFormulasAndReset() {
        BackgroundActivity a = open();
        Bitmap two = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        two.setPixel(0, 0, CUT);
        two.setPixel(1, 0, Color.TRANSPARENT);
        // Neutral brightness/contrast scale by 127/128 with no offset; transparency survives.
        Bitmap out = BackgroundActivity.adjustBrightnessContrast(two, 63, 127);
        assertTrue(near(Color.rgb(218, 20, 20), out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(1, 0)));
        // The third argument 100 above neutral adds about 100 per channel: green 20 becomes 120
        // and red is capped at 255.
        assertTrue(near(Color.rgb(255, 120, 120), BackgroundActivity.adjustBrightnessContrast(two, 63, 227).getPixel(0, 0)));
        // The second argument 64 above neutral moves green 20 to about 30 and pushes red to 255.
        assertTrue(near(Color.rgb(255, 30, 30), BackgroundActivity.adjustBrightnessContrast(two, 127, 127).getPixel(0, 0)));

        // The bars act on the cut-out and their reset buttons bring back the neutral values.
        a.brightnessSeekbar.setProgress(227);
        // The brightness bar feeds that third argument, so 227 gives the same colour.
        assertTrue(near(Color.rgb(255, 120, 120), pixel(a.collageView, 50, 50)));
        a.contrastSeekbar.setProgress(127);
        // Contrast then acts on the brightened colour, taking 120 to about 130.
        assertTrue(near(Color.rgb(255, 130, 130), pixel(a.collageView, 50, 50)));
        a.imageResetBrightness.performClick();
        a.imageResetContrast.performClick();
        assertTrue(near(Color.rgb(218, 20, 20), pixel(a.collageView, 50, 50)));
        a.saturationSeekbar.setProgress(0);
        // Saturation 0 greys the square: its three channels agree within 1.
        int grey = pixel(a.collageView, 50, 50);
        assertTrue(Math.abs(Color.red(grey) - Color.green(grey)) <= 1 && Math.abs(Color.green(grey) - Color.blue(grey)) <= 1);
        // (5,5) lies outside the red square and stays transparent.
        assertEquals(0, Color.alpha(pixel(a.collageView, 5, 5)));
        a.imageResetSaturation.performClick();
        assertTrue(near(CUT, pixel(a.collageView, 50, 50)));
        a.opacitySeekbar.setProgress(155);
        assertEquals(100, a.collageView.getImageAlpha());
        a.imageResetOpacity.performClick();
        assertEquals(255, a.collageView.getImageAlpha());
        a.buttonFlip.performClick();
        // Each flip adds 180 degrees of Y rotation instead of returning to 0.
        assertEquals(180f, a.collageView.getRotationY(), 0f);
        a.buttonFlip.performClick();
        assertEquals(360f, a.collageView.getRotationY(), 0f);
    }

    @Test
    public void stickersSelectComeToFrontAndDelete() {
        BackgroundActivity a = open();
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        a.addOverlay(square);
        // Adding an overlay selects it, so selectedOverlay right after each call is that sticker.
        StickerView first = a.selectedOverlay;
        a.addOverlay(square);
        StickerView second = a.selectedOverlay;
        idle();
        float w = a.captureLayout.getWidth();
        float h = a.captureLayout.getHeight();
        // Move the top one away; a touch on the middle then reaches the first, which comes to the
        // front of the list and into edit, while the views keep their order.
        float side = Math.min(w, h) / 2;
        // Both stickers start in the middle, and the drag moves only the top one, 20 px right and
        // side / 2 + 20 up, clear of the centre.
        drag(a.captureLayout, w / 2, h / 2, w / 2 + 20, h / 2 - side / 2 - 20);
        assertSame(second, a.overlays.get(1));
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(a.captureLayout, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertSame(first, a.overlays.get(1));
        assertSame(first, a.selectedOverlay);
        // The overlays list changes order but the child views' drawing order does not.
        assertTrue(a.captureLayout.indexOfChild(first) < a.captureLayout.indexOfChild(second));
        // Its delete handle sits on the picture's top-left corner.
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, (w - side) / 2, (h - side) / 2);
        assertEquals(1, a.overlays.size());
        assertEquals(-1, a.captureLayout.indexOfChild(first));
        assertSame(second, a.overlays.get(0));
        // The second, out of edit, is dragged from that spot, not deleted; a tap on the bare
        // capture area takes it out of edit again, so its handle stays inactive.
        float corner = (h - side) / 2 - side / 2 - 20;
        // Ends the gesture that deleted the first sticker.
        touch(a.captureLayout, MotionEvent.ACTION_UP, (w - side) / 2, (h - side) / 2);
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, (w - side) / 2 + 20, corner);
        touch(a.captureLayout, MotionEvent.ACTION_UP, (w - side) / 2 + 20, corner);
        assertSame(second, a.selectedOverlay);
        a.captureLayout.performClick();
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, (w - side) / 2 + 20, corner);
        touch(a.captureLayout, MotionEvent.ACTION_UP, (w - side) / 2 + 20, corner);
        // Still one overlay: the touch on the inactive handle did not delete.
        assertEquals(1, a.overlays.size());
        // Back in edit, its bottom-right handle scales it: dragged twice as far from the centre,
        // the picture doubles.
        float cx = w / 2 + 20;
        float cy = corner + side / 2;
        // A tap on the centre puts the sticker back into edit.
        touch(a.captureLayout, MotionEvent.ACTION_DOWN, cx, cy);
        touch(a.captureLayout, MotionEvent.ACTION_UP, cx, cy);
        Bitmap shot = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        a.captureLayout.draw(new Canvas(shot));
        // 0.75 side right of the centre is past the sticker's half-side reach, so it is not blue
        // yet.
        assertFalse(Color.BLUE == shot.getPixel((int) (cx + side * 0.75f), (int) cy));
        // Drags the bottom-right handle from side / 2 to side away from the centre on both axes,
        // doubling the picture so the tested point falls inside it.
        drag(a.captureLayout, cx + side / 2, cy + side / 2, cx + side, cy + side);
        a.captureLayout.draw(new Canvas(shot));
        assertEquals(Color.BLUE, shot.getPixel((int) (cx + side * 0.75f), (int) cy));
    }

    @Test
    public void panelsToggleOneAtATimeAndBackClosesThenAsks() {
        BackgroundActivity a = open();
        a.buttonBG.performClick();
        assertEquals(View.VISIBLE, a.linearBG.getVisibility());
        assertTrue(a.buttonBG.isSelected());
        a.buttonOverlay.performClick();
        // Opening another panel closes the first and clears its button's selection.
        assertEquals(View.GONE, a.linearBG.getVisibility());
        assertEquals(View.VISIBLE, a.linearOverlay.getVisibility());
        assertFalse(a.buttonBG.isSelected());
        // A second click on the same button closes its panel.
        a.buttonOverlay.performClick();
        assertEquals(View.GONE, a.linearOverlay.getVisibility());
        assertFalse(a.buttonOverlay.isSelected());

        // Background item 0 picks a picture from the gallery, which becomes the frame.
        a.buttonBG.performClick();
        tapItem(a.recyclerBG, 0);
        // Item 0 asks for a gallery picture instead of setting a background.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Resolves through the app's own resources, so the chosen picture can be compared with the
        // decoded drawable.
        Uri picked = Uri.parse("android.resource://" + a.getPackageName() + "/" + R.drawable.bg5);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        int bg5 = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg5).getPixel(0, 0);
        assertEquals(bg5, pixel(a.frameImage, 5, 5));

        // Back closes the open panel; with none open it asks, No stays, Yes closes.
        a.onBackPressed();
        assertEquals(View.GONE, a.linearBG.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each back press with no panel open builds a new dialog.
        assertNotSame(ask, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}

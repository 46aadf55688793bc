/*
 * Robolectric tests run EraseActivity on a 360x640 dp screen, starting it on a PNG of vertical
 * colour bands and checking the alpha of workingBitmap after erase strokes, target-area fills,
 * lassos, restores, undo and redo, zoom, and reset or back dialogs. Touch helpers turn image-pixel
 * points into view points through TouchImageView's current zoom and translation, so a test works
 * in picture coordinates whatever fit the view chose. Actions that post work are followed by a 500
 * ms looper advance before asserting. Saving is checked through the static erasedBitmap at full
 * picture size and the BackgroundActivity intent it starts.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.belbenor.changebackground.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EraseActivityTest {

    private static final int RED = Color.rgb(200, 0, 0);
    /**
     * ORANGE differs from RED only by 40 in green, so whether a fill crosses it depends on the
     * tolerance.
     */
    private static final int ORANGE = Color.rgb(200, 40, 0);
    private static final int BLUE = Color.rgb(0, 0, 200);

    private EraseActivity activity;

    /** Opens the screen on a PNG of vertical bands: colors[i] up to x = ends[i]. */
    private EraseActivity open(int w, int h, int[] ends, int[] colors) throws Exception {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The band index moves on when x reaches ends[band], so ends must ascend. For open(), x
        // 0-99 is red, 100-199 orange and 200-299 blue.
        for (int x = 0, band = 0; x < w; x++) {
            if (x >= ends[band]) {
                band++;
            }
            for (int y = 0; y < h; y++) {
                picture.setPixel(x, y, colors[band]);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseActivity.class).setData(Uri.fromFile(file));
        // The activity is kept in a field so the drag, press and alpha helpers can reach its views
        // and bitmap.
        activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private EraseActivity open() throws Exception {
        return open(300, 100, new int[]{100, 200, 300}, new int[]{RED, ORANGE, BLUE});
    }

    private static void idle() {
        // idleFor moves the looper's clock ahead 500 ms, running delayed tasks as well as ready
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A one-finger touch path through the image view, given in image pixels, offset px above the finger. */
    private void drag(float offset, float... imagePoints) {
        TouchImageView view = activity.imageView;
        float zoom = view.getCurrentZoom();
        PointF t = view.getTransForm();
        long down = SystemClock.uptimeMillis();
        int last = imagePoints.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, down, action, t.x + (imagePoints[i] + 0.5F) * zoom, t.y + (imagePoints[i + 1] + 0.5F) * zoom + offset);
        }
        touch(view, down, MotionEvent.ACTION_UP, t.x + (imagePoints[last] + 0.5F) * zoom, t.y + (imagePoints[last + 1] + 0.5F) * zoom + offset);
    }

    /** Puts a finger down on the first image point and moves it through the others, with no offset and no lift. */
    private void press(long down, float... imagePoints) {
        TouchImageView view = activity.imageView;
        float zoom = view.getCurrentZoom();
        PointF t = view.getTransForm();
        for (int i = 0; i < imagePoints.length; i += 2) {
            touch(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, t.x + imagePoints[i] * zoom, t.y + imagePoints[i + 1] * zoom);
        }
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns each event to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    private int alpha(int x, int y) {
        return Color.alpha(activity.workingBitmap.getPixel(x, y));
    }

    @Test
    public void erasesStrokeAndSaveHandsCutOutToBackground() throws Exception {
        // 720x400 on a 360 px wide screen: shown downscaled, saved at full size.
        open(720, 400, new int[]{360, 720}, new int[]{RED, BLUE});
        // A 720 px picture is wider than the 360 px screen, so it is worked on at half size,
        // 360x200.
        assertTrue(activity.imageScaled);
        assertEquals(360, activity.workingBitmap.getWidth());
        assertEquals(200, activity.workingBitmap.getHeight());
        assertEquals(activity.workingBitmap, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
        // Undo stays disabled until a step is in the history.
        assertFalse(activity.undoButton.isEnabled());

        activity.offsetSeekBar.setProgress(100);
        // With the offset bar at 100, a finger 100 px below each point puts the brush on it. The
        // stroke runs along row 100 from x 60 to 300.
        drag(100, 60, 100, 120, 100, 240, 100, 300, 100);
        // The brush is 70 screen px wide, so its half-width in image pixels is that over the zoom,
        // halved. The checks sit 6 px inside and outside that edge.
        int half = (int) (70 / activity.imageView.getCurrentZoom()) / 2;
        assertEquals(0, alpha(180, 100));
        assertEquals(0, alpha(60, 100 + half - 6));
        assertEquals(RED, activity.workingBitmap.getPixel(60, 100 + half + 6));
        assertEquals(BLUE, activity.workingBitmap.getPixel(300, 100 - half - 6));
        assertEquals(RED, activity.workingBitmap.getPixel(10, 100));
        // One finger stroke adds one history entry.
        assertEquals(1, activity.historyPaths.size());
        assertTrue(activity.undoButton.isEnabled());

        activity.saveButton.performClick();
        Bitmap cut = EraseActivity.erasedBitmap;
        // The saved cut-out is at the original 720x400, so shown point (180, 100) maps to (360,
        // 200).
        assertEquals(720, cut.getWidth());
        assertEquals(400, cut.getHeight());
        assertEquals(0, Color.alpha(cut.getPixel(360, 200)));
        assertEquals(RED, cut.getPixel(120, 20));
        assertEquals(BLUE, cut.getPixel(600, 380));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), next.getComponent().getClassName());
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class, next).setup().get();
        ImageView collage = background.findViewById(R.id.collageView);
        // BackgroundActivity, built on the started intent, shows erasedBitmap in its collage view.
        assertEquals(cut, ((BitmapDrawable) collage.getDrawable()).getBitmap());
    }

    @Test
    public void targetAreaFillStopsAtColourBoundaryAndTolerance() throws Exception {
        open();
        activity.targetAreaButton.performClick();
        // A tap clears the touched colour region 66 px (66dp at mdpi) above the finger.
        drag(66, 50, 50);
        // The fill is applied only after the looper is advanced.
        idle();
        assertEquals(0, alpha(50, 50));
        // Pixel (98, 5) is far from the tap yet in the same red band, so the fill clears the whole
        // band.
        assertEquals(0, alpha(98, 5));
        assertEquals(ORANGE, activity.workingBitmap.getPixel(150, 50));
        assertEquals(BLUE, activity.workingBitmap.getPixel(250, 50));
        assertEquals(1, activity.historyPaths.size());
        // The tolerance starts at 25, below the 40 gap between red and orange, so orange stays.
        assertEquals(25, activity.thresholdSeekBar.getProgress());

        // Releasing the bar at 45 redoes that fill: orange (40 away) now joins, blue never.
        SeekBar bar = activity.thresholdSeekBar;
        // The x position is 45/50 of the bar's track between its paddings, so the touch sets the
        // bar to 45 on a max of 50.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 45 / 50F;
        long down = SystemClock.uptimeMillis();
        touch(bar, down, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2F);
        touch(bar, down, MotionEvent.ACTION_UP, x, bar.getHeight() / 2F);
        idle();
        assertEquals(45, activity.colorTolerance);
        assertEquals(0, alpha(50, 50));
        assertEquals(0, alpha(150, 50));
        assertEquals(BLUE, activity.workingBitmap.getPixel(250, 50));
        // Releasing the bar replaces the last fill instead of adding a new history entry.
        assertEquals(1, activity.historyPaths.size());

        // Undo brings the whole region back.
        activity.undoButton.performClick();
        assertEquals(RED, activity.workingBitmap.getPixel(50, 50));
        assertEquals(ORANGE, activity.workingBitmap.getPixel(150, 50));
    }

    @Test
    public void targetAreaReachesThePictureSidesAndTheSavedCutOutKeepsNoBorder() throws Exception {
        // Red background at both sides of a 720x400 picture, shown at 360x200.
        open(720, 400, new int[]{200, 520, 720}, new int[]{RED, BLUE, RED});
        activity.targetAreaButton.performClick();
        drag(66, 50, 100);
        idle();
        drag(66, 310, 100);
        idle();
        // Fills from both red sides reach the first and last columns on every row.
        for (int y = 0; y < 200; y++) {
            assertEquals(0, alpha(0, y));
            assertEquals(0, alpha(359, y));
        }

        activity.saveButton.performClick();
        Bitmap cut = EraseActivity.erasedBitmap;
        assertEquals(BLUE, cut.getPixel(360, 200));
        for (int y = 0; y < 400; y++) {
            assertEquals(0, Color.alpha(cut.getPixel(0, y)));
            assertEquals(0, Color.alpha(cut.getPixel(719, y)));
        }
        for (int x = 0; x < 720; x++) {
            // At full size, red covers x below 200 and from 520 on. Checking only below 190 and
            // from 530 on leaves 10 px either side of the blue band unchecked.
            if (x < 190 || x >= 530) {
                assertEquals(0, Color.alpha(cut.getPixel(x, 0)));
                assertEquals(0, Color.alpha(cut.getPixel(x, 399)));
            }
        }
    }

    @Test
    public void lassoKeepsOnlyTheInside() throws Exception {
        open();
        activity.lassoButton.performClick();
        // With offset 0, the brush sits under the finger.
        activity.offsetSeekBar.setProgress(0);
        TouchImageView view = activity.imageView;
        float zoom = view.getCurrentZoom();
        PointF t = view.getTransForm();
        long down = SystemClock.uptimeMillis();
        // The contour is the rectangle x 80-220, y 20-80, ending back at its first corner.
        press(down, 80, 20, 220, 20, 220, 80, 80, 80, 80, 20);
        assertFalse(activity.brushView.lassoPath.isEmpty());
        touch(view, down, MotionEvent.ACTION_UP, t.x + 80 * zoom, t.y + 20 * zoom);
        // Lifting the finger closes the lasso, applies it and clears the drawn contour.
        assertTrue(activity.brushView.lassoPath.isEmpty());
        assertEquals(RED, activity.workingBitmap.getPixel(90, 50));
        assertEquals(ORANGE, activity.workingBitmap.getPixel(150, 50));
        assertEquals(BLUE, activity.workingBitmap.getPixel(210, 70));
        assertEquals(0, alpha(50, 50));
        assertEquals(0, alpha(250, 50));
        assertEquals(0, alpha(150, 10));
        assertEquals(0, alpha(150, 90));
        // A lasso that is applied adds one history entry.
        assertEquals(1, activity.historyPaths.size());
    }

    @Test
    public void aLassoCutShortByASecondFingerLeavesNoContourForTheNext() throws Exception {
        open();
        activity.lassoButton.performClick();
        activity.offsetSeekBar.setProgress(0);
        TouchImageView view = activity.imageView;
        float zoom = view.getCurrentZoom();
        PointF t = view.getTransForm();
        long down = SystemClock.uptimeMillis();
        press(down, 10, 10, 90, 10, 90, 90, 10, 90);
        // A second finger lands before the lasso is closed: the gesture becomes a zoom.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = t.x + 10 * zoom;
        coords[0].y = t.y + 90 * zoom;
        // The second finger lands 50 px to the right of the first.
        coords[1].x = coords[0].x + 50;
        coords[1].y = coords[0].y;
        // Shifting 1 by 8 puts pointer index 1 into the action, the same as
        // ACTION_POINTER_INDEX_SHIFT.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(view, down, MotionEvent.ACTION_UP, coords[0].x, coords[0].y);
        // The interrupted lasso adds nothing to the history.
        assertEquals(0, activity.historyPaths.size());

        // The next lasso, round the blue band, keeps that band alone.
        drag(0, 210, 10, 290, 10, 290, 90, 210, 90, 210, 10);
        assertEquals(BLUE, activity.workingBitmap.getPixel(250, 50));
        assertEquals(0, alpha(50, 50));
        assertEquals(0, alpha(150, 50));
    }

    @Test
    public void saveWithALoadedInterstitialDismissesItsWaitDialogWhenTheAdShows() throws Exception {
        open();
        LoadedInterstitial ad = new LoadedInterstitial(activity);
        activity.interstitialAd = ad;
        // tapAndAwaitShow receives the save button and the progress dialog shown while saving.
        ad.tapAndAwaitShow(activity.saveButton, activity.progressDialog);
    }

    @Test
    public void undoRedoStepThroughHistoryAndLimitBakesOldestStep() throws Exception {
        open();
        // Width 0 gives the narrowest brush, so neighbouring 25 px strokes stay apart.
        activity.widthSeekBar.setProgress(0);
        for (int i = 0; i < 11; i++) {
            // Eleven vertical strokes run at x = 12, 37, ..., 262 over rows 30-70, with the finger
            // at brushOffset below the point so the brush lands on it.
            drag(activity.brushOffset, 12 + 25 * i, 30, 12 + 25 * i, 70);
        }
        // The history holds at most 10 steps.
        assertEquals(10, activity.historyPaths.size());
        assertEquals(0, alpha(12, 50));
        assertEquals(0, alpha(262, 50));

        activity.undoButton.performClick();
        // The last stroke, at x = 262 (12 + 25*10), is undone.
        assertEquals(BLUE, activity.workingBitmap.getPixel(262, 50));
        assertTrue(activity.redoButton.isEnabled());
        activity.redoButton.performClick();
        assertEquals(0, alpha(262, 50));
        // Redoing the only undone step leaves nothing to redo.
        assertFalse(activity.redoButton.isEnabled());

        // The eleventh step pushed the first into the base: undoing all ten leaves it erased.
        for (int i = 0; i < 10; i++) {
            activity.undoButton.performClick();
        }
        assertFalse(activity.undoButton.isEnabled());
        assertEquals(0, alpha(12, 50));
        // The second stroke, at x = 37, is the oldest step still in the history, so undoing it
        // restores red there.
        assertEquals(RED, activity.workingBitmap.getPixel(37, 50));
        assertEquals(BLUE, activity.workingBitmap.getPixel(262, 50));
        // The ten undone steps wait in redoPaths.
        assertEquals(10, activity.redoPaths.size());

        // A new stroke drops the redo steps.
        drag(activity.brushOffset, 150, 30, 150, 70);
        assertEquals(0, activity.redoPaths.size());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void restorePaintsOriginalBackOnlyAlongTheStroke() throws Exception {
        open();
        activity.offsetSeekBar.setProgress(0);
        // The stroke erases row 50 from x 20 to 280, across all three bands.
        drag(0, 20, 50, 280, 50);
        assertEquals(0, alpha(60, 50));
        assertEquals(0, alpha(240, 50));

        activity.restoreButton.performClick();
        // Erased parts show the original under a green tint while restoring.
        int tinted = activity.workingBitmap.getPixel(240, 50);
        assertEquals(255, Color.alpha(tinted));
        // Erased pixels show as fully opaque, tinted green, while restore mode is on.
        assertTrue(Color.green(tinted) > 100);
        activity.widthSeekBar.setProgress(0);
        // A short vertical restore stroke at x = 60 crosses the erased row.
        drag(0, 60, 40, 60, 60);
        assertEquals(RED, activity.workingBitmap.getPixel(60, 50));

        activity.eraseButton.performClick();
        assertEquals(RED, activity.workingBitmap.getPixel(60, 50));
        assertEquals(0, alpha(240, 50));
        // Switching back to erase removes the tint; erased pixels stay transparent and x = 40,
        // outside the narrow restore stroke, is still erased.
        assertEquals(0, alpha(40, 50));
        // The erase stroke and the restore stroke each count as one step.
        assertEquals(2, activity.historyPaths.size());
    }

    @Test
    public void zoomModeMovesThePictureWithoutDrawingAndFitReturnsIt() throws Exception {
        open();
        TouchImageView view = activity.imageView;
        float fit = view.getCurrentZoom();
        PointF start = view.getTransForm();
        // In zoom mode, touches move the picture and never draw.
        activity.zoomButton.performClick();
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 150;
        coords[0].y = 200;
        coords[1].x = 200;
        coords[1].y = 200;
        touch(view, down, MotionEvent.ACTION_DOWN, 150, 200);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        coords[1].x = 250;
        // The finger gap grows from 50 px (150 to 200) to 100 px (150 to 250), so the zoom
        // doubles.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2 * fit, view.getCurrentZoom(), 0.01);
        PointF zoomed = view.getTransForm();
        // After the second finger lifts, the first moves from (150, 200) to (130, 180), panning
        // the picture by -20 on both axes.
        touch(view, down, MotionEvent.ACTION_MOVE, 130, 180);
        touch(view, down, MotionEvent.ACTION_UP, 130, 180);
        assertEquals(zoomed.x - 20, view.getTransForm().x, 0.01);
        assertEquals(zoomed.y - 20, view.getTransForm().y, 0.01);
        assertEquals(0, activity.historyPaths.size());
        // The pan left the picture untouched.
        assertEquals(255, alpha(150, 50));

        // Fit returns to the zoom and translation the view had on opening.
        activity.fitButton.performClick();
        assertEquals(fit, view.getCurrentZoom(), 0.01);
        assertEquals(start.x, view.getTransForm().x, 0.01);
        assertEquals(start.y, view.getTransForm().y, 0.01);
    }

    @Test
    public void resetRestoresOriginalAndBackAsksBeforeClosing() throws Exception {
        open();
        activity.offsetSeekBar.setProgress(0);
        drag(0, 20, 50, 280, 50);
        activity.resetButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves the erased stroke in place.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, alpha(150, 50));
        activity.resetButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button brings back the original, clears the history and disables undo.
        assertEquals(ORANGE, activity.workingBitmap.getPixel(150, 50));
        assertEquals(0, activity.historyPaths.size());
        assertFalse(activity.undoButton.isEnabled());

        activity.backButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Answering no to the back dialog keeps the screen open, and answering yes finishes it.
        assertFalse(activity.isFinishing());
        activity.backButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}

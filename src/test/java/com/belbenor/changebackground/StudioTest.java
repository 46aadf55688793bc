/*
 * Drives the save screen, the studio grid and the image viewer through Robolectric, checking the
 * files on disk, the intents the screens start, their dialogs and their toasts. Each test first
 * writes solid-colour PNGs into the app's images folder with savePng, then builds its activity, so
 * the files exist before the screen is created. Started intents are read from the shadow
 * activity's queue, shareOf unwraps a chooser around a share, and assertSharesFile checks that the
 * share carries a FileProvider URI for the file. answer presses a button of the newest dialog and
 * then runs the main looper, so whatever the press posted has happened before the next assertion.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.helpers.utils.StorageUtils;
import app.editor.core.util.EditorUtils;

import com.hisham.jazzyviewpagerlib.JazzyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Save screen, My Studio and the image viewer, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** FileProvider caches its roots statically, but each test has its own external-files folder. */
  @Before
  public void forgetProviderRoots() throws Exception {
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
  }

  /**
   * The bitmap is 40 by 30 pixels, so the centre pixel (20, 15) read by the save test lies inside
   * it; PNG is lossless, so that pixel reads back as exactly the colour given.
   */
  private File savePng(String name, int color) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    File file = new File(StorageUtils.getImagesPath(app), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /**
   * Runs every task already due on the main looper without moving its clock forward.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The cast requires the newest dialog to be an androidx AlertDialog; any other dialog type fails
   * with ClassCastException.
   */
  private static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    idle();
  }

  /**
   * A direct share is returned as it is; a chooser carries the real share under EXTRA_INTENT.
   */
  private Intent shareOf(Intent started) {
    return Intent.ACTION_CHOOSER.equals(started.getAction())
        ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
  }

  /**
   * Checks the action, that the URI's authority is the FileProvider authority from the app's
   * resources, and that its last segment is the file's name; the folder part of the path is not
   * compared.
   */
  private void assertSharesFile(Intent share, File file) {
    assertEquals(Intent.ACTION_SEND, share.getAction());
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
    assertEquals(file.getName(), uri.getLastPathSegment());
  }

  @Test
  public void saveScreenShowsSharesAndGoesHome() throws Exception {
    File png = savePng("saved.png", Color.RED);
    SaveActivity activity = Robolectric.buildActivity(SaveActivity.class,
        new Intent(app, SaveActivity.class).putExtra("imageUri", png.getAbsolutePath())).setup().get();
    // Reads the centre pixel of the bitmap the image view displays, so the screen must have
    // decoded the file named in the imageUri extra.
    Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_Show_Image)).getDrawable()).getBitmap();
    assertEquals(Color.RED, shown.getPixel(20, 15));

    // The buttons and packages arrays pair up by index: the first button must target the first
    // package, and so on.
    int[] buttons = {R.id.linearWhatsApp, R.id.linearFacebook, R.id.linearInsta};
    String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
    for (int i = 0; i < buttons.length; i++) {
      activity.findViewById(buttons[i]).performClick();
      // getNextStartedActivity removes the intent from the queue, so one read per click keeps
      // later reads matched to their clicks.
      Intent sent = shadowOf(activity).getNextStartedActivity();
      assertSharesFile(sent, png);
      assertEquals(packages[i], sent.getPackage());
      // The read grant lets the receiving app open the content URI.
      assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
    activity.findViewById(R.id.linearShare).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertSharesFile(shareOf(chooser), png);

    // The app is absent: the share cannot start and the screen says so.
    shadowOf(app).checkActivities(true);
    // With activity checking on and no app for this package known to the package manager, starting
    // the share throws ActivityNotFoundException, and the screen is expected to show a toast
    // rather than crash.
    activity.findViewById(R.id.linearInsta).performClick();
    assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

    // No interstitial loads offline, so Home goes straight to the start screen on a new task.
    activity.findViewById(R.id.imageHome).performClick();
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    // assertEquals on the whole flag word means no flag beyond these two may be set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void studioListsDeletesAndOpensImages() throws Exception {
    File first = savePng("a.png", Color.BLUE);
    File second = savePng("b.png", Color.GREEN);
    MyStudioActivity activity = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
    RecyclerView grid = activity.findViewById(R.id.recycleImages);
    // Runs anything the screen posted during setup before the adapter's count is read.
    idle();
    assertEquals(2, grid.getAdapter().getItemCount());
    assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
    // The adapter's own name list fixes the order, so later steps use names.get(0) instead of
    // assuming which file comes first.
    ArrayList<String> names = ((MyStudioActivity.ImageAdapter) grid.getAdapter()).imageNames;

    // Open: the viewer gets the whole list and the tapped position.
    grid.getChildAt(1).findViewById(R.id.imageView).performClick();
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(ViewImageActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(names, open.getStringArrayListExtra("imageList"));
    assertEquals(1, open.getIntExtra("position", -1));

    // Share sends the file through the FileProvider.
    grid.getChildAt(0).findViewById(R.id.imgShare).performClick();
    assertSharesFile(shareOf(shadowOf(activity).getNextStartedActivity()), new File(activity.imagePath, names.get(0)));

    // Delete asks first: No keeps the file, Yes deletes it, reloads the grid and says so.
    File target = new File(activity.imagePath, names.get(0));
    grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
    // No comes first: the file must survive and the grid still shows it, so the same child can be
    // tapped again for Yes.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(target.exists());
    grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertFalse(target.exists());
    assertEquals(1, grid.getAdapter().getItemCount());
    assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());
    // Exactly one of the two files remains, whichever order the grid listed them in.
    assertTrue(first.exists() != second.exists());
  }

  @Test
  public void studioShowsEmptyViewForEmptyFolderAndBearsItsLoss() {
    ActivityController<MyStudioActivity> screen = Robolectric.buildActivity(MyStudioActivity.class).setup();
    MyStudioActivity activity = screen.get();
    // This test saves no images, so the folder is empty and the empty view shows.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycleImages)).getAdapter().getItemCount());

    // The folder is removed while another screen is in front; coming back lists nothing.
    assertTrue(new File(activity.imagePath).delete());
    // Pausing and then resuming is how the test comes back to the screen; afterwards the grid must
    // hold no items.
    screen.pause().resume();
    idle();
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycleImages)).getAdapter().getItemCount());
  }

  @Test
  public void viewerPagesSharesAndDeletes() throws Exception {
    File a = savePng("a.png", Color.RED);
    File b = savePng("b.png", Color.GREEN);
    File c = savePng("c.png", Color.BLUE);
    // The viewer receives bare file names, not paths; assertSharesFile compares only names, so the
    // share for position 1 is matched against b.
    Intent intent = new Intent(app, ViewImageActivity.class)
        .putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")))
        .putExtra("position", 1);
    ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    JazzyViewPager pager = activity.findViewById(R.id.viewpager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());

    activity.findViewById(R.id.imageShare).performClick();
    assertSharesFile(shareOf(shadowOf(activity).getNextStartedActivity()), b);
    // Sharing follows the pager's current page, so after moving to index 2 the share is for c.
    pager.setCurrentItem(2);
    activity.findViewById(R.id.imageShare).performClick();
    assertSharesFile(shareOf(shadowOf(activity).getNextStartedActivity()), c);

    // Delete acts on the current page, index 2, so c is the file at stake.
    activity.findViewById(R.id.imageDelete).performClick();
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(c.exists());
    activity.findViewById(R.id.imageDelete).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertFalse(c.exists());
    assertTrue(a.exists() && b.exists());
    // After Yes the viewer's own list drops c, and the pager adapter's count follows from 3 to 2.
    assertEquals(Arrays.asList("a.png", "b.png"), activity.imageList);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());

    // Back drops the bitmaps the screens handed each other.
    EditorUtils.currentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // Back is expected to clear the static bitmap EditorUtils holds and to finish the activity.
    activity.onBackPressed();
    assertNull(EditorUtils.currentBitmap);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void viewerWithNoImagesSaysImageNotFound() {
    // There is no position extra and the list is empty, so neither button has an image to act on.
    Intent intent = new Intent(app, ViewImageActivity.class).putStringArrayListExtra("imageList", new ArrayList<String>());
    ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    activity.findViewById(R.id.imageDelete).performClick();
    assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
    // Robolectric resets its dialog record between tests, so null here means the delete press
    // created no dialog at all.
    assertNull(ShadowDialog.getLatestDialog());
    // Clearing the toast record makes the next assertion depend on a toast the share press itself
    // shows, since both messages are the same.
    ShadowToast.reset();
    activity.findViewById(R.id.imageShare).performClick();
    assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
    // A null result means the share press started no activity.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}

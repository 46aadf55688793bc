/*
 * Starts the app under Robolectric and walks the home screen. The erase and blend buttons each
 * launch an image picker whose result opens their screen with the picked URI, while the studio
 * button opens its screen directly. pickThrough plays the picker: it clicks the button, takes the
 * pick intent started for a result, and feeds a result back.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndHomeButtonsLeadToTheirScreens() {
        FilterApplication app = (FilterApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.requestQueue);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        Uri photo = Uri.parse("content://media/external/images/media/7");

        // getNextStartedActivity consumes what it returns, so each check sees only what the latest
        // click or result started.
        pickThrough(main, R.id.buttonErase, Activity.RESULT_OK, photo);
        Intent erase = shadow.getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        assertEquals(photo, erase.getData());

        pickThrough(main, R.id.buttonBlend, Activity.RESULT_OK, photo);
        Intent blend = shadow.getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), blend.getComponent().getClassName());
        assertEquals(photo, blend.getData());

        main.findViewById(R.id.buttonStudio).performClick();
        assertEquals(MyStudioActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // a cancelled pick opens nothing, for either picker
        pickThrough(main, R.id.buttonErase, Activity.RESULT_CANCELED, null);
        pickThrough(main, R.id.buttonBlend, Activity.RESULT_CANCELED, null);
        // null shows that neither cancelled result started any screen.
        assertNull(shadow.getNextStartedActivity());
    }

    private static void pickThrough(MainActivity main, int buttonId, int result, Uri picked) {
        Button button = main.findViewById(buttonId);
        assertTrue(button.getText().length() > 0);
        button.performClick();
        // The pick is recorded both as a started activity and as one started for a result;
        // dropping the first keeps it out of the caller's next getNextStartedActivity.
        shadowOf(main).getNextStartedActivity(); // the picker itself
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Without a picked URI the result carries no data intent.
        shadowOf(main).receiveResult(pick.intent, result, picked == null ? null : new Intent().setData(picked));
    }
}

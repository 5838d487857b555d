/*
 * Runs SplashActivity and MainActivityy under Robolectric. The splash tests wait until the splash
 * has started its next activity. The first then checks that this activity is MainActivityy, that
 * the splash is finishing, and that an API key and the coin info were saved in DatabaseUtils. The
 * second empties the Firebase keys node and passes only if the splash still starts an activity.
 * The last test clicks MainActivityy's button and expects a view intent for the app's store page.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.MainActivityy;
import com.dorbevex.coinmarketcapp.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the splash against the stand-ins, and the screen it opens for a copy not from the store. */
public class SplashTest extends AppTest {

    @Test
    public void theSplashSavesAKeyAndTheCoinsAndEndsOnMainActivityy() {
        // setup drives the activity through create, start and resume, so the splash's start-up
        // work begins here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivityy.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(DatabaseUtils.getInstance().getCurrentApiKey());
        // Coin info for id 1 must have been stored during the splash with the name Bitcoin.
        assertEquals("Bitcoin", DatabaseUtils.getInstance().getCurrencyInfo(1).getName());
    }

    @Test
    public void anEmptyKeyListStillEndsTheSplash() {
        // The only check is the wait itself, so the test passes only if the splash starts an
        // activity even with no keys in Firebase.
        withEmptyFirebaseNode("keys", () -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        });
    }

    @Test
    public void mainActivityysButtonOpensTheStorePage() {
        MainActivityy activity = Robolectric.buildActivity(MainActivityy.class).setup().get();

        // performClick runs the click listener at once, so the started intent is already queued on
        // the next line.
        activity.findViewById(R.id.buttonn).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dorbevex.coinmarketcapp"), intent.getData());
    }
}

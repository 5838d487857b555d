/*
 * Inflates the splash layout under AppTheme and checks that its first child image has a drawable
 * and that the theme's colorAccent resolves to the orange colour. It runs on a plain Application
 * rather than extending AppTest, so the app's own Application class does not run before the
 * inflation.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources and the app's theme: an app layout inflates under the theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesUnderTheAppTheme() {
        // Wrapping the application in AppTheme makes layout and attribute lookups resolve against
        // that theme rather than the application's default.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // A null parent is enough here, because only the inflated children are inspected and not
        // the root's layout params.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());

        TypedValue accent = new TypedValue();
        // resolveRefs true follows a colour reference down to the final colour int in data, which
        // makes it comparable with getColor.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        assertEquals(context.getColor(R.color.orange), accent.data);
    }
}

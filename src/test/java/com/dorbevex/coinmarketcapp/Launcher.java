package com.dorbevex.coinmarketcapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.api.keys.ApiKeyManager;
import com.dorbevex.coinmarketcapp.api.tasks.GetAllCurrenciesInfoTask;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.RemoteHosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: does the host's part, as Android would, in Robolectric, with the remote hosts'
 * stand-in (stubs/) beside it. The application named by the manifest is created, then its launcher activity (or the one named by -Dactivity=, a class name
 * of the manifest, after the splash's start-up jobs); the main looper runs for a few seconds (-Dstart.seconds=) while background
 * work finishes, and an activity that the foreground one starts is created in its place. The views
 * named by -Dtap= (resource id names, comma-separated) are then clicked in turn, as a user's taps,
 * and the looper runs as long again. Then the
 * text of the foreground activity's views and the last toast are printed, and its screen saved as
 * a PNG (-Dscreen.png=, default target/screen.png). Not a test: surefire doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Android's VM calls itself Dalvik, and Retrofit and OkHttp take their Android platform from
        // that (the JVM ignores it as a -D option). The remote hosts' stand-in starts beside the app.
        System.setProperty("java.vm.name", "Dalvik");
        RemoteHosts.start();
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent;
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        } else {
            intent = new Intent().setClassName(BuildConfig.APPLICATION_ID,
                    name.startsWith(".") ? BuildConfig.APPLICATION_ID + name : name);
            // the splash's two start-up jobs first (not its check), as it runs them before the
            // screens behind it: the API key and the coin index
            boolean[] done = {false, false};
            ApiKeyManager.getInstance().initializeApiKey(() -> done[0] = true);
            GetAllCurrenciesInfoTask.getAllCurrenciesInfo(() -> done[1] = true);
            AppTest.waitFor(() -> done[0] && done[1]);
        }
        Activity activity = settle(start(intent));
        String taps = System.getProperty("tap", "");
        if (!taps.isEmpty()) {
            for (String id : taps.split(",")) {
                View view = activity.getWindow().getDecorView().findViewById(
                        activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName()));
                if (view == null) {
                    System.out.println("No view " + id + " to tap");
                } else {
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            activity = settle(activity);
        }

        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Foreground activity: " + activity.getClass().getName());
        printText(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }

        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static Activity settle(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}

package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorbevex.coinmarketcapp.api.tasks.GetAllCurrenciesInfoTask;
import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.RemoteHosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app, with the remote hosts' stand-in beside it: Robolectric
 * creates MyApp for each test, which starts Koin; Koin's context is global, so each test stops it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startRemoteHosts() {
        RemoteHosts.start();
    }

    @After
    public void stopKoin() {
        // runs what the test left queued, among it ButterKnife's re-enabling of clicks, which is
        // shared by all views
        shadowOf(Looper.getMainLooper()).idle();
        DefaultContextExtKt.stopKoin();
    }

    /** Saves an API key and the coin index, as the splash does. */
    protected static void saveTheKeyAndTheCoins() {
        DatabaseUtils.getInstance().saveCurrentApiKey(new ApiKey(NetworkTest.KEY));
        boolean[] saved = {false};
        GetAllCurrenciesInfoTask.getAllCurrenciesInfo(() -> saved[0] = true);
        waitFor(() -> saved[0]);
    }

    /** Runs the check with a node of the Firebase stand-in emptied, then puts the node back. */
    protected static void withEmptyFirebaseNode(String node, Runnable check) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(node);
        Object saved = readValue(reference);
        reference.setValue(new HashMap<String, Object>());
        try {
            check.run();
        } finally {
            reference.setValue(saved);
        }
    }

    /** The value under a Firebase stand-in reference, read once as the app reads it. */
    protected static Object readValue(DatabaseReference reference) {
        List<Object> value = new ArrayList<>();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.add(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> !value.isEmpty());
        return value.get(0);
    }

    static void click(View view) {
        // ButterKnife takes a click only once the main looper has run since the last one
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

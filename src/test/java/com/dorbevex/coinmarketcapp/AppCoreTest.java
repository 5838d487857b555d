/*
 * Checks the app's startup wiring. It checks that the Koin modules resolve, and that a saved
 * language is restored into MyApp, the default Locale and the resources. It checks that the new
 * MainActivity adds MainFragment and stores an API key, and that an empty "api_key_list" node in
 * Firebase surfaces as an error toast.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorbevex.coinmarketcapp._new.app.MainFragment;
import com.dorbevex.coinmarketcapp._new.app.MainActivity;
import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager;
import com.dorbevex.coinmarketcapp._new.domain.managers.DatabaseManager;
import com.dorbevex.coinmarketcapp._new.domain.managers.FirebaseDbManager;
import com.dorbevex.coinmarketcapp._new.domain.repositories.CryptoRepository;
import com.dorbevex.coinmarketcapp._new.presentation.MainPresenter;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class AppCoreTest extends AppTest {

    @Test
    public void myAppStartsWithItsKoinModules() {
        assertNotNull(KoinJavaComponent.get(MainPresenter.class));
        assertNotNull(KoinJavaComponent.get(CryptoRepository.class));
        assertNotNull(KoinJavaComponent.get(ApiKeyManager.class));
        assertNotNull(KoinJavaComponent.get(FirebaseDbManager.class));
    }

    @Test
    public void theLanguageSavedIsLoadedAtTheNextStart() {
        LanguageUtils.setLocale(new Locale("es", "ES"));
        LanguageUtils.saveLanguage();

        // the next start: MyApp records the device locale, then loads the language
        Locale.setDefault(Locale.US);
        MyApp.setUserLocale(null);
        LanguageUtils.loadLanguage();

        assertEquals(new Locale("es", "ES"), MyApp.getUserLocale());
        assertEquals(new Locale("es", "ES"), Locale.getDefault());
        // The resources' configuration is checked too, since a changed default Locale alone would
        // not switch the strings.
        assertEquals("es", MyApp.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void newMainActivityShowsMainFragmentAndAsksWithTheLeastUsedKey() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainFragment.Companion.getTAG()));
        DatabaseManager keys = KoinJavaComponent.get(DatabaseManager.class);
        // The key is stored asynchronously, so the test waits for it before comparing it with the
        // exact string expected.
        waitFor(() -> keys.getApiKey() != null);
        assertEquals("7f3c2a91-5e0d-4c8b-a1f6-9d2e8b4c7a10", keys.getApiKey());
        // the quotes request then goes out with that key, and its answer shows nothing
        Thread.sleep(3000);
        // Runs the callbacks posted meanwhile, so any error toast from the answer would already be
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyKeyListShowsAnErrorInsteadOfWaiting() {
        // The helper runs the block while that node is empty. The block waits for the error toast
        // instead of expecting a key.
        withEmptyFirebaseNode("api_key_list", () -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> "Firebase DB error".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
